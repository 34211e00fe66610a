/*
 * Each test registers canned JSON answers on a ProfileTestEnv, opens a routed screen through it,
 * polls until the expected rows or views are laid out, and then asserts heights and positions.
 * setUp starts the env and then configures the quote feed on its app, before any screen opens;
 * tearDown stops it. A waitFor or waitForText poll stands between every action and the assertion
 * after it, so replies and layout passes can land first. The fixed 360×760dp screen makes the
 * measured heights depend on the layouts alone.
 */
package com.zenvora.qmx.quote

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.allen.library.shape.ShapeButton
import com.flyco.tablayout.CommonTabLayout
import com.zenvora.base.adapter.PagerAdapter
import com.zenvora.common.widget.RankListLoadMoreView
import com.norroro.stock.rect
import com.zenvora.profile.ProfileTestEnv
import com.zenvora.qmx.quote.activity.configureQuoteFeed
import com.zenvora.vip.R as VipR
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Stock lists laid out below their tab rows and headers keep a height and show their rows; a list
 * inside its refresh container loads its next page when pulled up at its end; the charts and bars
 * the project draws itself keep their own height and leave room to the views after them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class HeightsQuoteTest {
    private val env = ProfileTestEnv()

    @Before fun setUp() {
        env.start()
        // Runs after env.start(), so the feed is configured on the app the env has just prepared.
        configureQuoteFeed(env.app)
    }

    @After fun tearDown() = env.stop()

    @Test
    fun leadingSeatsListUnderItsTabRowShowsItsSeats() {
        env.answers["data/sjfc-leading"] =
            """{"ret":"0","info":[{"salesName":"华泰证券上海武定路","category":"SHORTTERM","increaseProbability1":61.5}]}"""
        // For a user without the star-funds tool the leading-seats page stands next to the first
        // one, and the pager lays it out beside it.
        val activity = env.open<Activity>("/stock/lhb") { withString("toolId", "LHBMXYZ") }

        val list = activity.findViewById<RankListLoadMoreView>(R.id.rank_list_ltxw)
        // The seat name showing proves the reply reached the list; only then does the height check
        // say anything about its room.
        env.waitForText({ list }, "华泰证券上海武定路")
        assertTrue(list.height > 0)
    }

    @Test
    fun mainLensListKeepsItsHeightUnderTheFactorHeader() {
        val day = 86_400L
        // Five daily bars one day (86 400 s) apart; for the fifth, T = 1 700 000 000 + 5 × 86 400
        // = 1 700 432 000.
        val bars = (1..5).map { """{"T":"${1_700_000_000L + it * day}","O":"3000","H":"3010","L":"2990","C":"3005","VL":"1000","AM":"10000"}""" }
        // reversed() lists the newest bar first in datas.
        env.answers["/stage-quote/dayk.do"] = """{"ret":"0","info":{"id":"SH.000001","datas":[${bars.reversed().joinToString(",")}]}}"""
        env.answers["data/main-lens-bk-new"] = """{"ret":"0","info":{"total":0,"list":[]}}"""
        env.answers["data/main-lens-stock-page-new"] =
            """{"ret":"0","info":{"total":1,"list":[{"code":"SH.600036","name":"招商银行","currentPrice":35.2,"chgPct":1.2}]}}"""

        val activity = env.open<Activity>("/stock/zltj")

        val list = activity.findViewById<RankListLoadMoreView>(R.id.rank_list)
        env.waitForText({ list }, "招商银行")
        assertTrue(list.height > 0)
    }

    /**
     * Each reply claims 21 stocks in total, more than the 20 rows of a first page; a code takes
     * the name's last two characters, so a name ending in 07 gives SH.600007.
     */
    private fun stocks(names: List<String>) = """{"ret":"0","info":{"total":21,"list":[${
        names.joinToString(",") { """{"code":"SH.6000${it.takeLast(2)}","name":"$it","chgPct":1.0,"currentPrice":10.0}""" }
    }]}}"""

    @Test
    fun pullingUpAtTheEndOfTheSelectedStocksLoadsTheSecondPage() {
        env.answers["pageNum=2"] = stocks(listOf("次页股票21"))
        // %02d pads 1..20 to two digits, so the names end 01 to 20 and their codes run SH.600001
        // to SH.600020.
        env.answers["choose-stocks-vip"] = stocks((1..20).map { "首页股票%02d".format(it) })
        val activity = env.open<Activity>("/vip/jj_select_stack_detail") { withInt("type", 0) }
        val list = activity.findViewById<RecyclerView>(VipR.id.rv_content)
        env.waitForText({ list }, "首页股票01")
        // Position 19 is the last of the 20 first-page rows, counted from 0.
        list.scrollToPosition(19)
        env.waitForText({ list }, "首页股票20")

        // The user drags the list's end upwards.
        val at = IntArray(2).also { list.getLocationInWindow(it) }
        val x = at[0] + list.width / 2f
        // The press starts 10px above the list's bottom edge and halfway across it, in window
        // coordinates.
        val y = at[1] + list.height - 10f
        val t = SystemClock.uptimeMillis()
        val root = activity.window.decorView
        // A down, twenty moves 10 ms apart that each climb 15px, and an up at t + 210 ms, 300px
        // above the start: an upward drag of the list's end.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        (1..20).forEach { root.dispatchTouchEvent(MotionEvent.obtain(t, t + it * 10, MotionEvent.ACTION_MOVE, x, y - it * 15f, 0)) }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 210, MotionEvent.ACTION_UP, x, y - 300f, 0))

        env.request("pageNum=2")
        // Waits until the adapter holds more than the 20 first-page items.
        env.waitFor("second page") { list.adapter!!.itemCount > 20 }
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        env.waitForText({ list }, "次页股票21")
    }

    /** The drawn view and the view after it both show with a height. */
    private fun assertBothShow(root: View, drawn: Int, next: Int) {
        // Polls through env.waitFor rather than asserting at once, because layout may take more
        // than one pass.
        env.waitFor("the views laid out") { root.findViewById<View>(drawn).height > 0 && root.findViewById<View>(next).height > 0 }
    }

    @Test
    fun diagnosisDialogShowsItsBarOverItsWords() {
        env.answers["diagnosis/hot-ranking"] = """{"ret":"0","info":[{"code":"SH.600000","name":"浦发银行","ranking":1}]}"""
        val activity = env.open<Activity>("/stock/diagnose-search")
        val list = activity.findViewById<RecyclerView>(R.id.rcv_view)
        // A child row means a hot stock is attached, so its button can be clicked below.
        env.waitFor("the hot stock") { list.childCount > 0 }

        list.getChildAt(0).findViewById<ShapeButton>(R.id.btn_stock).performClick()

        // The result opens as a dialog, so both views are looked up under the dialog window's
        // decor view.
        assertBothShow(ShadowDialog.getLatestDialog().window!!.decorView, R.id.progress, R.id.tv_diagnose_des)
    }

    @Test
    fun diagnosisPagesShowTheirChartsAndTheViewsUnderThem() {
        env.answers["sjzx-forecasts-institutions-details"] = """{"ret":"0","info":[
            {"year":2025,"institutionId":1,"institutionName":"中信证券","author":"张三","reportTime":1700000000000,"foreProfit":1.0E9}]}"""
        val activity = env.open<FragmentActivity>("/stock/diagnose-result") {
            withString("stockId", "SH.600000").withString("stockName", "浦发银行")
        }
        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        // 财务因子, 盈利预期 and 估值通道 (its PE and PB charts stand in one place), then 杜邦分析.
        listOf(R.id.bar_chart to R.id.tv_des, R.id.view_profit_expect_chart to R.id.rv_organization_content,
            R.id.view_pe_chart to R.id.view_pb_chart).forEachIndexed { page, (chart, next) ->
            pager.currentItem = page
            // mFragments is indexed like the pager, so page i's view holds the pair of views
            // listed at i.
            val view = (pager.adapter as PagerAdapter).mFragments[page].requireView()
            // Only the profit-expectation page has this tab; it switches that page from figures to
            // its chart, while on other pages the lookup gives null and nothing is clicked.
            view.findViewById<View>(R.id.tv_profit_chart)?.performClick()
            assertBothShow(view, chart, next)
        }
        // The fourth page, index 3, holds the Dupont tree checked separately below.
        pager.currentItem = 3
        val dubang = (pager.adapter as PagerAdapter).mFragments[3].requireView().findViewById<View>(R.id.dubang_view)
        env.waitFor("the Dupont tree") { dubang.height > 0 }
        // Its lowest box ends 404dp down, inside the pager.
        assertTrue(dubang.height >= 404 * dubang.resources.displayMetrics.density && dubang.bottom <= pager.height)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // Text as tall as on a device, in the popup's fixed 127dp.
    fun profitExpectationPopupShowsItsQuarterBarsOverTheirValues() {
        env.answers["sjzx-forecasts-annual-summary"] = """{"ret":"0","info":[]}"""
        env.answers["sjzx-forecasts-institutions-summary"] = """{"ret":"0","info":[{"year":2020,"type":"ACTUAL","netIncome":1.0E9}]}"""
        env.answers["sjzx-actual-quarter-detail"] =
            """{"ret":"0","info":[{"year":2020,"period":3,"netIncome":2.0E8},{"year":2020,"period":6,"netIncome":5.0E8}]}"""
        val activity = env.open<FragmentActivity>("/stock/diagnose-result") {
            withString("stockId", "SH.600000").withString("stockName", "浦发银行")
        }
        // Without this tap the profit-expectation page stays on its figures and the chart is not
        // shown.
        activity.findViewById<View>(R.id.tv_profit_chart).performClick()
        val chart = activity.findViewById<View>(R.id.view_profit_expect_chart)
        env.waitFor("the chart laid out") { chart.height > 0 }

        // Once the year's bar is drawn, the user taps it just above the year under it.
        val canvas = Canvas(Bitmap.createBitmap(chart.width, chart.height, Bitmap.Config.ARGB_8888))
        // 20dp above the chart's bottom edge; at density 2 that is 40px up.
        val y = chart.height - 20 * chart.resources.displayMetrics.density
        // Each round draws the chart before tapping, so the bars exist when the down event
        // arrives, and repeats until a popup window has been shown.
        env.waitFor("the popup") {
            chart.draw(canvas)
            chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, chart.width / 2f, y, 0))
            shadowOf(env.app).latestPopupWindow != null
        }
        // The popup's content view must show both its bar chart and the value below it.
        assertBothShow(shadowOf(env.app).latestPopupWindow.contentView, R.id.view_rect_pop_chart, R.id.tv_s1_value)
    }

    @Test
    fun diagnosisPagesStartOnTheirFirstTabWithTheirTabsAndHeadsShown() {
        env.answers["sjzx-forecasts-institutions-details"] = """{"ret":"0","info":[
            {"year":2025,"institutionId":1,"institutionName":"中信证券","author":"张三","reportTime":1700000000000,"foreProfit":1.0E9},
            {"year":2025,"institutionId":2,"institutionName":"华泰证券","author":"李四","reportTime":1700000000000,"foreProfit":1.1E9}]}"""
        env.answers["sjzx-forecasts-annual-summary"] = """{"ret":"0","info":[{"year":2025,"type":"FORECAST","totalRevenue":5.0E10,"netIncome":1.0E9}]}"""
        val activity = env.open<FragmentActivity>("/stock/diagnose-result") {
            withString("stockId", "SH.600000").withString("stockName", "浦发银行")
        }
        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        // Selects the page, then waits until its root has a height before any child is checked.
        fun page(index: Int): View {
            pager.currentItem = index
            return (pager.adapter as PagerAdapter).mFragments[index].requireView().also { root ->
                env.waitFor("page $index laid out") { root.height > 0 }
            }
        }
        // A tab passes only with non-blank text, a laid-out width and a click listener.
        fun tabsShow(root: View, vararg tabs: Int) = tabs.forEach {
            val tab = root.findViewById<TextView>(it)
            assertTrue(tab.text.isNotBlank() && tab.width > 0 && tab.hasOnClickListeners())
        }

        // 财务因子 starts on its first tab's bars, with their description.
        page(0).let { root ->
            tabsShow(root, R.id.tv_income, R.id.tv_profit)
            // The first tab's description is the string resource itself, compared as plain text.
            assertEquals(root.context.getString(R.string.profit_increase_des), root.findViewById<TextView>(R.id.tv_des).text.toString())
        }
        // 盈利预期 starts on its figures alone; the organisations' heads stand side by side in a row with a height.
        page(1).let { root ->
            tabsShow(root, R.id.tv_profit, R.id.tv_profit_chart)
            assertTrue(root.findViewById<View>(R.id.ll_profit_figure).isShown)
            assertFalse(root.findViewById<View>(R.id.ll_profit_chart).isShown)
            val heads = root.findViewById<RecyclerView>(R.id.rv_organization_top_title)
            env.waitFor("the heads") { heads.childCount >= 2 }
            // With density 1.5, 50dp truncates to 75px, so the first head must be 3 × 75 = 225px
            // wide.
            val density = root.resources.displayMetrics.density
            // 研究员 is 3 × 50dp wide, as its column's cells.
            assertEquals(3 * (50 * density).toInt(), heads.getChildAt(0).width)
            // The second head starts exactly where the first ends: side by side with no gap.
            assertEquals(heads.getChildAt(0).right, heads.getChildAt(1).left)
            // Under the figures, the page leaves both organisations' rows a height.
            env.waitFor("the figures") { root.findViewById<RecyclerView>(R.id.rv_index_content).childCount > 0 }
            val rows = root.findViewById<RecyclerView>(R.id.rv_organization_content)
            env.waitFor("the organisations' rows") { rows.childCount >= 2 }
            // The second row's height shows that both organisations' rows are laid out, not only
            // the first.
            assertTrue(heads.height > 0 && rows.getChildAt(1).height > 0)
        }
        // 估值通道 starts on its PE chart; the PB chart waits for its tab.
        page(2).let { root ->
            tabsShow(root, R.id.tv_pe, R.id.tv_pb)
            // isShown also takes the parents' visibility into account, so a view inside a hidden
            // container counts as hidden.
            assertTrue(root.findViewById<View>(R.id.view_pe_chart).isShown)
            assertFalse(root.findViewById<View>(R.id.view_pb_chart).isShown)
        }
    }

    @Test
    fun f10PagesShowTheirBarsAndTheViewsUnderThem() {
        env.answers["stock-share-holder-num-change"] =
            """{"ret":"0","info":[{"changeLastPeriodPrpe":0.0523,"changePrePrePeriodPrpe":-0.012,"endDate":1700000000000,"number":1000}]}"""
        val activity = env.open<FragmentActivity>("/stock/f10-detail") {
            withString("stockId", "SH.600000").withString("stockName", "浦发银行")
        }
        // The first tab's percentage bar and the retail-buy view under it, looked up over the
        // whole window.
        assertBothShow(activity.window.decorView, R.id.view_percent, R.id.retail_buy)

        // 主力态度
        (activity.findViewById<CommonTabLayout>(R.id.tab).getTitleView(1).parent.parent as View).performClick()
        // Looked up by tag on every call, since the fragment appears only after the tab click
        // takes effect.
        val page = { activity.supportFragmentManager.findFragmentByTag("f10_attitude")?.view }
        env.waitFor("the attitude page") { page() != null }
        assertBothShow(page()!!, R.id.stocks_chart, R.id.bottom_text)

        // The holders' two percentages stand in a row over their chart, the start and end dates under it at its two ends.
        val box = page()!!.findViewById<ViewGroup>(R.id.fl_stock_chart)
        // The percentages are filled from the reply, so their width marks the point at which the
        // box can be measured.
        env.waitFor("the percentages") { box.findViewById<TextView>(R.id.tv_percent).width > 0 }
        val chart = box.rect(R.id.stocks_chart)
        val (percent, total) = box.rect(R.id.tv_percent) to box.rect(R.id.tv_total_percent)
        // The first percentage ends at or above the chart's top; the total shares its top and
        // starts at or after its right edge.
        assertTrue(percent.bottom <= chart.top && total.top == percent.top && total.left >= percent.right)
        val (start, end) = box.rect(R.id.tv_start_time) to box.rect(R.id.tv_end_time)
        assertTrue(start.top >= chart.bottom && end.top >= chart.bottom)
        // The start date's left edge meets the chart's left and the end date's right edge meets
        // the chart's right.
        assertEquals(chart.left to chart.right, start.left to end.right)
    }

    @Test
    fun fundRankingHeaderShowsItsLegendOverItsChart() {
        // The org name and the public flag go to the routed screen as extras.
        val activity = env.open<Activity>("/stock/pp-org") { withString("orgName", "易方达基金").withBoolean("isPublic", true) }

        assertBothShow(activity.window.decorView, R.id.legend_preference, R.id.chart_preference)
    }
}
