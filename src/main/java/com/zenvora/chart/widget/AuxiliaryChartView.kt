/*
 * Hosts a stack of AuxiliaryChart views inside a FrameLayout container and shows only the one
 * whose tag equals the current TabType's desc, alongside a permission cover, an authorization text
 * and a notice text. The charts are supplied through setAuxiliaryCharts and are added to the
 * container lazily on the first lookup; quotaInitialized guards this, and reset clears it so the
 * container is rebuilt. Tab clicks from ChartIndexValueView go through checkAuxiliaryChart, which
 * updates currentQuotaType, re-evaluates the cover, shows the matching chart and notifies the
 * ChartListener. Quote data arrives through setNewData and setLoadMoreData, which first copy the
 * main chart's scale limits. currentQuotaType, currentPeriod and mIndicators are the shared state
 * that the period and permission checks read.
 */
package com.zenvora.chart.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.buildSpannedString

import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.dornevan.span.appendForegroundColorAbsoluteSize
import com.norroro.authorize.AuthorizeRouter
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.dp
import com.zenvora.base.utils.isVisible
import com.zenvora.base.utils.replace
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import com.zenvora.base.utils.setVisibleOrGone
import com.zenvora.chart.R
import com.zenvora.chart.base.BaseChart
import com.zenvora.chart.chart.AuxiliaryChart
import com.zenvora.chart.chart.EmptyAuxiliaryChart
import com.zenvora.chart.dataprovide.QuoteDataProvider
import com.zenvora.chart.index.zj.ZJChart
import com.zenvora.chart.model.Config
import com.zenvora.chart.model.TabType
import com.zenvora.chart.tools.KLineTools
import com.zenvora.chart.utils.PERIOD_KLINE_60
import com.zenvora.chart.utils.PERIOD_KLINE_DAY
import com.zenvora.chart.utils.PERIOD_KLINE_MONTH
import com.zenvora.chart.utils.PERIOD_KLINE_WEEK
import com.zenvora.chart.utils.movePointToRight
import com.zenvora.chart.utils.IndicatorsTools
import com.zenvora.chart.zj.ZJViewType
import com.zenvora.common.service.ToolService
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.http.bean.Indicators
import com.zenvora.http.bean.KlineQuote

class AuxiliaryChartView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    /**
     * Filled by setAuxiliaryCharts and read only in ensureInitQuotaViews, so replacing it after
     * init shows nothing new until reset is called.
     */
    private val auxiliaryCharts: ArrayList<AuxiliaryChart> by lazy { arrayListOf() }
    /**
     * Stored and forwarded to the tab view; nothing else here reads it.
     */
    private var mChartIndex = 0
    private var currentQuotaType: TabType = TabType.VOL
    /**
     * Set once the charts are attached to the container; updateIndexLabel and showLastLable do
     * nothing while it is false.
     */
    private var quotaInitialized = false
    private var chartListener: ChartListener? = null
    /**
     * Taken from the Config passed to setNewData; it stays 0 until then, so period-limited tabs
     * such as HYS count as invalid before the first data set.
     */
    private var currentPeriod: Int = 0
    /**
     * Indicator of the current tab, set by tab clicks, showQuotaView and onIndicatorUpdate; the
     * permission checks read it.
     */
    private var mIndicators: Indicators? = null
    private var mToAuthorizationActivity: ToAuthorizationActivity? = null

    /**
     * Remembered so that any ZJChart fetched later by getQuotaViewByQuotaType gets the same view
     * type.
     */
    private var mLastSelectedZJViewType: ZJViewType = ZJViewType.VIEW_TYPE_RECT

    init {
        View.inflate(context, R.layout.view_auxiliary_chart, this)
        if (!isInEditMode) {
            // The click payload decides the action: an Indicators is mapped to a TabType through
            // its toolKey, a TabType switches directly, and a ZJViewType is stored and forwarded
            // to the current chart.
            findViewById<ChartIndexValueView>(R.id.chart_tab).setOnItemClickListener(object : OnItemClickListener{
                override fun click(which: Int, obj: Any?) {
                    when(obj) {
                        is Indicators -> {
                            mIndicators = obj
                            val tab = QuoteDataProvider.getTabTypeByToolKey(obj.toolKey)
                            checkAuxiliaryChart(tab)
                        }
                        is TabType -> checkAuxiliaryChart(obj)
                        is ZJViewType -> {
                            mLastSelectedZJViewType = obj
                            getQuotaViewByQuotaType(currentQuotaType).handleEvent(Int.MAX_VALUE, obj)
                        }
                    }
                }

            })
        }
    }

    fun setChartIndex(chartIndex: Int) {
        mChartIndex = chartIndex
        findViewById<ChartIndexValueView>(R.id.chart_tab).setChartIndex(chartIndex)
    }

    fun checkAuxiliaryChart(type: TabType) {
        // Re-selecting the current tab does nothing, except for ZLZJ, JGZJ and GSDZJ, which run
        // again so the listener is notified again; for example, clicking VOL while on VOL is
        // ignored.
        if (hasSecondTab(type) || currentQuotaType != type) {
            currentQuotaType = type

            // 控制指标数据显示/隐藏权限
            showOrHidePermissionCover(false)
            // This lookup also triggers the lazy attaching of the charts on first use.
            val quotaViewByQuotaType = getQuotaViewByQuotaType(currentQuotaType)
            showQuotaView(currentQuotaType)

            // The indicator is looked up by the same desc string that serves as the chart's tag.
            val indicators = ToolService.getIndicatorsByName(type.desc)
            chartListener?.onSwitchChart(indicators, quotaViewByQuotaType)
        }
    }

    /**
     * Branches are checked in order: NORTH/RZRQ indicators, then tabs invalid for the current
     * period (cover hidden), then the JGCW tabs, then the ZSZF tabs, then generic permission tabs.
     * showOrHide only matters in the first and last branches, and fromScroll only in the last.
     */
    fun showOrHidePermissionCover(fromScroll: Boolean = false, showOrHide: Boolean = true) {
        findViewById<TextView>(R.id.tv_authorization).setGone()

        if (isQLIndicators()) {
            if (mIndicators?.hasFormalPermission() == true){
                findViewById<PermissionCoverView>(R.id.ll_permission).setGone()
            } else {
                findViewById<PermissionCoverView>(R.id.ll_permission).setVisibleOrGone(showOrHide)
            }
            // Narrow cover at 90dp, while the JGCW branch below uses -1, which is MATCH_PARENT.
            findViewById<PermissionCoverView>(R.id.ll_permission).layoutParams =
                findViewById<PermissionCoverView>(R.id.ll_permission).layoutParams.apply { width = 90.dp.toInt() }
        } else if (!isPeriodIndex()) {
            // 判断周期是否符合
            findViewById<PermissionCoverView>(R.id.ll_permission).setGone()
        } else if (isJGZFIndicators()) {
            // Without formal permission a full-width cover is shown; with it, the cover and notice
            // are hidden and the UKey check decides whether the authorization prompt appears.
            if (mIndicators?.hasFormalPermission() != true) {
                findViewById<PermissionCoverView>(R.id.ll_permission).setVisible()
                findViewById<PermissionCoverView>(R.id.ll_permission).layoutParams =
                    findViewById<PermissionCoverView>(R.id.ll_permission).layoutParams.apply { width = -1 }
            } else {
                findViewById<PermissionCoverView>(R.id.ll_permission).setGone()
                findViewById<TextView>(R.id.tv_chart_notice).setGone()
                if (hasUKeyPermission(currentQuotaType)) {
                    findViewById<TextView>(R.id.tv_authorization).setGone()
                } else {
                    findViewById<TextView>(R.id.tv_authorization).setVisible()
                    findViewById<TextView>(R.id.tv_authorization).text = buildSpannedString {
                        append("*该指标为加密专属指标，授权认证后可使用\n")
                        appendForegroundColorAbsoluteSize(
                            "授权认证 >", ContextCompat.getColor(context, R.color._FFE6353A), 13
                        )
                    }
                    // Tapping the prompt delegates to the callback from
                    // setToAuthorizationActivity; nothing happens if none was set.
                    findViewById<TextView>(R.id.tv_authorization).setOnClickListener {
                        mToAuthorizationActivity?.toAuthorizationActivity()
                    }
                }
            }


        } else if (isZSZFIndicators())  {
            // Each ZSZF tab maps to the key passed to ToolsPermissionHelper.hasPermission; the
            // early return skips the setData call at the end.
            val zfTabKey : String = when(currentQuotaType) {
                TabType.ZSZF_DKJC -> "CPJC"
                TabType.ZSZF_ZJCF -> "ZLJC"
                TabType.ZSZF_CDHJD -> "CDXF"
                TabType.ZSZF_CMJZD -> "ZLNL"
                else -> {
                    findViewById<PermissionCoverView>(R.id.ll_permission).setGone()
                    return
                }
            }
            // Only the authorization text changes here; the cover's visibility is left as it was.
            if (ToolsPermissionHelper.hasPermission(zfTabKey)) {
                findViewById<TextView>(R.id.tv_authorization).setGone()
            } else {
                findViewById<TextView>(R.id.tv_authorization).setVisible()
                findViewById<TextView>(R.id.tv_authorization).text = "暂无该指标权限"
                // The empty listener replaces one set earlier by the JGCW branch, so tapping the
                // text no longer opens authorization.
                findViewById<TextView>(R.id.tv_authorization).setOnClickListener { }
            }

        } else {
            if(!QuoteDataProvider.isPermissionTabType(currentQuotaType)) {
                findViewById<PermissionCoverView>(R.id.ll_permission).setGone()
            } else {
                // Without an indicator, the cover shows only during a scroll with showOrHide true.
                if (mIndicators == null) {
                    findViewById<PermissionCoverView>(R.id.ll_permission).setVisibleOrGone(
                           fromScroll && showOrHide)
                } else {
                    val toolKey = IndicatorsTools.getToolKeyByIndicators(mIndicators!!)
                    if (toolKey == null) {
                        findViewById<PermissionCoverView>(R.id.ll_permission).setGone()
                    } else if (QuoteDataProvider.stockHasDiagnosed(toolKey)) {
                        findViewById<PermissionCoverView>(R.id.ll_permission).setGone()
                    } else {
                        if (fromScroll)
                            findViewById<PermissionCoverView>(R.id.ll_permission).setVisibleOrGone(showOrHide)
                        else
                            findViewById<PermissionCoverView>(R.id.ll_permission).setVisible()
                    }
                }
                findViewById<PermissionCoverView>(R.id.ll_permission).layoutParams =
                    findViewById<PermissionCoverView>(R.id.ll_permission).layoutParams.apply { width = 90.dp.toInt() }
            }
        }

        // The cover receives the current indicator and stock flag on every path except the ZSZF
        // early return.
        findViewById<PermissionCoverView>(R.id.ll_permission).setData(mIndicators, QuoteDataProvider.isStock)
    }

    /**
     * Refreshes the held indicator, then re-runs the cover logic with default arguments.
     */
    fun onIndicatorUpdate() {
        mIndicators = ToolService.getNewIndicator(mIndicators)
        showOrHidePermissionCover()
    }

    fun setToAuthorizationActivity(toAuthorizationActivity: ToAuthorizationActivity) {
        mToAuthorizationActivity = toAuthorizationActivity
    }

    private fun hasSecondTab(t: TabType) = t == TabType.ZLZJ || t == TabType.JGZJ || t == TabType.GSDZJ

    /**
     * Changes the type and tab header without switching the visible chart or notifying the
     * listener.
     */
    fun setAuxiliaryChartTab(tabType: TabType, showArrow: Boolean) {
        currentQuotaType = tabType
        findViewById<ChartIndexValueView>(R.id.chart_tab).setTab(tabType, showArrow)
        showOrHidePermissionCover()
    }

    fun setAuxiliaryCharts(charts: ArrayList<AuxiliaryChart>) {
        auxiliaryCharts.replace(charts)
    }

    /**
     * Linear search by tag; a match is re-initialised on every call and, if it is a ZJChart, given
     * the remembered view type. With no match, a new EmptyAuxiliaryChart is returned that is not
     * in the container, so changes to it are never displayed.
     */
    fun getQuotaViewByQuotaType(tabItem: TabType): AuxiliaryChart {
        ensureInitQuotaViews()
        val childCount = findViewById<FrameLayout>(R.id.chart_auxiliary_container).childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val childAt = findViewById<FrameLayout>(R.id.chart_auxiliary_container).getChildAt(i)
                if (childAt.tag == tabItem.desc) {
                    (childAt as AuxiliaryChart).initChart()
                    if (childAt is ZJChart) {
                        childAt.viewType = mLastSelectedZJViewType.viewType
                    }
                    return childAt
                }
            }
        }

        return EmptyAuxiliaryChart(context)
    }

    fun setOnChartListener(listener: ChartListener) {
        this.chartListener = listener
    }

    /**
     * Callbacks through which the view reports gestures, value selection and chart switches to its
     * owner.
     */
    interface ChartListener {
        fun onChartGesture(auxiliaryChart: AuxiliaryChart, isChartShow: Boolean)

        fun onValueSelected(e: Entry?, h: Highlight?)

        fun onNothingSelected()

        // 切换了自选指标
        fun onSwitchChart(indicators: Indicators?, auxiliaryChart: AuxiliaryChart)
    }


    /**
     * Clears the label values when the cover is visible and the quote is among the last ten
     * entries: with 200 entries, index 195 > 190 clears them while index 185 shows them. Values
     * are also cleared whenever the tab is invalid for the period.
     */
    fun updateIndexLabel(klineQuote: KlineQuote) {
        if (quotaInitialized) {
            val quotaViewByQuotaType = getQuotaViewByQuotaType(currentQuotaType)
            val permissionView = findViewById<PermissionCoverView>(R.id.ll_permission)
            if (permissionView.isVisible() && quotaViewByQuotaType.indexOfKLine(klineQuote) > quotaViewByQuotaType.getKLineDataSize() - 10) {
                findViewById<ChartIndexValueView>(R.id.chart_tab).setData(null)
            } else {
                if (!isPeriodIndex()) {
                    findViewById<ChartIndexValueView>(R.id.chart_tab).setData(null)
                } else {
                    findViewById<ChartIndexValueView>(R.id.chart_tab).setData(klineQuote)
                }
            }
        }
    }

    /**
     * Shows the label for the chart's last quote, for example after a selection ends.
     */
    fun showLastLable() {
        if (!quotaInitialized) {
            return
        }
        val lastData = getQuotaViewByQuotaType(currentQuotaType).getLastKlineQuote()
        if (lastData != null) {
            updateIndexLabel(lastData)
        }
    }

    /**
     * Scale limits are copied before the data is appended, so the auxiliary chart zooms within the
     * main chart's range; it always returns true.
     */
    fun setLoadMoreData(quoteInfo: List<KlineQuote>, mainChart: BaseChart): Boolean {
        val quotaViewByQuotaType = getQuotaViewByQuotaType(currentQuotaType)
        quotaViewByQuotaType.viewPortHandler.setMinMaxScaleX(
            mainChart.viewPortHandler.minScaleX, mainChart.viewPortHandler.maxScaleX
        )
        showQuotaView(currentQuotaType)
        quotaViewByQuotaType.setLoadMoreData(quoteInfo)
        return true
    }

    fun updateData() {
        getQuotaViewByQuotaType(currentQuotaType).updateData()
    }

    /**
     * The cast assumes the current chart is a CombinedChart and throws otherwise.
     */
    fun movePointToRight() {
        (getQuotaViewByQuotaType(currentQuotaType) as CombinedChart).movePointToRight()
    }

    /**
     * The next lookup removes all children and re-attaches the charts, registering their listeners
     * again.
     */
    fun reset(){
        quotaInitialized = false
    }

    /**
     * The period is stored first so the period checks in showQuotaView and
     * showOrHidePermissionCover see it. The listener is told of the switch before the data is set,
     * and the config is assigned only after setNewData.
     */
    fun setNewData(quoteInfo: List<KlineQuote>, mainChart: BaseChart, config: Config) {
        currentPeriod = config.period
        val quotaViewByQuotaType = getQuotaViewByQuotaType(currentQuotaType)
        chartListener?.onSwitchChart(ToolService.getIndicatorsByName(currentQuotaType.desc), quotaViewByQuotaType)
        quotaViewByQuotaType.viewPortHandler.setMinMaxScaleX(
            mainChart.viewPortHandler.minScaleX, mainChart.viewPortHandler.maxScaleX
        )
        showQuotaView(currentQuotaType)
        showOrHidePermissionCover()
        quotaViewByQuotaType.setNewData(quoteInfo)
        quotaViewByQuotaType.mConfig = config
        (quotaViewByQuotaType as CombinedChart).movePointToRight()
    }


    /**
     * For each child, the listener learns whether it is the shown chart. The notice appears when
     * the period is invalid, and a child is visible only if its tag matches and the period is
     * valid. The shown chart refreshes mIndicators. isPeriodIndex runs once per child and also
     * rewrites the notice text.
     */
    private fun showQuotaView(tabItem: TabType) {
        ensureInitQuotaViews()
        val childCount = findViewById<FrameLayout>(R.id.chart_auxiliary_container).childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val childAt = findViewById<FrameLayout>(R.id.chart_auxiliary_container).getChildAt(i)
                val isChartShow = childAt.tag == tabItem.desc
                chartListener?.onChartGesture(childAt as AuxiliaryChart, isChartShow)
                val isPeriodIndex = isPeriodIndex()
                findViewById<TextView>(R.id.tv_chart_notice).setVisibleOrGone(!isPeriodIndex)
                val isShow = isChartShow && isPeriodIndex
                childAt.setVisibleOrGone(isShow)

                if (isShow) {
                    mIndicators = ToolService.getIndicatorsByName(tabItem.desc)
                }
            }
        }
    }

    /**
     * Attaches each supplied chart at full size and forwards its value-selection callbacks to the
     * ChartListener.
     */
    private fun ensureInitQuotaViews() {
        if (quotaInitialized) {
            return
        }
        findViewById<FrameLayout>(R.id.chart_auxiliary_container)?.removeAllViews()

        auxiliaryCharts.forEach {
            it.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onNothingSelected() {
                    chartListener?.onNothingSelected()
                }

                override fun onValueSelected(e: Entry, h: Highlight) {
                    chartListener?.onValueSelected(e, h)
                }
            })

            val layoutParams =
                FrameLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
            findViewById<FrameLayout>(R.id.chart_auxiliary_container).addView(it, layoutParams)
        }
        quotaInitialized = true
    }

    /**
     * Returns whether the current tab supports currentPeriod and, as a side effect, writes the
     * matching notice text. For example, HYS on a weekly period gives false with the days-only
     * notice. BXZJ also needs isBxzjStock.
     */
    private fun isPeriodIndex(): Boolean {
        val valid = when (currentQuotaType) {
            TabType.NONE -> {
                findViewById<TextView>(R.id.tv_chart_notice).text = "暂无指标"
                false
            }

            TabType.HYS,
            TabType.CMJKD,
            TabType.ZLXW -> {
                findViewById<TextView>(R.id.tv_chart_notice).setText(R.string.chart_notice_only_days_period)
                currentPeriod == PERIOD_KLINE_DAY
            }

            TabType.GDCC,
            TabType.JGCW,
            TabType.DJGCWHC -> {
                findViewById<TextView>(R.id.tv_chart_notice).setText(R.string.chart_notice_only_days_period)
                currentPeriod == PERIOD_KLINE_DAY
            }

            TabType.BYLD,
            TabType.HYLD,
            TabType.GGHY,
            TabType.GGBY,
            TabType.GGYZ -> {
                findViewById<TextView>(R.id.tv_chart_notice).setText(R.string.chart_notice_only_days_period_60)
                currentPeriod == PERIOD_KLINE_DAY || currentPeriod == PERIOD_KLINE_60
            }

            TabType.LRCE -> {
                findViewById<TextView>(R.id.tv_chart_notice).setText(R.string.chart_notice_lrce)
                currentPeriod == PERIOD_KLINE_DAY || currentPeriod == PERIOD_KLINE_WEEK|| currentPeriod == PERIOD_KLINE_MONTH
            }

            TabType.ZSZF_CMJZD -> {
                if (KLineTools.currentStockIsStock()) {
                    findViewById<TextView>(R.id.tv_chart_notice).setText(R.string.chart_notice_only_days_period)
                    currentPeriod == PERIOD_KLINE_DAY
                } else {
                    findViewById<TextView>(R.id.tv_chart_notice).setText(R.string.there_is_currently_no_relevant_data_available)
                    false
                }
            }

            TabType.BXZJ -> {
                if (currentPeriod != PERIOD_KLINE_DAY) {
                    findViewById<TextView>(R.id.tv_chart_notice).setText(R.string.chart_notice_only_days_period)
                } else {
                    if (!QuoteDataProvider.isBxzjStock()) {
                        findViewById<TextView>(R.id.tv_chart_notice).setText(R.string.there_is_currently_no_relevant_data_available)
                    }
                }
                currentPeriod == PERIOD_KLINE_DAY && QuoteDataProvider.isBxzjStock()
            }

            else -> true // 无权限副图 直接展示
        }

        return valid
    }



    /**
     * A null indicator or toolKey fails both comparisons and yields false.
     */
    private fun isQLIndicators(): Boolean  {
        return mIndicators?.toolKey.let {
            "NORTH" == it || "RZRQ" == it
        } ?: false
    }

    private fun isJGZFIndicators(): Boolean {
        return currentQuotaType == TabType.JGCW || currentQuotaType == TabType.DJGCWHC
    }

    private fun isZSZFIndicators(): Boolean {
        return currentQuotaType == TabType.ZSZF_ZJCF || currentQuotaType == TabType.ZSZF_DKJC
                || currentQuotaType == TabType.ZSZF_CDHJD || currentQuotaType == TabType.ZSZF_CMJZD
    }

    /**
     * 判断当前副图是否拥有对应的 UKey 权限
     */
    private fun hasUKeyPermission(currentQuotaType: TabType): Boolean {
       // DJGCWHC is checked against the key "JGCWH", and any other tab type has no UKey
       // permission.
       return if (TabType.JGCW == currentQuotaType) {
            AuthorizeRouter.hasUKeyPermission("JGCW")
        } else if (TabType.DJGCWHC == currentQuotaType) {
            AuthorizeRouter.hasUKeyPermission("JGCWH")
        } else{
           false
        }
    }
}
