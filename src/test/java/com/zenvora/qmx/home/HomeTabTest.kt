/*
 * Drives the main screen's home tab, the visitor screen and the news lists against HomeTestServer,
 * checking layout, refresh and paging. openHome registers the course answer and installs the quote
 * socket module. It then opens the main route and waits until the fragment in the main container
 * is visible, returning the activity and that fragment's view. showFirstPageOf does the same
 * set-up for a news fragment in a bare host and answers its feed's first page with 20 items.
 * Answers are registered before a screen opens, except one that a latch holds back.
 */
package com.zenvora.qmx.home

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.youth.banner.Banner
import com.norroro.stock.showsImage
import com.zenvora.qmx.activity.MainActivity
import com.zenvora.qmx.activity.TouristActivity
import com.zenvora.qmx.home.news.NewsFragment
import com.zenvora.qmx.home.widget.MarketIndexView2
import com.zenvora.qmx.quote.SocketModule
import java.util.concurrent.CountDownLatch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home tab of the main screen as the app opens it, and the visitor's news rows. */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    private val server = HomeTestServer()

    @Before
    fun setUp() = server.start()

    @After
    fun tearDown() = server.stop()

    private val courses = "/base/vip-service/public/courses"

    private fun openHome(): Pair<MainActivity, View> {
        // Two courses are registered, so the course banner has two pages.
        server.json(courses, """{"ret":"0","info":[
            {"courseId":"1","courseName":"看盘","lesson":{"id":11,"lessonName":"开盘","state":"live_over"}},
            {"courseId":"2","courseName":"选股","lesson":{"id":12,"lessonName":"复盘","state":"live_replay"}}]}""")
        SocketModule.installDefault(server.app) // as the splash does before the main screen
        val main = server.open({ server.open("/app/main").navigation() }, MainActivity::class.java)
        server.waitFor("the home tab") { main.supportFragmentManager.findFragmentById(com.zenvora.qmx.R.id.fl_container)?.isVisible == true }
        return main to main.supportFragmentManager.findFragmentById(com.zenvora.qmx.R.id.fl_container)!!.requireView()
    }

    @Test
    fun theHomeTabLaysOutItsCoursesIndexesSectorsAndQuickAccessPagesAndTheMarketTabShowsItsWord() {
        // Three index codes are given, one for each index view checked below.
        server.json("/api/public/config-service/configs/hushen-quotation",
            """{"ret":"0","info":[{"code":"SH.000001"},{"code":"SZ.399001"},{"code":"SZ.399006"}]}""")
        // Sector template: its two %s take the sector's id and name.
        val sector = """{"title":"c","id":"%s","name":"%s","chgPct":"0.012","turnoverRate":"1","strength":"80","strengthRank":1,
            "rankTotal":90,"rotationStatus":true,"rotationRank":2,"tradeDate":0,"updateTime":"2024-01-02 10:00"}"""
        server.json("/base/api/public/hq-data-service/data/bk-strength", """{"ret":"0","info":{"title":"主线","id":"m","enabled":true,
            "updateTime":"2024-01-02 10:00","conceptBkList":[${sector.format("b1", "芯片")},${sector.format("b2", "券商")}]}}""")
        // Group template: %d takes the group id and %s its name, and its items list is empty.
        val group = """{"id":%d,"name":"%s","styles":{"default":{"class":"c","icon":""}},"shortcuts":{"container":{"styles":{"default":
            {"height":80,"paddingLeft":0,"paddingTop":0,"paddingRight":0,"paddingBottom":0,"columnCount":4,"rowHeight":40}}},"items":[]}}"""
        // The user's tool rights, once they arrive, reload the quick-access area.
        server.json("/api/public/learning-group-service/tools-auth", """{"ret":"0","info":{"total":0,"list":[]}}""")
        // The area takes its answer only once it has started (a value sent before is lost by its
        // design), so its answer comes after the tab shows, as over a network.
        val shown = CountDownLatch(1)
        // The latch is handed to server.json together with the body, so this answer is held back
        // until the latch is released.
        server.json("/vip-service/public/my-shortcuts-v2", """{"ret":"0","info":{"groups":{"items":[${group.format(1, "常用")},${group.format(2, "工具")}]}}}""", shown)

        val (main, home) = openHome()
        // The latch is released only after openHome has returned with the home tab visible.
        shown.countDown()

        // The course banner lays out its pages, each the banner's full size.
        val banner = home.findViewById<Banner<*, *>>(R.id.banner_course)
        // ViewPager2 holds its pages in a RecyclerView, which is its first child.
        val pages = banner.viewPager2.getChildAt(0) as RecyclerView
        server.waitFor("the course pages") { pages.childCount > 0 && pages.getChildAt(0).height > 0 }
        // The two courses in the answer give two real pages.
        assertEquals(2, banner.realCount)
        assertEquals(banner.viewPager2.height, pages.getChildAt(0).height)
        // Three index views side by side, each given its index code.
        val indexes = home.findViewById<ViewGroup>(R.id.ll_indexs)
        // Children 0, 2 and 4 of the index row are taken as the three index views.
        val views = listOf(0, 2, 4).map { indexes.getChildAt(it) as MarketIndexView2 }
        // A click listener is taken as the sign that a view has been given its code.
        server.waitFor("the index codes") { views.all { it.hasOnClickListeners() } }
        assertTrue(views.all { it.width > 0 } && views[0].right <= views[1].left && views[1].right <= views[2].left)
        // The sector card's rows stand one under the other across the card.
        val sectors = home.findViewById<View>(R.id.fragment_mtcsm).findViewById<RecyclerView>(R.id.recycler_view)
        // The two sectors, b1 and b2, give two rows.
        server.waitFor("the sector rows") { sectors.childCount == 2 && sectors.getChildAt(1).height > 0 }
        assertEquals(sectors.width, sectors.getChildAt(0).width)
        assertTrue(sectors.getChildAt(1).top >= sectors.getChildAt(0).bottom)
        // The quick-access pages fill the width under their tabs.
        val area = home.findViewById<View>(R.id.fragment_quick_access_area)
        val tabs = area.findViewById<TabLayout>(R.id.tab_layout)
        val pager = area.findViewById<ViewPager2>(R.id.view_pager2)
        // The two groups in the shortcuts answer give two tabs.
        server.waitFor("the quick-access pages") { tabs.tabCount == 2 && pager.height > 0 }
        assertEquals(area.width, pager.width)
        assertTrue(pager.top >= tabs.bottom)

        // The market tab shows its word, and its word and icon once selected.
        val market = main.findViewById<ViewGroup>(com.zenvora.qmx.R.id.bottom_bar).getChildAt(2)
        assertTrue(market.findViewById<TextView>(R.id.tv_tab).let { it.isShown && it.text.toString() == "行情" })
        market.performClick()
        // Idles the main looper so that work posted by the click runs before the selected state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(market.findViewById<TextView>(R.id.tv_tab_selected).let { it.isShown && it.text.toString() == "行情" })
        assertTrue(market.findViewById<View>(R.id.iv_quote).let { it.isShown && it.width > 0 })
    }

    @Test
    fun theHomeTabCanBePulledToRefreshAgainAfterARefresh() {
        val (_, home) = openHome()
        val refresh = home.findViewById<SmartRefreshLayout>(R.id.refresh_view)
        // Counts requests for the course list, which serves as the measure of loads of the tab.
        fun loads() = server.requests.count { it.startsWith(courses) }
        // The start's loads (a sign-out at start loads the tab again) settle first.
        server.waitFor("the first load") { loads() > 0 }
        // After the first load, one more second of main-looper time lets further start-up loads
        // finish, so each round below starts from a stable count.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))

        // There are two rounds, so the second proves a refresh can start again after the first has
        // ended; assertTrue requires each autoRefresh call to start one.
        repeat(2) {
            val before = loads()
            assertTrue(refresh.autoRefresh())
            server.waitFor("a reload") { loads() > before }
            // RefreshState.None means the pull has finished and the layout is idle again.
            server.waitFor("the refresh to end") { refresh.state == RefreshState.None }
        }
    }

    @Test
    fun theHomeTitleBarsMessageButtonShowsItsImage() {
        val (_, home) = openHome()

        server.waitFor("the title bar laid out") { home.findViewById<View>(R.id.iv_msg).height > 0 }
        assertTrue(home.showsImage(R.id.iv_msg))
    }

    @Test
    fun aVisitorsNewsRowHasNoStockTags() {
        server.json("/api/public/config-service/configs/news-category", """{"ret":"0","info":[{"code":"qmx-zixun-hot","name":"热门","key":"hot"}]}""")
        // One news item is linked to two products, and the visitor's row must still hide both
        // stock tags.
        server.json("/api/public/content-center/feed-streams/qmx-zixun-hot", """{"ret":"0","info":{"total":1,"list":[{"body":{"id":"n1",
            "title":"银行板块走强","contentType":"text/plain","attrs":{"products":[{"associatedProduct":"SH.600000","codeName":"600000"},
            {"associatedProduct":"SH.601398","codeName":"601398"}]}}}]}}""")

        val visitor = server.open({ server.open("/app/tourist").navigation() }, TouristActivity::class.java)

        server.waitFor("the news") { visitor.findViewById<TextView>(R.id.tv_title_text)?.isShown == true }
        assertEquals(View.GONE, visitor.findViewById<View>(R.id.stock_tag1).visibility)
        assertEquals(View.GONE, visitor.findViewById<View>(R.id.stock_tag2).visibility)
    }

    /** Answers [feed]'s first page with 20 news, then shows [news] with the quote socket installed. */
    private fun showFirstPageOf(feed: String, news: Fragment): Fragment {
        // Builds items n1 to n20 with publishTime 1000 - it, that is 999 down to 980, so the last
        // item's time is 980.
        val rows = (1..20).joinToString(",") { """{"body":{"id":"n$it","title":"快讯$it","contentType":"text/plain","publishTime":${1000 - it}}}""" }
        // The first page is asked with an empty direction.
        server.json("$feed?direction=&", """{"ret":"0","info":{"total":40,"list":[$rows]}}""")
        SocketModule.installDefault(server.app) // as the splash does before the news
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment before returning, so callers can use requireView at
        // once.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, news).commitNow()
        return news
    }

    @Test
    fun aFailedNextPageOfNewsKeepsTheLoadedNews() {
        val feed = "/api/public/content-center/feed-streams/qmx-zixun-recommended"
        // Only the first page is answered; the next one gets a 404.
        val news = showFirstPageOf(feed, NewsFragment().apply { arguments = Bundle().apply { putString("data", NewsFragment.TYPE_RECOMMAND) } })

        val list = news.requireView().findViewById<RecyclerView>(R.id.rcv_view)
        server.waitFor("the first page") { list.adapter!!.itemCount == 20 && list.isShown }
        val refresh = news.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_view)
        assertTrue(refresh.autoLoadMore())
        // The next page is asked with direction earlier; it has no registered answer, so it gets a
        // 404.
        server.waitFor("the next page asked") { server.requested("$feed?direction=earlier") }
        server.waitFor("loading to end") { refresh.state == RefreshState.None }
        assertTrue(list.isShown)
        // The failed page leaves the 20 loaded items in place and the list still visible.
        assertEquals(20, list.adapter!!.itemCount)
    }

    @Test
    fun watchedNewsAsksForTheNextPageAfterAFullFirstPage() {
        val feed = "/api/public/content-center/feed-streams/qmx-zixun-hot"
        val news = showFirstPageOf(feed, WatchNewsFragment())

        val list = news.requireView().findViewById<RecyclerView>(R.id.rcv_view)
        server.waitFor("the first page") { list.adapter!!.itemCount == 20 }
        assertTrue(news.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_view).autoLoadMore())
        // After a full page of 20, the next request carries the last item's publishTime: 1000 - 20
        // = 980.
        server.waitFor("the next page asked") { server.requested("$feed?direction=earlier&timestamp=980") }
    }
}
