package com.zenvora.qmx.quote.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.zenvora.common.widget.RankListLoadMoreView
import com.zenvora.profile.ProfileTestEnv
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.activity.configureQuoteFeed
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Table rows of the quote lists stand as rows: each value cell under its header column, at its
 * header's left edge and width, and all cells of a row on one line.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class StockDataTableRowsTest {
    private val env = ProfileTestEnv()

    @Before
    fun setUp() {
        env.start()
        configureQuoteFeed(env.app)
    }

    @After
    fun tearDown() = env.stop()

    /** The first laid-out row of a rank list against the tabs its header built. */
    private fun assertRowUnderTabs(rankList: View) {
        val list = rankList.findViewById<RecyclerView>(R.id.rcv_view_ranklist)
        env.waitFor("a laid-out row") { list.childCount > 0 && list.getChildAt(0).width > 0 }
        val header = rankList.findViewById<LinearLayout>(R.id.ll_tab)
        val row = list.getChildAt(0) as ViewGroup
        val columns = (0 until header.childCount).map { header.getChildAt(it).let { tab -> tab.left to tab.width } }
        val cells = (0 until row.childCount).map(row::getChildAt)
        assertEquals(columns, cells.map { it.left to it.width })
        assertEquals(listOf(0), cells.map { it.top }.distinct())
    }

    @Test
    fun blockMembersStandUnderTheirSixHeaders() {
        env.answers["getbkstockrankedlist"] = """{"ret":"0","info":[{"I":"SH.600000","N":"浦发银行"},{"I":"SH.600036","N":"招商银行"}]}"""

        val activity = env.open<Activity>("/stock/block_stock") { withString("stockId", "BK.0475").withString("stockName", "银行") }

        val rankList = activity.findViewById<RankListLoadMoreView>(R.id.rank_list)
        env.waitForText({ rankList }, "招商银行")
        assertRowUnderTabs(rankList)
    }

    @Test
    fun seatHistoryStandsUnderItsNineHeaders() {
        env.answers["sjfc-leading-win-rate"] = """{"ret":"0","info":{"winRate":0.5,"count":2}}"""
        env.answers["sjfc-leading-trade-details-new"] = """{"ret":"0","info":{"total":2,"list":[
            {"code":"SH.600000","name":"浦发银行","buyAmount":8.0E7,"sellAmount":2.0E7,"netAmount":6.0E7,"reason":"日涨幅偏离值达7%","onTheListChgPct1":0.01,"tradeDay":1700000000000},
            {"code":"SH.600036","name":"招商银行","buyAmount":5.0E7,"sellAmount":1.0E7,"netAmount":4.0E7,"reason":"日换手率达20%","onTheListChgPct1":-0.02,"tradeDay":1700086400000}]}}"""

        val activity = env.open<Activity>("/stock/ltxw_detail") { withString("name", "机构专用") }

        val rankList = activity.findViewById<RankListLoadMoreView>(R.id.rank_list)
        env.waitForText({ rankList }, "日涨幅偏离值达7%")
        assertRowUnderTabs(rankList)
    }

    @Test
    fun ticksStandUnderTimePriceAndHands() {
        env.answers["zhubidata"] = """{"ret":"0","info":{"datas":[{"P":"10.50","T":1700000000000,"VL":"120000"},{"P":"10.51","T":1699999990000,"VL":"50000"}]}}"""

        val activity = env.open<Activity>("/stock/minute-detail") { withString("stockId", "SH.600000") }

        val list = activity.findViewById<RecyclerView>(R.id.rcv_view)
        env.waitForText({ list }, "1200")
        val header = activity.findViewById<ViewGroup>(R.id.ll_content).getChildAt(0) as ViewGroup
        val row = list.getChildAt(0) as ViewGroup
        val ids = listOf(R.id.tv_time, R.id.tv_deal_price, R.id.tv_deal_hands)
        assertEquals(ids.map { header.findViewById<View>(it).let { v -> v.left to v.width } },
            ids.map { row.findViewById<View>(it).let { v -> v.left to v.width } })
        assertEquals(listOf(row.paddingTop), ids.map { row.findViewById<View>(it).top }.distinct())
    }

    @Test
    fun northboundHistoryStandsUnderItsFourHeaders() {
        env.answers["funds-north-flow-history"] = """{"ret":"0","info":{"list":[
            {"fundNorthNetBuy":3.0E9,"fundNorthBuy":5.0E10,"fundNorthSell":4.7E10,"fundNorthBalance":4.9E10,"tradeDate":"2023-11-15"},
            {"fundNorthNetBuy":-1.0E9,"fundNorthBuy":4.0E10,"fundNorthSell":4.1E10,"fundNorthBalance":5.3E10,"tradeDate":"2023-11-14"}]}}"""

        val activity = env.open<Activity>("/stock/fundin_history")

        val rankList = activity.findViewById<View>(R.id.rank_list)
        assertRowUnderTabs(rankList)
    }
}
