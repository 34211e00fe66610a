/*
 * Drives quote screens under Robolectric against a MockWebServer that answers every request with
 * status 500, so each screen is checked in the state it reaches with no server data. setUp resets
 * the router, installs the base module and quote feed configuration, sends the Rx main-thread
 * scheduler to a trampoline and starts the server. tearDown shuts the server down and resets the
 * Rx hooks. Fragments are hosted through host, which commits at once and drains the main looper,
 * and network checks read back recorded request paths. The sort tests call the view model and sort
 * service directly, without a screen.
 */
package com.zenvora.qmx.quote

import com.norroro.stock.startOnConfiguredPort
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.dornevan.webservice.GsonManager
import com.flyco.tablayout.SlidingTabLayout
import com.norroro.stock.RouterReset
import com.norroro.widget.NewRankListViewNoLoadMore
import com.norroro.widget.RankListTabData
import com.zenvora.base.BaseModule
import com.zenvora.base.adapter.PagerAdapter
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.MyFavoriteStock
import com.zenvora.http.bean.MyFavoriteStockData
import com.zenvora.http.bean.MyFavoriteStockDataFundFlow
import com.zenvora.http.bean.PlateStock
import com.zenvora.http.bean.Quote
import com.zenvora.qmx.quote.f10.F10DetailActivity
import com.zenvora.qmx.quote.fragment.LtxwFrgment
import com.zenvora.qmx.quote.fragment.NewOptionalViewModel
import com.zenvora.qmx.quote.fragment.PbPeFragment
import com.zenvora.qmx.quote.fragment.QuoteListFragment
import com.zenvora.qmx.quote.fragment.QuotePlateFragment
import com.zenvora.qmx.quote.fragment.StockSelfSelectFragment
import com.zenvora.qmx.quote.index.LHBActivity
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** Quote screens of part B: F10, the watch list, market lists and the dragon-tiger tool. */
@RunWith(RobolectricTestRunner::class)
class QuoteScreensBTest {
    private val server = MockWebServer()
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        RouterReset.reset()
        BaseModule.install(app, "release")
        com.zenvora.qmx.quote.activity.configureQuoteFeed(app)
        // With the trampoline, work that Rx would post to the main thread runs at once on the
        // current thread instead of waiting for the looper.
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        // Every call the screens make gets a server error unless a test says otherwise.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(500)
        }
        server.startOnConfiguredPort()
    }

    @After
    fun tearDown() {
        server.shutdown()
        RxAndroidPlugins.reset()
    }

    private fun host(fragment: Fragment): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow adds the fragment before returning, and idling the main looper runs what its
        // start-up posted, so the view is ready for the checks.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()
        return activity
    }

    /**
     * takeRequest waits up to two seconds for each next request and returns null when none comes,
     * which ends the sequence, so the paths come in the order they were received.
     */
    private fun requestedPaths(): List<String> =
        generateSequence { server.takeRequest(2, TimeUnit.SECONDS) }.map { it.requestUrl!!.encodedPath }.toList()

    @Test
    fun f10DetailShowsTheStockAndAsksForItsDayK() {
        val intent = Intent(app, F10DetailActivity::class.java)
            .putExtra("stockId", "SH.600000").putExtra("stockName", "Pudong Bank").putExtra("type", "0")
        val activity = Robolectric.buildActivity(F10DetailActivity::class.java, intent).setup().get()

        // The screen's own name line; the pages below it hold stock names of their own.
        val screen = activity.findViewById<View>(R.id.iv_back).parent as ViewGroup
        // Only direct children of the back button's parent are searched, and first throws if none
        // has that id.
        val name = (0 until screen.childCount).map(screen::getChildAt).first { it.id == R.id.tv_stock_name } as TextView
        assertEquals("Pudong Bank", name.text.toString())
        assertTrue(requestedPaths().contains("/stage-quote/dayk.do"))
    }

    @Test
    fun dragonTigerListWithoutStarFundsRightOpensTheFirstPage() {
        // The deep link asks for the star-funds page (LHBMXYZ); a user without that tool gets
        // two pages, where index 1 is the leading-seats list, so the screen stays on the first.
        val intent = Intent(app, LHBActivity::class.java).putExtra("toolId", "LHBMXYZ")
        val activity = Robolectric.buildActivity(LHBActivity::class.java, intent).setup().get()

        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        val adapter = pager.adapter as PagerAdapter
        assertEquals(2, adapter.count)
        assertEquals(0, pager.currentItem)
        assertTrue(adapter.mFragments[1] is LtxwFrgment)
        // The pages hold tab bars of their own; the screen's tab bar is its last view.
        assertEquals(2, (pager.parent as ViewGroup).let { it.getChildAt(it.childCount - 1) as SlidingTabLayout }.tabCount)
    }

    @Test
    fun marketListOpensTheTabItsTypeAsksForOnce() {
        // Type 101 asks for the sector tab, which sits at index 1 of the four pages.
        val fragment = QuoteListFragment().apply { arguments = bundleOf("type" to 101) }
        host(fragment)

        assertEquals(1, fragment.requireView().findViewById<SlidingTabLayout>(R.id.tab).currentTab)
        assertEquals(4, fragment.requireView().findViewById<ViewPager>(R.id.view_pager).adapter!!.count)
        // The request is consumed, so coming back to the tab later does not switch pages again.
        assertEquals(-1, fragment.requireArguments().getInt("type"))
    }

    @Test
    fun marketListSwitchedToTheSectorCodeOpensTheSectorTab() {
        // -1: no tab was asked for when the screen opened.
        val fragment = QuoteListFragment().apply { arguments = bundleOf("type" to -1) }
        host(fragment)

        // The event carries code 101 and 0, and the open fragment moves to the same tab that type
        // 101 opens at start.
        EventBus.getDefault().post(SwitchTabEvent(101, 0))

        assertEquals(1, fragment.requireView().findViewById<SlidingTabLayout>(R.id.tab).currentTab)
    }

    @Test
    fun valuationBandTabTappedBeforeTheBandsLoadShowsThePbChart() {
        // The server answers with an error, so no band values arrive.
        val fragment = PbPeFragment().apply { arguments = bundleOf("data" to "SH.600000") }
        host(fragment)

        // The tap comes while no band values exist, because every band request got a 500.
        fragment.requireView().findViewById<View>(R.id.tv_pb).performClick()

        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.view_pb_chart).visibility)
    }

    @Test
    fun sectorPageShowsItsBlockRowsUnderTheBannerAndScrolls() {
        val fragment = QuoteListFragment().apply { arguments = bundleOf("type" to 101) }
        host(fragment)

        // The sector page is found among the list's child fragments, and first throws if it was
        // never created. Its root view is expected to be a NestedScrollView.
        val page = fragment.childFragmentManager.fragments.first { it is QuotePlateFragment }.requireView() as NestedScrollView
        assertTrue(page.findViewById<View>(R.id.bk_hy1).height > 0)
        assertTrue(page.findViewById<View>(R.id.bk_gn6).height > 0)
        // Both block rows have been laid out with a height, and canScrollVertically(1) being true
        // means content extends below the visible area.
        assertTrue(page.canScrollVertically(1))
    }

    @Test
    fun watchListSignedOutShowsTheEmptyHintInsteadOfTheList() {
        // No user is signed in here, so the watch list has nothing to show.
        val fragment = StockSelfSelectFragment()
        host(fragment)

        val view = fragment.requireView()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tv_empty).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.rank_list).visibility)
    }

    /**
     * Builds a watch-list item whose only fund-flow figure is the main inflow; a null mainInflow
     * stands for a stock without the figure.
     */
    private fun stock(id: String, mainInflow: String?) = Category(id).apply {
        dataV2 = MyFavoriteStock(0, null, id, "stock", null,
            MyFavoriteStockData(null, null, null, MyFavoriteStockDataFundFlow(mainInflow, null, null), null), 0L, 0L)
    }

    @Test
    fun watchListSortKeepsStocksWithoutTheFigureLastBothWays() = runBlocking {
        val list = listOf(stock("SH.A", "5"), stock("SH.B", null), stock("SH.C", "-3"))
        val model = NewOptionalViewModel()

        // A is 5, B has no value and C is -3. Descending gives 5, -3 then B, and ascending gives
        // -3, 5 then B, so the missing figure sorts last both ways.
        val down = model.sortBy(list, "netInflowValM", false).map { it.id }
        val up = model.sortBy(list, "netInflowValM", true).map { it.id }

        assertEquals(listOf("SH.A", "SH.C", "SH.B"), down)
        assertEquals(listOf("SH.C", "SH.A", "SH.B"), up)
        // The caller's list keeps its order.
        assertEquals(listOf("SH.A", "SH.B", "SH.C"), list.map { it.id })
    }

    @Test
    fun watchListSortTabTurnsItsDirectionOnEachTap() {
        val picked = mutableListOf<Boolean>()
        val rank = NewRankListViewNoLoadMore(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        // The callback records isSortUp for each tap on the single tab.
        rank.setTabData("编辑", listOf(RankListTabData(1, "涨幅"))) { picked.add(it.isSortUp); true }

        val tab = rank.findViewById<ViewGroup>(com.norroro.widget.R.id.ll_tab).getChildAt(0)
        // Three taps on the same tab give up, down, up: the first tap sorts ascending and each
        // further tap flips it.
        repeat(3) { tab.performClick() }
        assertEquals(listOf(true, false, true), picked)
    }

    @Test
    fun watchListSortByLatestPriceOrdersLiveQuotesByTheirLatestPrice() = runBlocking {
        fun live(id: String, latest: String, low: String) =
            Category(id).apply { quote = Quote().apply { this.id = id; latestPx = latest; lowPx = low } }
        // A's latest price is lower but its low price is higher, so only sorting by the latest
        // price puts B (12) ahead of A (10).
        val list = listOf(live("SH.A", "10", "9"), live("SH.B", "12", "8"))

        assertEquals(listOf("SH.B", "SH.A"), NewOptionalViewModel().sortBy(list, "latestPrice", false).map { it.id })
    }

    @Test
    fun sectorWatchSortByChangePutsTenPercentAboveNine() {
        // Each plate has previous close 10, so its change is (latest - 10) / 10: BK.A at 10.9 is
        // 9%, BK.B at 11 is 10%.
        fun plate(name: String, latest: String) =
            GsonManager.gson.fromJson("""{"stockId":"$name","stockName":"$name","themeName":"$name"}""", PlateStock::class.java)
                .apply { quote = Quote().apply { id = name; latestPx = latest; prevClosePx = "10" } }

        val sorted = StockSortService.plateOptionalSort("chgPct", "desc", arrayListOf(plate("BK.A", "10.9"), plate("BK.B", "11")))

        // Descending by change puts the 10% plate BK.B ahead of the 9% one.
        assertEquals(listOf("BK.B", "BK.A"), sorted.map { (it as PlateStock).themeName })
    }
}
