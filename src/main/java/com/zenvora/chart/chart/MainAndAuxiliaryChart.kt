/*
 * Combines a main K-line chart with four stacked auxiliary indicator slots (top, middle, bottom,
 * last) so they act as one chart: a highlight made in any of the five is rebuilt at the same x in
 * the other four, and gestures are coupled through CoupleChartGestureListener instances. Data
 * enters through setNewData and setLoadMoreData, is kept in klines and passed on to the main chart
 * and the slot views, and each step that can move the viewport posts a syncCharts call. The slots
 * only have charts after initChart has run, because it builds one chart per supported type for
 * every slot and wires the main chart's selection listener. The fields topChart to lastChart hold
 * each slot's current chart; the slots' onSwitchChart callbacks and initTabView set them, and
 * every fan-out skips a null slot.
 */
package com.zenvora.chart.chart

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.norroro.stock.chart.tools.dp2px
import com.zenvora.base.utils.replace
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setGoneOrVisible
import com.zenvora.base.utils.setVisible
import com.zenvora.base.utils.setVisibleOrGone
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.chart.R
import com.zenvora.chart.dataprovide.QuoteDataProvider
import com.zenvora.chart.index.BIASChart
import com.zenvora.chart.index.BXZJChart
import com.zenvora.chart.index.CCIChart
import com.zenvora.chart.index.CMJKDChart
import com.zenvora.chart.index.HYSChart
import com.zenvora.chart.index.KDJChart
import com.zenvora.chart.index.LRCEChart
import com.zenvora.chart.index.LdIndexChart
import com.zenvora.chart.index.MACDChart
import com.zenvora.chart.index.RSIChart
import com.zenvora.chart.index.SCYKChart
import com.zenvora.chart.index.VOLChart
import com.zenvora.chart.index.WRChart
import com.zenvora.chart.index.ZJSChart
import com.zenvora.chart.index.jgzf.DJGCWHCChart
import com.zenvora.chart.index.jgzf.FundsNumberChart
import com.zenvora.chart.index.jgzf.JGCWChart
import com.zenvora.chart.index.jgzf.ShareholderOpenInterestChart
import com.zenvora.chart.index.jgzf.cdhjd.CDHJDChart
import com.zenvora.chart.index.jgzf.dkjc.DKJCChart
import com.zenvora.chart.index.jgzf.zjcf.ZJCFChart
import com.zenvora.chart.index.jgzf.zlnl.CMJZDChart
import com.zenvora.chart.index.zj.ZJChart
import com.zenvora.chart.index.zlkp.ZLXWChart
import com.zenvora.chart.interfaces.MainChartView
import com.zenvora.chart.interfaces.MainKLinesContainer
import com.zenvora.chart.interfaces.OnKlineYvalueChangeListener
import com.zenvora.chart.listener.CoupleChartGestureListener
import com.zenvora.chart.listener.CustomBarLineChartTouchListener
import com.zenvora.chart.model.ChartYData
import com.zenvora.chart.model.Config
import com.zenvora.chart.model.SwitchCMDistributeEvent
import com.zenvora.chart.model.TabType
import com.zenvora.chart.model.TabTypeTools
import com.zenvora.chart.tools.KLineTools
import com.zenvora.chart.utils.TAB_BYLD
import com.zenvora.chart.utils.TAB_GGBY
import com.zenvora.chart.utils.TAB_GGHY
import com.zenvora.chart.utils.TAB_GGYZ
import com.zenvora.chart.utils.TAB_HYLD
import com.zenvora.chart.utils.TAB_MA
import com.zenvora.chart.utils.getFirstHighlightEnabledDataSetIndex
import com.zenvora.chart.utils.IndicatorsTools
import com.zenvora.chart.utils.movePointToRight
import com.zenvora.chart.widget.AuxiliaryChartView
import com.zenvora.chart.widget.ChartIndexValueView
import com.zenvora.chart.widget.PermissionCoverView
import com.zenvora.chart.widget.ToAuthorizationActivity
import com.zenvora.chart.zj.ZJChartTools
import com.zenvora.common.service.ToolService
import com.zenvora.http.bean.Indicators
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.VnsCirShareholderTenData
import org.greenrobot.eventbus.EventBus

/**
 * Calls of MainKLinesContainer and MainChartView are mostly forwarded to baseMainChart, and the
 * auxiliary slots are fed alongside wherever data or highlights change.
 */
class MainAndAuxiliaryChart @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), MainKLinesContainer, MainChartView {
    /**
     * Full series shared by all five charts, oldest first: setNewData replaces it, setLoadMoreData
     * inserts older batches at index 0, onSwitchChart hands it whole to a newly shown chart, and
     * its last element feeds the index labels.
     */
    private val klines = arrayListOf<KlineQuote>()
    /**
     * Pools of candidate charts for the four slots, one instance per type from getSupportQuotas in
     * each pool; initView fills them once and initTabView hands each pool to its
     * AuxiliaryChartView. Each slot needs its own instances because one View can have only one
     * parent.
     */
    private val topCharts by lazy {
        arrayListOf<AuxiliaryChart>()
    }
    /**
     * Pool for the middle slot, built with CHART_INDEX_2.
     */
    private val middleCharts by lazy {
        arrayListOf<AuxiliaryChart>()
    }

    /**
     * Pool for the bottom slot, built with CHART_INDEX_3.
     */
    private val bottomCharts by lazy {
        arrayListOf<AuxiliaryChart>()
    }

    /**
     * Pool for the last slot, built with CHART_INDEX_4.
     */
    private val lastCharts by lazy {
        arrayListOf<AuxiliaryChart>()
    }

    /**
     * Main chart's indicator tab; initTabView sets it from the saved tab and checkPrimaryChartTab
     * from an indicator's toolKey, and initChart reads it to look up the matching Indicators.
     */
    var mainTopType = TabType.MA

    /**
     * The view exists once the constructor's inflate has run, so the lazy lookup works from any
     * later method.
     */
    private val baseMainChart: KlineIndexChart by lazy {
        findViewById<KlineIndexChart>(R.id.chart_main_container)
    }

    /**
     * Indicators last applied to the main chart; initChart skips the SWITCH_INDEX event when the
     * looked-up value equals it, and showOrHidePermissionCover re-checks the main cover only once
     * it is set.
     */
    private var mIndicators: Indicators? = null
    /**
     * Header for selected values; null until initChart, so label updates before then reach only
     * the slots.
     */
    private var topIndex: ChartIndexValueView? = null
    /**
     * Set at the end of the first initChart so initView and the y-range listener are not run
     * twice.
     */
    private var isInitialized = false
    /**
     * Compared with == in setLoadMoreData, which for lists compares element by element; setNewData
     * resets it to null.
     */
    private var mLastSetMoreQuoteInfo: List<KlineQuote>? = null // 防止数据重复自加

    private var chartValueSelectedListener: OnChartValueSelectedListener? = null
    /**
     * Coupler on the main chart, rebuilt by whichever slot last showed a chart; its syncCharts is
     * posted after data or scroll changes so the slots match the main chart's viewport.
     */
    private var chartMainGestureListener: CoupleChartGestureListener? = null
    /**
     * Kept so it can be handed to each auxiliary chart when it is shown, as well as to the main
     * chart.
     */
    private var mNeedDelayedCloseHighlight: CustomBarLineChartTouchListener.NeedDelayedCloseHighlight? =
        null

    /**
     * Chart currently shown in each slot, or null; every mirroring and fan-out call uses ?. so a
     * null slot is skipped.
     */
    private var topChart: AuxiliaryChart? = null
    private var middleChart: AuxiliaryChart? = null
    private var bottomChart: AuxiliaryChart? = null
    private var lastChart: AuxiliaryChart? = null
    /**
     * Y range last reported by the main chart; both stay 0 until the first report.
     */
    private var chartYmax: Float = 0f
    private var chartYmin: Float = 0f

    /**
     * The defaults do nothing, so these can be invoked before a listener is set; each setter
     * replaces the whole lambda.
     */
    private var chartYValueListener: ((KlineQuote) -> Unit) = { closeValue -> }
    private var mLoadMoreCallback: () -> Unit = {}
    private var mAuxiliaryChartChangeListener: ((Indicators) -> Unit) = { t -> }
    /**
     * Asked for shareholder data on every updateIndexLabel call.
     */
    private var mGetCurrentVnsCirShareholderTenData: GetCurrentVnsCirShareholderTenData? = null
    /**
     * State shown by the ic_switch icon; the click handler and setCMSwitch change it.
     */
    private var cmSwitch = false

    init {
        // Inflating first makes the four slots, the main chart and ic_switch available to
        // findViewById; the layout preview skips the listener wiring.
        inflate(context, R.layout.chart_main_and_auxiliary_chart, this)
        if (!isInEditMode) {
            initView2()
        }
    }

    /**
     * Wires the four slot views with listeners that differ only in the slot field they assign and
     * the other slots they mirror to, then wires the ic_switch click. A change to one block
     * normally needs the same change in the other three.
     */
    private fun initView2() {
        findViewById<AuxiliaryChartView>(R.id.top_chart).apply {
            // Slot numbers 1 to 4 match the companion constants used when building the pools.
            setChartIndex(CHART_INDEX_1)
            setOnChartListener(object : AuxiliaryChartView.ChartListener {
                // Clearing the selection in the top slot clears the main chart and the other three
                // slots, then tells the outer listener.
                override fun onNothingSelected() {
                    baseMainChart.highlightValue(null)
                    bottomChart?.highlightValue(null)
                    middleChart?.highlightValue(null)
                    lastChart?.highlightValue(null)
                    chartValueSelectedListener?.onNothingSelected()
                }

                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    // The top chart keeps the original highlight; showMainChartValue then rebuilds
                    // it on the main chart, updates labels and reports the main chart's entry, and
                    // showAuxiliaryValue rebuilds it in each other slot.
                    topChart?.highlightValue(h)
                    h?.run {
                        showMainChartValue(this, e)
                        bottomChart?.let {
                            showAuxiliaryValue(it, this)
                        }
                        middleChart?.let {
                            showAuxiliaryValue(it, this)
                        }
                        lastChart?.let {
                            showAuxiliaryValue(it, this)
                        }
                        (e?.data as? KlineQuote)?.let {
                            // Reached only when the entry's data is a KlineQuote; other entries
                            // skip this listener without error.
                            chartYValueListener.invoke(it)
                        }
                    }
                }

                // When this slot shows a chart, the main chart gets a new coupler driving this
                // chart and the other three slots, and this chart gets one driving the main chart
                // and the same three. The arrays hold the slot fields' values at this call, not
                // later reassignments.
                override fun onChartGesture(auxiliaryChart: AuxiliaryChart, isChartShow: Boolean) {
                    if (isChartShow) {
                        chartMainGestureListener = CoupleChartGestureListener(
                            baseMainChart, arrayOf(
                                auxiliaryChart, middleChart, bottomChart, lastChart
                            )
                        )
                        baseMainChart.onChartGestureListener = chartMainGestureListener
                        auxiliaryChart.setOnChartGestureListener(
                            CoupleChartGestureListener(
                                auxiliaryChart,
                                arrayOf(
                                    baseMainChart,
                                    middleChart,
                                    bottomChart,
                                    lastChart
                                )
                            )
                        )
                        auxiliaryChart.setNeedDelayedCloseHighlight(mNeedDelayedCloseHighlight)
                    } else {
                        // A hidden chart loses its coupler and delayed-close handler, so its
                        // gestures drive no other chart.
                        auxiliaryChart.setOnChartGestureListener(null)
                        auxiliaryChart.setNeedDelayedCloseHighlight(null)
                    }
                }

                override fun onSwitchChart(
                    indicators: Indicators?,
                    auxiliaryChart: AuxiliaryChart
                ) {
                    // A chart switched into the slot becomes its current chart, gets the stored
                    // load-more callback and the full klines, and labels are refreshed from the
                    // newest kline when there is data.
                    topChart = auxiliaryChart
                    auxiliaryChart.setLoadMoreCallback(mLoadMoreCallback)
                    auxiliaryChart.setNewData(klines)
                    if (klines.isNotEmpty()) {
                        this@MainAndAuxiliaryChart.updateIndexLabel(klines.last())
                    }
                    // Posted so syncCharts runs after the new chart has taken its data, aligning
                    // it with the main chart's viewport.
                    this@MainAndAuxiliaryChart.post {
                        chartMainGestureListener?.syncCharts()
                    }
                    // The outer listener hears of the switch only when indicators are non-null.
                    indicators?.let { mAuxiliaryChartChangeListener(it) }
                }
            })
        }

        // Middle slot: same wiring as the top slot, mirroring to the top, bottom and last slots.
        findViewById<AuxiliaryChartView>(R.id.middle_chart).apply {
            setChartIndex(CHART_INDEX_2)
            setOnChartListener(object : AuxiliaryChartView.ChartListener {
                override fun onNothingSelected() {
                    baseMainChart.highlightValue(null)
                    topChart?.highlightValue(null)
                    bottomChart?.highlightValue(null)
                    lastChart?.highlightValue(null)
                    chartValueSelectedListener?.onNothingSelected()
                }

                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    middleChart?.highlightValue(h)
                    h?.run {
                        showMainChartValue(this, e)
                        bottomChart?.let {
                            showAuxiliaryValue(it, this)
                        }
                        topChart?.let {
                            showAuxiliaryValue(it, this)
                        }
                        lastChart?.let {
                            showAuxiliaryValue(it, this)
                        }
                        (e?.data as? KlineQuote)?.let {
                            chartYValueListener.invoke(it)
                        }
                    }
                }

                override fun onChartGesture(auxiliaryChart: AuxiliaryChart, isChartShow: Boolean) {
                    if (isChartShow) {
                        // The main coupler built here drives the middle chart plus the top, bottom
                        // and last slots.
                        chartMainGestureListener = CoupleChartGestureListener(
                            baseMainChart,
                            arrayOf(auxiliaryChart, topChart, bottomChart, lastChart)
                        )
                        baseMainChart.onChartGestureListener = chartMainGestureListener
                        auxiliaryChart.setOnChartGestureListener(
                            CoupleChartGestureListener(
                                auxiliaryChart,
                                arrayOf(
                                    baseMainChart,
                                    topChart,
                                    bottomChart,
                                    lastChart
                                )
                            )
                        )
                        auxiliaryChart.setNeedDelayedCloseHighlight(mNeedDelayedCloseHighlight)
                    } else {
                        auxiliaryChart.setOnChartGestureListener(null)
                        auxiliaryChart.setNeedDelayedCloseHighlight(null)
                    }
                }

                override fun onSwitchChart(
                    indicators: Indicators?,
                    auxiliaryChart: AuxiliaryChart
                ) {
                    // initTabView also assigns this field, from the slot's pool by tab type.
                    middleChart = auxiliaryChart
                    auxiliaryChart.setLoadMoreCallback(mLoadMoreCallback)
                    auxiliaryChart.setNewData(klines)
                    if (klines.isNotEmpty()) {
                        this@MainAndAuxiliaryChart.updateIndexLabel(klines.last())
                    }
                    this@MainAndAuxiliaryChart.post {
                        chartMainGestureListener?.syncCharts()
                    }
                    indicators?.let { mAuxiliaryChartChangeListener(it) }
                }
            })
        }

        // Bottom slot: same wiring, mirroring to the top, middle and last slots.
        findViewById<AuxiliaryChartView>(R.id.bottom_chart).apply {
            setChartIndex(CHART_INDEX_3)
            setOnChartListener(object : AuxiliaryChartView.ChartListener {
                override fun onNothingSelected() {
                    baseMainChart.highlightValue(null)
                    topChart?.highlightValue(null)
                    middleChart?.highlightValue(null)
                    lastChart?.highlightValue(null)
                    chartValueSelectedListener?.onNothingSelected()
                }

                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    bottomChart?.highlightValue(h)
                    h?.run {
                        showMainChartValue(this, e)
                        topChart?.let {
                            showAuxiliaryValue(it, this)
                        }
                        middleChart?.let {
                            showAuxiliaryValue(it, this)
                        }
                        lastChart?.let {
                            showAuxiliaryValue(it, this)
                        }
                        (e?.data as? KlineQuote)?.let {
                            chartYValueListener.invoke(it)
                        }
                    }
                }

                override fun onChartGesture(auxiliaryChart: AuxiliaryChart, isChartShow: Boolean) {
                    if (isChartShow) {
                        chartMainGestureListener = CoupleChartGestureListener(
                            baseMainChart,
                            arrayOf(auxiliaryChart, topChart, middleChart, lastChart)
                        )
                        baseMainChart.onChartGestureListener = chartMainGestureListener
                        auxiliaryChart.setOnChartGestureListener(
                            CoupleChartGestureListener(
                                auxiliaryChart,
                                arrayOf(
                                    baseMainChart,
                                    topChart,
                                    middleChart,
                                    lastChart
                                )
                            )
                        )
                        auxiliaryChart.setNeedDelayedCloseHighlight(mNeedDelayedCloseHighlight)
                    } else {
                        auxiliaryChart.setOnChartGestureListener(null)
                        auxiliaryChart.setNeedDelayedCloseHighlight(null)
                    }
                }

                override fun onSwitchChart(
                    indicators: Indicators?,
                    auxiliaryChart: AuxiliaryChart
                ) {
                    // initTabView also assigns this field, from the slot's pool by tab type.
                    bottomChart = auxiliaryChart
                    auxiliaryChart.setLoadMoreCallback(mLoadMoreCallback)
                    auxiliaryChart.setNewData(klines)
                    if (klines.isNotEmpty()) {
                        this@MainAndAuxiliaryChart.updateIndexLabel(klines.last())
                    }
                    this@MainAndAuxiliaryChart.post {
                        chartMainGestureListener?.syncCharts()
                    }
                    indicators?.let { mAuxiliaryChartChangeListener(it) }
                }
            })
        }

        // Last slot: same wiring, mirroring to the top, middle and bottom slots.
        findViewById<AuxiliaryChartView>(R.id.last_chart).apply {
            setChartIndex(CHART_INDEX_4)
            setOnChartListener(object : AuxiliaryChartView.ChartListener {
                override fun onNothingSelected() {
                    baseMainChart.highlightValue(null)
                    topChart?.highlightValue(null)
                    middleChart?.highlightValue(null)
                    bottomChart?.highlightValue(null)
                    chartValueSelectedListener?.onNothingSelected()
                }

                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    lastChart?.highlightValue(h)
                    h?.run {
                        showMainChartValue(this, e)
                        topChart?.let {
                            showAuxiliaryValue(it, this)
                        }
                        middleChart?.let {
                            showAuxiliaryValue(it, this)
                        }
                        bottomChart?.let {
                            showAuxiliaryValue(it, this)
                        }
                        (e?.data as? KlineQuote)?.let {
                            chartYValueListener.invoke(it)
                        }
                    }
                }

                override fun onChartGesture(auxiliaryChart: AuxiliaryChart, isChartShow: Boolean) {
                    if (isChartShow) {
                        chartMainGestureListener = CoupleChartGestureListener(
                            baseMainChart,
                            arrayOf(auxiliaryChart, topChart, middleChart, bottomChart)
                        )
                        baseMainChart.onChartGestureListener = chartMainGestureListener
                        auxiliaryChart.setOnChartGestureListener(
                            CoupleChartGestureListener(
                                auxiliaryChart,
                                arrayOf(baseMainChart, topChart, middleChart, bottomChart)
                            )
                        )
                        auxiliaryChart.setNeedDelayedCloseHighlight(mNeedDelayedCloseHighlight)
                    } else {
                        auxiliaryChart.setOnChartGestureListener(null)
                        auxiliaryChart.setNeedDelayedCloseHighlight(null)
                    }
                }

                override fun onSwitchChart(
                    indicators: Indicators?,
                    auxiliaryChart: AuxiliaryChart
                ) {
                    // initTabView also assigns this field, from the slot's pool by tab type.
                    lastChart = auxiliaryChart
                    auxiliaryChart.setLoadMoreCallback(mLoadMoreCallback)
                    auxiliaryChart.setNewData(klines)
                    if (klines.isNotEmpty()) {
                        this@MainAndAuxiliaryChart.updateIndexLabel(klines.last())
                    }
                    this@MainAndAuxiliaryChart.post {
                        chartMainGestureListener?.syncCharts()
                    }
                    indicators?.let { mAuxiliaryChartChangeListener(it) }
                }
            })
        }

        // Each tap flips cmSwitch through setCMSwitch, which only swaps the icon, then posts a
        // SwitchCMDistributeEvent on the default EventBus for its subscribers.
        findViewById<ImageView>(R.id.ic_switch).setOnClickListener {
            setCMSwitch(!cmSwitch)
            EventBus.getDefault().post(SwitchCMDistributeEvent())
        }
    }

    fun movePointToRight() {
        // After the main chart scrolls to its newest point, syncCharts is posted so the slots
        // follow once the move has been applied.
        baseMainChart.movePointToRight()
        post {
            chartMainGestureListener?.syncCharts()
        }
    }

    /**
     * Rebuilds an auxiliary highlight on the main chart at the same x.
     * getFirstHighlightEnabledDataSetIndex gives a pair whose first value becomes the highlight's
     * dataIndex and whose second is the data-set index of MPAndroidChart's Highlight(x,
     * dataSetIndex, stackIndex) overload, with stack index -1. Example: a tap at x = 57 in a slot
     * gives Highlight(57f, second, -1) on the main chart. With no main data, or either value -1,
     * nothing is highlighted, reported or relabelled.
     */
    private fun showMainChartValue(h: Highlight, e: Entry?) {
        val mainData = baseMainChart.data
        if (mainData != null) {
            val (dataSetIndex, ll) = baseMainChart.data.getFirstHighlightEnabledDataSetIndex()
            if (dataSetIndex == -1 || ll == -1) {
                return
            }
            val mainHeight = Highlight(h.x, ll, -1).apply {
                setDataIndex(dataSetIndex)
            }
            baseMainChart.highlightValue(mainHeight)
            // The outer listener gets the main chart's entry at that x from its first data set,
            // not the auxiliary entry; if none exists there it is not called.
            val ee =
                baseMainChart.firstDataSet
                    ?.getEntriesForXValue(h.x)?.firstOrNull()
            ee?.run {
                chartValueSelectedListener?.onValueSelected(
                    this, mainHeight
                )
            }
            // Labels come from the auxiliary entry e, whose data carries the KlineQuote.
            onChartValueSelected(e, h)
        }
    }

    /**
     * Same rebuild for one slot; the explicit invalidate redraws the slot after its highlight
     * changes.
     */
    private fun showAuxiliaryValue(
        auxiliaryChart: AuxiliaryChart,
        h: Highlight
    ) {
        auxiliaryChart.data?.run {
            val (dataSetIndex, ll) = auxiliaryChart.data.getFirstHighlightEnabledDataSetIndex()
            if (dataSetIndex == -1 || ll == -1) {
                return
            }
            auxiliaryChart.highlightValue(
                Highlight(h.x, ll, -1).apply {
                    dataIndex = dataSetIndex
                }
            )
            auxiliaryChart.invalidate()
        }
    }

    /**
     * Runs once: builds 29 charts per slot, 116 in all, in the order of getSupportQuotas, each
     * tagged with its type's desc and given its slot number, then attaches the main chart's own
     * selection listener.
     */
    private fun initView() {
        if (isInitialized) {
            return
        }

        getSupportQuotas().forEach {
            topCharts.add(
                createQuotaViewByType(it).apply {
                    tag = it.desc
                    setChartIndex(CHART_INDEX_1)
                }
            )

            middleCharts.add(
                createQuotaViewByType(it).apply {
                    tag = it.desc
                    setChartIndex(CHART_INDEX_2)
                }
            )

            bottomCharts.add(
                createQuotaViewByType(it).apply {
                    tag = it.desc
                    setChartIndex(CHART_INDEX_3)
                }
            )

            lastCharts.add(
                createQuotaViewByType(it).apply {
                    tag = it.desc
                    setChartIndex(CHART_INDEX_4)
                }
            )
        }

        baseMainChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {

            // A tap on the main chart goes first to the outer listener with the main entry, then
            // highlights, relabels and mirrors the highlight into each current slot.
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                chartValueSelectedListener?.onValueSelected(e, h)
                baseMainChart.highlightValue(h)
                onChartValueSelected(e, h)
                h?.run {
                    topChart?.let {
                        showAuxiliaryValue(it, this)
                    }
                    middleChart?.let {
                        showAuxiliaryValue(it, this)
                    }
                    bottomChart?.let {
                        showAuxiliaryValue(it, this)
                    }
                    lastChart?.let {
                        showAuxiliaryValue(it, this)
                    }
                }
            }

            override fun onNothingSelected() {
                // Clearing the main selection clears all four slots before the outer listener is
                // told.
                middleChart?.highlightValue(null)
                topChart?.highlightValue(null)
                bottomChart?.highlightValue(null)
                lastChart?.highlightValue(null)
                chartValueSelectedListener?.onNothingSelected()
            }
        })
    }

    fun onRangeChange(showRange: Boolean, zlcmHasShow: Boolean = true) {
        // ic_switch visibility is passed showRange through setGoneOrVisible; when zlcmHasShow is
        // false the main chart is also scrolled to its newest point.
        findViewById<ImageView>(R.id.ic_switch).setGoneOrVisible(showRange)
        if (!zlcmHasShow) {
            baseMainChart.movePointToRight()
        }
    }

    /**
     * Applies the saved tab choices: the main tab's label and switchability, a day setting driven
     * by the tool state, and each slot's pool, tab, visibility and height.
     */
    private fun initTabView() {
        KLineTools.getMainTabType().let { tab ->
            val tabName = if (tab == TabType.ZLQLZB) {
                "轮动战法"
            } else {
                tab.desc
            }
            // ZLQLZB gets a fixed label in place of its desc; a tab that can't be switched gets an
            // empty label and is marked not switchable.
            if (TabTypeTools.mainCanSwitch(tab)) {
                topIndex?.setTab(tabName, tab, true)
            } else {
                topIndex?.setTab("", tab, false)
            }
            mainTopType = tab
        }
        if (QuoteDataProvider.showOrCloseTools()) {
            val toolStateChangeEvent = QuoteDataProvider.toolState
            // When tools are shown and the saved tool state has key LDZF and is open, saveZLDay(3)
            // is stored for chart indices 2 and 3, the same values as CHART_INDEX_2 and
            // CHART_INDEX_3.
            if (toolStateChangeEvent != null &&
                toolStateChangeEvent.toolKey == "LDZF" &&
                toolStateChangeEvent.isOpen
            ) {
                ZJChartTools.getToolsByChartIndex(2).saveZLDay(3)
                ZJChartTools.getToolsByChartIndex(3).saveZLDay(3)
            }
        }

        val childChartNeedShow = KLineTools.childChartNeedShow()
        val childChartType = KLineTools.getChildChartType()
        // With no child slot requested, the top slot still gets its pool, but with TabType.NONE,
        // not switchable, at 114dp.
        if (childChartNeedShow.allFalse()) {
            findViewById<AuxiliaryChartView>(R.id.top_chart).apply {
                setAuxiliaryCharts(topCharts)
                setAuxiliaryChartTab(TabType.NONE, false)
                layoutParams = layoutParams.apply {
                    height = 114.dp2px(context).toInt()
                }
            }
        } else {
            findViewById<AuxiliaryChartView>(R.id.top_chart).apply {
                setAuxiliaryCharts(topCharts)
                setAuxiliaryChartTab(
                    childChartType.topTabType,
                    TabTypeTools.auxiliaryCanSwitch(childChartType.topTabType)
                )
                // Heights in dp are converted to pixels: 114dp when exactly one slot is requested,
                // 74dp when two or more, so top and middle both requested gives a 74dp top slot.
                if (childChartNeedShow.onlyOneTrue()) {
                    layoutParams = layoutParams.apply {
                        height = 114.dp2px(context).toInt()
                    }
                } else {
                    layoutParams = layoutParams.apply {
                        height = 74.dp2px(context).toInt()
                    }
                }
            }
        }

        // Middle, bottom and last slots show or hide by their flags and take their current chart
        // from the slot's pool by tab type; topChart is set only through onSwitchChart.
        findViewById<AuxiliaryChartView>(R.id.middle_chart).apply {
            setVisibleOrGone(childChartNeedShow.middleChart)
            setAuxiliaryCharts(middleCharts)
            setAuxiliaryChartTab(
                childChartType.middleTabType,
                TabTypeTools.auxiliaryCanSwitch(childChartType.middleTabType)
            )
            middleChart = getQuotaViewByQuotaType(childChartType.middleTabType)
        }

        findViewById<AuxiliaryChartView>(R.id.bottom_chart).apply {
            setVisibleOrGone(childChartNeedShow.bottomChart)
            setAuxiliaryCharts(bottomCharts)
            setAuxiliaryChartTab(
                childChartType.bottomTabType,
                TabTypeTools.auxiliaryCanSwitch(childChartType.bottomTabType)
            )
            bottomChart = getQuotaViewByQuotaType(childChartType.bottomTabType)
        }

        findViewById<AuxiliaryChartView>(R.id.last_chart).apply {
            setVisibleOrGone(childChartNeedShow.lastChart)
            setAuxiliaryCharts(lastCharts)
            setAuxiliaryChartTab(
                childChartType.lastTabType,
                TabTypeTools.auxiliaryCanSwitch(childChartType.lastTabType)
            )
            lastChart = getQuotaViewByQuotaType(childChartType.lastTabType)
        }
    }

    /**
     * isLast is true when time2YearMonth of the kline's time equals that of
     * System.currentTimeMillis(), and then the slots show their latest labels instead of this
     * kline's values. A null entry or null data does nothing.
     */
    fun onChartValueSelected(e: Entry?, h: Highlight?) {
        (e?.data as KlineQuote?)?.let {
            updateIndexLabel(
                it, it.time().time2YearMonth() == System.currentTimeMillis().time2YearMonth()
            )
        }
    }

    /**
     * Stores the header and builds the pools once. When the tool is open or the stock type or tool
     * state has changed, it re-applies tabs (only on a change) and switches the main indicator if
     * it differs from mIndicators, with ZLQLZB using MA's indicators. baseMainChart.initChart runs
     * on every call; the y-range listener is added only on the first.
     */
    fun initChart(topIndex: ChartIndexValueView) {
        this.topIndex = topIndex
        initView()
        val toolsState = QuoteDataProvider.toolState
        if (toolsState?.isOpen == true ||
            QuoteDataProvider.stockTypeHasChanged ||
            QuoteDataProvider.toolStateHasChange
        ) {
            if (QuoteDataProvider.stockTypeHasChanged ||
                QuoteDataProvider.toolStateHasChange
            ) {
                initTabView()
            }

            val indicator = if (mainTopType == TabType.ZLQLZB) {
                ToolService.getIndicatorsByName(TabType.MA.desc)
            } else {
                ToolService.getIndicatorsByName(mainTopType.desc)
            }
            if (mIndicators != indicator) {
                mIndicators = indicator
                baseMainChart.handleEvent(SWITCH_INDEX, mainTopType.value)
            }
        }
        baseMainChart.initChart()
        if (!isInitialized) baseMainChart.addOnYvalueChangeListener(object : OnKlineYvalueChangeListener {
            override fun onChange(chartYmax: Float, chartYmin: Float) {
                // The first report with data (chartYmax still 0) pushes the newest kline to
                // chartYValueListener; later reports only store the range. A real maximum of
                // exactly 0 also counts as a first report.
                if (this@MainAndAuxiliaryChart.chartYmax == 0F &&
                    klines.isNotEmpty()
                ) {
                    chartYValueListener.invoke(klines.last())
                }
                this@MainAndAuxiliaryChart.chartYmax = chartYmax
                this@MainAndAuxiliaryChart.chartYmin = chartYmin
            }
        })
        isInitialized = true
    }

    /**
     * In landscape the main chart takes the height the auxiliary charts leave, but at least half,
     * the shown auxiliary charts sharing the rest, so all of them show on the screen; upright it
     * keeps its layout's 200dp.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Applies only with a landscape config and a bounded height; an unspecified height leaves
        // all heights as set.
        if (baseMainChart.mConfig?.landscape == true && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            val size = MeasureSpec.getSize(heightMeasureSpec)
            val shown = listOf(R.id.top_chart, R.id.middle_chart, R.id.bottom_chart, R.id.last_chart)
                .map { findViewById<View>(it) }.filter { it.visibility != GONE }
            // Sums the layout heights of slots that are not GONE; INVISIBLE slots still count.
            val auxiliary = shown.sumOf { it.layoutParams.height }
            val rest = size / 2
            // Example: size 800px and slots 300 + 300 = 600 > 400, so each becomes 300 * 400 / 600
            // = 200 and the main chart gets 800 - 400 = 400. Integer division can leave the sum a
            // few pixels under half. The shrunk heights stay in the layout params, so later passes
            // start from them.
            if (auxiliary > rest) {
                shown.forEach { it.layoutParams = it.layoutParams.apply { this.height = this.height * rest / auxiliary } }
            }
            val height = size - shown.sumOf { it.layoutParams.height }
            // Layout params are reassigned only on a change, since assigning them requests another
            // layout.
            if (baseMainChart.layoutParams.height != height) {
                baseMainChart.layoutParams = baseMainChart.layoutParams.apply { this.height = height }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Config lives on the main chart; setNewData passes it to the slots through getConfig.
     */
    override fun setConfig(config: Config) {
        baseMainChart.setConfig(config)
    }

    override fun getConfig(): Config {
        return baseMainChart.getConfig()
    }

    override fun setOnChartValueSelectedListener(l: OnChartValueSelectedListener?) {
        // Called for selections in any of the five charts, always with a main-chart entry when one
        // exists at that x.
        chartValueSelectedListener = l
    }

    /**
     * Applies a new main indicator: updates the permission cover, switches the main chart by
     * SWITCH_INDEX with the type's value and refreshes labels. ic_switch's setVisibleOrGone gets
     * !jgzfIsEnable, where jgzfIsEnable needs both the jgzf flag and a TAB_MA main type.
     */
    fun onTopIndexTypeChange(indicators: Indicators) {
        mIndicators = indicators
        checkPrimaryChartTab(false, true, indicators)
        val mainType = QuoteDataProvider.getTabTypeByToolKey(indicators.toolKey)
        baseMainChart.handleEvent(SWITCH_INDEX, mainType.value)
        if (klines.isNotEmpty()) {
            updateIndexLabel(klines.last())
        }
        val jgzfIsEnable = QuoteDataProvider.jgzfIsEnable() && mainType.value == TAB_MA
        findViewById<ImageView>(R.id.ic_switch).setVisibleOrGone(!jgzfIsEnable)
    }

    /**
     * Also sets mainTopType. The cover is hidden when the type is not a permission type or the
     * period is not a primary tab period. Otherwise, with no tool key, setGoneOrVisible gets
     * hasFormalPermission() or a scroll that hides; with a key, a diagnosed stock hides it, a
     * scroll passes showOrHide, and any other call shows it. setData runs in every case.
     */
    private fun checkPrimaryChartTab(
        fromScroll: Boolean,
        showOrHide: Boolean,
        indicators: Indicators
    ) {
        val mainType = QuoteDataProvider.getTabTypeByToolKey(indicators.toolKey)
        mainTopType = mainType
        if (!QuoteDataProvider.isPermissionTabType(mainTopType)) {
            findViewById<PermissionCoverView>(R.id.main_permission).setGone()
        } else if (!QuoteDataProvider.isPrimaryTabPeriod(mainType)) {
            findViewById<PermissionCoverView>(R.id.main_permission).setGone()
        } else {
            val key = IndicatorsTools.getToolKeyByIndicators(indicators)
            if (key == null) {
                findViewById<PermissionCoverView>(R.id.main_permission)
                    .setGoneOrVisible(indicators.hasFormalPermission() || (fromScroll && !showOrHide))
            } else {
                if (QuoteDataProvider.stockHasDiagnosed(key)) {
                    findViewById<PermissionCoverView>(R.id.main_permission).setGone()
                } else {
                    if (fromScroll) {
                        findViewById<PermissionCoverView>(R.id.main_permission)
                            .setVisibleOrGone(showOrHide)
                    } else {
                        findViewById<PermissionCoverView>(R.id.main_permission).setVisible()
                    }
                }
            }
        }
        findViewById<PermissionCoverView>(R.id.main_permission)
            .setData(indicators, QuoteDataProvider.isStock)
    }

    fun showOrHidePermissionCover(fromScroll: Boolean, showOrHide: Boolean) {
        // The main cover is re-checked only once mIndicators is set; each slot then applies the
        // same flags to its own cover.
        mIndicators?.let {
            checkPrimaryChartTab(fromScroll, showOrHide, it)
        }
        findViewById<AuxiliaryChartView>(R.id.top_chart).showOrHidePermissionCover(
            fromScroll,
            showOrHide
        )
        findViewById<AuxiliaryChartView>(R.id.middle_chart).showOrHidePermissionCover(
            fromScroll,
            showOrHide
        )
        findViewById<AuxiliaryChartView>(R.id.bottom_chart).showOrHidePermissionCover(
            fromScroll,
            showOrHide
        )
        findViewById<AuxiliaryChartView>(R.id.last_chart).showOrHidePermissionCover(
            fromScroll,
            showOrHide
        )
    }

    fun onIndicatorUpdate() {
        // Refreshes the indicator on the main cover and in all four slots, visible or not.
        findViewById<PermissionCoverView>(R.id.main_permission).upDateIndicator()
        findViewById<AuxiliaryChartView>(R.id.top_chart).onIndicatorUpdate()
        findViewById<AuxiliaryChartView>(R.id.middle_chart).onIndicatorUpdate()
        findViewById<AuxiliaryChartView>(R.id.bottom_chart).onIndicatorUpdate()
        findViewById<AuxiliaryChartView>(R.id.last_chart).onIndicatorUpdate()
    }

    fun handChartEvent(event: Int, obj: Any?) {
        // The main chart handles the event first, so the header read posted on DATA_UPDATE sees
        // its updated last kline.
        baseMainChart.handleEvent(event, obj)
        if (event == DATA_UPDATE) {
            handler.post {
                baseMainChart.getLastKlineQuote()?.let {
                    topIndex?.setData(it)
                }
            }
        }
        // Only KlineQuote payloads reach the slots, and never with SNAP_UPDATE; labels then use
        // klines.last(), which this method leaves unchanged.
        if (obj is KlineQuote && (event != SNAP_UPDATE)) { // 主图变化时道理辅图也要重绘
            topChart?.handleEvent(event, obj)
            middleChart?.handleEvent(event, obj)
            bottomChart?.handleEvent(event, obj)
            lastChart?.handleEvent(event, obj)
            if (klines.isNotEmpty()) {
                updateIndexLabel(klines.last())
            }
        }
    }

    fun getChartMaxMin(): ChartYData {
        // Returns (0, 0) until the main chart first reports a range.
        return ChartYData(chartYmax, chartYmin)
    }

    fun addChartYValueListener(listener: ((KlineQuote) -> Unit)) {
        // Holds one listener; a later call replaces the earlier one.
        chartYValueListener = listener
    }

    override fun setLoadMoreCallback(callback: (() -> Unit)) {
        // Stored so that charts switched into a slot later also get it in onSwitchChart.
        mLoadMoreCallback = callback
        baseMainChart.setLoadMoreCallback(callback)
    }

    override fun isLoadMoreEnabled(): Boolean {
        return baseMainChart.isLoadMoreEnabled()
    }

    override fun setLoadMoreEnabled(v: Boolean) {
        baseMainChart.setLoadMoreEnabled(v)
    }

    override fun setNewData(quoteInfo: List<KlineQuote>) {
        mLastSetMoreQuoteInfo = null

        // An empty list only disables load-more and returns, leaving klines and all charts as they
        // were.
        if (quoteInfo.isEmpty()) {
            setLoadMoreEnabled(false)
            return
        }
        klines.replace(quoteInfo)
        baseMainChart.setNewData(klines)
        updateIndexLabel(klines.last())

        // The main chart gets klines but the slots get quoteInfo: the top slot always, the others
        // only when VISIBLE, so a hidden slot is not refreshed here.
        findViewById<AuxiliaryChartView>(R.id.top_chart)
            .setNewData(quoteInfo, baseMainChart, getConfig())
        if (findViewById<AuxiliaryChartView>(R.id.middle_chart).visibility == VISIBLE) {
            findViewById<AuxiliaryChartView>(R.id.middle_chart)
                .setNewData(quoteInfo, baseMainChart, getConfig())
        }
        if (findViewById<AuxiliaryChartView>(R.id.bottom_chart).visibility == VISIBLE) {
            findViewById<AuxiliaryChartView>(R.id.bottom_chart)
                .setNewData(quoteInfo, baseMainChart, getConfig())
        }
        if (findViewById<AuxiliaryChartView>(R.id.last_chart).visibility == VISIBLE) {
            findViewById<AuxiliaryChartView>(R.id.last_chart)
                .setNewData(quoteInfo, baseMainChart, getConfig())
        }
        // ic_switch's setVisibleOrGone gets canShowCmfb() && isDayKPeroid().
        findViewById<ImageView>(R.id.ic_switch)
            .setVisibleOrGone(QuoteDataProvider.canShowCmfb() && QuoteDataProvider.isDayKPeroid())
        // Posted so syncCharts runs after this call returns and the new data is in place.
        post {
            chartMainGestureListener?.syncCharts()
        }
    }

    override fun updateLatestQuote(quote: Quote): Boolean {
        // The result comes from the main chart; the slots are not updated here.
        return baseMainChart.updateLatestQuote(quote)
    }

    /**
     * Mutates the given kline by attaching the provider's shareholder data, or null when no
     * provider is set, before the header shows it. With isLast each slot shows its latest label;
     * otherwise each shows this kline's values.
     */
    fun updateIndexLabel(klineQuote: KlineQuote, isLast: Boolean = false) {
        klineQuote.vnsCirShareholderTenData = mGetCurrentVnsCirShareholderTenData?.getCurrentVnsCirShareholderTenData()
        topIndex?.setData(klineQuote)
        if (isLast) {
            findViewById<AuxiliaryChartView>(R.id.top_chart)?.showLastLable()
            findViewById<AuxiliaryChartView>(R.id.middle_chart)?.showLastLable()
            findViewById<AuxiliaryChartView>(R.id.bottom_chart)?.showLastLable()
            findViewById<AuxiliaryChartView>(R.id.last_chart)?.showLastLable()
        } else {
            findViewById<AuxiliaryChartView>(R.id.top_chart)?.updateIndexLabel(klineQuote)
            findViewById<AuxiliaryChartView>(R.id.middle_chart)?.updateIndexLabel(klineQuote)
            findViewById<AuxiliaryChartView>(R.id.bottom_chart)?.updateIndexLabel(klineQuote)
            findViewById<AuxiliaryChartView>(R.id.last_chart)?.updateIndexLabel(klineQuote)
        }
    }

    fun setGetCurrentVnsCirShareholderTenData(getCurrentVnsCirShareholderTenData: GetCurrentVnsCirShareholderTenData?) {
        // The supplier is asked again on every label update, so a new value shows with the next
        // selection or data change.
        mGetCurrentVnsCirShareholderTenData = getCurrentVnsCirShareholderTenData
    }

    override fun setLoadMoreData(quoteInfo: List<KlineQuote>): Boolean {
        // A batch equal to the last one is not prepended again: all five charts redraw and true is
        // returned. A new batch is remembered, prepended to klines and given to the main chart;
        // only when that succeeds and the batch is non-empty do all four slots get it, visible or
        // not. Example: 300 klines plus a new batch of 100 gives 400, the batch at indices 0 to
        // 99.
        if (mLastSetMoreQuoteInfo == quoteInfo) {
            baseMainChart.updateData()
            findViewById<AuxiliaryChartView>(R.id.top_chart).updateData()
            findViewById<AuxiliaryChartView>(R.id.middle_chart).updateData()
            findViewById<AuxiliaryChartView>(R.id.bottom_chart).updateData()
            findViewById<AuxiliaryChartView>(R.id.last_chart).updateData()
            return true
        }
        mLastSetMoreQuoteInfo = quoteInfo
        klines.addAll(0, quoteInfo)
        val setDataSuccess = baseMainChart.setLoadMoreData(quoteInfo)

        if (setDataSuccess) {
            if (quoteInfo.isNotEmpty()) {
                findViewById<AuxiliaryChartView>(R.id.top_chart)
                    .setLoadMoreData(quoteInfo, baseMainChart)
                findViewById<AuxiliaryChartView>(R.id.middle_chart)
                    .setLoadMoreData(quoteInfo, baseMainChart)
                findViewById<AuxiliaryChartView>(R.id.bottom_chart)
                    .setLoadMoreData(quoteInfo, baseMainChart)
                findViewById<AuxiliaryChartView>(R.id.last_chart)
                    .setLoadMoreData(quoteInfo, baseMainChart)
                // Posted so the slots realign after the older data has been inserted.
                post {
                    chartMainGestureListener?.syncCharts()
                }
            }
        }

        // The main chart's result is returned as is, even for an empty batch.
        return setDataSuccess
    }

    override fun getLastKLineTimestamp(): Int? {
        return baseMainChart.getLastKLineTimestamp()
    }

    override fun getFirstKLineTimestamp(): Int? {
        return baseMainChart.getFirstKLineTimestamp()
    }

    override fun onDetachedFromWindow() {
        // Empties the four pools before the standard detach handling.
        bottomCharts.clear()
        middleCharts.clear()
        topCharts.clear()
        lastCharts.clear()
        super.onDetachedFromWindow()
    }

    fun mainNotifyDataSetChanged() {
        // Redraws the main chart only.
        baseMainChart.invalidate()
    }

    fun setNeedDelayedCloseHighlight(needDelayedCloseHighlight: CustomBarLineChartTouchListener.NeedDelayedCloseHighlight?) {
        // Stored for slots shown later, which get it in onChartGesture, and set on the main chart
        // now.
        mNeedDelayedCloseHighlight = needDelayedCloseHighlight
        baseMainChart.setNeedDelayedCloseHighlight(needDelayedCloseHighlight)
    }

    fun closeHeightLight() {
        baseMainChart.closeHeightLight()
    }

    fun valuesToHighlight(): Boolean {
        return baseMainChart.valuesToHighlight()
    }

    /**
     * Sets which types get a chart in every pool, and their order.
     */
    private fun getSupportQuotas(): ArrayList<TabType> {
        return arrayListOf(
            TabType.VOL,
            TabType.JGZJ,
            TabType.GSDZJ,
            TabType.ZLZJ,
            TabType.HYS,
            TabType.CMJKD,
            TabType.BXZJ,
            TabType.BYLD,
            TabType.HYLD,
            TabType.GGBY,
            TabType.GGHY,
            TabType.GGYZ,
            TabType.LRCE,
            TabType.MACD,
            TabType.KDJ,
            TabType.RSI,
            TabType.BIAS,
            TabType.CCI,
            TabType.WR,
            TabType.GDCC,
            TabType.MUTUAL_FUND_NUMBER,
            TabType.SCYK,
            TabType.ZLXW,
            TabType.JGCW,
            TabType.DJGCWHC,
            TabType.ZSZF_ZJCF,
            TabType.ZSZF_DKJC,
            TabType.ZSZF_CDHJD,
            TabType.ZSZF_CMJZD
        )
    }

    /**
     * ZJS has a branch but is not in getSupportQuotas, so initView never builds it; a type with no
     * branch falls back to VOLChart. LdIndexChart and ZJChart each serve several types, told apart
     * by the constant passed in.
     */
    private fun createQuotaViewByType(tabItem: TabType): AuxiliaryChart {
        return when (tabItem) {
            TabType.HYS -> HYSChart(context)
            TabType.GGBY -> LdIndexChart(context, TAB_GGBY)
            TabType.GGHY -> LdIndexChart(context, TAB_GGHY)
            TabType.GGYZ -> LdIndexChart(context, TAB_GGYZ)
            TabType.BYLD -> LdIndexChart(context, TAB_BYLD)
            TabType.HYLD -> LdIndexChart(context, TAB_HYLD)
            TabType.GDCC -> ShareholderOpenInterestChart(context)
            TabType.MUTUAL_FUND_NUMBER -> FundsNumberChart(context)
            TabType.JGZJ -> ZJChart(context, ZJChart.TYPE_ZJ_JG)
            TabType.CMJKD -> CMJKDChart(context)
            TabType.SCYK -> SCYKChart(context)
            TabType.BXZJ -> BXZJChart(context)
            TabType.ZJS -> ZJSChart(context)
            TabType.GSDZJ -> ZJChart(context, ZJChart.TYPE_ZJ_GSD)
            TabType.ZLZJ -> ZJChart(context, ZJChart.TYPE_ZJ_ZL)
            TabType.VOL -> VOLChart(context)
            TabType.MACD -> MACDChart(context)
            TabType.KDJ -> KDJChart(context)
            TabType.RSI -> RSIChart(context)
            TabType.BIAS -> BIASChart(context)
            TabType.WR -> WRChart(context)
            TabType.CCI -> CCIChart(context)
            TabType.LRCE -> LRCEChart(context)
            TabType.JGCW -> JGCWChart(context)
            TabType.DJGCWHC -> DJGCWHCChart(context)
            TabType.ZLXW -> ZLXWChart(context)
            TabType.ZSZF_ZJCF -> ZJCFChart(context)
            TabType.ZSZF_DKJC -> DKJCChart(context)
            TabType.ZSZF_CDHJD -> CDHJDChart(context)
            TabType.ZSZF_CMJZD -> CMJZDChart(context)
            else -> VOLChart(context)
        }
    }

    fun setOnAuxiliaryChartViewChangeListener(listener: ((Indicators) -> Unit)) {
        // Called when a slot switches to a chart with non-null indicators.
        mAuxiliaryChartChangeListener = listener
    }

    fun setToAuthorizationActivity(toAuthorizationActivity: ToAuthorizationActivity) {
        // The same handler goes to all four slots.
        findViewById<AuxiliaryChartView>(R.id.top_chart).setToAuthorizationActivity(
            toAuthorizationActivity
        )
        findViewById<AuxiliaryChartView>(R.id.middle_chart).setToAuthorizationActivity(
            toAuthorizationActivity
        )
        findViewById<AuxiliaryChartView>(R.id.bottom_chart).setToAuthorizationActivity(
            toAuthorizationActivity
        )
        findViewById<AuxiliaryChartView>(R.id.last_chart).setToAuthorizationActivity(
            toAuthorizationActivity
        )
    }

    fun setCMSwitch(switch: Boolean) {
        // A call with the current value returns without touching the icon; unlike a tap, this
        // posts no event.
        if (cmSwitch == switch) {
            return
        }
        cmSwitch = switch
        findViewById<ImageView>(R.id.ic_switch).setImageResource(
            if (switch) R.drawable.ic_switch_cmfb_open else R.drawable.ic_switch_cmfb_close
        )
    }

    fun updateData() {
        // Redraws all five charts, visible or not.
        baseMainChart.updateData()
        findViewById<AuxiliaryChartView>(R.id.top_chart).updateData()
        findViewById<AuxiliaryChartView>(R.id.middle_chart).updateData()
        findViewById<AuxiliaryChartView>(R.id.bottom_chart).updateData()
        findViewById<AuxiliaryChartView>(R.id.last_chart).updateData()
    }

    fun dataIsInLeft(e: Entry): Boolean {
        // The left-side test is answered by the main chart.
        return baseMainChart.dataIsInLeft(e)
    }

    /**
     * Supplier of the shareholder data attached to each kline in updateIndexLabel.
     */
    interface GetCurrentVnsCirShareholderTenData {
        fun getCurrentVnsCirShareholderTenData(): VnsCirShareholderTenData?
    }

    /**
     * Slot numbers passed to setChartIndex: 1 top, 2 middle, 3 bottom, 4 last.
     */
    companion object {
        const val CHART_INDEX_1 = 1
        const val CHART_INDEX_2 = 2
        const val CHART_INDEX_3 = 3
        const val CHART_INDEX_4 = 4
    }
}
