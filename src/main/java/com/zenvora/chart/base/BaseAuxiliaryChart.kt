/*
 * Base for the small indicator charts under a candlestick chart, kept in step with a shared list
 * of KlineQuote bars and an optional Config. init swaps the library's left Y axis and its renderer
 * for ChartYAxis and KlineChartYAxisRenderer, and initChart then styles that axis, so init must
 * have run before initChart. Subclasses build line, bar and range data sets through the factory
 * methods. Each update calls updateAxis to fix how far the x range reaches and updateDesText to
 * place the description beside the top axis label.
 */
package com.zenvora.chart.base

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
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
import com.zenvora.chart.config.ThemeConfig
import com.zenvora.chart.interfaces.KLinesContainer
import com.zenvora.chart.model.Config
import com.zenvora.chart.renderer.ChartYAxis
import com.zenvora.chart.renderer.KlineChartYAxisRenderer
import com.zenvora.http.bean.KlineQuote

/**
 * 辅助图基类
 */
abstract class BaseAuxiliaryChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseChart(context, attrs, defStyleAttr), KLinesContainer {
    protected lateinit var axisLeftBar: ChartYAxis
    var mConfig: Config? = null
    protected val klines = arrayListOf<KlineQuote>()
    private var isFirst = true

    /**
     * The axis is replaced before its renderer is built because the renderer casts mAxisLeft to
     * ChartYAxis. The transformer is taken from the renderer that super.init created, so scaling
     * stays on the same matrix.
     */
    override fun init() {
        super.init()
        // 创建本项目的y轴
        mAxisLeft = ChartYAxis(YAxis.AxisDependency.LEFT)
        mLeftAxisTransformer = getRendererLeftYAxis().transformer
        // 创建本项目的y轴绘图类
        mAxisRendererLeft = KlineChartYAxisRenderer(mViewPortHandler, mAxisLeft as ChartYAxis, mLeftAxisTransformer, true)
    }

    /**
     * The cast below only works after init has put a ChartYAxis in place. A label count of 2,
     * forced, leaves exactly a bottom and a top label.
     */
    open fun initChart() {
        this.xAxis.isEnabled = false
        this.axisLeftBar = axisLeft as ChartYAxis
        //显示网格线
        axisLeftBar.setDrawGridLines(true)
        axisLeftBar.setDrawAxisLine(false)
        axisLeftBar.textColor = ThemeConfig.themeConfig.common.gridtext_color
        axisLeftBar.position = YAxis.YAxisLabelPosition.INSIDE_CHART
        axisLeftBar.setDrawLabels(true)
        axisLeftBar.setLabelCount(2, true)
    }

    open fun createLineDataSet(lineEntries: ArrayList<Entry>, label: String, color: Int): LineDataSet {
        val lineDataSet = LineDataSet(lineEntries, label)
        lineDataSet.setDrawHorizontalHighlightIndicator(false)
        lineDataSet.isHighlightEnabled = true
        lineDataSet.highLightColor = ThemeConfig.themeConfig.kline.high_light_color
        lineDataSet.setDrawValues(false)
        lineDataSet.color = color
        lineDataSet.lineWidth = 1f // 线宽
        lineDataSet.setDrawCircles(false) // 不显示值的小圆点
        return lineDataSet
    }

    open fun createBarDataSet(barSetValues: ArrayList<BarEntry>, label: String): IBarDataSet {
        val dataset = BarDataSet(barSetValues, label).apply {
            axisDependency = YAxis.AxisDependency.LEFT
            highLightColor = ThemeConfig.themeConfig.kline.high_light_color
            setDrawValues(false)
            isHighlightEnabled = true
            neutralColor = ThemeConfig.themeConfig.common.eq_color
            increasingColor = ThemeConfig.themeConfig.kline.candle_increasing_color
            decreasingColor = ThemeConfig.themeConfig.kline.candle_decreasing_color
            //实心
            increasingPaintStyle = Paint.Style.FILL
            decreasingPaintStyle = Paint.Style.FILL
        }
        return dataset
    }

    open fun createLineRangeDataSet(lineRangeSetValues: ArrayList<LineRangeEntry>, label :String): ILineRangeDateSet {
        val lineRangeDataSet = LineRangeDataSet(lineRangeSetValues, label).apply {
            setDrawHorizontalHighlightIndicator(false)
            axisDependency = YAxis.AxisDependency.LEFT
            isHighlightEnabled = true
            highLightColor = ThemeConfig.themeConfig.kline.high_light_color
            decreasingColor = ThemeConfig.themeConfig.common.down_color
            increasingColor = ThemeConfig.themeConfig.common.up_color
        }
        return lineRangeDataSet
    }

    /**
     * Measures the top axis label, which is index 1 with the two labels set in initChart. It puts
     * the description 32 px to the right of that label's width and 6 px below its height under the
     * content top, so the two do not overlap.
     */
    protected fun initDescription() {
        val max = axisLeftBar.getFormattedLabel(axisLeftBar.labelCount - 1)
        val heightY = Utils.calcTextHeight(mAxisRendererLeft.paintAxisLabels, max) + 6f + mViewPortHandler.contentTop()
        val widthX = Utils.calcTextWidth(mAxisRendererLeft.paintAxisLabels, max) + 32f
        description.setPosition(widthX, heightY)
        description.textSize = 10f
    }

    /**
     * Landscape shows up to 140 bars and portrait 80; a null mConfig counts as portrait. With 50
     * klines in portrait the maximum stays 80, so the bars keep their width. With 200 klines it
     * follows the last entry's x plus 0.5, and then data must already be set.
     */
    protected fun updateAxis() {
        val maxValue = if (mConfig != null && mConfig!!.landscape) 140 else 80
        xAxis.axisMaximum = if (klines.size >= maxValue) { //实时移动
            data.xMax + 0.5f
        } else {
            maxValue.toFloat()
        }
    }

    /**
     * The base version ignores the quote and only repositions the description.
     */
    open fun updateDesText(klineQuote: KlineQuote) {
        initDescription()
    }

    /**
     * mConfig must be set first. For example, a period of 5 gives 300.
     */
    fun getEntryIntervalTimestamp(): Int {
        return mConfig!!.period * 60
    }

    /**
     * The default does nothing, so subclasses react only to the events they handle.
     */
    open fun handleEvent(event: Int, obj: Any? = null) {

    }

    /**
     * This is a step function of the bar count. For example, 600 falls in the ">= 500" branch and
     * gives 5f, and anything under 100 gives 0.1f.
     */
    fun calMaxScale(size: Int): Float {
        return when {
            size >= 800 -> 8f
            size >= 500 -> 5f
            size >= 300 -> 3f
            size >= 150 -> 2f
            size >= 100 -> 1.5f
            else -> {
                0.1f
            }
        }
    }
}
