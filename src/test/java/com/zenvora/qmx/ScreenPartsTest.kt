/*
 * Checks screens, rows and players for parts that must be present, sized or placed. These include
 * activity labels from the manifest, action bars, widths and heights after layout, centred loading
 * pictures, list paging, and class cards that depend on the signed-in user. Screens are shown
 * directly with an Intent, opened by route, or built as a bare AppCompatActivity by host() that a
 * fragment or inflated layout is placed into; env.stop destroys all of them in reverse order.
 * Server answers come from env.answers, except in one test that swaps in a dispatcher that never
 * answers.
 */
package com.zenvora.qmx

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dornevan.order.OrderRouterImpl
import com.dornevan.order.record.OrderRecordActivity
import com.dornevan.order.signature.SignatureActivity
import com.kingja.loadsir.core.LoadSir
import com.norroro.authorization.AuthorizationAnimationActivity
import com.norroro.authorize.AuthorizeAnimationActivity
import com.norroro.classroom.previousperiod.PreviousPeriodFragment
import com.norroro.stock.layOut
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.zenvora.http.bean.StrategyStockInfo
import com.zenvora.mediaplayer.LiveVideoPlayer
import com.zenvora.profile.ProfileTestEnv
import com.zenvora.profile.activity.MeActivity
import com.zenvora.profile.activity.PaySuccessActivity
import com.zenvora.qmx.classes.ClassHomeFragment
import com.zenvora.qmx.home.WatchLiveFragment
import com.zenvora.qmx.quote.activity.ThousandLevelDetailActivity
import com.zenvora.qmx.quote.activity.configureQuoteFeed
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import com.zenvora.vip.VipRouterImpl
import com.zenvora.vip.activity.TGPointActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Screens and rows that keep their parts in view: titles, list rows, players, pages and cards. */
@RunWith(RobolectricTestRunner::class)
class ScreenPartsTest {
    private val env = ProfileTestEnv()

    @Before fun setUp() = env.start()

    @After
    fun tearDown() {
        // Runs before env.stop destroys the activities, so the players are released while their
        // screens still exist.
        GSYVideoManager.releaseAllVideos()
        env.stop()
        UserService.get().onLogout()
    }

    /**
     * Each call builds and shows a new activity; none is reused between calls.
     */
    private fun host() = env.show(AppCompatActivity::class.java, null)

    /**
     * Inflates against a detached FrameLayout with attachToRoot false, so the root gets layout
     * params but is added nowhere; the caller lays it out.
     */
    private fun inflate(layout: Int) = LayoutInflater.from(host()).inflate(layout, FrameLayout(env.app), false)

    @Test
    fun titleBarsNameTheirScreens() {
        val labels = mapOf(
            "com.norroro.authorize.AuthorizeActivity" to "激活数字证书",
            "com.norroro.authorize.AuthorizeUnBindActivity" to "授权设备",
            "com.norroro.authorization.AuthorizationActivity" to "激活数字证书",
            "com.dornevan.order.questionnaire.MyQuestionnaireActivity" to "回访问卷",
            "com.dornevan.order.record.OrderRecordActivity" to "购买记录",
            "com.dornevan.order.signature.SignatureActivity" to "签署协议",
            "com.dornevan.order.signature.SignatureFullActivity" to "手写签名",
            "com.zenvora.profile.order.NewMyOrderActivity" to "我的订单",
            "com.zenvora.qmx.quote.index.zlql.pzlt.PZLTActivity" to "盘中轮动",
            "com.dornevan.jjfw.main.JJFWMainActivity" to "主力掘金",
            "com.dornevan.jjfw.result.ResultActivity" to "选股结果",
            "com.dornevan.jjfw.result.FilterBySectionActivity" to "按所属板块筛选",
            "com.zenvora.qmx.home.news.NewsMainActivity" to "资讯",
        )
        // Labels are read from the manifest through the package manager. The class name is the
        // failure message, so a wrong label names its screen.
        val pm = env.app.packageManager
        labels.forEach { (cls, label) ->
            assertEquals(cls, label, pm.getActivityInfo(ComponentName(env.app, cls), 0).loadLabel(pm).toString())
        }
    }

    @Test
    fun animationScreensKeepOnlyTheirOwnBackIcon() {
        // Each animation screen is shown with an explicit intent, and neither may have a support
        // action bar.
        val authorize = env.show(AuthorizeAnimationActivity::class.java, Intent(env.app, AuthorizeAnimationActivity::class.java))
        val authorization = env.show(AuthorizationAnimationActivity::class.java, Intent(env.app, AuthorizationAnimationActivity::class.java))
        assertNull(authorize.supportActionBar)
        assertNull(authorization.supportActionBar)
    }

    @Test
    fun singleFragmentScreenGivesItsFragmentTheWholeWidth() {
        val root = inflate(com.zenvora.base.R.layout.base_activity_single_fragment)
        // 1080 px wide and at most 1920 px tall; the fragment frame must take the full width.
        root.layOut(1080, MeasureSpec.makeMeasureSpec(1920, MeasureSpec.AT_MOST))
        assertEquals(1080, root.findViewById<View>(com.zenvora.base.R.id.base_fl).width)
    }

    @Test
    fun f10HoldTableKeepsItsHeightInAColumnThatWraps() {
        val root = inflate(com.zenvora.qmx.quote.R.layout.fragment_f10_hold)
        // Only a width is given, 1080 px.
        root.layOut(1080)
        val rank = root.findViewById<View>(com.zenvora.qmx.quote.R.id.rank_list_season)
        // The rank list must end up taller than zero, and the message shows the height found.
        assertTrue("rank list ${rank.height}", rank.height > 0)
    }

    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    fun meScreenShowsItsMenuUnderTheServiceRowOnATallScreen() {
        val me = env.show(MeActivity::class.java, Intent(env.app, MeActivity::class.java))
        val list = me.findViewById<RecyclerView>(com.zenvora.profile.R.id.rv_me)
        // The header, the service row, then the menu under it.
        env.waitFor("the menu laid out") { list.childCount >= 3 }
        // The service row, the second child, must take less than half the list's height, leaving
        // room for the menu below it.
        assertTrue(list.getChildAt(1).height < list.height / 2)
    }

    @Test
    fun signingScreenShowsEachAgreementsTabSideBySideWithItsReadTag() {
        env.signIn()
        // Keys are tried in insertion order, so a path with orders/7/agreements gets the list. Any
        // other path naming agreement 11 contains agreements/1 and gets the single agreement.
        env.answers["orders/7/agreements"] = """{"ret":"0","info":[
            {"agreementCode":"A1","agreementId":11,"agreementName":"服务协议","signType":"3","status":1},
            {"agreementCode":"A2","agreementId":12,"agreementName":"风险揭示书","signType":"3","status":1}]}"""
        env.answers["agreements/1"] = """{"ret":"0","info":{"id":11,"name":"服务协议","content":"<p>约定内容</p>"}}"""
        val caller = env.show(Activity::class.java, null)
        // Starts the signing screen from a bare caller for order 7 with request code 104. The
        // intent it starts is read back from the caller's shadow and shown.
        SignatureActivity.toSignatureActivity(caller, "7", 104)
        val sign = env.show(SignatureActivity::class.java, shadowOf(caller).nextStartedActivity)
        val first = env.waitForText({ sign.window.decorView }, "服务协议")
        val second = env.waitForText({ sign.window.decorView }, "风险揭示书")
        // Walks up the parents of the first tab's text to the nearest RecyclerView, the tab strip.
        val tabs = generateSequence(first.parent as View) { it.parent as? View }.first { it is RecyclerView } as RecyclerView
        assertEquals(2, tabs.childCount)
        // The second tab starts at or after the first tab's right edge, so the two sit side by
        // side rather than overlapping.
        assertTrue(tabs.getChildAt(1).left >= tabs.getChildAt(0).right)
        assertTrue(tabs.getChildAt(1).right <= tabs.width && second.width > 0)
        // Each tab's read/unread tag shows at its size.
        val tag = tabs.getChildAt(0).findViewById<View>(R.id.read_state_tag)
        assertTrue(tag.width > 1 && tag.height > 1)
    }

    @Test
    fun placeholderPicturesShowAtTheirSize() {
        // The watch-live page with no lesson shows the no-live picture over its words.
        env.answers["range-lesson"] = """{"ret":"0","info":{"list":[]}}"""
        // Both lesson lists are empty, so the page has no lesson to show.
        env.answers["live-lesson"] = """{"ret":"0","info":{"list":[]}}"""
        // Each call hosts a new WatchLiveFragment in a new activity, so a second call loads
        // whatever answers are current.
        fun watchLive() = host().apply {
            supportFragmentManager.beginTransaction().add(android.R.id.content, WatchLiveFragment()).commitNow()
        }
        val none = watchLive()
        // isLaidOut turns true only after a layout pass, which the looper idling in waitFor runs.
        env.waitFor("the empty page") { none.findViewById<View>(R.id.iv_empty)?.isLaidOut == true }
        val empty = none.findViewById<View>(R.id.iv_empty)
        assertTrue(empty.width > 1 && empty.height > 1)

        // With a lesson on air, its badge shows over the cover.
        env.answers["live-lesson"] = """{"ret":"0","info":{"list":[{"courseId":"c1","lesson":{"lessonName":"早盘直播","state":"live_being","startTimestamp":0}}]}}"""
        // The first page stays hosted; only the new fragment's badge is read.
        val badge = watchLive().findViewById<ImageView>(R.id.iv_live_state)
        env.waitFor("the live badge") { badge.drawable != null && badge.isLaidOut }
        assertTrue(badge.width > 1 && badge.height > 1)

        // The F10 head stands on its background.
        val f10 = env.open<Activity>("/stock/f10") { withString("toolId", "ZLLD") }
        // The F10 screen opened for the ZLLD tool.
        val head = f10.findViewById<View>(R.id.iv_bg)
        env.waitFor("the F10 head") { head.isLaidOut }
        assertTrue(head.height > 1)
    }

    @Test
    fun gifPicturesShowAtTheSizeOfTheirPlace() {
        // The loading page and a live lesson's badge play their GIFs at the size of their place.
        val page = host()
        // A plain view inside a frame becomes the content, so LoadSir has a view to wrap.
        val content = View(page).also { page.setContentView(FrameLayout(page).apply { addView(it) }) }
        // The default callback set in env.start is LoadingCallback, so the wrapping load layout
        // shows the loading picture.
        val loading = LoadSir.getDefault().register(content).loadLayout.findViewById<ImageView>(com.zenvora.design.R.id.loading)
        env.answers["range-lesson"] = """{"ret":"0","info":{"list":[{"lessonName":"早盘直播","state":"live_being","startTimestamp":0}]}}"""
        env.answers["live-lesson"] = """{"ret":"0","info":{"list":[{"courseId":"c1"}]}}"""
        val watch = host().apply { supportFragmentManager.beginTransaction().add(android.R.id.content, WatchLiveFragment()).commitNow() }
        env.waitFor("the loading picture and the live badge") {
            // Both pictures need a drawable and a finished layout; the live badge is looked up
            // again on each poll.
            listOf(loading, watch.findViewById<ImageView?>(R.id.iv_living)).all { it?.drawable != null && it.isLaidOut }
        }
        // The lesson on air offers to watch it live.
        assertEquals("看直播", watch.findViewById<android.widget.TextView>(R.id.btn_play).text.toString())
        // Each picture's view must match its drawable's intrinsic size exactly.
        for (picture in listOf(loading, watch.findViewById<ImageView>(R.id.iv_living))) {
            assertEquals(picture.width, picture.drawable.intrinsicWidth)
            assertEquals(picture.height, picture.drawable.intrinsicHeight)
        }
        // The loading picture's width in pixels under the test's default density.
        assertEquals(48, loading.width)
    }

    @Test
    fun loadingPicturesStandInTheMiddleOfTheirPlace() {
        env.signIn()
        // No answer comes, so each screen keeps showing its loading picture.
        env.server.dispatcher = object : Dispatcher() {
            // Requests hang unanswered, and this dispatcher records nothing, so env.requests stops
            // growing.
            override fun dispatch(request: RecordedRequest) = MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE)
        }
        val caller = env.show(Activity::class.java, null)
        // Opens the order record screen from a bare caller; its started intent is read back from
        // the caller's shadow.
        OrderRouterImpl.toOrderRecordActivity(caller)
        val records = env.show(OrderRecordActivity::class.java, shadowOf(caller).nextStartedActivity)
        val orders = env.open<Activity>("/me/order")
        // Each fragment goes into its own activity. onEach returns the same list, which is split
        // into the two fragments.
        val (history, service) = listOf(PreviousPeriodFragment(), VipRouterImpl.newVipServiceFragment()).onEach {
            host().supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
        }
        // Read again on each poll. The service fragment's picture is iv_loading, the others' are
        // loading.
        val pictures = { listOf(records.findViewById<ImageView?>(R.id.loading), orders.findViewById(R.id.loading),
            history.requireView().findViewById(R.id.loading), service.requireView().findViewById(R.id.iv_loading)) }
        env.waitFor("the loading pictures") { pictures().all { it != null && it.isLaidOut } }
        // Each picture's horizontal centre must equal half its parent's width, with integer
        // division on both sides. The first picture, the order record screen's, is kept as page.
        val (page) = pictures().map { it!! }.also { all ->
            assertEquals(all.map { (it.parent as View).width / 2 }, all.map { (it.left + it.right) / 2 })
        }
        // The loading page covers the screen and holds its picture in the middle both ways.
        assertEquals((page.parent as View).height / 2, (page.top + page.bottom) / 2)
    }

    @Test
    fun sortArrowTakesAFixedWidthSoTitleAndValueCellsMatch() {
        // Two cells from the same layout: the title cell gets the sort arrow's image, and the
        // value cell's arrow is INVISIBLE, which keeps its space.
        val title = inflate(com.zenvora.qmx.quote.R.layout.item_list_top_title)
        val value = inflate(com.zenvora.qmx.quote.R.layout.item_list_top_title)
        title.findViewById<ImageView>(com.zenvora.qmx.quote.R.id.iv_up_down).setImageResource(com.zenvora.qmx.quote.R.drawable.ic_updown_normal)
        value.findViewById<View>(com.zenvora.qmx.quote.R.id.iv_up_down).visibility = View.INVISIBLE
        for (cell in listOf(title, value)) {
            // Each cell gets the same 100 by 40 content and is then measured without limits, so
            // any width difference comes from the arrow.
            cell.findViewById<LinearLayout>(com.zenvora.qmx.quote.R.id.ll_list_top_title).addView(View(env.app), LinearLayout.LayoutParams(100, 40))
            cell.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        }
        assertEquals(title.measuredWidth, value.measuredWidth)
    }

    @Test
    fun listVideoStartsFromItsPlayButton() {
        val player = LiveVideoPlayer(host())
        // Only prepares the player; nothing plays until its start button is clicked.
        player.setUpLazy("http://127.0.0.1:18080/v-1.mp4", true, null, null, "")
        assertEquals(View.VISIBLE, player.findViewById<View>(com.zenvora.mediaplayer.R.id.surface_container).visibility)
        assertEquals(View.VISIBLE, player.startButton.visibility)
        player.startButton.performClick()
        // After the click, this player is GSYVideoManager's current one.
        assertSame(player, GSYVideoManager.instance().currentPlayer)
    }

    /**
     * Builds count text points numbered from `from`, each one minute earlier than the one before:
     * point 0 is at the base time, point 20 is twenty minutes earlier.
     */
    private fun points(from: Int, count: Int) = (from until from + count).joinToString(",") {
        val time = 1_700_000_000_000L - it * 60_000L
        """{"objectId":"p$it","type":"text","publishTime":$time,"body":{"contentType":"text/plain","title":"观点$it",
            "content":"观点$it","publishTime":$time}}"""
    }

    @Test
    fun tgPointsLoadTheirNextPage() {
        // Inserted first, so a load-more request containing direction=earlier gets the single
        // point p20 even if its path also contains qmx-nuggets-vip. Both pages report a total of
        // 21.
        env.answers["direction=earlier"] = """{"ret":"0","info":{"total":21,"list":[${points(20, 1)}]}}"""
        env.answers["qmx-nuggets-vip"] = """{"ret":"0","info":{"total":21,"list":[${points(0, 20)}]}}"""
        configureQuoteFeed(env.app)
        val intent = Intent(env.app, TGPointActivity::class.java)
            .putExtra("stockInfo", StrategyStockInfo(stockCode = "SH.600000", stockName = "浦发银行"))
        val screen = env.show(TGPointActivity::class.java, intent)
        // The first answer carries p0 to p19.
        env.waitFor("the first page") { screen.mAdapter.itemCount == 20 }

        screen.findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(com.zenvora.vip.R.id.refresh_view).autoLoadMore()
        // 21 rows: 20 from the first page plus the one earlier point.
        env.waitFor("the next page") { screen.mAdapter.itemCount == 21 }
    }

    /**
     * Hosts a ClassHomeFragment in a new activity and returns its class card.
     */
    private fun classHome(): View {
        val screen = host()
        val fragment = ClassHomeFragment()
        screen.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment.requireView().findViewById(com.zenvora.qmx.classes.R.id.view_my_class)
    }

    @Test
    fun classCardWaitsForTheUsersGroup() {
        // Adds groupIds g1 just before levels in the default user's JSON.
        env.signIn(ProfileTestEnv.USER.replace("\"levels\":[]", "\"groupIds\":[\"g1\"],\"levels\":[]"))
        // No answer exists for my-groups/g1 yet, so this card's request gets a 404.
        val failed = classHome()
        env.request("my-groups/g1")
        // Exactly one request for the group so far: the failed one.
        env.waitFor("the failed answer") { env.requests.count { it.path!!.contains("my-groups/g1") } == 1 }
        // Runs the main looper 400 ms further so that the failed answer is handled before the card
        // is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400))
        // After a failed answer, the card stays hidden.
        assertFalse(failed.isShown)

        // With an answer in place, a second card must show the group's name.
        env.answers["my-groups/g1"] = """{"ret":"0","info":{"groupName":"一班","remark":"每日复盘","userList":[],"roomId":5}}"""
        val card = classHome()
        env.waitForText({ card }, "一班")
    }

    @Test
    fun classCardTellsAUserWithoutALevelThatAClassIsBeingFound() {
        // No groups, but an assigned worker's name and QR code.
        env.signIn(ProfileTestEnv.USER.replace("\"levels\":[]", "\"groupIds\":[],\"workName\":\"Wang\",\"workQrCode\":\"qr\",\"levels\":[]"))
        val card = classHome()
        // The allocation part shows and the my-class part is gone.
        assertEquals(View.VISIBLE, card.findViewById<View>(com.zenvora.qmx.classes.R.id.sfl_allocation_class).visibility)
        assertEquals(View.GONE, card.findViewById<View>(com.zenvora.qmx.classes.R.id.sfl_my_class).visibility)
    }

    @Test
    fun staticPagesSayWhatTheyAreFor() {
        val detail = env.show(ThousandLevelDetailActivity::class.java, Intent(env.app, ThousandLevelDetailActivity::class.java))
        // The detail page must hold a text longer than 20 characters that names its subject; the
        // failure message lists every shown text.
        assertTrue(env.texts(detail).toString(), env.texts(detail).any { it.length > 20 && it.contains("千档盘口") })
        val paid = env.show(PaySuccessActivity::class.java, Intent(env.app, PaySuccessActivity::class.java))
        // waitForText fails with the shown texts and the requested paths if the text never
        // appears.
        env.waitForText({ paid.window.decorView }, "支付成功")
    }
}
