/*
 * AuxiliaryChart is an abstract secondary chart view that keeps its own list of KlineQuote bars
 * and draws them against a left ChartYAxis. The flow is fixed: init swaps in the custom axis and
 * its renderer, initChart styles that axis, and subclasses then build data sets with the themed
 * factory methods. updateData hands a copy of klines to setNewData. initDescription reads
 * axisLeftBar, so it must run after initChart. updateAxis pads the x range while the series is
 * short.
 */
package com.zenvora.chart.chart

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.custom.ILineRangeDateSet
import com.github.mikephil.charting.custom.LineRangeDataSet
import com.github.mikephil.charting.custom.LineRangeEntry
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.utils.Utils
import com.zenvora.chart.base.BaseChart
import com.zenvora.chart.config.ThemeConfig
import com.zenvora.chart.interfaces.KLinesContainer
import com.zenvora.chart.listener.CustomBarLineChartTouchListener
import com.zenvora.chart.model.Config
import com.zenvora.chart.renderer.ChartYAxis
import com.zenvora.chart.renderer.KlineChartYAxisRenderer
import com.zenvora.http.bean.KlineQuote

abstract class AuxiliaryChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseChart(context, attrs, defStyleAttr), KLinesContainer {

    /**
     * Assigned only in initChart; initDescription, and so updateDesText, throws
     * UninitializedPropertyAccessException if called earlier.
     */
    protected lateinit var axisLeftBar: ChartYAxis
    private var mChartIndex = 0
    /**
     * Nullable: updateAxis treats null as portrait, but getEntryIntervalTimestamp uses !! and
     * throws on null.
     */
    var mConfig: Config? = null
    /**
     * Single source for updateData, getLastKlineQuote, indexOfKLine and getKLineDataSize.
     */
    protected val klines = ArrayList<KlineQuote>()

    open fun setChartIndex(chartIndex: Int) {
        mChartIndex = chartIndex
    }

    fun getChartIndex(): Int {
        return mChartIndex
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Masking drops pointer-index bits, so a move from any pointer reaches the ACTION_MOVE
        // branch.
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_MOVE -> {
                // While the touch listener is highlighting, the parent may not intercept, so a
                // drag moves the highlight instead of scrolling the parent. Otherwise false is
                // passed and interception is allowed again. The cast throws if the listener is
                // another type.
                parent.requestDisallowInterceptTouchEvent(
                    (mChartTouchListener as CustomBarLineChartTouchListener).isHighlight
                )
            }
        }
        return super.onTouchEvent(event)
    }


    /**
     * mAxisLeft is replaced before the renderer is built, so KlineChartYAxisRenderer draws the new
     * ChartYAxis and uses the transformer from rendererLeftYAxis.
     */
    override fun init() {
        super.init()
        setDragOffsetX(2f)
        setDrawBorders(false)
        mAxisLeft = ChartYAxis(YAxis.AxisDependency.LEFT)
        mLeftAxisTransformer = rendererLeftYAxis.transformer
        mAxisRendererLeft = KlineChartYAxisRenderer(
            mViewPortHandler,
            mAxisLeft as ChartYAxis,
            mLeftAxisTransformer,
            true
        )
    }

    /**
     * No-op hook for subclasses.
     */
    open fun handleEvent(event: Int, obj: Any? = null) {}

    open fun initChart() {
        xAxis.isEnabled = false

        axisLeftBar = axisLeft as ChartYAxis
        axisLeftBar.setDrawGridLines(true)
        axisLeftBar.setDrawAxisLine(false)
        axisLeftBar.textColor = ThemeConfig.themeConfig.common.gridtext_color
        axisLeftBar.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
        axisLeftBar.setDrawLabels(true)
        // Forcing exactly two labels puts them at the bottom and top of the visible range.
        axisLeftBar.setLabelCount(2, true)

    }

    fun getLastKlineQuote(): KlineQuote? {
        return if (klines.isEmpty()) null else klines.last()
    }

    /**
     * The base version ignores klineQuote and only repositions the description.
     */
    open fun updateDesText(klineQuote: KlineQuote) {
        initDescription()

    }

    open fun updateData() {
       // Passes a new ArrayList, so setNewData receives a list separate from klines.
       setNewData(ArrayList<KlineQuote>(klines))
    }

    /**
     * Draws a 1f-wide line with no circles or values; only the vertical highlight line is drawn.
     */
    open fun createLineDataSet(
        lineEntries: List<Entry>,
        label: String,
        color: Int,
    ): LineDataSet {

        val lineDataSet = LineDataSet(lineEntries, label)
        with(lineDataSet) {
            setDrawHorizontalHighlightIndicator(false)
            isHighlightEnabled = true
            highLightColor = ThemeConfig.themeConfig.kline.high_light_color
            setDrawValues(false)
            this.color = color
            lineWidth = 1f
            setDrawCircles(false)
        }
        return lineDataSet
    }

    /**
     * Bars are filled and colored by increasing, decreasing or neutral theme colors.
     */
    open fun createBarDataSet(barSetValues: List<BarEntry>, label: String): IBarDataSet =
        BarDataSet(barSetValues, label).apply {

            axisDependency = YAxis.AxisDependency.LEFT
            highLightColor = ThemeConfig.themeConfig.kline.high_light_color
            setDrawValues(false)  //是否显示柱线上面的字体
            isHighlightEnabled = true//柱线是否可选
            neutralColor = ThemeConfig.themeConfig.common.eq_color
            increasingColor = ThemeConfig.themeConfig.kline.candle_increasing_color
            decreasingColor = ThemeConfig.themeConfig.kline.candle_decreasing_color
            increasingPaintStyle = Paint.Style.FILL
            decreasingPaintStyle = Paint.Style.FILL
        }

    /**
     * Uses the common up and down colors rather than the candle colors the bar set uses.
     */
    open fun createLineRangeDataSet(
        lineRangeSetValues: ArrayList<LineRangeEntry>,
        label: String
    ): ILineRangeDateSet =
        LineRangeDataSet(lineRangeSetValues, label).apply {
            setDrawHorizontalHighlightIndicator(false)
            axisDependency = YAxis.AxisDependency.LEFT
            isHighlightEnabled = true
            highLightColor = ThemeConfig.themeConfig.kline.high_light_color
            decreasingColor = ThemeConfig.themeConfig.common.down_color
            increasingColor = ThemeConfig.themeConfig.common.up_color
        }


    /**
     * Measures the topmost label (index labelCount - 1) and places the description beside it. With
     * a label 20 wide and 10 tall and contentTop 15, the position is (20 + 32, 10 + 6 + 15) = (52,
     * 31).
     */
    protected fun initDescription() {
        val formattedLabel = axisLeftBar.getFormattedLabel(axisLeftBar.labelCount - 1)
        val height =
            Utils.calcTextHeight(
                mAxisRendererLeft.paintAxisLabels, formattedLabel
            ) + 6f + mViewPortHandler.contentTop()
        val width =
            Utils.calcTextWidth(
                mAxisRendererLeft.paintAxisLabels, formattedLabel
            ) + 8 * 4f
        description.setPosition(width, height)
        description.textSize = 10f
    }

    /**
     * Below 140 bars in landscape or 50 otherwise, the x range is pinned to -1..defSize. For
     * example, 30 bars in portrait keep the range -1..50 instead of stretching to the full width.
     * At or above the threshold, both limits reset to automatic.
     */
    protected fun updateAxis() {
        val defSize = if (mConfig?.landscape == true) {
            140
        } else 50

        if (klines.size < defSize) {
            xAxis.axisMaximum = defSize.toFloat()
            xAxis.axisMinimum = -1f
        } else {
            xAxis.resetAxisMaximum()
            xAxis.resetAxisMinimum()
        }
    }

    /**
     * Returns the first index whose element equals klineQuote, or -1 if none does.
     */
    fun indexOfKLine(klineQuote: KlineQuote): Int {
        return klines.indexOf(klineQuote)
    }

    fun getKLineDataSize(): Int {
        return klines.size
    }

    /**
     * Multiplies period by 60, so a period of 5 gives 300.
     */
    fun getEntryIntervalTimestamp(): Int {
        return mConfig!!.period * 60
    }
}
