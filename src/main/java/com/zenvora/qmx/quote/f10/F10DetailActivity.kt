/*
 * Hosts a stock detail screen with three tabbed fragments that share one range K-line chart and
 * one time selector. onCreate reads the route extras, asks for a snapshot bar, builds the tabs and
 * then loads up to 360 day bars. Those bars, optionally tagged with signals, feed the chart and
 * the selector. A range picked in the chart, in the selector or sent as an EventBus
 * OnRangeChangeEvent is mirrored to the other widget. Through refreshData it also reaches the
 * trend and attitude fragments as start and end strings. Live quotes with the same id update the
 * price views and the attitude fragment.
 */
package com.zenvora.qmx.quote.f10

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.githang.statusbar.StatusBarCompat
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.FragmentShowHelper
import com.zenvora.base.utils.activityFullScreen
import com.zenvora.base.utils.isSameDay
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.base.widget.TabEntity
import com.zenvora.chart.model.OnRangeChangeEvent
import com.zenvora.chart.widget.RangeKlineView
import com.zenvora.common.BuryService
import com.zenvora.common.dialog.showKnowDialog
import com.zenvora.common.service.StockService
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.DataBury
import com.zenvora.http.bean.F10StockBury
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.TimeRangeData
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.f10.radar.F10RadarFragment
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setZDF
import kotlinx.android.synthetic.main.activity_f10_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class F10DetailActivity : BaseActivity(), OnQuoteListener {

    private var showHelper: FragmentShowHelper? = null

    /**
     * Each fragment is built on first access and copies stockId into its arguments at that moment,
     * so none may be touched before ARouter inject fills stockId in onCreate.
     */
    private val mainTrendFragment: F10MainTrendFragment by lazy {
        F10MainTrendFragment().apply {
            arguments = bundleOf("data" to stockId)
        }
    }
    private val attitudeFragment: F10AttitudeFragment by lazy {
        F10AttitudeFragment().apply {
            arguments = bundleOf("data" to stockId)
        }
    }
    private val radarFragment: F10RadarFragment by lazy {
        F10RadarFragment().apply {
            arguments = bundleOf("data" to stockId)
        }
    }
    /**
     * Tab titles; the entry at the same index in tips is passed to the know dialog when that tab's
     * icon is tapped, so both lists must keep the same length and order.
     */
    private val tabs by lazy {
        arrayListOf("主力动向", "主力态度", "主力雷达")
    }

    private val tips by lazy {
        arrayListOf("zldx", "zltd", "zlld")
    }


    /**
     * A single chart instance, handed to both the trend and the attitude fragment.
     */
    val rangeKline: RangeKlineView by lazy {
        RangeKlineView(this)
    }

    private var beginTime = ""
    /**
     * Holds the bars of the latest response, oldest first, plus a lookup by bar time used to
     * attach signals; both are rebuilt on every response.
     */
    private val klines by lazy { arrayListOf<KlineQuote>() }
    private val klineMap by lazy { hashMapOf<Long, KlineQuote>() }
    private val subTabEntities = arrayListOf<CustomTabEntity>()

    private var lastTradeTime: Long? = null
    private var currentDayK: KlineQuote? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_f10_detail)
        // Inject must run before the snapshot request, initView and loadData, because they all
        // read stockId or stockName.
        ARouter.getInstance().inject(this)
        // If this snapshot has not arrived by the time the day bars return, no bar for the current
        // day is appended.
        StockService.getSnapshot(stockId) {
            currentDayK = it
        }
        EventBus.getDefault().register(this)
        activityFullScreen(this)
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.ds_bg_gray), true)
        initView()
        loadData()
    }

    private fun loadData() {
        loadDayK()
    }

    private fun loadDayK(isLoadMore: Boolean = false) {
        // When paging, the request starts at the earliest loaded bar's time; otherwise an empty
        // time asks for the most recent bars.
        beginTime = if (klines.isNotEmpty() && isLoadMore) {
            klines.first().time ?: ""
        } else {
            ""
        }
        val param = JSONObject()
        param.put("type", 1)
        param.put("period", 1)
        param.put("id", stockId)
        param.put("time", beginTime)
        param.put("num", 360)
        RetrofitManager.model
            .queryDayK(param)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy { kLineHistoryBean ->
                if (kLineHistoryBean.info.datas.isEmpty()) return@subscribeBy
                // Inserting each bar at index 0 reverses the response order: datas [A, B, C]
                // becomes klines [C, B, A], so first() is the response's last bar. On load-more
                // only the new page remains and is passed to setMoreData.
                klines.clear()
                klineMap.clear()
                kLineHistoryBean.info.datas.forEach {
                    klines.add(0, it)
                    klineMap[it.time()] = it
                }
                if (!isLoadMore) {
                    // datas is non-empty here, so last() has a bar to return.
                    val lastKLine = klines.last()
                    // The snapshot is appended only when the last bar falls on a different day.
                    // With no snapshot the comparison uses 0L and the let block is skipped.
                    if (!lastKLine.time().isSameDay(currentDayK?.time() ?: 0L)) {
                        currentDayK?.let {
                            klines.add(it)
                            klineMap[it.time()] = it
                        }
                    }
                }
                lastTradeTime = klines.last().time()
                // Signals are fetched only when the user has this tool; otherwise the chart is
                // drawn at once.
                if (ToolsPermissionHelper.userHasTools("JYGZ")) {
                    loadZltjSignal(isLoadMore)
                } else {
                    setDataToChart(isLoadMore)
                }
            }
    }

    /**
     * Requests signal history for the span from the first to the last bar's time.
     */
    private fun loadZltjSignal(isLoadMore: Boolean) {
        val startT = klines.first().time().toString()
        val endT = klines.last().time().toString()
        // The error branch still draws the chart, so a failed signal request leaves the bars
        // without icons instead of leaving the chart blank.
        RetrofitManager.model
            .getZLTJStockHistory(stockId, startT, endT)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onError = {
                    setDataToChart(isLoadMore)
                }
            ) {
                // Entries are matched by exact timestamp, and entries with no bar at that time are
                // ignored. The bar objects are shared with klines, so the chart sees the icons.
                it.info.forEach { history ->
                    val kline = klineMap[history.timestamp]
                    if (kline != null) {
                        kline.icons = history.getZLTJIconName()
                        kline.zltjSignal = history.getZltjSignal()
                    }
                }
                setDataToChart(isLoadMore)
            }
    }

    private fun setDataToChart(isLoadMore: Boolean) {
        // 根据是不是加载更多数据设置K线
        if (isLoadMore) {
            rangeKline.setMoreData(klines)
        } else {
            // A full load resets the selector and the chart, then applies the selector's current
            // range so the fragments recompute.
            view_time_select.setData(klines)
            rangeKline.setNewData(stockName, klines)
            refreshData(view_time_select.getCurrentTimeRange())
        }
    }

    /**
     * These three fields are filled from intent extras by ARouter inject; each keeps its default
     * when its extra is absent.
     */
    @JvmField
    @Autowired
    var type = "ZLDX"

    @JvmField
    @Autowired
    var stockId = ""

    @JvmField
    @Autowired
    var stockName = ""

    private fun initView() {
        val category = Category(stockId)
        showHelper = FragmentShowHelper(R.id.fl_container, supportFragmentManager)
        QuoteProvider.getInstance().register(this, category, this)
        iv_back.setOnClickListener { onBackPressed() }
        tv_stock_name.text = stockName
        initTab()
        rangeKline.setOnItemClickListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                // Every code except 4 carries a TimeRangeData; code 4 carries a KlineQuote or
                // null.
                val data = if (which != 4) obj as TimeRangeData? else null
                when (which) {
                    // The chart asks for older bars.
                    1 -> {
                        loadDayK(true)
                    }
                    // The chart's range moved, so it is mirrored in the selector.
                    2 -> {
                        data?.let {
                            view_time_select?.updateRange(data)
                        }
                    }
                    // The range settled, so the fragments recompute.
                    3 -> {
                        data?.let {
                            refreshData(it)
                        }
                    }
                    // The touched bar is shown in the quote view, which is hidden when the bar is
                    // null.
                    4 -> {
                        val kline = obj as KlineQuote?
                        view_quote.showElseGone { kline != null }
                        view_quote.onNewQuote(kline)
                    }
                }
            }
        })

        // Mirrors the chart's handling: code 2 moves the chart range, and code 3 triggers a
        // recompute.
        view_time_select.setOnItemTouchListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                // 选择日期改变
                val range = obj as TimeRangeData?
                when (which) {
                    2 -> {
                        range?.let { rangeKline.updateKlineRange(it) }
                    }
                    3 -> {
                        range?.let { refreshData(it) }
                    }
                }
            }
        })
    }

    /**
     * Runs on the main thread and prefers the range returned by the selector, falling back to the
     * event's range.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKlineRangeChage(event: OnRangeChangeEvent) {
        val timeRangeData = event.timeRangeData
        val range = view_time_select?.updateRange(timeRangeData)
        rangeKline.setTimeRange(range ?: timeRangeData)
    }

    /**
     * The radar tab gets no chart view.
     */
    private fun showFragment(position: Int) {
        BuryService.bury("f10_tab", DataBury(position.toString()))
        when (position) {
            0 -> {
                mainTrendFragment.setKlineView(rangeKline)
                showHelper?.showFragment(mainTrendFragment, "f10_trend")
            }
            1 -> {
                attitudeFragment.setKlineView(rangeKline)
                showHelper?.showFragment(attitudeFragment, "f10_attitude")
            }
            2 -> {
                showHelper?.showFragment(radarFragment, "f10_radar")
            }
        }
    }

    private fun initTab() {
        subTabEntities.clear()
        tabs.forEach {
            subTabEntities.add(
                TabEntity(
                    it,
                    R.drawable.ic_colon,
                    R.drawable.ic_colon
                )
            )
        }
        tab.setTabData(subTabEntities)
        tab.setOnTabSelectListener(object : OnTabSelectListener {

            override fun onTabSelect(position: Int) {
                // The time area is hidden for the radar tab.
                fl_time.showElseGone { position != 2 }
                showFragment(position)
            }

            override fun onTabReselect(position: Int) {

            }

        })
        tab.currentTab = 0
        tabs.forEachIndexed { index, _ ->
            tab.getIconView(index)?.setOnClickListener {
                showKnowDialog(tabs[index], tips[index])
            }
        }
        // The first fragment is shown explicitly.
        showFragment(0)
    }

    override fun onNewQuote(quote: Quote?) {
        // Views are updated inside runOnUiThread, and quotes for another id are ignored. Touching
        // attitudeFragment creates it if it does not exist yet.
        runOnUiThread {
            quote?.let {
                if (quote.id == stockId) {
                    tv_price.setLatestPrice(quote)
                    tv_zdf.setZDF(quote)
                    attitudeFragment.refreshData(quote.getLatestPxVal())

                }
            }
        }
    }

    private fun refreshData(range: TimeRangeData) {
        rangeKline.setTimeRange(range)
        // startIndex and endIndex must be valid indices into subData.
        val startTime = range.subData[range.startIndex]
        val endTime = range.subData[range.endIndex]
        val startStr = startTime.time().time2YearMonth()
        val endStr = endTime.time().time2YearMonth()
        // The loading message shows both month strings and a calculating note.
        val text = "$startStr" + "至" + "$endStr" + "\n数据计算中..."
        progress_view.showLoadingAutoEnd(text)
        mainTrendFragment.onDateChange(startStr, endStr)
        attitudeFragment.onDateChange(startStr, endStr)
        BuryService.bury("f10_range", F10StockBury(stockId, stockName, "$startStr,$endStr"))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the chart, the progress view and this activity's quote subscription.
        rangeKline.fixChartMemoryLeaks()
        progress_view.destory()
        QuoteProvider.getInstance().destroy(this)
    }


}
