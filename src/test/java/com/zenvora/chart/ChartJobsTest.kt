/*
 * Exercises the chart fragments, the chart views, KLineChartModel and the sector screens against a
 * MockWebServer on the configured port. setUp resets the router state, installs BaseModule and
 * points Rx's main-thread and computation schedulers at trampoline, so that work runs on the
 * thread that schedules it; tearDown restores them. The dispatcher records each request and
 * answers from the answers map by path suffix. Each test fills answers before it triggers a load,
 * polls with awaitUntil and reads the views' candles through chartData. View tests lay a view out
 * 1080 px wide and drive it with long presses and scrolls.
 */
package com.zenvora.chart

import com.norroro.stock.startOnConfiguredPort
import android.app.Application
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.norroro.quote.MTCSMRouterImpl
import com.norroro.quote.mtcsm.list.MtcsmMainActivity
import com.norroro.stock.RouterReset
import com.norroro.stock.chart.data.KLineInfo
import com.norroro.stock.chart.service.KLineChartModel
import com.norroro.stock.chart.service.OnLoadKLineDataCallback
import com.norroro.stock.chart.view.OnLastValueChangeListener
import com.norroro.stock.chart.view.OnValueSelectedListener
import com.norroro.stock.chart.view.avg.AvgChartView
import com.norroro.stock.chart.view.five.FiveAvgChartView
import com.norroro.stock.chart.view.kline.KLineIndex
import com.norroro.stock.chart.view.kline.KLineView
import com.norroro.stock.exactly
import com.norroro.stock.layOut
import com.zenvora.base.BaseModule
import com.zenvora.chart.fragment.AvgChartFragment
import com.zenvora.chart.fragment.ChartComponentFragment
import com.zenvora.chart.fragment.FiveDayAvgChartFragment
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.http.bean.Category
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.net.URLDecoder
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

/** The chart jobs as the detail screens and the sector entry use them, answered by MockWebServer. */
@RunWith(RobolectricTestRunner::class)
class ChartJobsTest {
    private val server = MockWebServer()
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * The server's dispatcher thread writes this list while the test thread reads it, hence a
     * copy-on-write list.
     */
    private val requests = java.util.concurrent.CopyOnWriteArrayList<RecordedRequest>()
    /**
     * Keyed by path suffix. A test may replace an entry between loads, as the error and paging
     * tests do.
     */
    private val answers = mutableMapOf<String, String>()

    @Before
    fun setUp() {
        RouterReset.reset()
        BaseModule.install(app, "release")
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request)
                val path = request.requestUrl!!.encodedPath
                // encodedPath excludes the query, so keys match on the end of the path only. A
                // path with no key gets a success with empty info.
                val body = answers.entries.firstOrNull { path.endsWith(it.key) }?.value
                return MockResponse().setBody(body ?: """{"ret":"0","info":{}}""")
            }
        }
        server.startOnConfiguredPort()
    }

    @After
    fun tearDown() {
        server.shutdown()
        // Resetting the plugins keeps the trampoline schedulers from leaking into other test
        // classes.
        RxAndroidPlugins.reset()
        RxJavaPlugins.reset()
    }

    /**
     * One bar as the quote service sends it, every field a string. Open and close both equal
     * close, high is one above and low one below, with volume 1000 and amount 10000.
     */
    private fun bar(t: Long, close: Double) =
        """{"T":"$t","O":"$close","H":"${close + 1}","L":"${close - 1}","C":"$close","VL":"1000","AM":"10000"}"""

    /**
     * Candle i lies one minute (60,000 ms) after candle i-1, and its prices rise by one per index.
     */
    private fun candle(i: Int) = KLineInfo(1700000000000L + i * 60000L, 10f + i, 10f + i, 11f + i, 9f + i, 0f, 10f + i, turnVolume = 1000L, volume = 100L)

    /**
     * Requests carry their parameters as URL-encoded JSON in the p query parameter; this decodes
     * it for JSONObject.
     */
    private fun param(request: RecordedRequest) =
        URLDecoder.decode(request.requestUrl!!.queryParameter("p")!!, "UTF-8")

    /** Hosts a chart fragment as the detail screen does: a category set before it is shown. */
    private fun host(fragment: ChartComponentFragment): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        fragment.arguments = Bundle().apply { putBoolean("landscape", false) }
        fragment.setCategories(Category().apply { id = "SH.600000"; name = "浦发银行" })
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Idling the main looper runs the work the fragment posted while it was created and
        // resumed.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun timeShareFragmentDrawsTheDaysMinuteLineWithThePreviousClose() {
        // The answer's num is 2, while the assertion below expects the request to ask for 1, so
        // the answer and the request are checked separately.
        answers["minline.do"] =
            """{"ret":"0","info":{"id":"SH.600000","PC":"10.0","num":"2","datas":[${bar(1700000000, 10.2)},${bar(1700000060, 10.4)}]}}"""

        val fragment = AvgChartFragment()
        host(fragment)
        val view = fragment.requireView().findViewById<AvgChartView>(R.id.chart_avg)
        awaitUntil { chartData(view).isNotEmpty() }

        val request = requests.first { it.path!!.contains("minline.do") }
        assertTrue(request.path!!, request.path!!.startsWith("/stage-quote/minline.do"))
        assertEquals(1, org.json.JSONObject(param(request)).getInt("num"))
        val data = chartData(view)
        assertEquals(listOf(10.2f, 10.4f), data.map { it.closePrice })
        // The previous close PC 10.0 must reach the first point, alongside the closes 10.2 and
        // 10.4 in answer order.
        assertEquals(10.0f, data.first().preCLosePrice)
    }

    @Test
    fun timeShareChartReloadedWithAShorterDayEndsOnItsNewestMinute() {
        val view = AvgChartView(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        view.layOut(1080, exactly(800))
        var picked: KLineInfo? = null
        view.setOnValueSelectedListener(object : OnValueSelectedListener {
            override fun onValueSelected(kLineInfo: KLineInfo) { picked = kLineInfo }
            override fun onNothingSelected() {}
        })
        // Loading 300 points and then 250 checks that the shorter set replaces the first. A long
        // press at the right edge (x = 1080) must pick index 249, the newest of the 250.
        view.setKLineData((0 until 300).map { candle(it) })
        val day = (0 until 250).map { candle(it) }
        view.setKLineData(day)

        view.onLongPress(1080f, 100f, false)
        assertEquals(249, day.indexOf(picked))
    }

    @Test
    fun fiveDayFragmentAsksForFiveDaysAndAnErrorLeavesTheChartEmpty() {
        answers["minline.do"] =
            """{"ret":"0","info":{"id":"SH.600000","PC":"9.5","datas":[${bar(1700000000, 9.8)}]}}"""
        val fragment = FiveDayAvgChartFragment()
        host(fragment)
        val view = fragment.requireView().findViewById<FiveAvgChartView>(R.id.five_avg_chart_view)
        awaitUntil { chartData(view).isNotEmpty() }
        val request = requests.first { it.path!!.contains("minline.do") }
        // The five-day fragment asks for num 5, where the time-share fragment asked for 1.
        assertEquals(5, org.json.JSONObject(param(request)).getInt("num"))
        assertEquals(1, chartData(view).size)

        // A ret 500 answer for a second, freshly hosted fragment must leave its chart with no
        // candles.
        answers["minline.do"] = """{"ret":"500","msg":"busy"}"""
        val failed = FiveDayAvgChartFragment()
        host(failed)
        awaitUntil { requests.count { it.path!!.contains("minline.do") } == 2 }
        // The sleep and the extra idle give the error answer time to arrive and be handled before
        // the chart is checked for emptiness.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(chartData(failed.requireView().findViewById<FiveAvgChartView>(R.id.five_avg_chart_view)).isEmpty())
    }

    @Test
    fun kLineModelBuildsIndicatorsFromTheCandlesOldestFirst() {
        // dayk.do answers newest first; the model reverses, merges no snapshot (empty info) and
        // computes the indicators on the closes 1..6.
        val bars = (6 downTo 1).map { bar(1700000000L + it * 86400, it.toDouble()) }
        answers["dayk.do"] = """{"ret":"0","info":{"datas":[${bars.joinToString(",")}]}}"""
        answers["snapshot.do"] = """{"ret":"0","info":{}}"""
        var loaded: List<KLineInfo>? = null
        val model = KLineChartModel(object : OnLoadKLineDataCallback {
            override fun onLoadData(dataList: List<KLineInfo>) { loaded = dataList }
            override fun onUpdateData() {}
            override fun onLoadDataError(message: String) { throw AssertionError(message) }
            override fun onLoadMoreData(newDataSize: Int, dataList: List<KLineInfo>) {}
        }, needRegister = false)

        model.loadKLineData(Category().apply { id = "SH.600000" }, listOf(KLineIndex.KLine, KLineIndex.MACD))
        awaitUntil { loaded != null }

        val request = requests.first { it.path!!.contains("dayk.do") }
        assertTrue(request.path!!, request.path!!.startsWith("/stage-quote/dayk.do"))
        val data = loaded!!
        assertEquals(listOf(1f, 2f, 3f, 4f, 5f, 6f), data.map { it.closePrice })
        // ma5 needs five closes. Index 3 has only four and stays NaN; index 4 averages 1..5 to 3,
        // and index 5 averages 2..6 to 4.
        assertTrue(data[3].priceMA.ma5.isNaN())
        assertEquals(3f, data[4].priceMA.ma5, 1e-4f)
        assertEquals(4f, data[5].priceMA.ma5, 1e-4f)
        // MACD starts at zero and turns positive on a rising close.
        assertEquals(0f, data[0].macd.dif, 0f)
        assertTrue(data[5].macd.dif > 0f)
        assertTrue(data[5].kdj.k > 50f)
    }

    @Test
    fun kLineModelPutsAnOlderPageInFrontWithoutRepeatingTodaysSnapshot() {
        // The first page holds days 4..6 and today's snapshot adds day 7; the older page, days
        // 1..3, goes in front of them.
        fun page(days: IntProgression) =
            """{"ret":"0","info":{"datas":[${days.joinToString(",") { bar(1700000000L + it * 86400, it.toDouble()) }}]}}"""
        answers["dayk.do"] = page(6 downTo 4)
        // The snapshot's DT is day 7 with last price 7, one day past the page's newest bar, so it
        // adds a fourth candle.
        answers["snapshot.do"] =
            """{"ret":"0","info":{"SH.600000":{"DT":"${1700000000L + 7 * 86400}","LP":"7","O":"7","H":"8","L":"6","VL":"1000","VA":"10000"}}}"""
        var loaded: List<KLineInfo>? = null
        var added = -1
        val model = KLineChartModel(object : OnLoadKLineDataCallback {
            override fun onLoadData(dataList: List<KLineInfo>) { loaded = dataList }
            override fun onUpdateData() {}
            override fun onLoadDataError(message: String) { throw AssertionError(message) }
            override fun onLoadMoreData(newDataSize: Int, dataList: List<KLineInfo>) { added = newDataSize; loaded = dataList }
        }, needRegister = false)
        val stock = Category().apply { id = "SH.600000" }
        model.loadKLineData(stock, listOf(KLineIndex.KLine))
        awaitUntil { loaded != null }
        assertEquals(listOf(4f, 5f, 6f, 7f), loaded!!.map { it.closePrice })

        answers["dayk.do"] = page(3 downTo 1)
        model.loadMoreKLineData(stock, listOf(KLineIndex.KLine))
        awaitUntil { added >= 0 }
        // added counts only the three older days. Day 7 from the snapshot appears once, at the
        // end, after the older page goes in front.
        assertEquals(3, added)
        assertEquals(listOf(1f, 2f, 3f, 4f, 5f, 6f, 7f), loaded!!.map { it.closePrice })
    }

    @Test
    fun kLineModelRunsTheCostLineOverTheBarsOldestFirst() {
        // Closes 1..6 at a turnover rate of one half: the line starts at the oldest close and
        // moves halfway to each newer one.
        val bars = (6 downTo 1).map { bar(1700000000L + it * 86400, it.toDouble()).replace("}", ""","TR":"0.5"}""") }
        answers["dayk.do"] = """{"ret":"0","info":{"datas":[${bars.joinToString(",")}]}}"""
        answers["snapshot.do"] = """{"ret":"0","info":{}}"""
        var loaded: List<KLineInfo>? = null
        var updates = 0
        val model = KLineChartModel(object : OnLoadKLineDataCallback {
            override fun onLoadData(dataList: List<KLineInfo>) { loaded = dataList }
            override fun onUpdateData() { updates++ }
            override fun onLoadDataError(message: String) { throw AssertionError(message) }
            override fun onLoadMoreData(newDataSize: Int, dataList: List<KLineInfo>) {}
        }, needRegister = false)

        model.loadKLineData(Category().apply { id = "SH.600000" }, listOf(KLineIndex.KLine, KLineIndex.CYC))
        // The test waits for at least two onUpdateData calls before it reads the cost line.
        awaitUntil { updates >= 2 }

        // Each step moves half the way: 1, then 1 + 0.5×(2−1) = 1.5, then 1.5 + 0.5×(3−1.5) =
        // 2.25, then 2.25 + 0.5×(4−2.25) = 3.125, and so on to 5.03125.
        assertEquals(listOf(1f, 1.5f, 2.25f, 3.125f, 4.0625f, 5.03125f), loaded!!.map { it.cyc.infinite })
    }

    @Test
    fun kLineChartShowsOneScreenOfCandlesAndKeepsThemWhenOlderCandlesLoad() {
        val view = KLineView(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        view.layOut(1080, exactly(1600))
        var picked: KLineInfo? = null
        var newest: KLineInfo? = null
        view.setOnValueSelectedListener(object : OnLastValueChangeListener {
            override fun onLastValueChanged(kLineInfo: KLineInfo) { newest = kLineInfo }
            override fun onValueSelected(kLineInfo: KLineInfo) { picked = kLineInfo }
            override fun onNothingSelected() {}
        })
        // The private count of candles shown on one screen, read by reflection so that the
        // expected indices follow the view's own value.
        val shown = KLineView::class.java.getDeclaredField("mShowCandlestickNumber").apply { isAccessible = true }.getInt(view)
        // Long-presses at the given x with y = 300 and returns the index of the selected candle in
        // data, or -1 when that candle is not there.
        fun pressed(x: Float, data: List<KLineInfo>): Int { view.onLongPress(x, 300f, false); return data.indexOf(picked) }

        val candles = (0 until 1000).map { candle(it) }
        view.setKLineData(candles)
        // Right after loading, the right edge holds the newest candle, 999, and the left edge
        // holds the oldest one shown, 1000 - shown.
        val first = listOf(pressed(1080f, candles), pressed(0f, candles))
        // Dragged back: the candle under the right edge is the newest one the chart reports.
        view.onScroll(-200 * view.getCandlestickWidth())
        val end = candles.indexOf(newest)
        val dragged = listOf(pressed(1080f, candles), pressed(0f, candles))
        val more = (-100 until 1000).map { candle(it) }
        // 100 older candles, indices -100 to -1, go in front. The candle under the right edge must
        // stay the same one, now at index end + 100.
        view.setLoadMoreData(100, more)

        // Expected order: after the load, 999 and 1000 - shown. After the drag, end at the right
        // edge and end - shown + 1 at the left. After loading more, end + 100.
        assertEquals(listOf(999, 1000 - shown, end, end - shown + 1, end + 100), first + dragged + pressed(1080f, more))
    }

    @Test
    fun sectorPageListsTheConceptSectorsFromBkStrength() {
        answers["bk-strength"] = """{"ret":"0","info":{"title":"板块强度","id":"1","enabled":true,"updateTime":"2024-01-02 15:00",
            "industryBkList":[],"conceptBkList":[
            {"title":"板块强度","id":"BK.1","name":"芯片","turnoverRate":"0.01","strengthRank":1,"rankTotal":2,"rotationStatus":true,"rotationRank":1,"tradeDate":0,"updateTime":"2024-01-02 15:00"},
            {"title":"板块强度","id":"BK.2","name":"电力","turnoverRate":"0.02","strengthRank":2,"rankTotal":2,"rotationStatus":false,"rotationRank":2,"tradeDate":0,"updateTime":"2024-01-02 15:00"}]}}"""

        val from = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        MtcsmMainActivity.toMtcsmMainActivity(from, "市场情绪", MTCSMRouterImpl.CONCEPT_BK_LIST)
        // Under Robolectric the start is only recorded, so the intent is taken from the shadow and
        // the activity is built from it.
        val intent = shadowOf(from).nextStartedActivity
        val activity = Robolectric.buildActivity(MtcsmMainActivity::class.java, intent).setup().get()
        // The screen may hold several lists, so the largest adapter count among all RecyclerViews
        // in the window is taken as the sector rows.
        fun rows() = activity.window.decorView.findViewsOf(RecyclerView::class.java).maxOf { it.adapter?.itemCount ?: 0 }
        awaitUntil { rows() >= 2 }

        assertTrue(requests.any { it.path!!.startsWith("/base/api/public/hq-data-service/data/bk-strength") })
        // Exactly the two concept sectors must be listed; the empty industry list adds none.
        assertEquals(2, rows())
    }

    @Test
    fun sectorEntryStaysLockedForAUserWithoutTheMarketMoodTool() {
        // The tools-auth answer gives the MTCSM tool state n, which the test treats as having no
        // access.
        answers["tools-auth"] = """{"ret":"0","info":{"list":[{"toolKey":"MTCSM","state":"n","authorityType":"formal"}]}}"""

        MTCSMRouterImpl.toMtcsmMainActivity(app, "市场情绪", MTCSMRouterImpl.CONCEPT_BK_LIST)
        awaitUntil { requests.any { it.path!!.contains("tools-auth") } }
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(ToolsPermissionHelper.hasPermission(MTCSMRouterImpl.TOOLS_KEY_MTCSM))
        val started = shadowOf(app).nextStartedActivity
        // Either nothing was started, or the started screen is not MtcsmMainActivity.
        assertTrue(started == null || started.component?.className != MtcsmMainActivity::class.java.name)
        // The absence of any bk-strength request shows that the sector list was never loaded.
        assertNull(requests.firstOrNull { it.path!!.contains("bk-strength") })
    }

    /**
     * Collects every view of the type in this tree, depth first. A matching view's own children
     * are not searched.
     */
    private fun <T : android.view.View> android.view.View.findViewsOf(type: Class<T>): List<T> =
        if (type.isInstance(this)) listOf(type.cast(this)!!)
        else (this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).findViewsOf(type) } }
            ?: emptyList()
}

/** The candles a chart view holds. */
@Suppress("UNCHECKED_CAST")
internal fun chartData(view: Any): List<KLineInfo> =
    view.javaClass.getDeclaredField("mKLineData").apply { isAccessible = true }.get(view) as List<KLineInfo>

/** Runs the main looper until the condition holds (network answers arrive on IO threads). */
internal fun awaitUntil(millis: Long = 5000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + millis
    // The loop stops on the condition or at the deadline without failing; on a timeout, the
    // caller's own assertions report the failure.
    while (!condition() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
    }
    // A last idle runs any work posted after the final check, before the caller asserts.
    shadowOf(Looper.getMainLooper()).idle()
}
