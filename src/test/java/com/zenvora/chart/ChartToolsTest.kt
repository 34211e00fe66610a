/*
 * Runs chart views, tool view models and the stock detail screens on the JVM under Robolectric,
 * with every backend call answered by one MockWebServer. setUp clears shared singletons and starts
 * a server whose dispatcher records each request and answers from a list of path fragments and
 * bodies. Each test registers answers, calls a view model, helper, dialog or route, waits for a
 * callback or a view state, and then checks the returned data, the recorded requests or the view
 * geometry. A later answer for the same fragment overrides an earlier one, so a test can change a
 * reply partway through. Chart and dialog tests use a bare FragmentActivity from activity(), while
 * detail-screen tests open real activities through the router.
 */
package com.zenvora.chart

import com.norroro.stock.rect
import com.norroro.stock.startOnConfiguredPort
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.norroro.stock.RouterReset
import com.norroro.stock.chart.data.KLineInfo
import com.norroro.stock.chart.view.avg.AvgChartView
import com.zenvora.base.BaseModule
import com.zenvora.base.utils.DateTools
import com.zenvora.chart.chart.KlineIndexChart
import com.zenvora.chart.chart.RangeKlineChart
import com.zenvora.chart.dataprovide.QuoteDataProvider
import com.zenvora.chart.entity.MACDEntity
import com.zenvora.chart.fragment.AvgChartFragment
import com.zenvora.chart.fragment.ChartComponentFragment
import com.zenvora.chart.fragment.ChartFragment
import com.zenvora.chart.fragment.KlineChartFragment
import com.zenvora.chart.fragment.LoadCmfbHelper
import com.zenvora.chart.fragment.LoadKLineHelper
import com.zenvora.chart.index.LdIndexChart
import com.zenvora.chart.index.MACDChart
import com.zenvora.chart.index.MaIndexHelper
import com.zenvora.chart.index.zj.ZJChart
import com.zenvora.chart.jgzf.InvestmentDetailsForTheCurrentQuarterViewModel
import com.zenvora.chart.jgzf.JGZFViewModel
import com.zenvora.chart.jgzf.StockDragonAndTigerListDataUtils
import com.zenvora.chart.jgzf.StockDragonAndTigerListDialog
import com.zenvora.chart.jgzf.StockDragonAndTigerListViewModel
import com.zenvora.chart.ldzf.LDZFDecisionMakingInfoPopupWindow
import com.zenvora.chart.ldzf.LDZFHelper
import com.zenvora.chart.ldzf.LDZFSuperposition
import com.zenvora.chart.ldzf.LDZFViewModel
import com.zenvora.chart.model.FQType
import com.zenvora.chart.model.TabType
import com.zenvora.chart.nzlyd.GetDataSeatMonitorRecords
import com.zenvora.chart.nzlyd.NzlydDialog
import com.zenvora.chart.widget.IndicatorDialog
import com.zenvora.chart.widget.PermissionCoverView
import com.zenvora.chart.widget.TabItemView
import com.zenvora.chart.zj.ZJChartTools
import com.zenvora.common.service.ToolService
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.http.RotationTactics1dData
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.Indicators
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.LDZFDataInfo
import com.zenvora.http.bean.SwitchCategory
import com.zenvora.http.bean.VnsStockSignsLeadingData
import com.zenvora.qmx.quote.SocketModule
import com.zenvora.qmx.quote.activity.LandscapeStockDetailActivity
import com.zenvora.qmx.quote.activity.StockDetailActivity
import com.zenvora.qmx.quote.fragment.StockDetailFragment
import java.text.SimpleDateFormat
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The market-data tools' indicator charts and the detail screen's chart, answered by MockWebServer. */
@RunWith(RobolectricTestRunner::class)
class ChartToolsTest {
    /**
     * Shared by the base module install, the view models that take an Application, and
     * shadowOf(app), which later yields the intents started by router navigation.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * A var because setUp replaces it with a fresh server for each test; tearDown shuts down
     * whichever instance is current.
     */
    private var server = MockWebServer()
    /**
     * Pairs of path fragment and body. The server reads this list on its own threads while the
     * test thread keeps adding to it, hence a copy-on-write list.
     */
    private val answers = CopyOnWriteArrayList<Pair<String, String>>()
    /**
     * Every request the dispatcher sees, in arrival order, so tests can check query parameters or
     * assert that a call never happened.
     */
    private val requests = CopyOnWriteArrayList<RecordedRequest>()
    /**
     * The stock used by the tool calls in this class; stockType 0 is also the value openDetail
     * passes on its route.
     */
    private val stock = Category("SH.600000", "浦发银行").apply { stockType = 0 }
    /**
     * Milliseconds. day2 adds 86,400,000 ms, exactly one day, and the tests divide by 1000
     * wherever an API takes seconds.
     */
    private val day1 = 1700006400000L
    private val day2 = day1 + 86_400_000L

    @Before
    fun setUp() {
        // Router registrations, tool permissions, cached quote data and saved capital-chart state
        // live in singletons, so they are reset before each test and one test cannot shape the
        // next.
        RouterReset.reset()
        BaseModule.install(app, "release")
        ToolsPermissionHelper.clean()
        QuoteDataProvider.reset()
        // Cleared so that the route test's wait on klines succeeds only after the K-line fragment
        // has loaded bars of its own.
        QuoteDataProvider.klines = null
        ZJChartTools.reset()
        val dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Recorded before matching, so requests that end in 404 still show up in requests.
                requests.add(request)
                val path = request.requestUrl!!.encodedPath
                // The newest answer whose fragment occurs in the path wins. After answer("x", A)
                // and then answer("x", B), later requests to a path containing x get B. With no
                // match the reply is HTTP 404, which drives the error paths that several tests
                // rely on.
                return answers.lastOrNull { path.contains(it.first) }?.let { MockResponse().setBody(it.second) }
                    ?: MockResponse().setResponseCode(404)
            }
        }
        // The dispatcher is set before the server starts, so the first request already goes
        // through it.
        server = MockWebServer().also { it.dispatcher = dispatcher; it.startOnConfiguredPort() }
    }

    /**
     * Shutting the server down after each test releases it before the next setUp starts another
     * one.
     */
    @After
    fun tearDown() = server.shutdown()

    /**
     * Appends rather than replaces; the dispatcher's search from the end is what lets the newest
     * answer prevail.
     */
    private fun answer(path: String, body: String) = answers.add(path to body)

    /**
     * Returns the earliest recorded request whose path contains the fragment, or null when none
     * was made, which the negative checks assert.
     */
    private fun request(path: String) = requests.firstOrNull { it.requestUrl!!.encodedPath.contains(path) }

    /**
     * A plain FragmentActivity driven through setup() gives views and dialogs a resumed context
     * without opening any screen of the app.
     */
    private fun activity() = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /**
     * A minimal bar with fixed prices. T is in seconds, so kline(day1) sets T to day1 / 1000. Any
     * extra text must begin with a comma because it is inserted just before the closing brace.
     */
    private fun kline(time: Long, extra: String = "") =
        Gson().fromJson("""{"T":"${time / 1000}","C":"10","O":"10","H":"11","L":"9"$extra}""", KlineQuote::class.java)

    /**
     * Returns JSON text rather than an object so it can be embedded in server bodies. For example,
     * bar(day2, 10.2) gives O and C of 10.2, H of 11.2, L of 9.2, VL of 1000 and AM of 10000.
     */
    private fun bar(time: Long, close: Double) =
        """{"T":"${time / 1000}","O":"$close","H":"${close + 1}","L":"${close - 1}","C":"$close","VL":"1000","AM":"10000"}"""

    @Test
    fun rotationDecisionDataMergesByDayAndDrawsTheStockRotationIndex() {
        // Tactics cover only day1 while the index covers both days, so the merge must yield one
        // entry per index day and leave day2 without tactics.
        answer("stock-rotation-tactics-1d", """{"ret":"0","info":{"list":[{"tradeDate":$day1,"trendBandColor":"red"}]}}""")
        answer("stock-rotation-index-1d-v2", """{"ret":"0","info":[
            {"tradeDate":$day1,"stockByRotationIndex":3.0,"stockBySlowLineIndex":1.0},
            {"tradeDate":$day2,"stockByRotationIndex":2.0,"stockBySlowLineIndex":-1.0}]}""")
        var merged: List<LDZFDataInfo>? = null
        // Times are passed in seconds. The error callback throws, so a failed request fails the
        // test instead of leaving merged null until the wait ends.
        LDZFViewModel().loadLDZFData(stock, 1440, day1 / 1000, day2 / 1000, 0, 2, { merged = it }, { throw AssertionError(it) })
        awaitUntil(10_000) { merged != null }

        val tactics = request("stock-rotation-tactics-1d")!!.requestUrl!!
        assertTrue(tactics.encodedPath.startsWith("/api/public/hq-data-service/"))
        // The tactics call must carry the stock id, page 1 and a page size of 8193 as query
        // parameters.
        assertEquals(listOf("SH.600000", "1", "8193"), listOf("stockId", "pageNum", "pageSize").map { tactics.queryParameter(it) })
        assertEquals(listOf(day1, day2), merged!!.map { it.tradeDate })
        assertEquals("red", merged!![0].rotationTactics1dData?.trendBandColor)
        assertNull(merged!![1].rotationTactics1dData)

        // The bars of those days feed the stock rotation chart (type 37): the larger of two
        // positive values, the midpoint of a positive and a negative one.
        val bars = listOf(kline(day1), kline(day2))
        // Bars and merged entries pair up by position because both lists run in day order here.
        bars.zip(merged!!).forEach { (bar, info) -> bar.ldzfDataInfo = info }
        val chart = LdIndexChart(activity(), 37).apply { setNewData(bars) }
        val set = chart.data.lineRangeData.getDataSetByIndex(0)
        // Worked example: day1 holds 3.0 and 1.0, both positive, so the value is 3. Day2 holds 2.0
        // and -1.0, so the value is (2.0 + -1.0) / 2 = 0.5.
        assertEquals(listOf(3f, 0.5f), (0 until set.entryCount).map { set.getEntryForIndex(it).y })
    }

    @Test
    fun aSingleStockRotationFlagGivesItsOwnLineInTheDecisionPopupAndItsOwnBarIcon() {
        // Only the stock rotation flag is set, so any popup line or icon that appears can come
        // from that flag alone.
        val tactics = Gson().fromJson("""{"tradeDate":$day1,"stockByRotationIn":true}""", RotationTactics1dData::class.java)
        val info = LDZFDataInfo(day1, null, null, tactics, null)
        val popup = LDZFDecisionMakingInfoPopupWindow(activity()) { }
        // With Wheeling selected and the flag set, the popup must report that it has something to
        // show.
        assertTrue(popup.showView(info, listOf(LDZFSuperposition.Wheeling)))
        assertEquals("个股对板域开始轮动", popup.contentView.findViewById<TextView>(R.id.wheeling_info).text.toString())
        // LDZFHelper keeps the selected superpositions between calls. The list is set before
        // asking for icons, then emptied so that later tests start with no selection.
        LDZFHelper.setSuperpositionList(listOf(LDZFSuperposition.Wheeling))
        assertEquals("YU_RED,", LDZFHelper.getBottomIcons(info))
        LDZFHelper.setSuperpositionList(emptyList())
    }

    @Test
    fun institutionCoordinatesFollowTheFirstShareholderOfTheLatestQuarter() {
        val q3End = day1
        // Quarters arrive newest first. Q2 ends 91 days before q3End, one day before Q3 starts at
        // 90 days back, so the two ranges do not overlap.
        answer("vns-stock-trade-quarters", """{"ret":"0","info":[
            {"tradeQuarter":"2023Q3","tradeDateStart":${q3End - 90 * 86_400_000L},"tradeDateEnd":$q3End,"name":"三季报"},
            {"tradeQuarter":"2023Q2","tradeDateStart":${q3End - 180 * 86_400_000L},"tradeDateEnd":${q3End - 91 * 86_400_000L},"name":"中报"}]}""")
        // Both shareholders belong to the latest quarter; only the first one, I1, may drive the
        // follow-up request.
        answer("vns-cir-shareholder-ten", """{"ret":"0","info":[
            {"instId":"I1","tradeQuarter":"2023Q3","name":"甲基金","shareType":"A","action":"BUY"},
            {"instId":"I2","tradeQuarter":"2023Q3","name":"乙基金","shareType":"A","action":"SELL"}]}""")
        answer("vns-priv-funds-trade-records", """{"ret":"0","info":[
            {"tradeQuarter":"2023Q3","quarterTradeStartDate":${q3End - 90 * 86_400_000L},"quarterTradeEndDate":$q3End,"action":"BUY","price":10.5}]}""")
        val model = JGZFViewModel(app)
        var loaded: Pair<com.zenvora.http.bean.VnsCirShareholderTenData, com.zenvora.http.HttpListResp<com.zenvora.http.bean.VnsPrivFundsTradeRecordsData>>? = null
        // On success the callback receives a pair: the first shareholder and its list of trade
        // records.
        model.getJGZFData("SH.600000", 1, { loaded = it }, { throw AssertionError(it) })
        awaitUntil(10_000) { loaded != null }

        val ten = request("vns-cir-shareholder-ten")!!.requestUrl!!
        // The shareholder request carries the latest quarter's end day and that quarter's code.
        // The day is formatted as yyyy-MM-dd in the JVM's default time zone.
        assertEquals(SimpleDateFormat("yyyy-MM-dd").format(q3End), ten.queryParameter("tradeDate"))
        assertEquals("2023Q3", ten.queryParameter("tradeQuarter"))
        // The trade-record request is keyed by the first shareholder's instId; this is how the
        // chain runs from quarter to shareholder to trades.
        assertEquals("I1", request("vns-priv-funds-trade-records")!!.requestUrl!!.queryParameter("instId"))
        assertEquals("甲基金", loaded!!.first.name)
        assertEquals(listOf(10.5f), loaded!!.second.info.map { it.price })
        // Without a last bar the title names the latest quarter, and only earlier ones remain.
        assertEquals("2023Q3", model.getFirstRequestInfo()!!.third)
        // In the quarter list, one quarter comes before the one shown and none comes after it.
        assertTrue(model.haveThePreviousQuarter())
        assertFalse(model.haveTheNextQuarter())
    }

    @Test
    fun aLastBarAtAnyHourInsideAQuarterPicksThatQuarter() {
        val q3End = day1
        // Q2 runs from 180 days to 91 days before q3End.
        val q2End = q3End - 91 * 86_400_000L
        answer("vns-stock-trade-quarters", """{"ret":"0","info":[
            {"tradeQuarter":"2023Q3","tradeDateStart":${q3End - 90 * 86_400_000L},"tradeDateEnd":$q3End,"name":"三季报"},
            {"tradeQuarter":"2023Q2","tradeDateStart":${q3End - 180 * 86_400_000L},"tradeDateEnd":$q2End,"name":"中报"}]}""")
        val model = JGZFViewModel(app)
        var done = false
        // Only the quarter list is answered and the calls after it get 404, so either callback may
        // end the load; both just set done.
        model.getJGZFData("SH.600000", 1, { done = true }, { done = true })
        awaitUntil(10_000) { done }

        // A bar at noon, sixty days into the second quarter.
        model.setLastKlineQuote(kline(q3End - 120 * 86_400_000L + 12 * 3_600_000L))
        // Worked example: q3End minus 120 days plus 12 hours falls between Q2's start at minus 180
        // days and its end at minus 91 days. The title therefore becomes Q2's name, its end day
        // and its code.
        assertEquals(Triple("中报", SimpleDateFormat("yyyy-MM-dd").format(q2End), "2023Q2"), model.getFirstRequestInfo())
    }

    @Test
    fun investmentDetailsAskForAFailedPageAgain() {
        // A total of 90 with isLastPage false tells the model that more pages exist, so loadMore
        // issues a request.
        val rows = """{"ret":"0","info":{"total":90,"isLastPage":false,"list":[{"code":"SH.600000","name":"浦发银行","holdVal":"1","roiMax":"2","holdVol":"3"}]}}"""
        answer("vns-priv-insts-invests-newest", rows)
        val model = InvestmentDetailsForTheCurrentQuarterViewModel("I1", "2023Q3", app)
        var pages = 0
        var failed = false
        // observeForever needs no lifecycle owner. pages counts each list delivery, so it reaches
        // 2 only when the retried page arrives.
        model.listLiveData.observeForever { pages++ }
        model.errorLiveData.observeForever { failed = true }
        model.getVnsPrivInstsInvestsNewest("roiMax", false)
        awaitUntil(10_000) { pages == 1 }
        // A body-level ret of 500 still comes back with HTTP 200, so the next page fails inside
        // the app rather than at the transport.
        answer("vns-priv-insts-invests-newest", """{"ret":"500","msg":"busy"}""")
        model.loadMore()
        awaitUntil(10_000) { failed }
        // The good answer is restored; the retry must ask again for the page that failed instead
        // of moving past it.
        answer("vns-priv-insts-invests-newest", rows)
        model.loadMore()
        awaitUntil(10_000) { pages == 2 }

        // Worked example: the first load asks for page 1, the failed loadMore asks for page 2, and
        // the retry asks for page 2 again.
        assertEquals(listOf("1", "2", "2"), requests.filter { it.requestUrl!!.encodedPath.contains("vns-priv-insts-invests-newest") }
            .map { it.requestUrl!!.queryParameter("pageNum") })
    }

    @Test
    fun chipsHeldInOneBinGiveEveryCostThatBinsPrice() {
        // All volume in the second of 100 bins from 10 to 20, so each cost is 10 + 2 * 0.1.
        val vols = (1..100).joinToString(",") { """"vol$it":${if (it == 2) 100 else 0}""" }
        // The generated fields vol1 to vol100 are all zero except vol2, which holds 100.
        answer("cmfb-new", """{"ret":"0","info":{"maxPrice":20,"minPrice":10,$vols}}""")
        var chips: com.zenvora.http.bean.CmfbNewData? = null
        // The chip data arrives through subscribe, so the test waits on chips before reading it.
        LoadCmfbHelper(LoadKLineHelper()).getCmfbNew("SH.600000", kline(day1), null, FQType.None).subscribe { chips = it }
        awaitUntil(10_000) { chips != null }

        // Every percentile cost falls on the same price because no volume sits in any other bin.
        chips!!.run { listOf(_5CostPrice, _15CostPrice, _50CostPrice, _85CostPrice, _95CostPrice) }
            .forEach { assertEquals(10.2f, it, 1e-4f) }
        // With all chips at one price, the 70% concentration comes out as zero.
        assertEquals(0f, chips!!._70Concentration, 1e-6f)
    }

    @Test
    fun chipsKeepTheVolumeFactorApartFromThePriceFactor() {
        val vols = (1..100).joinToString(",") { """"vol$it":${if (it == 2) 100 else 0}""" }
        // Price factor 2 and volume factor 0.5 differ, so a swap, or one value written into both
        // fields, would show.
        answer("cmfb-new", """{"ret":"0","info":{"maxPrice":20,"minPrice":10,"priceAdjFactor":2,"volAdjFactor":0.5,$vols}}""")
        var chips: com.zenvora.http.bean.CmfbNewData? = null
        // Price adjustment After is requested here, unlike None in the previous test.
        LoadCmfbHelper(LoadKLineHelper()).getCmfbNew("SH.600000", kline(day1), null, FQType.After).subscribe { chips = it }
        awaitUntil(10_000) { chips != null }

        assertEquals(2f to 0.5f, chips!!.priceAdjFactor to chips!!.volAdjFactor)
    }

    @Test
    fun macdChartDrawsDifOnItsDifLineAndDeaOnItsDeaLine() {
        // Five bars one day apart, with closes from 11 to 15.
        val bars = (1..5).map { Gson().fromJson(bar(day1 + it * 86_400_000L, 10.0 + it), KlineQuote::class.java) }
        val chart = MACDChart(activity()).apply { setNewData(bars) }

        // MACDEntity is recomputed from the same bars and the chart's own SHORT, LONG and M
        // constants, which gives the expected values.
        val macd = MACDEntity(bars, MACDChart.SHORT, MACDChart.LONG, MACDChart.M)
        // Index 4 is the last bar, where both lines have taken in every close.
        val lines = listOf(MACDChart.DATA_SET_LABEL_DIF, MACDChart.DATA_SET_LABEL_DEA)
            .map { chart.lineData.getDataSetByLabel(it, true).getEntryForIndex(4).y }
        // dif must land on the dif line and dea on the dea line; swapped labels would fail here.
        assertEquals(listOf(macd.dif[4].toFloat(), macd.dea[4].toFloat()), lines)
    }

    @Test
    fun movingAverageLinesOfARefilledChartTakeTheLongerSeries() {
        val bars = (1..8).map { Gson().fromJson(bar(day1 + it * 86_400_000L, 10.0 + it), KlineQuote::class.java) }
        val chart = KlineIndexChart(activity())
        val helper = MaIndexHelper(chart)
        helper.setIndexData(ArrayList(bars.take(5)))
        // First fill: five bars set, then the same five added.
        helper.addMoreIndexData(ArrayList(bars.take(5)))
        // Filled again, then given the whole longer series.
        helper.setIndexData(ArrayList(bars.take(5)))
        // After the refill, adding all eight bars must leave the MA5 line with eight entries, the
        // length of the longer series, and not the earlier five.
        helper.addMoreIndexData(ArrayList(bars))
        assertEquals(8, chart.lineData.getDataSetByLabel(MaIndexHelper.DATA_SET_LABEL_MA_5, true).entryCount)
    }

    @Test
    fun rangeChartReachesTheLastCandleOfALongSeriesShownAfterAShortOne() {
        val chart = RangeKlineChart(activity()).apply { initChart() }
        // A short series first sizes the axis for 30 candles.
        chart.setNewData((0 until 30).map { kline(day1 + it * 86_400_000L) })
        chart.setNewData((0 until 300).map { kline(day1 + it * 86_400_000L) })
        // The last of 300 candles has x index 299, so after the second call the axis must reach at
        // least that far.
        assertTrue(chart.xAxis.axisMaximum >= 299f)
    }

    @Test
    fun capitalChartSumsTheMainForceFlowOverTheDaysSavedForItsSlot() {
        // Three days are saved for chart slot 2.
        ZJChartTools.getToolsByChartIndex(2).saveZLDay(3)
        ZJChartTools.reset() // the next chart reads the saved days back from storage
        // Main force = extra large + large + middle orders = i on day i.
        val bars = (1..12).map { kline(day1 + it * 86_400_000L, ""","XLD":"$it","LD":"2","MD":"-2"""") }
        // setChartIndex(2) runs before setNewData, so the sums use slot 2's saved day count.
        val chart = ZJChart(activity(), ZJChart.TYPE_ZJ_ZL).apply { setChartIndex(2); setNewData(bars) }

        val set = chart.data.barData.getDataSetByIndex(0)
        // Worked example: each window runs from max(1, i - 2) to i. Day 1 gives 1, day 2 gives 1 +
        // 2 = 3, and day 5 gives 3 + 4 + 5 = 12.
        val sums = (1..12).map { i -> (maxOf(1, i - 2)..i).sum().toFloat() }
        assertEquals(sums, (0 until set.entryCount).map { set.getEntryForIndex(it).y })
    }

    @Test
    fun dragonTigerSeatRecordsGroupBySeatAndShowInTheSeatDialog() {
        // One leading-list day for the stock, with upListType 1.
        answer("vns-stock-signs-leading", """{"ret":"0","info":[{"code":"SH.600000","tradeDate":$day1,"upListType":"1"}]}""")
        // Both records that share this text use the same source, direction, amount and day; their
        // data field is a JSON string that holds the period.
        val leading = """"source":"leading","direction":"BUY","tradeVal":"100","tradeDate":$day1,"data":"{\"period\":\"1d\"}""""
        // Seat A collects two records of 100 each, 200 in total. Seat B has one record of 500.
        answer("seat-monitor-records", """{"ret":"0","info":[
            {"name":"牛散甲","type":"niusan","seat":"营业部A",$leading},
            {"name":"游资乙","type":"hot-money","seat":"营业部A",$leading},
            {"name":"私募丙","type":"priv-funds","seat":"营业部B","source":"block-trading","direction":"SELL","tradeVal":"500","tradeDate":$day1}]}""")
        var days: List<com.zenvora.http.bean.JGZFDataInfo>? = null
        StockDragonAndTigerListViewModel(app)
            .getVnsStockSignsLeading(stock, day1 / 1000, day1 / 1000, 1440, { days = it }, { throw AssertionError(it) })
        awaitUntil(10_000) { days != null }

        val seat = request("seat-monitor-records")!!.requestUrl!!
        // The seat request must list exactly these three permission keys, comma-separated and in
        // this order.
        assertEquals("LDNZLYDNS,LDNZLYDSM,LDNZLYDYZ", seat.queryParameter("permission.set"))
        // The larger amount first; inside a seat, hot money before individual investors.
        val wrappers = days!!.single().seatMonitorRecordsData!!
        // Worked example: B at 500 comes before A at 200.
        assertEquals(listOf("营业部B", "营业部A"), wrappers.map { it.seatMonitorRecordsData.first().seat })
        assertEquals(listOf("hot-money", "niusan"), wrappers[1].seatMonitorRecordsData.map { it.type })

        // The dialog is shown and the main looper is idled, so posted layout and adapter work has
        // run before any view is read.
        val dialog = NzlydDialog(activity(), wrappers).apply { show() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(DateTools.toyyyy_MM_dd(day1), dialog.findViewById<TextView>(R.id.time)!!.text.toString())
        // Two seats give two rows, one per seat.
        assertEquals(2, dialog.findViewById<RecyclerView>(R.id.recycler_view)!!.adapter!!.itemCount)
    }

    @Test
    fun dragonTigerDialogShowsEveryRowOfThePeriodSwitchedToAfterAShorterOne() {
        // rows(n) builds a list body with n seats, named by number, each buying 100 and selling
        // 50.
        fun rows(n: Int) = (1..n).joinToString(",", """{"ret":"0","info":[""", "]}") {
            """{"tradeName":"营业部$it","buyAmount":"100","sellAmount":"50","netAmount":"50"}"""
        }
        answer("vns-stock-leading-summary", """{"ret":"0","info":{"code":"SH.600000","leadingBuyAmount":"1","leadingSellAmount":"1","leadingNetAmount":"0"}}""")
        answer("sjfc-individual-stocks-buy-sell-new", rows(3))
        StockDragonAndTigerListDataUtils.refreshData(true, true)
        // The dialog opens on the one-day list, where only three buyers come back.
        val dialog = StockDragonAndTigerListDialog(activity(), VnsStockSignsLeadingData("SH.600000", day1, "1,3"),
            StockDragonAndTigerListViewModel(app)).apply { show() }
        val fifth = dialog.findViewById<View>(R.id.buy_five)!!
        // With three rows the fifth buyer row is hidden, and waiting for GONE also waits for that
        // first load.
        awaitUntil(10_000) { fifth.visibility == View.GONE }

        // The 3-day list has five buyers, so the rows the 1-day list left empty show again.
        answer("sjfc-individual-stocks-buy-sell-new", rows(5))
        // A new answer affects only later requests, so the five-row reply is registered before the
        // period tab is tapped.
        dialog.findViewById<View>(R.id._3_day_dragon_and_tiger_list)!!.performClick()
        // Waiting for the fifth seat's name before checking visibility makes sure the three-day
        // rows have been bound.
        awaitUntil(10_000) { fifth.findViewById<TextView>(R.id.column_first).text.toString() == "营业部5" }
        assertEquals(View.VISIBLE, fifth.visibility)
    }

    @Test
    fun seatDialogHasACloseButtonWhoseTapClosesIt() {
        // An empty seat list still builds the dialog frame, so the close button must be laid out
        // with a real size.
        val dialog = NzlydDialog(activity(), emptyList()).apply { show() }
        shadowOf(Looper.getMainLooper()).idle()
        val close = dialog.findViewById<View>(R.id.dialog_close)!!
        assertTrue(close.width > 0 && close.height > 0)
        close.performClick()
        assertFalse(dialog.isShowing)
    }

    private fun answerDetail() {
        // The socket module is installed with its defaults before any detail screen starts.
        SocketModule.installDefault(app)
        // The minute line holds one bar closing at 10.2, with a previous close of 10.0.
        answer("minline.do", """{"ret":"0","info":{"id":"SH.600000","PC":"10.0","datas":[${bar(day2, 10.2)}]}}""")
        // Day bars are sent newest first, day2 at 12.0 and then day1 at 11.0; the route test
        // expects them back oldest first.
        answer("dayk.do", """{"ret":"0","info":{"id":"SH.600000","datas":[${bar(day2, 12.0)},${bar(day1, 11.0)}]}}""")
        // An empty snapshot info keeps that request from getting a 404.
        answer("snapshot.do", """{"ret":"0","info":{}}""")
    }

    /** Opens the stock's detail by its route, as the app does, with its minute line and day bars answered. */
    private fun openDetail(): StockDetailActivity {
        answerDetail()
        // Navigation goes through the router, so the started intent is read back from the
        // application's shadow.
        ARouter.getInstance().build("/stock/detail").withString("stockId", "SH.600000")
            .withString("stockName", "浦发银行").withInt("stockType", 0).navigation()
        var intent: android.content.Intent? = null
        awaitUntil(10_000) {
            // Started intents are taken one by one; only one that names StockDetailActivity ends
            // the wait, and any other activity started on the way is passed over.
            shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == StockDetailActivity::class.java.name }
                ?.also { intent = it } != null
        }
        // Building the activity with the captured intent hands it the route's extras.
        return Robolectric.buildActivity(StockDetailActivity::class.java, intent).setup().get()
    }

    /**
     * Only TabItemView children count, so any other view in the period strip is left out.
     */
    private fun tabs(charts: ChartFragment) = charts.requireView().findViewById<ViewGroup>(R.id.quote_period_tab_view)
        .children.filterIsInstance<TabItemView>().toList()

    @Test
    fun stockDetailHoldsTheChartItsTabsPickWithTheTabsAndSettingOverIt() {
        val activity = openDetail()
        val area = activity.findViewById<ViewGroup>(R.id.fl_chart)
        val charts = activity.supportFragmentManager.findFragmentById(R.id.fl_chart) as ChartFragment
        // A time-share chart with a height shows that the first layout has finished.
        awaitUntil(10_000) { (area.findViewById<View>(R.id.chart_avg)?.height ?: 0) > 0 }
        // Each tab holds its word, over the chart; the setting button shows after them.
        assertTrue(tabs(charts).all { it.width > 0 && it.findViewById<View>(R.id.tv_tab).top >= 0 })
        // Every tab must end at or above the top of the chart content.
        assertTrue(tabs(charts).all { it.bottom <= area.rect(R.id.fl_content).top })
        assertTrue(area.findViewById<View>(R.id.iv_setting).width > 0)

        // The K-line page stands whole in the area, down to its lowest auxiliary chart.
        tabs(charts).first { it.getTabType() == TabType.PERIOD_DAY_1 }.performClick()
        // Waits until the K-line page is laid out after the day tab is tapped.
        awaitUntil(10_000) { (area.findViewById<View>(R.id.chart_kline)?.height ?: 0) > 0 }
        val kline = area.findViewById<ViewGroup>(R.id.chart_kline)
        // The page's height must equal the bottom of its lowest visible child, so no gap is left
        // below and no chart is cut off.
        assertEquals(kline.height, kline.children.filter { it.visibility == View.VISIBLE }.maxOf { it.bottom })
        // The page must also end exactly at the bottom of the chart area.
        assertEquals(area.height, area.rect(R.id.chart_kline).bottom)

        // Its J/C and main-range buttons, shown with the chips tool, hold their words and so have a width to tap.
        listOf(R.id.btn_jc, R.id.btn_range).map { area.findViewById<TextView>(it) }.forEach {
            // Measuring with UNSPECIFIED gives the width the text itself asks for, independent of
            // the current layout.
            it.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            assertTrue(it.text.isNotBlank() && it.measuredWidth > 0 && it.hasOnClickListeners())
        }
    }

    @Test
    fun indicatorBadgeStandsAtItsCellsTopEndCornerClearOfTheIndicatorsWord() {
        // One category holding MACD, which carries a badge and a primary location for stocks.
        answer("vip-service/public/indicators", """{"ret":"0","info":[{"name":"趋势指标","toolKey":"","isClassic":false,"children":[
            {"name":"MACD","toolKey":"MACD","isClassic":true,"badge":"试用","config":{"location":"primary","types":["STOCK"]}}]}]}""")
        ToolService.getIndicators()
        // The indicators load in the background; the wait ends when period 0 lists two entries.
        awaitUntil(10_000) { ToolService.getIndicatorsByPeriod(0, true).size == 2 }

        val dialog = IndicatorDialog(activity(), true, null).apply { show() }
        val list = dialog.findViewById<RecyclerView>(R.id.rcv_view_indicator)!!
        // Waiting until a badge has width makes sure the list has bound and laid out its cells.
        awaitUntil(10_000) { list.children.any { it.findViewById<View>(R.id.tv_try)?.width ?: 0 > 0 } }
        val cell = list.children.first { it.findViewById<View>(R.id.tv_try) != null } as ViewGroup
        val badge = cell.rect(R.id.tv_try)
        // A badge top of 0 and a right edge equal to the cell width put the badge in the cell's
        // top end corner.
        assertEquals(0 to cell.width, badge.top to badge.right)
        // The word is centred in its button; the badge leaves it whole.
        val button = cell.findViewById<TextView>(R.id.tv_indicator)
        // Worked example: the word ends at the button's centre plus half the measured text width,
        // so a centre of 100 with a text width of 60 gives 130.
        val wordRight = cell.rect(R.id.tv_indicator).centerX() + button.paint.measureText(button.text.toString()) / 2
        // The badge must start at or after the end of the word.
        assertTrue(badge.left >= wordRight)
    }

    @Test
    @Config(qualifiers = "w640dp-h320dp-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // Text as tall as on a device leaves the chart an odd height.
    fun landscapeDayKLineShowsEveryAuxiliaryChartOnScreenAndPortraitKeepsItsHeights() {
        answerDetail()
        // The landscape route carries a SwitchCategory whose only period, 1440, is also the
        // current one.
        ARouter.getInstance().build("/stock/detail-landscape")
            .withSerializable("data", SwitchCategory(stock, arrayListOf(1440), 1440, false)).navigation()
        var intent: android.content.Intent? = null
        // Here the first started intent is taken, without openDetail's filter by class.
        awaitUntil(10_000) { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        val land = Robolectric.buildActivity(LandscapeStockDetailActivity::class.java, intent).setup().get()
        val charts = land.supportFragmentManager.findFragmentById(R.id.fl_content) as ChartFragment
        tabs(charts).first { it.getTabType() == TabType.PERIOD_DAY_1 }.performClick()
        awaitUntil(10_000) { (land.findViewById<View>(R.id.chart_kline)?.height ?: 0) > 0 }
        val screen = land.window.decorView.height
        // Only the auxiliary charts that are visible are checked.
        val auxiliary = listOf(R.id.top_chart, R.id.middle_chart, R.id.bottom_chart, R.id.last_chart)
            .map { land.findViewById<View>(it) }.filter { it.visibility == View.VISIBLE }
        assertTrue(auxiliary.size >= 3)
        // On a small screen the main chart keeps half the chart; the auxiliary charts share the rest.
        assertTrue(land.findViewById<View>(R.id.chart_main_container).height * 2 >= land.findViewById<View>(R.id.chart_kline).height)
        // Each one must have a height and must end within the window's height, using window
        // coordinates.
        auxiliary.forEach { val at = IntArray(2).also(it::getLocationInWindow); assertTrue(it.height > 0 && at[1] + it.height <= screen) }

        // Upright, the main chart keeps its 200dp over the 74dp auxiliary charts.
        RuntimeEnvironment.setQualifiers("w360dp-h760dp-port")
        // Qualifiers are switched before openDetail, so the new activity is built with the
        // portrait configuration.
        val activity = openDetail()
        val area = activity.findViewById<ViewGroup>(R.id.fl_chart)
        tabs(activity.supportFragmentManager.findFragmentById(R.id.fl_chart) as ChartFragment)
            .first { it.getTabType() == TabType.PERIOD_DAY_1 }.performClick()
        awaitUntil(10_000) { (area.findViewById<View>(R.id.chart_kline)?.height ?: 0) > 0 }
        // Pixel heights are divided by density and rounded, so the comparison is in dp.
        val density = activity.resources.displayMetrics.density
        val kline = area.findViewById<ViewGroup>(R.id.chart_kline)
        // ic_switch is left out of the compared children.
        assertEquals(listOf(200, 74, 74, 74), kline.children.filter { it.visibility == View.VISIBLE && it.id != R.id.ic_switch }
            .map { Math.round(it.height / density) }.toList())
    }

    @Test
    fun stockDetailTimeBarStandsUnderItsPagesWithBothShown() {
        val activity = openDetail()
        val detail = activity.supportFragmentManager.findFragmentById(R.id.fl_content_detail) as StockDetailFragment
        detail.onScrollTop(true)
        val root = detail.requireView() as ViewGroup
        // Waits until the time-select bar has a height.
        awaitUntil(10_000) { root.rect(R.id.fragment_view_time_select).height() > 0 }
        assertTrue(root.rect(R.id.view_pager).height() > 0)
        // The time bar's top must equal the tab layout's bottom, so it sits directly under the
        // tabs.
        assertEquals(root.rect(R.id.sliding_tab_layout).bottom, root.rect(R.id.fragment_view_time_select).top)
    }

    @Test
    fun stockRouteOpensTheDetailWithTimeShareThenDayKLineFilledFromTheServer() {
        // Related tool requests get empty lists, so they succeed with no data instead of ending in
        // 404.
        answer("stock-north-history-list", """{"ret":"0","info":[]}""")
        answer("gp-jx-detail-history", """{"ret":"0","info":[]}""")
        answer("stock-rotation-tactics-1d", """{"ret":"0","info":{"list":[]}}""")
        // A rotation index is given only for day2, the newest bar.
        answer("stock-rotation-index-1d-v2", """{"ret":"0","info":[{"tradeDate":$day2,"stockByRotationIndex":4.0}]}""")

        val activity = openDetail()
        val charts = activity.supportFragmentManager.findFragmentById(R.id.fl_chart) as ChartFragment
        // Returns the one child chart fragment that is not hidden; single fails if none or several
        // are visible.
        fun shown() = charts.childFragmentManager.fragments.filterIsInstance<ChartComponentFragment>().single { !it.isHidden }

        // Time-share first, filled from the day's minute line.
        val avg = shown() as AvgChartFragment
        val avgView = avg.requireView().findViewById<AvgChartView>(R.id.chart_avg)
        awaitUntil(10_000) { chartData(avgView).isNotEmpty() }
        // Worked example: the minute line's single bar closes at 10.2.
        assertEquals(listOf(10.2f), chartData(avgView).map { it.closePrice })

        // The day tab swaps in the K-line fragment, which asks the quote server for day bars and
        // joins the day's rotation index onto its bar.
        tabs(charts).first { it.getTabType() == TabType.PERIOD_DAY_1 }.performClick()
        // Waiting on the last cached bar's rotation data covers both the day-bar request and the
        // join.
        awaitUntil(10_000) { QuoteDataProvider.klines?.lastOrNull()?.ldzfDataInfo != null }
        assertTrue(shown() is KlineChartFragment)
        // Day bars must come through the quote service's path prefix.
        assertTrue(request("dayk.do")!!.requestUrl!!.encodedPath.startsWith("/stage-quote/"))
        val klines = QuoteDataProvider.klines!!
        // Worked example: sent as 12.0 then 11.0, read back as 11.0 then 12.0, oldest first.
        assertEquals(listOf(11.0f, 12.0f), klines.map { it.closePrice() })
        // day2's index of 4.0 lands on the last bar, which is day2.
        assertEquals(4.0, klines.last().ldzfDataInfo!!.ldIndex!!.stockByRotationIndex!!, 0.0)
    }

    @Test
    fun seatMonitorAndRotationIndicatorStayLockedWithoutTheTools() {
        // Both tool keys come back with state n under formal authority.
        answer("tools-auth", """{"ret":"0","info":{"list":[
            {"toolKey":"LDNZLYD","state":"n","authorityType":"formal"},{"toolKey":"LDZF","state":"n","authorityType":"formal"}]}}""")
        // Reloading permissions queries tools-auth again with the answer above in place.
        ToolsPermissionHelper.onUserPermissionChanged()
        // The wait ends once the helper knows LDNZLYD, so the checks below see the loaded
        // permissions.
        awaitUntil(10_000) { ToolsPermissionHelper.isTool("LDNZLYD") }

        // No seat monitor request and no seat records for a user without the tool.
        var records: List<Any>? = null
        // Times are passed in seconds.
        GetDataSeatMonitorRecords.getDataSeatMonitorRecords(stock, 1440, day1 / 1000, day2 / 1000).subscribe { records = it }
        awaitUntil(10_000) { records != null }
        // An empty list arrives, not an error.
        assertEquals(emptyList<Any>(), records)
        // No seat request reached the server.
        assertNull(request("seat-monitor-records"))

        // The stock rotation indicator keeps its cover: an unlock prompt and no trial count.
        val indicator = Gson().fromJson(
            """{"name":"个股比优","toolKey":"GGBY","isClassic":false,"permission":{"status":"DISABLED","type":"formal"}}""",
            Indicators::class.java
        )
        // The indicator's permission status is DISABLED, with a formal type.
        val cover = PermissionCoverView(activity()).apply { setData(indicator, true) }
        assertEquals(app.getString(R.string.permission_tab_des), cover.findViewById<TextView>(R.id.tv_watch).text.toString())
        // The trial count view stays hidden.
        assertEquals(View.GONE, cover.findViewById<View>(R.id.tv_lock_content).visibility)
    }

    @Test
    fun failedOrEmptyToolAnswersLeaveTheToolChartsEmpty() {
        // An unanswered rotation request (HTTP 404) ends in the error path, and the bar's rotation
        // value stays empty.
        answer("stock-rotation-index-1d-v2", """{"ret":"0","info":[{"tradeDate":$day1,"stockByRotationIndex":3.0}]}""")
        // Only the index is answered, so the tactics path gets a 404.
        var error: Throwable? = null
        // The success callback throws, because no merge may complete here.
        LDZFViewModel().loadLDZFData(stock, 1440, day1 / 1000, day1 / 1000, 0, 1, { throw AssertionError("no data expected") }, { error = it })
        awaitUntil(10_000) { error != null }
        assertTrue(error != null)
        // A bar with no rotation data draws a NaN point instead of zero.
        val set = LdIndexChart(activity(), 37).apply { setNewData(listOf(kline(day1))) }.data.lineRangeData.getDataSetByIndex(0)
        assertTrue(set.getEntryForIndex(0).y.isNaN())

        // A stock with no disclosed quarter ends the institution chain before any shareholder call.
        answer("vns-stock-trade-quarters", """{"ret":"0","info":[]}""")
        // The quarter list is answered empty.
        val model = JGZFViewModel(app)
        var failed = false
        model.getJGZFData("SH.600000", 1, { throw AssertionError("no data expected") }, { failed = true })
        awaitUntil(10_000) { failed }
        assertTrue(failed)
        // The chain stops before any shareholder request.
        assertNull(request("vns-cir-shareholder-ten"))
        // With no quarter there is nothing to title the view.
        assertNull(model.getFirstRequestInfo())
        // With no quarter there is no earlier one either.
        assertFalse(model.haveThePreviousQuarter())
    }
}
