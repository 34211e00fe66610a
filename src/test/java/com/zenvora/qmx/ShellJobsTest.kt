/*
 * Drives the app's shell screens under Robolectric against a local HomeTestServer. Each test stubs
 * JSON answers with server.json, starts an activity by intent or router path, then reads the next
 * started intent or polls views with server.waitFor. Links enter through SchemeFilterActivity,
 * which must finish during setup and hand on one intent; openLink and show chain that hand-off
 * into a built activity of the expected class. Push payloads, notification taps and WeChat results
 * are built in the shape their senders use. The server, both splash flags and RetrofitManager's
 * token are reset around each test because they outlive a single test.
 */
package com.zenvora.qmx

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.flyco.tablayout.SlidingTabLayout
import com.norroro.stock.awaitNextStartedActivity
import com.norroro.stock.signInOnLoginScreen
import com.norroro.stock.wxapi.WXEntryActivity
import com.orhanobut.hawk.Hawk
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.igexin.sdk.message.GTTransmitMessage
import com.netease.nimlib.sdk.mixpush.model.MixPushTypeEnum
import com.zenvora.http.RetrofitManager
import com.zenvora.qmx.activity.ContentActivity
import com.zenvora.qmx.activity.GTReceiveActivity
import com.zenvora.qmx.activity.MainActivity
import com.zenvora.qmx.activity.NotFoundActivity
import com.zenvora.qmx.activity.SplashActivity
import com.zenvora.qmx.activity.TouristActivity
import com.zenvora.qmx.activity.WebActivity
import com.zenvora.qmx.apn.GetuiIntentService
import com.zenvora.qmx.quote.SocketModule
import com.zenvora.qmx.bbx.activity.ArticleDetailActivity
import com.zenvora.qmx.dialog.RiskNoticePolicyDialog
import com.zenvora.qmx.home.HomeTestServer
import com.zenvora.qmx.home.news.NewsMainActivity
import com.zenvora.qmx.im.DemoManualProvidePushTokenCallback
import com.zenvora.qmx.scheme.SchemeFilterActivity
import com.zenvora.qmx.user.WxLoginActivity
import com.zenvora.qmx.user.isLogin
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.internal.QmxSocketClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.tencent.mm.opensdk.channel.a.a as WxChecksum

/** The app shell's remaining jobs: links, visitor pages, the main screen, push and WeChat callbacks. */
@RunWith(RobolectricTestRunner::class)
class ShellJobsTest {
    /**
     * One stub server per test instance; it also supplies the application, server.app, that every
     * intent here is built against.
     */
    private val server = HomeTestServer()

    @Before
    fun setUp() {
        server.start()
        // splashIsStart and splashDestroy are statics that the notification tests set; clearing
        // them keeps one test's launcher state out of the next.
        SplashActivity.splashIsStart = false
        SplashActivity.splashDestroy = false
    }

    @After
    fun tearDown() {
        server.stop()
        // Clears any token a sign-in test left in RetrofitManager, since that object outlives the
        // test.
        RetrofitManager.token = ""
    }

    /** Opens a link as the system does (ACTION_VIEW on the filter) and returns what it started. */
    private fun openLink(url: String): Intent {
        // setClass pins the intent to the filter, so the build does not depend on intent
        // resolution.
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(server.app, SchemeFilterActivity::class.java)
        // The filter must finish during setup, having passed the link on as one started intent,
        // which the next line returns.
        assertTrue(Robolectric.buildActivity(SchemeFilterActivity::class.java, view).setup().get().isFinishing)
        return awaitNextStartedActivity(server.app)
    }

    private fun <T : Activity> show(type: Class<T>, intent: Intent): T {
        // Checks the target before building, so a misrouted link fails here with both class names
        // instead of as a wrong cast later.
        assertEquals(type.name, intent.component!!.className)
        // setup() takes the activity through create, start and resume, so its views exist when it
        // is returned.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** An intent to a WeChat entry screen as the WeChat app sends a result back. */
    private fun fromWeChat(type: Class<out Activity>, resp: BaseResp): Intent =
        Intent(server.app, type).putExtras(Bundle().also { resp.toBundle(it) })
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", WxChecksum.a(null, 0, "com.tencent.mm"))

    @Test
    fun aToolboxLinkOpensTheArticleItNames() {
        // The link's last path segment, 17, must match this stubbed article id for the title to
        // arrive.
        server.json("/api/public/article-service/articles/17", """{"ret":"0","info":{"id":17,"title":"Pool notes",
            "summary":"","content":"<p>Body</p>","realReadCount":3,"publishTime":0,"attrs":{}}}""")

        // The kits link must be routed by the filter to ArticleDetailActivity; show fails if
        // another class was started.
        val article = show(ArticleDetailActivity::class.java, openLink("qmx://o.norroro.com/bbx/kits/17"))

        // The title is filled only after the request answers, so it is polled rather than read
        // once.
        server.waitFor("the article") {
            article.findViewById<TextView>(com.zenvora.qmx.bbx.R.id.tv_article_title).text.toString() == "Pool notes"
        }
    }

    @Test
    fun aLinkToAnotherHostOpensInTheWebContainer() {
        // This host is not the app's link host, so the filter hands the full address, query
        // included, to WebActivity under the url extra.
        val web = openLink("http://127.0.0.1:18080/h5/notice.html?id=3")
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals("http://127.0.0.1:18080/h5/notice.html?id=3", web.getStringExtra("url"))
    }

    @Test
    fun anUnknownLinkAsksALoggedOutUserToSignInFirst() {
        // No route matches /nowhere/page; with no signed-in user the filter starts the login
        // screen instead of a not-found page.
        val login = openLink("qmx://o.norroro.com/nowhere/page")
        assertEquals(WxLoginActivity::class.java.name, login.component!!.className)
    }

    @Test
    fun anUnknownLinkOpensTheNotFoundPageForASignedInUser() {
        // Signs in through the login screen with the shared profile test user, answering its
        // requests through server.json.
        signInOnLoginScreen(com.zenvora.profile.ProfileTestEnv.USER, server::json)
        SocketModule.installDefault(server.app) // as the splash does before the main screen
        // Opens the main screen through the router first, as a signed-in user would have it.
        server.open({ server.open("/app/main").navigation() }, MainActivity::class.java)
        // nextStartedActivity removes one intent per call, so looping until null drops whatever
        // the main screen started and leaves openLink reading only the filter's hand-off.
        while (shadowOf(server.app).nextStartedActivity != null) Unit

        assertEquals(NotFoundActivity::class.java.name, openLink("qmx://o.norroro.com/nowhere/page").component!!.className)
    }

    @Test
    fun aNewUserWhoDeclinesThePolicyCanEnterAsAVisitorAndReadTheNewsWithItsQuotes() {
        // Two categories give the tabs their titles and order; only the first, qmx-zixun-hot, gets
        // a feed below.
        server.json("/api/public/config-service/configs/news-category", """{"ret":"0","info":[
            {"code":"qmx-zixun-hot","name":"热门","key":"hot"},{"code":"qmx-zixun-recommended","name":"推荐","key":"news"}]}""")
        // The single item links one stock through attrs.products, which ties it to the quote feed.
        server.json("/api/public/content-center/feed-streams/qmx-zixun-hot", """{"ret":"0","info":{"total":1,"list":[{"body":{"id":"n1",
            "title":"银行板块走强","contentType":"text/plain","attrs":{"products":[{"associatedProduct":"SH.600000","codeName":"600000"}]}}}]}}""")
        // Without the stored agreement the splash shows its policy dialog, as on a first run.
        Hawk.delete("agree_protect")
        // As in a new process, the quote feed has no configuration until the launcher gives it one.
        QmxSocketClient::class.java.getDeclaredField("mContext").apply { isAccessible = true }.set(QuoteProvider.getInstance(), null)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btn_not_agree).performClick()
        // After declining, the visitor entry is taken from whichever dialog is now the latest.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.rl_enter_tourist).performClick()

        // Entering as a visitor starts TouristActivity while the splash stays open and no
        // agreement is recorded, as the next asserts check.
        val visitor = show(TouristActivity::class.java, awaitNextStartedActivity(server.app))
        assertFalse(splash.isFinishing)
        assertFalse(com.zenvora.common.DataManager.hasAgreeProtocal())
        val tab = visitor.findViewById<SlidingTabLayout>(R.id.tab)
        // The tabs come from the category request, so their count is polled until both arrive.
        server.waitFor("the news tabs") { tab.tabCount == 2 }
        assertEquals(listOf("热门", "推荐"), (0..1).map { tab.getTitleView(it).text.toString() })
        // The news registers its stock's quotes with the quote feed and stays shown.
        server.waitFor("the news") { visitor.findViewById<TextView>(R.id.tv_title_text)?.text?.toString() == "银行板块走强" }
        // Idling the main looper runs everything posted after the item first showed, so the last
        // check sees whether it is still displayed afterwards.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(visitor.findViewById<TextView>(R.id.tv_title_text).isShown)
    }

    @Test
    fun theContentPageShowsTheRecordTheServerHoldsForItsEvent() {
        // The record is looked up by event and stock code; the exact query is checked after the
        // content shows.
        server.json("/api/public/hq-data-service/data/party-research-record", """{"ret":"0","info":{"content":"<p>Site visit</p>","eventId":"e1"}}""")

        // The router call must start ContentActivity, whose built instance comes back for the view
        // checks.
        val page = server.open({ server.open("/app/content").withString("eventId", "e1").withString("stockId", "SH600000").navigation() },
            ContentActivity::class.java)

        server.waitFor("the record") { page.findViewById<TextView>(R.id.tv_content).text.toString().trim() == "Site visit" }
        // stockId SH600000 travels as the code parameter, ahead of eventId in the query string.
        assertTrue(server.requested("/api/public/hq-data-service/data/party-research-record?code=SH600000&eventId=e1"))
    }

    @Test
    fun theMainScreenShowsDefaultTabsSwitchesTabsAndTheRiskNotice() {
        // The disclaimer id 9 in the app config selects which agreement text the risk notice
        // fetches next.
        server.json("/api/public/config-service/configs?tag=app", """{"ret":"0","info":{"protocols-map":{"disclaimer-protocol":"9"}}}""")
        server.json("/api/public/agreement-service/agreements/ids/9", """{"ret":"0","info":[{"id":9,"content":"Markets carry risk"}]}""")

        SocketModule.installDefault(server.app) // as the splash does before the main screen
        val main = server.open({ server.open("/app/main").navigation() }, MainActivity::class.java)

        val bar = main.findViewById<ViewGroup>(R.id.bottom_bar)
        // The bar fills after its tabs load, ending with four children.
        server.waitFor("the tab bar") { bar.childCount == 4 }
        val tabs = (0 until bar.childCount).map { bar.getChildAt(it) }
        // Only three of the four children are TextViews; the fourth is reached by index alone.
        assertEquals(listOf("首页", "自选", "课堂"), tabs.filterIsInstance<TextView>().map { it.text.toString() })
        // Clicking the fourth tab checks it, unchecks the first and shows the classroom fragment,
        // which is tagged with its link.
        tabs[3].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue((tabs[3] as Checkable).isChecked)
        assertFalse((tabs[0] as Checkable).isChecked)
        assertTrue(main.supportFragmentManager.findFragmentByTag("qmx://o.norroro.com/home/classroom")!!.isVisible)
        // The watch list needs a signed-in user: its tab sends the user to sign in and stays unchecked.
        tabs[1].performClick()
        assertEquals(WxLoginActivity::class.java.name, awaitNextStartedActivity(server.app).component!!.className)
        assertFalse((tabs[1] as Checkable).isChecked)

        // The notice appears only after its agreement text is fetched, so it is awaited last.
        server.waitFor("the risk notice") { ShadowDialog.getLatestDialog() is RiskNoticePolicyDialog }
        val notice = ShadowDialog.getLatestDialog()
        assertEquals("Markets carry risk", notice.findViewById<TextView>(R.id.tv_risk_content).text.toString())
        notice.findViewById<android.view.View>(R.id.btn_risk_agree).performClick()
        // Agreeing stores agree_risk_protocal as true in Hawk and closes the notice.
        assertTrue(Hawk.get<Boolean>("agree_risk_protocal"))
        assertFalse(notice.isShowing)
    }

    @Test
    fun aNotificationTapOpensItsLinkThroughTheFilter() {
        // Both flags set means the splash ran and is gone; the last test shows that with the
        // splash still up a tap starts nothing.
        SplashActivity.splashIsStart = true
        SplashActivity.splashDestroy = true
        val tap = Intent(server.app, GTReceiveActivity::class.java).putExtra("url", "qmx://o.norroro.com/pages/feeds")
        // The receiver finishes during setup, having started the filter with jump_to_main set.
        assertTrue(Robolectric.buildActivity(GTReceiveActivity::class.java, tap).setup().get().isFinishing)

        val filter = awaitNextStartedActivity(server.app)
        assertEquals(SchemeFilterActivity::class.java.name, filter.component!!.className)
        assertTrue(filter.getBooleanExtra("jump_to_main", false))
        // Running the filter on that intent resolves /pages/feeds to the news screen.
        Robolectric.buildActivity(SchemeFilterActivity::class.java, filter).setup()
        assertEquals(NewsMainActivity::class.java.name, awaitNextStartedActivity(server.app).component!!.className)
    }

    @Test
    fun pushPaylinksOfEachKindAndTapsWithoutALinkOrWhileTheSplashShows() {
        // A forwarded payload shows its message over the top screen and posts a notification.
        show(NotFoundActivity::class.java, Intent(server.app, NotFoundActivity::class.java))
        // The service is built directly, so its message callback can be called without the push
        // SDK.
        val service = Robolectric.buildService(GetuiIntentService::class.java).create().get()
        val payload = """{"title":"Alert","content":"Limit up","action":"forward","url":"qmx://o.norroro.com/pages/feeds"}"""
        // The payload reaches the service as raw bytes inside a transmit message with a task id
        // and a message id.
        service.onReceiveMessageData(server.app, GTTransmitMessage("t1", "m1", payload.toByteArray()))
        val notifications = shadowOf(server.app.getSystemService(android.app.NotificationManager::class.java)).allNotifications
        assertEquals(1, notifications.size)
        val message = ShadowDialog.getLatestDialog()
        assertTrue(message.isShowing)
        // The dialog's negative button opens the link, which the filter receives as the Uri extra
        // scheme_uri.
        message.findViewById<TextView>(com.zenvora.design.R.id.design_alert_negative).performClick()
        val filter = awaitNextStartedActivity(server.app)
        assertEquals("/pages/feeds", filter.getParcelableExtra<Uri>("scheme_uri")!!.path)

        // A tap with no link, or one while the splash is still up, starts nothing.
        for (splashUp in listOf(false, true)) {
            // First round: empty url with the splash down; second round: a real link with the
            // splash up. In each the receiver must finish and, after queued work runs, nothing may
            // have started.
            SplashActivity.splashIsStart = splashUp
            val tap = Intent(server.app, GTReceiveActivity::class.java).putExtra("url", if (splashUp) "qmx://o.norroro.com/pages/feeds" else "")
            assertTrue(Robolectric.buildActivity(GTReceiveActivity::class.java, tap).setup().get().isFinishing)
            shadowOf(Looper.getMainLooper()).idle()
            assertNull(shadowOf(server.app).nextStartedActivity)
        }
    }

    @Test
    fun aPushTokenRequestTheVendorRefusesReturnsWithoutAToken() {
        // The IM SDK asks on a worker thread; vivo push here reports that it is unavailable.
        var answer: android.util.Pair<MixPushTypeEnum, String>? = null
        // The callback runs off the main thread as the IM SDK calls it; a daemon thread and a
        // five-second join keep a hang from stalling the run, and isAlive then shows whether it
        // returned.
        val worker = Thread { answer = DemoManualProvidePushTokenCallback(server.app).onToken(MixPushTypeEnum.VIVO) }
        worker.isDaemon = true
        worker.start()
        worker.join(5000)
        assertFalse(worker.isAlive)
        // A refusal comes back as a pair with both members null, not as a null pair; answer!!
        // fails the test if no pair came back.
        assertNull(answer!!.first)
        assertNull(answer!!.second)
    }

    @Test
    fun aWeChatSignInCodeGoesToTheServerAndARefusedSignInLeavesTheUserOut() {
        // A 401 answer refuses the authorize call, so the code is sent but no user gets signed in.
        server.json("/base/oauth/public/wechat/apps/qmx-app/authorize", """{"ret":"401","msg":"invalid code"}""")
        val login = server.open({ server.open("/user/login").navigation() }, WxLoginActivity::class.java)

        // ERR_OK with a code is a granted sign-in; the entry activity must pass the code on and
        // finish during setup.
        val auth = SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "wx-code-1" }
        assertTrue(Robolectric.buildActivity(WXEntryActivity::class.java, fromWeChat(WXEntryActivity::class.java, auth)).setup().get().isFinishing)

        // The code travels as a query parameter; the request is polled until it appears with this
        // code.
        server.waitFor("the code sent") { server.requested("/base/oauth/public/wechat/apps/qmx-app/authorize?code=wx-code-1") }
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(com.zenvora.http.bean.User.isLogin())
        // After the refusal the login screen stays open for another try.
        assertFalse(login.isFinishing)
    }

}
