/*
 * Quote screens are checked as a reader sees them, using the same ProfileTestEnv pattern: canned
 * JSON answers, a screen opened by route or shown in a plain host activity, a poll until layout,
 * then checks on sizes, positions, visibility and label texts. assertCellsUnderHeaders lines up a
 * list's first row against its header, tab by tab. dp turns design sizes into the pixel values the
 * layout reports on the configured 360×760dp screen. Fragments without their own route to an
 * activity are added into a host's content view and committed at once, so their views exist before
 * the first lookup.
 */
package com.zenvora.qmx.quote

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.dornevan.widget.StockSearchEditText
import com.flyco.tablayout.CommonTabLayout
import com.norroro.quote.mtcsm.list.MtcsmMainActivity
import com.norroro.quote.widget.StockBottomBarView
import com.norroro.stock.rect
import com.norroro.widget.NewRankListView
import com.orhanobut.hawk.Hawk
import com.zenvora.base.BaseActivity
import com.zenvora.common.widget.HorizontalScrollListView
import com.zenvora.common.widget.RankListLoadMoreView
import com.zenvora.http.bean.Category
import com.zenvora.profile.ProfileTestEnv
import com.zenvora.qmx.quote.activity.configureQuoteFeed
import com.zenvora.qmx.quote.fragment.BlockStocksFragment
import com.zenvora.qmx.quote.widget.StockBottomFunctionView
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Quote screens laid out as they read: lists keep the rest of the screen, table cells stand
 * side by side under their headers, a case's views start hidden and labels carry their words.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class QuoteLayoutsTest {
    private val env = ProfileTestEnv()
    private val data = "/api/public/hq-data-service/data/"

    @Before
    fun setUp() {
        env.start()
        configureQuoteFeed(env.app)
    }

    @After
    fun tearDown() {
        env.stop()
        // The signed-in user is kept in a static service that outlives the test.
        UserService.get().onLogout()
    }

    /**
     * Converts with the view's own display metrics and truncates toward zero; at density 1.5,
     * 160dp gives 240px.
     */
    private fun dp(view: View, value: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, view.resources.displayMetrics).toInt()

    /** Each header tab's left edge and width, and the same for the cells of the list's first row. */
    private fun assertCellsUnderHeaders(header: LinearLayout, list: RecyclerView) {
        // Waits for a first row with a width, since both edges and widths are read from it.
        env.waitFor("a laid-out row") { list.childCount > 0 && list.getChildAt(0).width > 0 }
        val row = list.getChildAt(0) as ViewGroup
        // GONE cells take no room and have no tab above them, so they are dropped; an INVISIBLE
        // cell still counts.
        val cells = (0 until row.childCount).map(row::getChildAt).filter { it.visibility != View.GONE }
        val tabs = (0 until header.childCount).map(header::getChildAt)
        // Whole lists of (left, width) are compared, so the counts must match too: 18 tabs need 18
        // visible cells.
        assertEquals(tabs.map { it.left to it.width }, cells.map { it.left to it.width })
        // One distinct top means every visible cell stands in a single row.
        assertEquals(1, cells.map { it.top }.distinct().size)
    }

    @Test
    fun dragonTigerListStartsCollapsedWithItsValuesUnderTheirHeaders() {
        env.answers["sjfc-leading-details-day-summary"] =
            """{"ret":"0","info":[{"totalBuy":1.2E9,"totalSell":9.0E8,"netBuy":3.0E8,"tradeDay":1700000000000}]}"""
        env.answers["sjfc-leading-details-new"] = """{"ret":"0","info":[{"code":"SH.600000","name":"浦发银行",
            "closePrice":10.5,"chgPct":0.1,"leadingNetAmount":5.0E7,"leadingBuyAmount":8.0E7,"leadingTradedAmount":1.1E8,
            "totalTradedAmount":9.0E8,"netAmountProportion":0.05,"tradedAmountProportion":0.12,"turnoverRate":0.03}]}"""

        val activity = env.open<Activity>("/stock/lhb")

        val list = activity.findViewById<RankListLoadMoreView>(R.id.rank_list)
        env.waitForText({ list }, "浦发银行")
        assertTrue(list.height > 0)
        // The chart and its title both start GONE, before any expand click.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.view_chart).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.fl_chart_title).visibility)
        assertCellsUnderHeaders(list.findViewById(R.id.ll_tab), list.findViewById(R.id.rcv_view_ranklist))

        // Expanding shows the chart at its own height and leaves the list room.
        activity.findViewById<TextView>(R.id.tv_expand).apply { assertEquals("展开详情", text.toString()) }.performClick()
        val chart = activity.findViewById<View>(R.id.view_chart)
        env.waitFor("the chart") { chart.isShown && chart.height > 0 }
        // The chart keeps a fixed 160dp once shown, and the check after it shows the list still
        // has room.
        assertEquals(dp(chart, 160f), chart.height)
        assertTrue(list.height > 0)
    }

    @Test
    fun researchStocksStandUnderTheirEighteenHeaders() {
        env.answers["party-research-bk-statistics"] = """{"ret":"0","info":{"total":0,"list":[]}}"""
        env.answers["party-research-list"] = """{"ret":"0","info":{"total":1,"list":[{"code":"SH.600000","name":"浦发银行",
            "currentPrice":10.5,"chgPct":0.01,"activityType":"特定对象调研","receptionistName":"董秘","publicFund":3}]}}"""

        val activity = env.open<Activity>("/stock/jgdy")

        val list = activity.findViewById<RankListLoadMoreView>(R.id.rank_list)
        env.waitForText({ list }, "浦发银行")
        val header = list.findViewById<LinearLayout>(R.id.ll_tab)
        // The header holds exactly 18 tabs, each with a cell in the row.
        assertEquals(18, header.childCount)
        assertCellsUnderHeaders(header, list.findViewById(R.id.rcv_view_ranklist))
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    fun hsMarketRankingListKeepsTheRoomUnderTheSectorCards() {
        // Five cards, it = 1..5, give block ids BK.0401 to BK.0405.
        val cards = (1..5).joinToString(",") {
            """{"bkId":"BK.040$it","qmxBkName":"板块$it","chgPct":0.01,"stockId":"SH.60000$it","stockName":"股票$it"}"""
        }
        env.answers["hq-block-filter"] = """{"ret":"0","info":{"total":5,"list":[$cards]}}"""
        // The main screen's market tab, which opens on its 沪深 page.
        val market = ARouter.getInstance().build("/stock/list").navigation() as Fragment
        env.show(AppCompatActivity::class.java, null).supportFragmentManager.beginTransaction()
            .add(android.R.id.content, market).commitNow()

        val blocks = market.requireView().findViewById<RecyclerView>(R.id.rcv_view_block)
        env.waitFor("the sector cards") { blocks.childCount > 0 && blocks.getChildAt(0).height > 0 }
        val page = blocks.parent as View
        // The cards list is as tall as its cards; the ranking list starts under the plate tabs and keeps the rest.
        assertEquals(blocks.getChildAt(0).height, blocks.height)
        val ranking = page.findViewById<View>(R.id.fl_content)
        // No gap and no overlap: the ranking container's top is the plate tabs' bottom.
        assertEquals(page.findViewById<View>(R.id.group_plate).bottom, ranking.top)
        assertTrue(ranking.height > blocks.height)
    }

    @Test
    fun mainLensListKeepsItsRoomUnderAFullBlockGrid() {
        val day = 86_400L
        val bars = (1..5).map { """{"T":"${1_700_000_000L + it * day}","O":"3000","H":"3010","L":"2990","C":"3005","VL":"1000","AM":"10000"}""" }
        env.answers["/stage-quote/dayk.do"] = """{"ret":"0","info":{"id":"SH.000001","datas":[${bars.reversed().joinToString(",")}]}}"""
        // Twenty blocks; it = 1 gives BK.041 and it = 20 gives BK.0420, with stockNum following
        // it.
        val blocks = (1..20).joinToString(",") { """{"code":"BK.04$it","name":"板块$it","stockNum":$it,"updateTime":1700000000000}""" }
        env.answers["data/main-lens-bk-new"] = """{"ret":"0","info":{"total":20,"list":[$blocks]}}"""
        env.answers["data/main-lens-stock-page-new"] =
            """{"ret":"0","info":{"total":1,"list":[{"code":"SH.600036","name":"招商银行","currentPrice":35.2,"chgPct":1.2}]}}"""

        val activity = env.open<Activity>("/stock/zltj")

        val grid = activity.findViewById<RecyclerView>(R.id.rcv_view_block)
        env.waitFor("the block grid") { grid.childCount > 0 }
        val list = activity.findViewById<RankListLoadMoreView>(R.id.rank_list)
        env.waitForText({ list }, "招商银行")
        // Four rows of blocks keep to their bounded height, and the stock list keeps more.
        assertEquals(dp(grid, 144f), grid.height)
        assertTrue(list.height > grid.height)
    }

    @Test
    fun f10DetailLeavesItsPagesTheRestOfTheScreen() {
        val activity = env.open<Activity>("/stock/f10-detail") {
            withString("stockId", "SH.600000").withString("stockName", "浦发银行")
        }

        val pages = activity.findViewById<View>(R.id.fl_container)
        env.waitFor("the pages laid out") { pages.height > 0 }
        val timeBar = activity.findViewById<View>(R.id.fl_time)
        // The time bar is a fixed 88dp tall.
        assertEquals(dp(timeBar, 88f), timeBar.height)
        // The day's quote panel shows only while a bar is picked on the chart.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.view_quote).visibility)
        assertTrue(pages.height > timeBar.height)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // Pictures decode as on a device, where an XML shape gives no bitmap.
    fun stockDetailHeadRowAndF10SliderDrawWithTheirPictures() {
        // A canvas of no density, as a device's hardware-drawn window, draws each bitmap at its own pixel size.
        fun drawn(view: View) = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            .also { view.draw(Canvas(it).apply { density = Bitmap.DENSITY_NONE }) }
        // The stock type is passed as an Int extra alongside the id and name strings.
        val detail = env.open<Activity>("/stock/detail") {
            withString("stockId", "SH.600000").withString("stockName", "浦发银行").withInt("stockType", 0)
        }
        val head = detail.findViewById<ViewGroup>(R.id.view_quote)
        env.waitFor("the head row") { head.findViewById<View>(R.id.rating).width > 0 }
        // The first of the five stars, none of them lit.
        val star = head.rect(R.id.rating)
        // x = left + height / 2 is the centre of a square first star at the rating's left edge; y
        // is its vertical centre.
        assertEquals(Color.parseColor("#BE7058"), drawn(head).getPixel(star.left + star.height() / 2, star.centerY()))

        val f10 = env.open<Activity>("/stock/f10-detail") {
            withString("stockId", "SH.600000").withString("stockName", "浦发银行")
        }
        val slider = f10.findViewById<View>(R.id.view_time_select)
        env.waitFor("the slider") { slider.width > 0 }
        // The start date's background, the arrow under it and the knob on the bar.
        val picture = drawn(slider)
        // Each dp point is converted to pixels on the slider and must be the same colour as the
        // others.
        listOf(1f to 1f, 7f to 23f, 7f to 35f).forEach { (x, y) ->
            assertEquals(Color.parseColor("#E6353A"), picture.getPixel(dp(slider, x), dp(slider, y)))
        }
    }

    @Test
    fun f10HoldTipShowsAndOpensItsExplanation() {
        val activity = env.open<FragmentActivity>("/stock/f10-detail") {
            withString("stockId", "SH.600000").withString("stockName", "浦发银行")
        }
        // 主力雷达
        (activity.findViewById<CommonTabLayout>(R.id.tab).getTitleView(2).parent.parent as View).performClick()
        // Null until the radar page's view exists; elvis binds tighter than >, so a missing view
        // counts as width 0.
        env.waitFor("the tip") { activity.findViewById<View>(R.id.iv_hold_tip)?.width ?: 0 > 0 }

        activity.findViewById<View>(R.id.iv_hold_tip).performClick()

        assertTrue(env.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("说明"))
    }

    @Test
    fun searchWithNoHistorySaysSoAndNamesItsResultTabs() {
        // With no stored history the empty state is the one to show.
        Hawk.delete("search_stock_history")
        val activity = env.open<Activity>("/stock/search")

        val empty = activity.findViewById<ViewGroup>(R.id.ll_empty)
        env.waitFor("the empty history") { empty.isShown }
        assertEquals(listOf("暂无搜索记录"), env.texts(empty))

        // Typing starts a search, and the result tabs then replace the empty history.
        activity.findViewById<StockSearchEditText>(R.id.search_bar).setText("PF")
        val stocks = activity.findViewById<TextView>(R.id.tv_stock)
        env.waitFor("the result tabs") { stocks.isShown && stocks.width > 0 }
        assertEquals("股票", stocks.text.toString())
        assertEquals("板块", activity.findViewById<TextView>(R.id.tv_bk).text.toString())
        assertFalse(empty.isShown)
    }

    @Test
    fun blockWithoutStocksSaysSoUnderItsTitle() {
        // An empty info list gives the block no stocks.
        env.answers["getbkstockrankedlist"] = """{"ret":"0","info":[]}"""
        val host = env.show(AppCompatActivity::class.java, null)
        val fragment = BlockStocksFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val root = fragment.requireView()
        // Before any data the empty view is hidden.
        assertFalse(root.findViewById<View>(R.id.ll_empty).isShown)

        // Loads the stocks for a block id; the reply above is empty.
        fragment.refreshData("BK.0475")

        val empty = root.findViewById<ViewGroup>(R.id.ll_empty)
        env.waitFor("the empty block") { empty.isShown }
        assertEquals(listOf("暂无成分股"), env.texts(empty))
        // The title above the list still reads as the constituents heading while the list itself
        // is hidden.
        assertEquals(listOf("成分股"), env.texts(root.findViewById<View>(R.id.ll_stocks)))
        assertFalse(root.findViewById<View>(R.id.rank_list).isShown)
    }

    @Test
    fun stockDetailBottomBarChecksTheToolItOpensAndClearsItAgain() {
        // Signed in first, so the bottom bar shows its tools.
        env.signIn()
        val activity = env.open<AppCompatActivity>("/stock/detail") {
            withString("stockId", "SH.600000").withString("stockName", "浦发银行").withInt("stockType", 0)
        }
        val bar = activity.findViewById<StockBottomFunctionView>(R.id.stock_bottom_view)
        val zlcm = activity.findViewById<StockBottomBarView>(R.id.zlcm)
        // Waits for the tool to be shown and bound to its key before checking that it starts
        // unchecked.
        env.waitFor("the tool bar") { zlcm.isShown && zlcm.toolKey == "ZLCM" }
        assertFalse(zlcm.isChecked)

        // What the detail screen runs once the tool is opened, and again when it is closed.
        val helper = StockHelper(activity as BaseActivity, Category("SH.600000", "浦发银行").apply { stockType = 0 })
        // true opens the tool and checks its button; the call with false clears it again.
        helper.onBottomClickListener(bar, zlcm, "ZLCM", true, "")
        assertTrue(zlcm.isChecked)
        helper.onBottomClickListener(bar, zlcm, "ZLCM", false, "")
        assertFalse(zlcm.isChecked)
        // The tools stand side by side in one row.
        val state = activity.findViewById<View>(R.id.stock_state)
        // Same top and no overlap: the two tools stand side by side.
        assertEquals(zlcm.top, state.top)
        assertTrue(state.left >= zlcm.right)
    }

    @Test
    fun mainLensBoardsListUnderTheChipsWithTheirValuesUnderTheHeaders() {
        // Builds one board's JSON; the reply holds two industry boards and one concept board.
        fun board(name: String) = """{"title":"板块强度","id":"1","name":"$name","chgPct":"0.012","turnoverRate":"0.03",
            "strength":"88","strengthRank":1,"rankTotal":30,"rotationStatus":true,"rotationRank":2,"rotationIndex":"1.5",
            "netInflowChgPctM_L_XL":"0.02","netInflowValM_L_XL":"120000000","marginNetVal":"5000000","instHoldValChgPct":"0.01",
            "tradeDate":1700000000000,"updateTime":"11-15"}"""
        env.answers["data/bk-strength"] = """{"ret":"0","info":{"title":"板块强度","id":"1","updateTime":"11-15",
            "industryBkList":[${board("银行")},${board("券商")}],"conceptBkList":[${board("芯片")}]}}"""
        // The type extra picks industryBkList, so two rows are expected rather than three.
        val intent = Intent(env.app, MtcsmMainActivity::class.java).putExtra("title", "板块强度").putExtra("type", "industryBkList")

        val activity = env.show(MtcsmMainActivity::class.java, intent)

        val rankList = activity.findViewById<NewRankListView>(R.id.rank_list_load_more_view)
        val rows = rankList.findViewById<RecyclerView>(R.id.rcv_view_ranklist)
        // Exactly two rows, the industry boards only.
        env.waitFor("two boards") { rows.childCount == 2 }
        assertTrue(rankList.height > 0)
        // The list starts at or below the plate chips' bottom edge.
        assertTrue(rankList.top >= activity.findViewById<View>(R.id.group_plate).bottom)
        assertCellsUnderHeaders(rankList.findViewById(R.id.ll_tab), rows)
    }

    @Test
    fun mainForceDetailTablesNameTheirColumns() {
        env.answers["sjfc-leading-list"] = """{"ret":"0","info":[{"salesName":"华泰证券上海武定路","buyAmount":5,"sellAmount":0}]}"""

        val activity = env.open<Activity>("/stock/detail_zltj") {
            withString("stockId", "SH.600000").withString("stockName", "浦发银行")
        }

        val table = activity.findViewById<HorizontalScrollListView>(R.id.rcv_view_lhb)
        env.waitForText({ table }, "华泰证券上海武定路")
        val header = table.findViewById<ViewGroup>(R.id.fl_title)
        // The header's four column names, in order.
        assertEquals(listOf("营业部名称", "买入金额", "卖出金额", "上榜日期"), env.texts(header))
    }

    @Test
    fun researchCustomRangeChipCarriesItsWordAndOpensItsRangeRow() {
        env.answers["party-research-bk-statistics"] = """{"ret":"0","info":{"total":0,"list":[]}}"""

        val activity = env.open<Activity>("/stock/jgdy")

        val chip = activity.findViewById<TextView>(R.id.tv_select_time)
        val range = activity.findViewById<View>(R.id.ll_time)
        env.waitFor("a layout pass") { chip.width > 0 }
        // The chip carries its custom-range word before any click.
        assertEquals("自定义", chip.text.toString())
        assertFalse(range.isShown)
        // One click opens the range row.
        chip.performClick()
        assertTrue(range.isShown)
    }

    @Test
    fun boardDetailBackButtonHasASizeAndClosesThePage() {
        val activity = env.open<Activity>("/stock/zjdx-detail") { withString("bkid", "BK.0475").withString("name", "银行") }

        val back = activity.findViewById<View>(R.id.iv_back)
        // The wait for a width ensures layout has run before the height is checked.
        env.waitFor("a layout pass") { back.width > 0 }
        assertTrue(back.height > 0)
        back.performClick()
        // The back click finishes the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun watchListGroupButtonsHaveASize() {
        // The route resolves to the watch-list fragment, which is hosted in a plain activity
        // below.
        val watchList = ARouter.getInstance().build("/stock/optional").navigation() as Fragment
        env.show(AppCompatActivity::class.java, null).supportFragmentManager.beginTransaction().add(android.R.id.content, watchList).commitNow()

        val add = watchList.requireView().findViewById<View>(R.id.iv_add_group)
        val manage = watchList.requireView().findViewById<View>(R.id.iv_fix_group)
        env.waitFor("a layout pass") { add.width > 0 }
        // Both group buttons need a width and a height, not just the one waited on.
        assertTrue(add.height > 0 && manage.width > 0 && manage.height > 0)
    }
}
