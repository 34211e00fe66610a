/*
 * BaseKLineChart is an abstract main candlestick chart built on BaseMainChart<CandleEntry>;
 * subclasses turn each KlineQuote into a CandleEntry through createCandleEntry. init installs a
 * ChartYAxis, a Y renderer that reports its y max and min back to onYvalueChange, and a
 * KlineChartXAxisRenderer tied to this chart. Touch handling records the down point, keeps the
 * parent from intercepting during highlighting, and posts an OnChartCancelEvent on every release.
 * initChart picks day or minute time formatting for markers and x labels. Themed factories build
 * candle, solid-line and dashed-line sets, and calMaxScale maps a bar count to a zoom limit.
 */
package com.zenvora.chart.chart

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CandleDataSet
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.DataSet
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.zenvora.chart.base.BaseMainChart
import com.zenvora.chart.config.ThemeConfig
import com.zenvora.chart.formatter.XAxisValueFormatter
import com.zenvora.chart.interfaces.OnKlineYvalueChangeListener
import com.zenvora.chart.listener.CustomBarLineChartTouchListener
import com.zenvora.chart.markerview.BottomMarkerView
import com.zenvora.chart.markerview.CustomMarkerView
import com.zenvora.chart.model.OnChartCancelEvent
import com.zenvora.chart.model.TimeType
import com.zenvora.chart.renderer.ChartYAxis
import com.zenvora.chart.renderer.KlineChartXAxisRenderer
import com.zenvora.chart.renderer.KlineChartYAxisRenderer
import com.zenvora.chart.utils.PERIOD_KLINE_DAY
import com.zenvora.chart.utils.getDrawableList
import com.zenvora.chart.utils.isDayKline
import com.zenvora.http.bean.KlineQuote
import org.greenrobot.eventbus.EventBus

abstract class BaseKLineChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseMainChart<CandleEntry>(context, attrs, defStyleAttr) {
    /**
     * Assigned only in initChart.
     */
    private lateinit var axisLeftLine: ChartYAxis
    protected var klines: ArrayList<KlineQuote> = ArrayList()
    /**
     * Coordinates of the last ACTION_DOWN, sent with the event posted on ACTION_UP.
     */
    var downX = 0f
    var downY = 0f
    override fun init() {
        super.init()

        setDragOffsetX(2f)  //水平拖拽的偏移量
        mAxisLeft = ChartYAxis(YAxis.AxisDependency.LEFT)
        mLeftAxisTransformer = rendererLeftYAxis.transformer


        mAxisRendererLeft =
            KlineChartYAxisRenderer(
                mViewPortHandler,
                mAxisLeft as ChartYAxis,
                mLeftAxisTransformer,
                false
            ).apply {

                // Forwards each y max and min the renderer reports to this chart's onYvalueChange.
                addOnYvalueListener(object : OnKlineYvalueChangeListener {
                    override fun onChange(chartYmax: Float, chartYmin: Float) {
                        this@BaseKLineChart.onYvalueChange(chartYmax, chartYmin)
                    }
                })

            }

        // Shares the left-axis transformer and receives this chart itself.
        mXAxisRenderer =
            KlineChartXAxisRenderer(mViewPortHandler, xAxis, mLeftAxisTransformer, this)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The raw action is compared without masking, so only these exact values match;
        // secondary-pointer actions fall through to super.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                parent.requestDisallowInterceptTouchEvent(
                    (mChartTouchListener as CustomBarLineChartTouchListener).isHighlight
                )
            }
            // Fires on every release, with a flag that is true only when period equals
            // PERIOD_KLINE_DAY.
            MotionEvent.ACTION_UP -> {
                EventBus.getDefault()
                    .post(
                        OnChartCancelEvent(
                            downX,
                            downY,
                            getConfig().period == PERIOD_KLINE_DAY
                        )
                    )
            }
        }

        return super.onTouchEvent(event)
    }

    override fun initChart() {

        // The same timeType feeds the markers and XAxisValueFormatter, so both format times the
        // same way.
        val timeType =
            if (getConfig().period.isDayKline()) TimeType.TIME_KLINE_DAY else TimeType.TIME_KLINE_MIN
        val topMarker = CustomMarkerView(context)
        setMarker(
            markerRight = topMarker,
            markerLeft = CustomMarkerView(context),
            markerBottom = BottomMarkerView(context),
            timeType = timeType
        )

        //x轴
        with(xAxis) {
            valueFormatter = XAxisValueFormatter(this@BaseKLineChart, timeType)
        }

        //y轴
        axisLeftLine = axisLeft as ChartYAxis

        with(axisLeftLine) {
            // Forcing five labels spaces them evenly from the bottom to the top of the visible
            // range.
            setLabelCount(5, true)

            setDrawLabels(true)

            setDrawGridLines(true)
            setDrawAxisLine(false)
            setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
            gridColor = ThemeConfig.themeConfig.common.gridline_color
            valueFormatter = mDefaultYAxisValueFormatter
        }
    }


    /**
     * Null when there is no candle data or no data sets. Because type arguments are erased, the
     * as? check only verifies DataSet at runtime.
     */
    override val firstDataSet get() = candleData?.let {
        if (it.dataSetCount > 0) it.getDataSetByIndex(0) as? DataSet<CandleEntry> else null
    }

    /**
     * Called per bar with that bar's index; subclasses decide how a quote maps to a candle.
     */
    abstract fun createCandleEntry(index: Int, klineQuote: KlineQuote): CandleEntry
    /**
     * Filled candles whose shadows take the candle color, with values and icons hidden.
     */
    open fun createDataSet(values: ArrayList<CandleEntry>): CandleDataSet =
        CandleDataSet(values, "candle").apply {
            setDrawHighlightIndicators(true)
            isHighlightEnabled = true
            axisDependency = YAxis.AxisDependency.LEFT
            decreasingColor = ThemeConfig.themeConfig.kline.candle_decreasing_color
            neutralColor = ThemeConfig.themeConfig.common.eq_color
            increasingColor = ThemeConfig.themeConfig.kline.candle_increasing_color
            increasingPaintStyle = Paint.Style.FILL
            decreasingPaintStyle = Paint.Style.FILL
            setShadowColorSameAsCandle(true)
            highLightColor = ThemeConfig.themeConfig.kline.high_light_color
            setDrawValues(false)
            setDrawIcons(false)
            setBitmap(context.getDrawableList())
        }


    /**
     * Solid line on the left axis; unlike AuxiliaryChart's line, it draws the horizontal highlight
     * indicator too.
     */
    open fun createLineDataSet(
        maAvgPxValues: List<Entry>,
        label: String,
        color: Int
    ): LineDataSet {

        return LineDataSet(maAvgPxValues, label).apply {
            setDrawHorizontalHighlightIndicator(true)
            isHighlightEnabled = true
            highLightColor = ThemeConfig.themeConfig.kline.high_light_color
            setDrawValues(false)

            this.color = color
            setDrawCircles(false)
            axisDependency = YAxis.AxisDependency.LEFT
        }
    }


    open fun createDashedLineDataSet(
        maAvgPxValues: ArrayList<out Entry>,
        label: String,
        color: Int
    ): LineDataSet {
        // Highlighting is disabled, so touch highlighting never selects this dashed line.
        return LineDataSet(maAvgPxValues, label).apply {
            /**
             * 设置为虚线：线段长度 6，间隔 2，相位 0
             */
            enableDashedLine(6f, 2f, 0f)
            setDrawHorizontalHighlightIndicator(true)
            isHighlightEnabled = false
            highLightColor = ThemeConfig.themeConfig.kline.high_light_color
            setDrawValues(false)

            this.color = color
            setDrawCircles(false)
            axisDependency = YAxis.AxisDependency.LEFT
        }
    }


    /**
     * Limit by bar count: 1000 gives 1000 / 50 = 20 (integer division) and 800 gives 16, while
     * 500..799 gives 8, 300..499 gives 5.5, 150..299 gives 2 and 50..149 gives 1.2. Anything below
     * 50, including zero or negative counts, gives 1.
     */
    fun calMaxScale(count: Int): Float {
        return when {
            count >= 800 -> {
                (count / 50).toFloat()
            }
            count >= 500 -> {
                8f
            }
            count >= 300 -> {
                5.5f
            }
            count >= 150 -> {
                2f
            }
            count >= 50 -> {
                1.2f
            }
            else -> 1f
        }
    }
    /**
     * Null on an empty list, otherwise the newest quote.
     */
    override fun getLastKlineQuote(): KlineQuote? {
        return if (klines.isEmpty()) null else klines.last()
    }


}
