/*
 * Checks in Robolectric, on a fixed 360x760dp screen, that the quote table screens line each row
 * cell up under its header column. Each test first sets answers in the shared ProfileTestEnv, or
 * builds an adapter directly. It then opens a screen by route, waits until a row is laid out, and
 * compares each cell's left edge and width with those of its header. Most tests go through
 * assertCellsUnderTabs, which pairs the ll_tab header's children with the first row's children by
 * position. The sector, tick and detail-table tests match views by id or by window position
 * instead.
 */
package com.zenvora.qmx.quote

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvora.common.widget.RankListLoadMoreView
import com.zenvora.http.bean.BlockDataWithStock
import com.zenvora.http.bean.BlockInfoHeader
import com.zenvora.http.bean.BlockSection
import com.zenvora.profile.ProfileTestEnv
import com.zenvora.qmx.quote.activity.configureQuoteFeed
import com.zenvora.qmx.quote.adapter.StockInBlockAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Ranking, block and stock data rows stand as table rows: each value cell under its header column,
 * at its header's left edge and width, and all cells of a row on one line.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class QuoteTableRowsTest {
    /**
     * JUnit builds a new test instance for every test method, so each test gets a fresh
     * environment and its own answers.
     */
    private val env = ProfileTestEnv()

    @Before
    fun setUp() {
        // configureQuoteFeed is handed env.app, so the environment is started before it.
        env.start()
        configureQuoteFeed(env.app)
    }

    @After
    fun tearDown() = env.stop()

    /** The header tabs' left edges and widths equal those of the first row's cells, all at the row's top. */
    private fun assertCellsUnderTabs(rankList: View) {
        // The rows and the header are both looked up inside the given view, so one check serves
        // every screen that uses these ids.
        val rows = rankList.findViewById<RecyclerView>(R.id.rcv_view_ranklist)
        // The wait needs a nonzero width as well as a child, because a row that is attached but
        // not yet measured reports zero left and width, and the comparison would then be
        // meaningless.
        env.waitFor("a laid-out row") { rows.childCount > 0 && rows.getChildAt(0).width > 0 }
        val row = rows.getChildAt(0) as ViewGroup
        val header = rankList.findViewById<LinearLayout>(R.id.ll_tab)
        // Tabs and cells are paired by index, so the row needs exactly one cell per tab; an extra
        // or missing cell makes the lists differ in length. For example, tabs at (0,120),(120,80)
        // need cells at (0,120),(120,80).
        val tabs = (0 until header.childCount).map(header::getChildAt)
        val cells = (0 until row.childCount).map(row::getChildAt)
        assertEquals(tabs.map { it.left to it.width }, cells.map { it.left to it.width })
        // distinct collapses all the cell tops into one list; only [0] passes, meaning every cell
        // starts at the row's top and none wraps onto a second line.
        assertEquals(listOf(0), cells.map { it.top }.distinct())
    }

    @Test
    fun stockRankingRowHoldsItsTwentyThreeValuesUnderTheirHeaders() {
        env.answers["/socket/rankedlist.do"] = """{"ret":"0","info":[
            {"I":"SH.600000","N":"浦发银行","R":"1","B":"a"},{"I":"SZ.000001","N":"平安银行","R":"2","B":"b"}]}"""

        val activity = env.open<Activity>("/stock/rank") { withInt("type", 1) }

        val list = activity.findViewById<RankListLoadMoreView>(R.id.rank_list)
        // The header's 23 tabs are counted first, because the positional comparison that follows
        // would also pass with fewer columns.
        assertEquals(23, list.findViewById<LinearLayout>(R.id.ll_tab).childCount)
        assertCellsUnderTabs(list)
    }

    @Test
    fun blockRankingRowHoldsItsValuesUnderTheirHeaders() {
        env.answers["hq-block-new"] = """{"ret":"0","info":{"total":2,"list":[
            {"themeId":"0475","themeName":"银行","chgPct":0.01,"stockName":"浦发银行","upCount":20,"downCount":3},
            {"themeId":"0476","themeName":"保险","chgPct":-0.01,"stockName":"中国平安","upCount":2,"downCount":5}]}}"""

        val activity = env.open<Activity>("/stock/block") { withInt("type", 3) }

        val list = activity.findViewById<RankListLoadMoreView>(R.id.rank_list_view)
        // Waiting for a stock name from the answer ensures the compared row is one filled from
        // this answer.
        env.waitForText({ list }, "浦发银行")
        assertCellsUnderTabs(list)
    }

    @Test
    fun stockSectorsShowTheirColumnHeadsOverEachSectorsValues() {
        // A bare Activity hosts StockInBlockAdapter in a plain RecyclerView, so the adapter's
        // layouts are tested without a route or a server answer.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = StockInBlockAdapter()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Child 0 is expected to be the header section and children 1 and 2 the two sectors; the
        // indices below rely on this order.
        adapter.setList(listOf(
            BlockSection(true, BlockInfoHeader("行业 (1)")),
            BlockSection(false, BlockDataWithStock(0.012, 0.05, 0.08, 0.03, "BK.0475", 1.2E8f, "银行", 2)),
            BlockSection(false, BlockDataWithStock(-0.01, 0.02, 0.04, 0.01, "BK.0476", -3.0E7f, "保险", 0)),
        ))
        // Three children means the header and both sectors are bound, and a nonzero width on the
        // last child shows that layout has run.
        env.waitFor("the sector rows") { list.childCount == 3 && list.getChildAt(2).width > 0 }

        val head = list.getChildAt(0)
        val row = list.getChildAt(1)
        assertEquals("行业 (1)", head.findViewById<TextView>(R.id.tv_title).text.toString())
        val columns = listOf(R.id.tv_block_zdf, R.id.tv_zf_5, R.id.tv_zf_10, R.id.tv_zf_20, R.id.tv_main_fund, R.id.tv_block_stock)
        assertEquals(listOf("涨跌幅", "5日涨幅", "10日涨幅", "20日涨幅", "主力净流入", "成分股"),
            columns.map { head.findViewById<TextView>(it).text.toString() })
        // left is measured from the view's own parent, so this comparison holds only where header
        // and row nest each column in the same way.
        val place = { v: View, id: Int -> v.findViewById<View>(id).let { it.left to it.width } }
        // tv_block_name is added in front of the six value columns, so seven (left, width) pairs
        // are compared.
        assertEquals((listOf(R.id.tv_block_name) + columns).map { place(head, it) }, (listOf(R.id.tv_block_name) + columns).map { place(row, it) })
        // Both sectors stand in the list, each one row high.
        assertEquals(row.height, list.getChildAt(2).height)
        // The second sector must start exactly where the first ends, so no gap or overlap is
        // allowed between them.
        assertEquals(row.top + row.height, list.getChildAt(2).top)
    }

    @Test
    fun blockMembersStandUnderTheirSixHeaders() {
        // Two block members are answered; the test waits below for the second name.
        env.answers["getbkstockrankedlist"] = """{"ret":"0","info":[{"I":"SH.600000","N":"浦发银行"},{"I":"SH.600036","N":"招商银行"}]}"""

        val activity = env.open<Activity>("/stock/block_stock") { withString("stockId", "BK.0475").withString("stockName", "银行") }

        val rankList = activity.findViewById<RankListLoadMoreView>(R.id.rank_list)
        // The second member's name appearing means both answered rows are on screen before the
        // first one is measured.
        env.waitForText({ rankList }, "招商银行")
        assertCellsUnderTabs(rankList)
    }

    @Test
    fun seatHistoryStandsUnderItsNineHeaders() {
        // The win-rate call is answered alongside the trade details, so the screen's other request
        // also gets an answer.
        env.answers["sjfc-leading-win-rate"] = """{"ret":"0","info":{"winRate":0.5,"count":2}}"""
        env.answers["sjfc-leading-trade-details-new"] = """{"ret":"0","info":{"total":2,"list":[
            {"code":"SH.600000","name":"浦发银行","buyAmount":8.0E7,"sellAmount":2.0E7,"netAmount":6.0E7,"reason":"日涨幅偏离值达7%","onTheListChgPct1":0.01,"tradeDay":1700000000000},
            {"code":"SH.600036","name":"招商银行","buyAmount":5.0E7,"sellAmount":1.0E7,"netAmount":4.0E7,"reason":"日换手率达20%","onTheListChgPct1":-0.02,"tradeDay":1700086400000}]}}"""

        val activity = env.open<Activity>("/stock/ltxw_detail") { withString("name", "机构专用") }

        val rankList = activity.findViewById<RankListLoadMoreView>(R.id.rank_list)
        // A reason string is awaited because it can come only from the trade-details answer.
        env.waitForText({ rankList }, "日涨幅偏离值达7%")
        assertCellsUnderTabs(rankList)
    }

    @Test
    fun ticksStandUnderTimePriceAndHands() {
        env.answers["zhubidata"] = """{"ret":"0","info":{"datas":[{"P":"10.50","T":1700000000000,"VL":"120000"},{"P":"10.51","T":1699999990000,"VL":"50000"}]}}"""

        val activity = env.open<Activity>("/stock/minute-detail") { withString("stockId", "SH.600000") }

        val list = activity.findViewById<RecyclerView>(R.id.rcv_view)
        env.waitForText({ list }, "1200")
        // The tick header is the first child of ll_content and sits outside the RecyclerView, so
        // cells are matched by id rather than by index.
        val header = activity.findViewById<ViewGroup>(R.id.ll_content).getChildAt(0) as ViewGroup
        val row = list.getChildAt(0) as ViewGroup
        val ids = listOf(R.id.tv_time, R.id.tv_deal_price, R.id.tv_deal_hands)
        assertEquals(ids.map { header.findViewById<View>(it).let { v -> v.left to v.width } },
            ids.map { row.findViewById<View>(it).let { v -> v.left to v.width } })
        // Cell tops are compared with the row's paddingTop instead of 0, since these cells sit
        // inside the padded row.
        assertEquals(listOf(row.paddingTop), ids.map { row.findViewById<View>(it).top }.distinct())
    }

    @Test
    fun northboundHistoryStandsUnderItsFourHeaders() {
        env.answers["funds-north-flow-history"] = """{"ret":"0","info":{"list":[
            {"fundNorthNetBuy":3.0E9,"fundNorthBuy":5.0E10,"fundNorthSell":4.7E10,"fundNorthBalance":4.9E10,"tradeDate":"2023-11-15"},
            {"fundNorthNetBuy":-1.0E9,"fundNorthBuy":4.0E10,"fundNorthSell":4.1E10,"fundNorthBalance":5.3E10,"tradeDate":"2023-11-14"}]}}"""

        // No wait is needed here, because the wait inside assertCellsUnderTabs covers the load.
        val activity = env.open<Activity>("/stock/fundin_history")

        val rankList = activity.findViewById<View>(R.id.rank_list)
        assertCellsUnderTabs(rankList)
    }

    @Test
    fun detailTableHeadsStandOverTheirColumns() {
        // Every stock entry is identical except for its name, so the two rows differ only in that
        // column.
        fun stock(name: String) = """{"code":"SH.600000","name":"$name","theme":"银行","increaseStrength":0.12,"tradeDay":1700000000000,"privatePlacementTotal":3,"chgPct":0.01}"""
        val stocks = "${stock("浦发银行")},${stock("平安银行")}"
        fun fund(name: String) = """{"name":"$name","totalAsset":12.5,"profitRate1Y":0.1,"profitRate6M":0.05,"profitRate3M":0.02,"profitRate1M":0.01,
            "returnRateYtd":0.03,"totalReturnRate":0.5,"curQuarterHoldings":30,"curQuarterAddHoldings":5,"averageHoldingTime":90,"managers":"张三"}"""
        // The same two stocks answer three of the lists; institutional-hold-quarter gets a single
        // endDate, and the fund list gets two funds.
        env.answers["sjfc-executives-increase"] = """{"ret":"0","info":[$stocks]}"""
        env.answers["sjfc-private-placement-dynamic-holding-new"] = """{"ret":"0","info":{"total":2,"list":[$stocks]}}"""
        env.answers["institutional-hold-quarter"] = """{"ret":"0","info":[{"endDate":1727625600000}]}"""
        env.answers["stock-hold-summary"] = """{"ret":"0","info":{"total":2,"list":[$stocks]}}"""
        env.answers["public-placement-list"] = """{"ret":"0","info":{"total":2,"list":[${fund("华夏成长")},${fund("易方达蓝筹")}]}}"""
        // Each triple is a route, the id of its head RecyclerView and the id of its rows
        // RecyclerView.
        val screens = listOf(
            Triple("/stock/ggcg_detail", R.id.rv_ggcg_title, R.id.rv_ggcg_content),
            Triple("/stock/smdt_detail", R.id.rv_smdt_title, R.id.rv_smdt_content),
            Triple("/stock/jgzc-bk", R.id.rv_title, R.id.rv_content),
            Triple("/stock/gmqxb_detail", R.id.rv_gmqxb_title, R.id.rv_gmqxb_content))
        for ((route, headId, rowsId) in screens) {
            // The same three extras are passed to every route.
            val screen = env.open<Activity>(route) { withString("type", "ggzc").withString("bkId", "BK.0475").withString("bkName", "银行") }

            val head = screen.findViewById<RecyclerView>(headId)
            val rows = screen.findViewById<RecyclerView>(rowsId)
            // The safe calls yield 0 until both the first row and its inner rv_item_right exist,
            // so the wait does not throw while the list is still empty.
            env.waitFor("$route rows") { (rows.getChildAt(0)?.findViewById<RecyclerView>(R.id.rv_item_right)?.childCount ?: 0) > 0 }
            val cells = rows.getChildAt(0).findViewById<RecyclerView>(R.id.rv_item_right)
            // Each head word's column: its left edge on screen and its width, as the first row's cells'.
            val columns = { list: RecyclerView -> (0 until list.childCount).map { list.getChildAt(it).let { c -> IntArray(2).also(c::getLocationInWindow)[0] to c.width } } }
            // The route is the assertion message, so a failure names the screen. Pairing is by
            // index, so head and row must hold the same number of children.
            assertEquals(route, columns(cells), columns(head))
            // The head being as tall as its first child means it holds a single line of column
            // heads.
            assertEquals(route, head.getChildAt(0).height, head.height)
        }
    }
}
