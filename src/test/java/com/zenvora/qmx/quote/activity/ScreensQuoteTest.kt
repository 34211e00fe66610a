/*
 * Opens data screens by route, with the local server answering the path prefixes each test
 * registers. It then checks that the rows reach the screen's RecyclerView and, in some tests,
 * which requests were sent. assertRowsShow lays out the list at a fixed 1080 by 4000 pixels on
 * every try, collects the texts of all its children, and waits until each expected text is among
 * them. settle moves the looper clock on in 50 ms steps so SmartRefreshLayout's animations can
 * finish; the paging tests need that before they read its state or change the answers. The answers
 * map keeps insertion order, and the first key that prefixes the path answers.
 */
package com.zenvora.qmx.quote.activity

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dornevan.live.LiveRoomTest
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.GmsmOrgAdapter
import com.zenvora.qmx.quote.fragment.DiagnoseNewsFragment
import java.time.Duration
import java.util.concurrent.TimeUnit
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

/** Data screens opened by their routes: the rows of the server's answer reach their lists. */
@RunWith(RobolectricTestRunner::class)
class ScreensQuoteTest {
    private val support = QuoteTestSupport()
    /**
     * Common prefix of the data endpoints. Keys built from it end in ? or in a parameter when only
     * one request form should match.
     */
    private val data = "/api/public/hq-data-service/data/"

    @Before
    fun setUp() = support.start()

    @After
    fun tearDown() = support.stop()

    /** Lays the list out as the screen would and waits until its rows show every text. */
    private fun assertRowsShow(list: RecyclerView, vararg texts: String) {
        var shown = emptyList<String>()
        support.pumpUntil {
            // Measures again on every try, because rows that arrive between tries need new child
            // views.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
            shown = (0 until list.childCount).flatMap { LiveRoomTest.texts(list.getChildAt(it)) }
            texts.all { it in shown }
        }
        // Repeats the check after the wait so a timeout fails with a message listing the texts
        // that were shown.
        assertTrue("shown: $shown", texts.all { it in shown })
    }

    /** Moves the looper clock on, so the refresh layout's animations end, until the condition holds. */
    private fun settle(condition: () -> Boolean): Boolean {
        // Each try moves the clock 50 ms and runs whatever became due; 300 tries give up to 15 s
        // of looper time.
        support.pumpUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); condition() }
        // Checked once more after the wait, so the result also reflects a timeout.
        return condition()
    }

    @Test
    fun executivesIncreasePoolListsItsStocks() {
        support.answers["${data}sjfc-executives-increase?"] = """{"ret":"0","info":[
            {"code":"SH.600000","name":"浦发银行","theme":"银行","increaseStrength":0.12,"tradeDay":1700000000000},
            {"code":"SZ.000001","name":"平安银行","theme":"银行","increaseStrength":0.08,"tradeDay":1690000000000}]}"""

        // The type extra ggzc picks which executives list the screen requests.
        val activity = support.open<GGCGDetailActivity>("/stock/ggcg_detail") { withString("type", "ggzc") }

        assertRowsShow(activity.findViewById(R.id.rv_ggcg_content), "浦发银行", "平安银行")
    }

    @Test
    fun privatePlacementDynamicsListTheHoldingPool() {
        support.answers["${data}sjfc-private-placement-dynamic-holding-new?"] = """{"ret":"0","info":{"total":2,"list":[
            {"code":"SH.600000","name":"浦发银行","theme":"银行","privatePlacementTotal":3},
            {"code":"SZ.000001","name":"平安银行","theme":"银行","privatePlacementTotal":2}]}}"""

        val activity = support.open<SMDTDetailActivity>("/stock/smdt_detail")

        assertRowsShow(activity.findViewById(R.id.rv_smdt_content), "浦发银行", "平安银行")
    }

    @Test
    fun institutionHoldingsListTheBlocksStocksAndTheStocksInstitutions() {
        // The quarter end dates are epoch milliseconds. The holdings keys below include their
        // query, so the block request and the stock request each get their own answer.
        support.answers["${data}institutional-hold-quarter"] = """{"ret":"0","info":[{"endDate":1727625600000},{"endDate":1719676800000}]}"""
        support.answers["${data}stock-hold-summary?bkId=BK.0475"] = """{"ret":"0","info":{"total":2,"list":[
            {"code":"SH.600000","name":"浦发银行","chgPct":0.01},{"code":"SZ.000001","name":"平安银行","chgPct":-0.02}]}}"""
        support.answers["${data}institution-hold-stock-details?code=SH.600000"] = """{"ret":"0","info":{"total":2,"list":[
            {"orgName":"华夏基金","code":"SH.600000","holdVol":1000.0},{"orgName":"易方达基金","code":"SH.600000","holdVol":800.0}]}}"""

        val block = support.open<JGZCBkDetailActivity>("/stock/jgzc-bk") {
            withString("bkId", "BK.0475").withString("bkName", "银行")
        }
        assertRowsShow(block.findViewById(R.id.rv_content), "浦发银行", "平安银行")

        val stock = support.open<JGZCStockDetailActivity>("/stock/jgzc-stock") {
            withString("code", "SH.600000").withString("name", "浦发银行")
        }
        assertRowsShow(stock.findViewById(R.id.rv_content), "华夏基金", "易方达基金")
    }

    @Test
    fun publicFundRankingLeavesItsLoadingPageForTheFundsWithEachValueUnderItsHead() {
        fun fund(name: String) = """{"name":"$name","tradeDay":1700000000000,"totalAsset":3.4E9,"marketValue":1.25E8,"profitRate1Y":0.1,
            "profitRate6M":0.05,"profitRate3M":0.02,"profitRate1M":0.01,"returnRateYtd":0.03,"totalReturnRate":0.5,
            "curQuarterHoldings":30,"curQuarterAddHoldings":5,"averageHoldingTime":90,"managers":"张三"}"""
        support.answers["${data}public-placement-list?"] = """{"ret":"0","info":{"total":2,"list":[${fund("华夏成长")},${fund("易方达蓝筹")}]}}"""

        val activity = support.open<GMQXBDetailActivity>("/stock/gmqxb_detail")

        // 近一年收益率, the fourth head, reads the one-year rate as a percentage
        // the assets and the market value read in 亿 as the rankings' other money cells do
        assertRowsShow(activity.findViewById(R.id.rv_gmqxb_content), "华夏成长", "易方达蓝筹", "+10.00%", "34.00亿", "1.25亿")
        // The ?. also makes this null when the activity has no load service at all.
        assertNull(activity.loadService?.currentCallback)
    }

    @Test
    fun publicFundRankingShowsAFundThatHasNoOneYearRate() {
        support.answers["${data}public-placement-list?"] =
            """{"ret":"0","info":{"total":1,"list":[{"name":"华夏成长","tradeDay":1700000000000,"profitRate6M":0.05}]}}"""

        val activity = support.open<GMQXBDetailActivity>("/stock/gmqxb_detail")

        // With profitRate1Y missing, the six-month 0.05 must still show as +5.00%, so the row is
        // built despite the absent field.
        assertRowsShow(activity.findViewById(R.id.rv_gmqxb_content), "华夏成长", "+5.00%")
    }

    @Test
    fun publicFundRankingShowsItsTypeTabsAndATapAsksForThatType() {
        val activity = support.open<GMQXBDetailActivity>("/stock/gmqxb_detail")
        val tabs = activity.findViewById<RecyclerView>(R.id.rv_tab_type)
        // No answer is registered, so every request gets 404; the four tabs must come from the
        // screen itself.
        assertRowsShow(tabs, "全部", "明星公募", "资金最强", "收益率最高")

        (0 until tabs.childCount).map { tabs.getChildAt(it) }.first { "明星公募" in LiveRoomTest.texts(it) }
            .findViewById<View>(R.id.ll_smgm_tab).performClick()

        // generateSequence stops at the first null, when five seconds pass with no request; any
        // then scans the recorded paths in order and stops at the first match.
        val asked = generateSequence { support.server.takeRequest(5, TimeUnit.SECONDS)?.path }
        // category=STAR must come first in the query and be followed by more parameters.
        assertTrue(asked.any { it.startsWith("${data}public-placement-list?category=STAR&") })
    }

    @Test
    fun mainForceDetailShowsTheRoutedStockAndAsksForItsData() {
        val activity = support.open<ZLTJDetailActivity>("/stock/detail_zltj") {
            withString("stockId", "SH.600000").withString("stockName", "浦发银行")
        }

        assertEquals("浦发银行", activity.findViewById<TextView>(R.id.tv_stock_name).text.toString())
        // The code part of SH.600000 is shown in brackets.
        assertEquals("(600000)", activity.findViewById<TextView>(R.id.tv_stock_id).text.toString())
        val asked = generateSequence { support.server.takeRequest(5, TimeUnit.SECONDS)?.path }
        assertTrue(asked.any { it.startsWith("${data}north-last-one-year-hold?code=SH.600000") })
    }

    @Test
    fun fundHouseDetailShowsTheRoutedHouseAndItsHoldings() {
        fun holding(name: String) = """{"code":"SH.600000","stockName":"$name","ownedStockName":"$name",
            "publishTime":1700000000000,"expirationDate":"2024-03-31"}"""
        support.answers["${data}public-placement-holdings?name="] =
            """{"ret":"0","info":{"total":2,"list":[${holding("浦发银行")},${holding("平安银行")}]}}"""

        val activity = support.open<GmOrSmOrgDetailActivity>("/stock/pp-org") {
            withString("orgName", "华夏基金").withBoolean("isPublic", true)
        }

        assertEquals("华夏基金", activity.findViewById<TextView>(R.id.tv_org_title).text.toString())
        assertRowsShow(activity.findViewById(R.id.rcv_view), "浦发银行", "平安银行")
    }

    @Test
    fun fundHouseDetailPulledToAnEmptyPageClearsItsHoldingsAndEndsTheRefresh() {
        val holdings = "${data}public-placement-holdings?name="
        support.answers[holdings] = """{"ret":"0","info":{"total":1,"list":[{"code":"SH.600000","stockName":"浦发银行"}]}}"""
        val activity = support.open<GmOrSmOrgDetailActivity>("/stock/pp-org") {
            withString("orgName", "华夏基金").withBoolean("isPublic", true)
        }
        val list = activity.findViewById<RecyclerView>(R.id.rcv_view)
        assertRowsShow(list, "浦发银行")

        // Replacing the answer under the same key gives the refresh an empty first page.
        support.answers[holdings] = """{"ret":"0","info":{"total":0,"list":[]}}"""
        val refresh = activity.findViewById<SmartRefreshLayout>(R.id.refresh_view)
        // autoRefresh returns true when the layout actually starts a refresh.
        assertTrue(refresh.autoRefresh())

        assertTrue(settle { refresh.state == RefreshState.None })
        // An empty page after a full one must clear the adapter rather than keep the old row.
        assertTrue((list.adapter as GmsmOrgAdapter).data.isEmpty())
    }

    @Test
    fun fundHouseDetailAsksForTheSamePageAgainAfterAFailedLoadMore() {
        // An ASCII organisation name keeps the path free of percent-encoding, so this literal
        // prefix can match it.
        val holdings = "${data}public-placement-holdings?name=Fund&newestHoldings=true&pageNum="
        // Twenty rows fill page 1 while total says 21, so the screen still has one row to load.
        val page = (1..20).joinToString(",", "[", "]") { """{"code":"SH.600000","stockName":"浦发银行$it"}""" }
        // The key ends in & after the page number, so pageNum=1 cannot also match pageNum=10 and
        // above.
        support.answers["${holdings}1&"] = """{"ret":"0","info":{"total":21,"list":$page}}"""
        val activity = support.open<GmOrSmOrgDetailActivity>("/stock/pp-org") {
            withString("orgName", "Fund").withBoolean("isPublic", true)
        }
        val holds = activity.findViewById<RecyclerView>(R.id.rcv_view).adapter as GmsmOrgAdapter
        assertTrue(settle { holds.data.size == 20 })
        val refresh = activity.findViewById<SmartRefreshLayout>(R.id.refresh_view)
        // No answer for the second page: the server says 404.
        assertTrue(refresh.autoLoadMore())
        // The failed load-more must still bring the layout back to None; otherwise the second
        // autoLoadMore below would not start.
        assertTrue(settle { refresh.state == RefreshState.None })

        support.answers["${holdings}2&"] = """{"ret":"0","info":{"total":21,"list":[{"code":"SH.600000","stockName":"平安银行"}]}}"""
        assertTrue(refresh.autoLoadMore())
        // Reaching 21 rows shows the screen asked for page 2 again after the failure, not page 3.
        assertTrue(settle { holds.data.size == 21 })
    }

    @Test
    fun diagnoseNewsAsksForTheSamePageAgainAfterAFailedLoadMore() {
        val news = "${data}sjzx-stock-news?code=SH.600000&pageNum="
        fun page(size: Int) = (1..size).joinToString(",", "[", "]") { """{"sentiment":0,"publishTime":1700000000000,"title":"n$it"}""" }
        support.answers["${news}1&"] = """{"ret":"0","info":{"total":21,"list":${page(20)}}}"""
        // The fragment reads the stock id from its data argument.
        val fragment = DiagnoseNewsFragment().apply { arguments = bundleOf("data" to "SH.600000") }
        // A bare FragmentActivity hosts the fragment in its content view; commitNow has the view
        // ready on the next line.
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rv_news)
        assertTrue(settle { list.adapter!!.itemCount == 20 })
        val smart = fragment.requireView().findViewById<SmartRefreshLayout>(R.id.smart)
        // No answer for the second page: the server says 404.
        assertTrue(smart.autoLoadMore())
        assertTrue(settle { smart.state == RefreshState.None })

        support.answers["${news}2&"] = """{"ret":"0","info":{"total":21,"list":${page(1)}}}"""
        assertTrue(smart.autoLoadMore())
        assertTrue(settle { list.adapter!!.itemCount == 21 })
    }

    @Test
    fun northboundSectorListAtItsEndLoadsMoreAgainOnceThePeriodChanges() {
        val rank = "${data}theme-gp-funds-north-top?themeId=BK.0475"
        // The page-2 key is registered first because the shorter rank key is also a prefix of that
        // path; in insertion order, the first matching key answers.
        support.answers["$rank&column=fundNetBuy&direction=desc&pageNum=2"] = """{"ret":"0","info":{"total":1,"list":[]}}"""
        support.answers[rank] = """{"ret":"0","info":{"total":1,"list":[{"code":"SH.600000","name":"浦发银行"}]}}"""
        val activity = support.open<BxzjStockDetailActivity>("/stock/detail_bxzj") {
            withString("stockId", "BK.0475").withString("stockName", "银行")
        }
        assertRowsShow(activity.findViewById(R.id.rcv_view_bk), "浦发银行")
        val refresh = activity.findViewById<SmartRefreshLayout>(R.id.refresh_view_bk)
        // The empty second page ends the list.
        assertTrue(refresh.autoLoadMore())
        assertTrue(settle { refresh.state == RefreshState.None })
        // Once the empty second page has ended the list, autoLoadMore returns false.
        assertFalse(refresh.autoLoadMore())

        // Taps the second child of the period group; the screen must then accept loading more
        // again.
        activity.findViewById<ViewGroup>(R.id.group_stock).getChildAt(1).performClick()

        assertTrue(refresh.autoLoadMore())
    }

    @Test
    fun executivesSearchResultListsTheCompanysChanges() {
        support.answers["${data}sjfc-executives-increase-and-decrease-details?"] = """{"ret":"0","info":{"total":2,"list":[
            {"code":"SH.600000","name":"浦发银行","executivesName":"张三","costVolume":1000,"tradeDay":1699963200000},
            {"code":"SH.600000","name":"浦发银行","executivesName":"李四","costVolume":500,"tradeDay":1690027200000}]}}"""

        val activity = support.open<GGCGSearchResultActivity>("/stock/search_result_ggcg") { withString("companyName", "浦发银行") }

        // Each change's day, at noon UTC so that it is the same day in any time zone.
        assertRowsShow(activity.findViewById(R.id.rv_search_result_content), "2023-11-14", "2023-07-22")
        // The stock code is shown inside full-width brackets after the name.
        assertEquals("浦发银行（600000）", activity.findViewById<TextView>(R.id.tv_stock).text.toString())
    }
}
