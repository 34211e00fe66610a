/*
 * A compact candlestick chart with axes, labels, markers, borders and highlights turned off,
 * drawing three dashed horizontal guides under the candles. setNewData turns the quote list into
 * CandleEntry objects through toCandleSetValues and createCandleEntry, wraps them in a
 * CombinedData, resets the viewport, fixes the visible window at 60 x units and then calls
 * movePointToRight. Loading more data and live quote updates are refused by returning false.
 */
package com.zenvora.chart.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import com.github.mikephil.charting.data.CandleData
import com.github.mikephil.charting.data.CandleDataSet
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.CombinedData
import com.zenvora.base.utils.getDp
import com.zenvora.chart.renderer.ChartYAxis
import com.zenvora.chart.utils.movePointToRight
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.Quote

class SimpleKlineChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseKLineChart(context, attrs, defStyleAttr) {

    /**
     * Matrix handed to mViewPortHandler.refresh each time new data is set.
     */
    private val newMatrix by lazy { Matrix() }

    private val lineColor by lazy { Color.parseColor("#C5C5C5") }
    /**
     * Shared by every guide line; the stroke is half a dp wide.
     */
    private val paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = getDp(0.5f)
        }
    }
    /**
     * FloatArray(2) { 8f } gives an 8px dash and an 8px gap, started at phase 8.
     */
    private val pathEffect by lazy {
        DashPathEffect(
            FloatArray(2) { 8f },
            8f
        )
    }

    /**
     * The guides are drawn before super.onDraw so the candles paint over them. lineCount counts
     * gaps, not lines: with a contentHeight of 200 the lines fall at y = 0, 100 and 200.
     */
    override fun onDraw(canvas: Canvas) {

        // 画出上、中、下三条虚线
        val lineCount = 2
        val spaceV = mViewPortHandler.contentHeight() / (lineCount.toFloat())
        repeat(lineCount + 1) {
            val y = it * spaceV
            paint.pathEffect = pathEffect
            paint.color = lineColor
            canvas.drawLine(0f, y, width.toFloat(), y, paint)
        }

        // Clears the dash so the shared paint is left solid after this pass.
        paint.pathEffect = null

        super.onDraw(canvas)
    }

    /**
     * The cast requires axisLeft to be a ChartYAxis, or a ClassCastException is thrown here.
     */
    override fun initChart() {
        xAxis.setDrawLabels(false)
        xAxis.isEnabled = false

        setDrawMarkers(false)
        setDrawBorders(false)
        setBackgroundColor(Color.TRANSPARENT)


        (axisLeft as ChartYAxis).run {
            isEnabled = false
            setDrawLabels(false)
            setDrawGridLines(false)
        }

    }

    /**
     * The x value is the quote's list index. Any null price becomes 0f, and the quote itself is
     * kept as the entry's data object.
     */
    override fun createCandleEntry(
        index: Int,
        klineQuote: KlineQuote
    ): CandleEntry {
        return CandleEntry(
            index.toFloat(),
            klineQuote.highPx?.toFloat() ?: 0f,
            klineQuote.lowPx?.toFloat() ?: 0f,
            klineQuote.openPx?.toFloat() ?: 0f,
            klineQuote.closePx?.toFloat() ?: 0f,
            klineQuote
        )
    }


    override fun setNewData(quoteInfo: List<KlineQuote>) {

        // An empty list returns at once, leaving whatever data was already set on screen.
        if (quoteInfo.isEmpty()) {
            return
        }
        val candleDataSet: CandleDataSet = createDataSet(toCandleSetValues(quoteInfo))
        candleDataSet.isHighlightEnabled = false
        candleDataSet.setDrawMaxMinValue(false)
        val candleData = CandleData(candleDataSet)
        val combinedData = CombinedData()
        combinedData.setData(candleData)
        data = combinedData

        // Starting the axis at -0.5 keeps the candle at x = 0 from being cut in half at the left
        // edge.
        xAxis.axisMinimum = -0.5f
        // Applies newMatrix to the viewport without invalidating, before the data change is
        // announced.
        mViewPortHandler.refresh(newMatrix, this, false)

        combinedData.notifyDataChanged()
        notifyDataSetChanged()

        // Minimum and maximum are both 60, so the window always spans 60 x units and cannot be
        // zoomed.
        setVisibleXRange(60f, 60f)

        movePointToRight()

    }

    /**
     * Keeps input order, so the quote at position i becomes the entry with x = i.
     */
    private fun toCandleSetValues(quoteInfo: List<KlineQuote>): ArrayList<CandleEntry> {

        val list = ArrayList<CandleEntry>()

        quoteInfo.forEachIndexed { index, quote ->
            list.add(createCandleEntry(index, quote))
        }

        return list
    }

    /**
     * Always returns false and leaves the current data unchanged.
     */
    override fun setLoadMoreData(quoteInfo: List<KlineQuote>): Boolean {
        return false
    }

    /**
     * Always returns false; this chart does not take live quote updates.
     */
    override fun updateLatestQuote(quote: Quote): Boolean {
        return false
    }
}
