/*
 * Draws a daily candlestick chart that can highlight a time range over the candles. It is built on
 * BaseChart with custom axis renderers and plots every quote as one CandleEntry in a single
 * CandleDataSet. setNewData replaces the data and picks the zoom from the candle count.
 * setLoadMoreData puts older quotes in front of the existing entries. updateRange and
 * showSeasonRange attach a TimeRangeData to that data set, and the range colors follow the isF10
 * and isDisable flags. In F10 mode, highlighting is on and drawMarkers shows a price label on the
 * side away from the touch and a time label under the candle.
 */
package com.zenvora.chart.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.ScreenUtils
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CandleData
import com.github.mikephil.charting.data.CandleDataSet
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.DataSet
import com.zenvora.base.ktx.getColors
import com.zenvora.base.utils.dp
import com.zenvora.base.utils.replace
import com.zenvora.chart.R
import com.zenvora.chart.base.BaseChart
import com.zenvora.chart.config.ThemeConfig
import com.zenvora.chart.formatter.DefaultYAxisValueFormatter
import com.zenvora.chart.formatter.XAxisValueFormatter
import com.zenvora.chart.interfaces.KLinesContainer
import com.zenvora.chart.listener.CustomBarLineChartTouchListener
import com.zenvora.chart.markerview.BottomMarkerView
import com.zenvora.chart.markerview.CustomMarkerView
import com.zenvora.chart.model.TimeType
import com.zenvora.chart.renderer.ChartYAxis
import com.zenvora.chart.renderer.KlineChartXAxisRenderer
import com.zenvora.chart.renderer.KlineChartYAxisRenderer
import com.zenvora.chart.utils.getDrawableList
import com.zenvora.chart.utils.movePointToRight
import com.zenvora.design.ColorService
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.TimeRangeData

class RangeKlineChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    BaseChart(context, attrs, defStyleAttr),
    KLinesContainer {

    /**
     * Holds the quotes from the last setNewData. The zoom tiers and showSeasonRange read it, and
     * setLoadMoreData does not add to it.
     */
    private val klines = ArrayList<KlineQuote>()
    private val newMatrix: Matrix by lazy { Matrix() }
    /**
     * A reused buffer for showSeasonRange; it is cleared on each call.
     */
    private val subData: ArrayList<KlineQuote> by lazy { ArrayList() }

    private val gray by lazy { context.getColors(R.color.ds_fourth_level_text) }
    private val markerLeft by lazy { CustomMarkerView(context) }
    private val markerRight by lazy { CustomMarkerView(context) }
    private val markerBottom by lazy { BottomMarkerView(context) }
    /**
     * Holds one listener; each addOnCancelListener call replaces it, and it starts as a no-op.
     */
    private var cancelListener: () -> Unit ={}
    private val timeType = TimeType.TIME_KLINE_DAY
    private var isF10 = false

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.RangeKlineChart)
        // Read here because the F10 mode changes the marker, highlight and range settings in
        // initChart and createDataSet.
        isF10 = array.getBoolean(R.styleable.RangeKlineChart_isF10, false)
        array.recycle()
    }

    override fun init() {
        super.init()
        setDragOffsetX(2f)
        // The left axis and both axis renderers are replaced; the renderers share the left axis
        // transformer, so labels and candles use the same value-to-pixel mapping.
        mAxisLeft = ChartYAxis(YAxis.AxisDependency.LEFT)
        mLeftAxisTransformer = getRendererLeftYAxis().transformer
        mAxisRendererLeft = KlineChartYAxisRenderer(
            mViewPortHandler, mAxisLeft as ChartYAxis,
            mLeftAxisTransformer, false
        )
        mXAxisRenderer = KlineChartXAxisRenderer(
            mViewPortHandler, xAxis,
            mLeftAxisTransformer, this
        )
    }

    var isDisable: Boolean = false
        set(value) {
            // The field is set first because the rangeLineColor and rangeShapeColor getters below
            // read isDisable. The data set then gets the colors for the new state.
            field = value
            val firstDataSet = getFirstDataSet() as CandleDataSet?
            if (firstDataSet != null) {
                firstDataSet.isDisable = value
                firstDataSet.rangeLineColor = rangeLineColor
                firstDataSet.rangeShapeColor = rangeShapeColor
            }
        }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false while disabled means this view does not consume the gesture.
        if (isDisable) return false
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                // While the touch listener reports a highlight drag, the parent is told not to
                // intercept, so a scrolling container does not take the gesture.
                parent.requestDisallowInterceptTouchEvent((mChartTouchListener as CustomBarLineChartTouchListener).isHighlight)
            }
            MotionEvent.ACTION_UP -> {
                cancelListener.invoke()
            }
            MotionEvent.ACTION_CANCEL -> {
                cancelListener.invoke()
            }
        }
        return super.onTouchEvent(event)
    }

    fun initChart() {
        // The same label that names the candle data set is passed to the formatter with the fixed
        // day time type.
        xAxis.valueFormatter = XAxisValueFormatter(this,timeType,DATA_SET_LABEL_CANDLE_RANGE)
        xAxis.textColor = gray
        // Markers are drawn only in F10 mode, which matches the highlight settings in
        // createDataSet.
        setDrawMarkers(isF10)

        (axisLeft as ChartYAxis).apply {
            isEnabled = true
            // Forces exactly five evenly spaced labels from the axis minimum to its maximum.
            setLabelCount(5, true)
            setDrawLabels(true)
            setDrawGridLines(true)
            setDrawAxisLine(true)
            setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
            gridColor = ThemeConfig.themeConfig.common.gridline_color
            textColor = gray
            valueFormatter = DefaultYAxisValueFormatter(2)
        }

    }

    override fun setLoadMoreData(quoteInfo: List<KlineQuote>): Boolean {
        // An empty batch is treated as the end of the history: load-more is turned off and true is
        // returned.
        if (quoteInfo.isEmpty()) {
            setLoadMoreEnabled(false)
            return true
        }

        // With nothing plotted yet, the batch becomes the initial data and the method returns
        // false.
        if (data == null || data.dataSetCount == 0) {
            setNewData(quoteInfo)
            return false
        }

        // A batch of fewer than 300 quotes also turns load-more off.
        if (quoteInfo.size < 300) setLoadMoreEnabled(false)

        val subDataList = toCandleSetValues(quoteInfo)
        val dataList = getFirstDataSet()?.entries ?: mutableListOf()

        // The new batch already has x = 0..diff-1, so every existing entry moves right by diff.
        // Example: 300 entries at x 0..299 and 120 older quotes give new entries at 0..119 and old
        // ones at 120..419.
        val diff = subDataList.size
        val lastCloseIdx = dataList.size

        // older quotes go first, existing entries are shifted right behind them
        if (lastCloseIdx > 0) {
            for (i in 0 until lastCloseIdx) {
                dataList[i].x = dataList[i].x + diff
                subDataList.add(dataList[i])
            }
        }

        getFirstDataSet()?.entries = subDataList

        // zoom in
        val maxValue = if (isF10) calF10MaxScale(klines.size) else calMaxScale(
            klines.size
        )
        // The maximum is raised to 10 before zooming so the tier factor is not clamped by an older
        // limit.
        viewPortHandler.setMaximumScaleX(10f)
        zoom(maxValue, 0f, 0f, 0f)

        (data as CombinedData).notifyDataChanged()
        notifyDataSetChanged()

        // Moves the view to x = 300 after the entries are shifted.
        moveViewToX(300f)
        invalidate()
        return true
    }

    override fun setNewData(quoteInfo: List<KlineQuote>) {
        if (quoteInfo.isEmpty()) return

        // The quote list is replaced, not appended, so the zoom tiers and showSeasonRange see only
        // this batch.
        klines.replace(quoteInfo)
        val subDataList = toCandleSetValues(quoteInfo)

        val candleDataSet = createDataSet(subDataList)
        val dataSets = ArrayList<CandleDataSet>()
        dataSets.add(candleDataSet)

        val candleData = CandleData(dataSets)

        val combinedData = CombinedData()
        combinedData.setData(candleData)

        // Assigning the data before the axis and zoom changes lets them work on the new entries.
        data = combinedData

        // Above 80 candles the chart zooms in and the x range follows the data again. Otherwise
        // the x range is pinned to -1..80, so a few candles keep a fixed width instead of filling
        // the chart.
        if (klines.size > 80) {
            xAxis.resetAxisMaximum()
            xAxis.resetAxisMinimum()
            val maxValue = if (isF10) calF10MaxScale(klines.size) else calMaxScale(
                klines.size
            )
            viewPortHandler.setMaximumScaleX(10f)
            zoom(maxValue, 0f, 0f, 0f)
        } else {
            xAxis.axisMaximum = 80.0f
            xAxis.axisMinimum = -1.0f
            viewPortHandler.setMinimumScaleX(1f)
            // The viewport is reset from newMatrix, which starts as a plain Matrix, so a zoom left
            // from a larger data set does not carry over.
            viewPortHandler.refresh(newMatrix, (this as View), false)
        }

        (data as CombinedData).notifyDataChanged()
        notifyDataSetChanged()

        movePointToRight()
    }

    override fun updateLatestQuote(quote: Quote): Boolean {
        // Live quotes are never applied to this chart; false is always returned.
        return false
    }

    fun updateRange(timeRangeData: TimeRangeData) {
        // If no candle data set exists yet, the range and colors are not stored, but the view is
        // still invalidated.
        val firstDataSet = getFirstDataSet() as CandleDataSet?
        firstDataSet?.rangeData = timeRangeData
        firstDataSet?.isDisable = isDisable
        firstDataSet?.rangeLineColor = rangeLineColor
        firstDataSet?.rangeShapeColor = rangeShapeColor
        invalidate()
    }

    fun showSeasonRange(startTime: Long,endTime: Long){
        // Only the last 150 quotes are used; with fewer quotes (for example 100), the condition
        // index >= -50 keeps them all.
        subData.clear()
        klines.forEachIndexed { index, data ->
            if (index >= klines.size - 150) {
                subData.add(data)
            }
        }
        var startIndex = 0
        var endIndex = 0
        // Both indices start at 0, and a check passes only while its index is still 0, so 0 also
        // stands for no quote at or after that time.
        subData.forEachIndexed { index, data ->
            if (data.time() >= startTime && startIndex == 0)startIndex =index
            if (data.time() >= endTime && endIndex == 0)endIndex=index
        }
        updateRange(
            TimeRangeData(subData,startIndex,endIndex)
        )
    }


    /**
     * x is the position inside the given list, so each batch starts again at 0. A missing price
     * becomes 0f, and the quote is kept as entry data for drawMarkers to cast back.
     */
    private fun toCandleSetValues(quotes: List<KlineQuote>): ArrayList<CandleEntry> {
        val candleSetList = ArrayList<CandleEntry>()
        quotes.forEachIndexed { index, data ->
            val entry = CandleEntry(
                index.toFloat(),
                data.highPx?.toFloat() ?: 0f,
                data.lowPx?.toFloat() ?: 0f,
                data.openPx?.toFloat() ?: 0f,
                data.closePx?.toFloat() ?: 0f,
                data.icons,
                data
            )
            candleSetList.add(entry)
        }
        return candleSetList
    }

    /**
     * Returns null when there is no candle data or it has no data sets; callers skip their updates
     * in that case.
     */
    private fun getFirstDataSet(): DataSet<CandleEntry>? {
        return if (candleData != null && candleData.dataSetCount > 0) {
            candleData.getDataSetByIndex(0) as? DataSet<CandleEntry>
        } else {
            null
        }
    }

    private fun createDataSet(values: ArrayList<CandleEntry>): CandleDataSet {
        // The data-set label is shared with the x-axis formatter set in initChart.
        val candleDataSet = CandleDataSet(values, DATA_SET_LABEL_CANDLE_RANGE)

        candleDataSet.setDrawHighlightIndicators(isF10)
        candleDataSet.isHighlightEnabled = isF10
        candleDataSet.axisDependency = YAxis.AxisDependency.LEFT
        candleDataSet.decreasingColor = ThemeConfig.themeConfig.kline.candle_decreasing_color
        candleDataSet.neutralColor = ThemeConfig.themeConfig.common.eq_color
        candleDataSet.increasingColor = ThemeConfig.themeConfig.kline.candle_increasing_color
        candleDataSet.increasingPaintStyle = Paint.Style.FILL
        candleDataSet.decreasingPaintStyle = Paint.Style.FILL
        candleDataSet.shadowColorSameAsCandle = true
        candleDataSet.highLightColor = ThemeConfig.themeConfig.kline.high_light_color
        candleDataSet.setDrawValues(false)
        candleDataSet.iconType = "all"
        candleDataSet.setDrawIcons(true)
        // Range drawing is always on; the range comes from updateRange and is drawn in the current
        // colors.
        candleDataSet.isDrawRange = true
        candleDataSet.rangeLineColor = rangeLineColor
        candleDataSet.rangeShapeColor = rangeShapeColor
        candleDataSet.showRangeNum = isF10
        candleDataSet.bitmap = context.getDrawableList()

        return candleDataSet
    }

    private val rangeLineColor:Int
        get() {
            return when{
                isDisable -> {
                    ColorService.natureColor
                }
                isF10 -> {
                    Color.parseColor("#4F92EC")
                }
                else -> {
                    ColorService.profitColor
                }
            }
        }

    private val rangeShapeColor:Int
        get() {
            return when{
                isDisable -> {
                    Color.parseColor("#29323232")
                }
                isF10 -> {
                    Color.parseColor("#1f4F92EC")
                }
                else -> {
                    Color.parseColor("#29E6353A")
                }
            }
        }

    fun addOnCancelListener(listener: () -> Unit) {
        cancelListener = listener
    }
    override fun drawMarkers(canvas: Canvas?) {

        // Nothing is drawn unless markers are enabled and at least one highlight exists.
        if (!isDrawMarkersEnabled || !valuesToHighlight()) return

        for (highlight in mIndicesToHighlight) {
            // An entry that cannot be resolved ends drawing for all remaining highlights, not only
            // this one.
            val e = mData.getEntryForHighlight(highlight) ?: return
            val pos: FloatArray = getMarkerPosition(highlight)

            // check bounds
            if (!mViewPortHandler.isInBounds(pos[0], pos[1])) continue

            // The cast works because toCandleSetValues stores the KlineQuote as entry data.
            val candle = e.data as KlineQuote

            // The threshold is half the screen width minus 12dp, not half the view width. A touch
            // at or right of it puts the price label at the left content edge, and a touch left of
            // it puts the label at the right edge.
            if (pos[0] >= (ScreenUtils.getScreenWidth() / 2 - 12.dp).toFloat()) {
                // draw the marker
                markerLeft.setData(candle.closePx?.toFloat() ?: 0f, false)
                markerLeft.refreshContent(e, highlight)
                // The marker is measured with no size limits and laid out at the origin so that
                // its width and height are set before they are used to place it.
                markerLeft.measure(
                    MeasureSpec.makeMeasureSpec(
                        0,
                        MeasureSpec.UNSPECIFIED
                    ), MeasureSpec.makeMeasureSpec(
                        0,
                        MeasureSpec.UNSPECIFIED
                    )
                )
                markerLeft.layout(0, 0, markerLeft.measuredWidth, markerLeft.measuredHeight)
                markerLeft.draw(
                    canvas,
                    mViewPortHandler.contentLeft() + markerLeft.width / 2,
                    pos[1] + markerLeft.height / 2
                )
            } else {
                markerRight.setData(candle.closePx?.toFloat() ?: 0f, false)
                markerRight.refreshContent(e, highlight)
                markerRight.measure(
                    MeasureSpec.makeMeasureSpec(
                        0,
                        MeasureSpec.UNSPECIFIED
                    ), MeasureSpec.makeMeasureSpec(
                        0,
                        MeasureSpec.UNSPECIFIED
                    )
                )
                markerRight.layout(0, 0, markerRight.measuredWidth, markerRight.measuredHeight)
                markerRight.draw(
                    canvas,
                    mViewPortHandler.contentRight() - markerRight.width / 2,
                    pos[1] + markerRight.height / 2
                )
            }

            markerBottom.setTime(candle.time?.toLong() ?: 0L,timeType)
            markerBottom.refreshContent(e, highlight)
            markerBottom.measure(
                MeasureSpec.makeMeasureSpec(
                    0,
                    MeasureSpec.UNSPECIFIED
                ), MeasureSpec.makeMeasureSpec(
                    0,
                    MeasureSpec.UNSPECIFIED
                )
            )
            markerBottom.layout(0, 0, markerBottom.measuredWidth, markerBottom.measuredHeight)

            val half = markerBottom.width / 2
            val height = markerBottom.height
            when {
                // The time label is kept inside the content area. Example: with half 40,
                // contentRight 1000 and a touch at 980, the gap 20 is at most 40, so the label is
                // drawn at 960.
                mViewPortHandler.contentRight() - pos[0] <= half -> {
                    markerBottom.draw(
                        canvas,
                        mViewPortHandler.contentRight() - half,
                        mViewPortHandler.contentBottom() + height
                    )
                }
                pos[0] - mViewPortHandler.contentLeft() <= half -> {
                    markerBottom.draw(
                        canvas,
                        mViewPortHandler.contentLeft() + half,
                        mViewPortHandler.contentBottom() + height
                    )
                }
                else -> {
                    markerBottom.draw(
                        canvas,
                        pos[0],
                        mViewPortHandler.contentBottom() + height
                    )
                }
            }
        }
    }

    /**
     * Returns the zoom factor for a candle count, checked from the highest tier down. Example: 400
     * candles pass the 360 tier and give 4. Fewer than 90 gives 0.1, which zooms out.
     */
    private fun calMaxScale(count: Int): Float {
        return when {
            count >= 800 -> 8f
            count >= 500 -> 5f
            count >= 360 -> 4f
            count >= 180 -> 2f
            count >= 90 -> 1f
            else -> 0.1f
        }
    }

    /**
     * Same as calMaxScale but with a 270 tier of 3 in place of the 360 tier, so 400 candles give 3
     * in F10 mode.
     */
    private fun calF10MaxScale(count: Int): Float {
        return when {
            count >= 800 -> 8f
            count >= 500 -> 5f
            count >= 270 -> 3f
            count >= 180 -> 2f
            count >= 90 -> 1f
            else -> 0.1f
        }
    }
    companion object {
        const val DATA_SET_LABEL_CANDLE_RANGE = "candle_range"
    }
}
