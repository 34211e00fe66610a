/*
 * Shows one stock's detail as five tab pages in a pager, with a range K-line chart and a time
 * selector shared by the first two pages. refreshData(obj) takes a Category, keeps its id as
 * stockId and forwards the object to the current page. When the id changes, it reloads daily bars.
 * loadDayK fetches the bars, rebuilds klines and klineMap, and may attach signals through
 * loadZltjSignal before setDataToChart feeds the chart and selector. Callbacks from the chart and
 * selector, and OnRangeChangeEvent, keep both ranges in step and make pages 0 and 1 recompute for
 * the chosen months.
 */
package com.zenvora.qmx.quote.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import com.dornevan.tools.dp2pxInt
import com.zenvora.base.BaseFragment
import com.zenvora.base.adapter.PagerAdapter
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.listener.PageSwitchListener
import com.zenvora.base.utils.isSameDay
import com.zenvora.base.utils.isVisible
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.chart.model.OnRangeChangeEvent
import com.zenvora.chart.widget.RangeKlineView
import com.zenvora.common.dialog.showKnowDialog
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.TimeRangeData
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.f10.F10AttitudeFragment
import com.zenvora.qmx.quote.f10.F10MainTrendFragment
import com.zenvora.qmx.quote.f10.radar.F10RadarFragment
import com.zenvora.socket.quote.OnQuoteListener
import kotlinx.android.synthetic.main.fragment_stock_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class StockDetailFragment : BaseFragment(), OnQuoteListener {
    /**
     * Last object given to refreshData; replayed on each page switch so the newly shown page gets
     * the same stock.
     */
    private var obj: Any? = null

    /**
     * Order must match the fragments list built in initView, because title i labels page i.
     */
    private var tabs: ArrayList<String> = arrayListOf("主力动向", "主力态度", "主力雷达", "所属板块", "公司资料")

    private val fragments: ArrayList<BaseFragment> = arrayListOf()

    /**
     * The bundle holds stockId as it was at first access; later stocks reach this page only
     * through refreshData.
     */
    private val mainTrendFragment: F10MainTrendFragment by lazy {
        F10MainTrendFragment().apply {
            arguments = bundleOf("data" to stockId)
        }
    }
    val attitudeFragment: F10AttitudeFragment by lazy {
        F10AttitudeFragment().apply { arguments = bundleOf("data" to stockId) }
    }
    private val radarFragment: F10RadarFragment by lazy {
        F10RadarFragment().apply { arguments = bundleOf("data" to stockId) }
    }
    /**
     * These two pages get no arguments and learn the stock only from refreshData.
     */
    private val companyInfoFragment: CompanyInfoFragment by lazy {
        CompanyInfoFragment()
    }
    private val stockInBlockFragment: StockInBlockFragment by lazy { StockInBlockFragment() }
    /**
     * Empty until refreshData receives a non-null Category; used in requests and to filter live
     * quotes.
     */
    var stockId = ""
    /**
     * Together with the current page being below 2, decides whether fragment_fl_time is shown.
     */
    var mScrollTop = false

    /**
     * One chart instance is handed to page 0 or page 1 on selection; it needs a context, so it can
     * only be created after attach.
     */
    val rangeKline: RangeKlineView by lazy { RangeKlineView(requireContext()) }
    private var lastTradeTime: Long? = null // 最后一条数据的时间缓存
    private var currentDayK: KlineQuote? = null
    /**
     * Holds the bars oldest first; klineMap holds the same objects keyed by time() so signals can
     * be matched to bars.
     */
    private val klines = arrayListOf<KlineQuote>()
    private val klineMap = HashMap<Long, KlineQuote>()
    /**
     * Empty asks for the latest bars; on load-more it is the time of the earliest bar held.
     */
    private var beginTime: String = ""

    override fun getLayoutId(): Int = R.layout.fragment_stock_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lets onKlineRangeChange receive range events on the main thread.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        rangeKline.fixChartMemoryLeaks()
        fragment_progress_view?.destory()
    }

    override fun initView() {


        // Cleared first so that calling initView again does not add the pages twice.
        fragments.clear()
        fragments.add(mainTrendFragment)
        fragments.add(attitudeFragment)
        fragments.add(radarFragment)
        fragments.add(stockInBlockFragment)
        fragments.add(companyInfoFragment)

        val titles = Array(tabs.size) { "" }
        tabs.forEachIndexed { i, s ->
            titles[i] = s
        }

        var adapter = PagerAdapter(childFragmentManager)
        adapter.mFragments.addAll(fragments)
        view_pager.adapter = adapter
        // A limit equal to the page count keeps all five pages alive across switches.
        view_pager.offscreenPageLimit = fragments.size

        sliding_tab_layout.setViewPager(view_pager, titles)

        // The tab strip's first child is the row of tab views; each is cast to RelativeLayout
        // below.
        var linearlayout = sliding_tab_layout.getChildAt(0) as LinearLayout

        for (i in 0 until linearlayout.childCount) {
            var relative = linearlayout.getChildAt(i)

            //前3个tab加大权重并添加说明图标
            if (i <= 2) {
                var layoutParams = relative.layoutParams as LinearLayout.LayoutParams
                layoutParams.weight = 1.2f
                relative.layoutParams = layoutParams
                val parent = relative as RelativeLayout
                val view =
                    LayoutInflater.from(requireContext()).inflate(R.layout.custom_layout_tab_tips, parent, false)
                // Each tip opens an explanation dialog with that tab's title and key; i is
                // captured per loop pass.
                view.setOnClickListener {
                    when (i) {
                        0 -> requireContext().showKnowDialog("主力动向", "zldx")
                        1 -> requireContext().showKnowDialog("主力态度", "zltd")
                        2 -> requireContext().showKnowDialog("主力雷达", "zlld")
                    }
                }
                // The tip icon is 10dp square, pinned to the tab's end and aligned with the top of
                // tv_tab_title.
                var param = RelativeLayout.LayoutParams(
                    10.dp2pxInt(requireContext()),
                    10.dp2pxInt(requireContext())
                )
                param.addRule(RelativeLayout.ALIGN_PARENT_END)
                param.addRule(RelativeLayout.ALIGN_TOP, R.id.tv_tab_title)
                parent.addView(view, param)
            }
        }

        val onPageChangeListener = object : PageSwitchListener {
            override fun onPageSelected(position: Int) {


                sliding_tab_layout.currentTab = position

                // obj is typed Any?, so this calls the Category overload: the new page is
                // refreshed, and no reload happens while the id is unchanged.
                refreshData(obj)

                when (position) {
                    0 -> {
                        mainTrendFragment.setKlineView(rangeKline)
                    }
                    1 -> attitudeFragment.setKlineView(rangeKline)
                }

                fragment_fl_time.showElseGone { mScrollTop && position < 2 }
            }
        }
        view_pager.addOnPageChangeListener(onPageChangeListener)
        sliding_tab_layout.currentTab = 0
        // The listener only fires on changes, so page 0 is selected and refreshed directly here.
        sliding_tab_layout.onPageSelected(0)
        fragments[0].refreshData(obj)


        rangeKline.setOnItemClickListener(object : OnItemClickListener {
            // which: 1 asks for older bars, 2 passes a moved range to the selector, 3 recalculates
            // after a slide ends, and 4 carries a KlineQuote, or null to hide the popup.
            override fun click(which: Int, obj: Any?) {

                // For code 4, obj is a KlineQuote, so the TimeRangeData cast is skipped.
                var range = if (which == 4) null else obj as TimeRangeData?
                when (which) {
                    1 -> {// load more data
                        loadDayK(true)
                    }
                    2 -> {
                        range?.run {
                            fragment_view_time_select?.updateRange(this)
                        }
                    }
                    3 -> { // data range slide change
                        range?.run { refreshData(this) }
                    }
                    4 -> {
                        var quote = if (obj == null) null else obj as KlineQuote
                        quote?.run {
                            mStockDetailsFragmentViewQuote?.onNewQuote(this)
                            // Shows the bar's values in a popup above the chart, raised by 12dp.
                            mStockDetailsFragmentViewQuote.showAsDropDownTop(
                                rangeKline,
                                0,
                                (-12).dp2pxInt(requireContext())
                            )

                        } ?: run { mStockDetailsFragmentViewQuote.dismiss() }
                    }
                }
            }
        })

        fragment_view_time_select.setOnItemTouchListener(object : OnItemClickListener {
            // Mirrors the chart's codes: 2 moves the chart's range and 3 recalculates the pages.
            override fun click(which: Int, obj: Any?) {
                val range = obj as TimeRangeData?
                when (which) {
                    2 -> {
                        range?.run {
                            rangeKline.updateKlineRange(this)
                        }
                    }
                    3 -> { // data range slide change
                        range?.run { refreshData(this) }
                    }
                }
            }
        })

        // Posted so it runs after layout and attaches the chart to whichever page is current.
        view_pager.post {
            onPageChangeListener.onPageSelected(view_pager.getCurrentItem())
        }
         // Runs with whatever stockId holds now, which is empty if refreshData has not been called
         // yet.
         loadDayK()
    }

    private val mStockDetailsFragmentViewQuote: StockDetailsFragmentViewQuote by lazy {
        StockDetailsFragmentViewQuote(requireContext())
    }

    fun onScrollTop(scrollTop: Boolean) {
        this@StockDetailFragment.mScrollTop = scrollTop
        // The synthetic view lookups need an attached fragment, so the flag is only stored when it
        // is not added.
        if (isAdded) {
            if (scrollTop && view_pager.currentItem < 2) {
                fragment_fl_time.setVisible()
            } else {
                fragment_fl_time.setGone()
            }
        }
    }

    /**
     * If the view is not ready, obj and stockId are still saved for later replay. Example:
     * switching from id "B" to "A" refreshes the current page and then reloads bars; passing "A"
     * again only refreshes the page.
     */
    override fun refreshData(obj: Any?) {
        this.obj = obj
        val lastStockId = this@StockDetailFragment.stockId
        this@StockDetailFragment.stockId = (obj as Category?)?.id ?: ""

        if (fragments.isEmpty()) return
        val slidingTabLayout = sliding_tab_layout ?: return
        val index = slidingTabLayout.currentTab
        if (index < 0) return
        if (index >= fragments.size) return
        fragments[index].refreshData(obj)

        if (lastStockId != this@StockDetailFragment.stockId) {
          loadDayK()
        }

    }

    /**
     * 根据时间范围刷新数据
     */
    private fun refreshData(timeRangeData: TimeRangeData) {
        // The chart takes the range first; the two ends are then read from subData for the loading
        // text and page updates.
        rangeKline.setTimeRange(timeRangeData)

        // startIndex and endIndex index into subData. Both
        // ends are formatted with time2YearMonth for the tabs.
        var startTime = timeRangeData.subData[timeRangeData.startIndex].time()
        var endTime = timeRangeData.subData[timeRangeData.endIndex].time()
        var start = startTime.time2YearMonth()
        var end = endTime.time2YearMonth()
        // The text shows both month ends joined by 至, above a line saying the data is being
        // calculated.
        fragment_progress_view.showLoadingAutoEnd("${start}至${end}\n数据计算中...")

        // Only pages 0 and 1 take part in range recalculation.
        mainTrendFragment.onDateChange(start, end)
        attitudeFragment.onDateChange(start, end)
    }

    /**
     * 将tab切换到第一个
     */
    fun setCheckPosition() {
        // The synthetic view is null before the view exists, so the call is skipped then.
        sliding_tab_layout ?: return
        sliding_tab_layout?.setCurrentTab(0)
    }

    private fun loadDayK(isLoadMore: Boolean = false) {

        // Example: on load-more with the earliest held bar at time T, older bars are requested
        // from T; a fresh load sends "".
        this.beginTime = if (klines.isEmpty() || !isLoadMore) "" else klines.first()?.time ?: ""

        var params = JSONObject()
        params.put("type", 1)
        params.put("period", 1)
        params.put("id", stockId)
        params.put("time", beginTime)
        // Each request asks for up to 360 daily bars.
        params.put("num", 360)

        RetrofitManager.model.queryDayK(params)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onNext = { response ->
                    if (response.info.datas.isEmpty()) return@subscribeBy
                    klines.clear()
                    klineMap.clear()
                    response.info.datas.asReversed().forEach {
                        // The list is rebuilt from this response alone, so on load-more
                        // setMoreData receives only the older batch.
                        klines.add(it)
                        klineMap[it.time()] = it
                    }
                    // 如果是首次加载数据，且当日K线与最后一条不是同一天，
                    // 则将当日K线添加到数据中最后
                    if (!isLoadMore) {
                        val last = klines.last().time()
                        // If currentDayK is null, the run block does nothing and the series ends
                        // at the fetched data.
                        if (!last.isSameDay(currentDayK?.time() ?: 0)) {
                            currentDayK?.run {
                                klines.add(this)
                                klineMap[time()] = this
                            }
                        }
                    }
                    lastTradeTime = klines.last().time()

                    if (ToolsPermissionHelper.userHasTools("JYGZ")) {
                        loadZltjSignal(isLoadMore)
                    } else {
                        setDataToChart(isLoadMore)
                    }
                }
            )

    }

    private fun loadZltjSignal(isLoadMore: Boolean) {
        // Called only after a non-empty response, so first and last exist and give the time span
        // to query.
        val start = klines.first()?.let { it.time().toString() } ?: ""
        val end = klines.last()?.let { it.time().toString() } ?: ""
        RetrofitManager.model
            .getZLTJStockHistory(stockId, start, end)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onNext = { response ->
                    response.info.forEach {
                        // Items whose timestamp matches no loaded bar are skipped.
                        val quote = klineMap[it.timestamp] ?: return@forEach
                        quote.icons = it.getZLTJIconName()
                        quote.zltjSignal = it.getZltjSignal()
                    }
                    setDataToChart(isLoadMore)
                },
                onError = {
                    setDataToChart(isLoadMore)
                }
            )
    }

    private fun setDataToChart(isLoadMore: Boolean) {
        // Load-more appends to the chart; a fresh load resets the selector and the chart, then
        // recalculates using the selector's current range.
        if (isLoadMore) {
            rangeKline.setMoreData(klines)
        } else {
            fragment_view_time_select.setData(klines)
            rangeKline.setNewData("股票名称", klines)
            refreshData(fragment_view_time_select.getCurrentTimeRange())
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKlineRangeChange(event: OnRangeChangeEvent) {

        // Ignored while the selector is hidden; the selector may adjust the range, and the event's
        // own range is used when it returns null.
        if (fragment_view_time_select?.isVisible() != true) return
        val timeRange = event.timeRangeData
        val range = fragment_view_time_select?.updateRange(timeRange)
        rangeKline.setTimeRange(range ?: timeRange)
    }


    override fun onNewQuote(quote: Quote?) {
        // Quotes may arrive off the main thread. Only quotes for the current stockId pass, and
        // their latest price goes to the attitude page.
        runOnUiThread {
            quote?.run {

                if (id != stockId) return@run

                attitudeFragment.refreshData(getLatestPxVal())
            }
        }
    }

}
