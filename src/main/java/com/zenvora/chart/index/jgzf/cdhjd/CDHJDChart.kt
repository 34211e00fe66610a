/*
 * Draws the CDHJD auxiliary indicator as a combined chart: one bar series plus an FX line and a ZD
 * line, all computed by CDHJDHelper from the kline list. setNewData is the single entry point for
 * data. Loading more data prepends older quotes and reruns setNewData over the whole list. The
 * first call builds the CombinedData, and later calls only swap entries into the existing sets by
 * label. A dashed gray midline is painted beneath the chart on every draw.
 */
package com.zenvora.chart.index.jgzf.cdhjd

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.util.AttributeSet
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.zenvora.base.utils.NumberFormatUtils
import com.zenvora.base.utils.replace
import com.zenvora.chart.chart.AuxiliaryChart
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.Quote

class CDHJDChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AuxiliaryChart(context, attrs, defStyleAttr) {

    /**
     * The labels identify each data set, so later updates can fetch it back from the existing
     * CombinedData instead of rebuilding it.
     */
    companion object {
        private const val DATA_SET_LABEL = "CDHJD"
        private const val DATA_SET_LABEL_FX = "CDHJD_FX"
        private const val DATA_SET_LABEL_ZD = "CDHJD_ZD"
    }

    /**
     * Gray 2px stroke with a 10px dash and a 10px gap, shared by every onDraw call.
     */
    private val mPaint = this.createLimitLinePaint()
    private val mPath = Path()

    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) {
            return
        }
        // The path is reused across frames, so it must be cleared or each draw would append
        // another segment.
        mPath.reset()
        // dashed line across the vertical middle of the chart
        val h = height / 2.0f
        mPath.moveTo(0f, h)
        mPath.lineTo(width.toFloat(), h)
        canvas.drawPath(mPath, mPaint)
        // Called after the midline is drawn, so the chart content paints over it.
        super.onDraw(canvas)
    }

    override fun initChart() {
        super.initChart()
        // Inherited limit lines are cleared first, so only the -1 line remains even if initChart
        // runs again.
        axisLeft.removeAllLimitLines()
        axisLeft.addLimitLine(createLimitLine(-1f, "", Color.parseColor("#FF46A0")))
        axisLeftBar.valueFormatter = IAxisValueFormatter { value, _ -> NumberFormatUtils.format(value) }
    }

    /**
     * Older quotes go before the current klines, so loaded [a, b] with existing [c, d] gives [a,
     * b, c, d]. The whole series is recomputed because each bar's values depend on smoothing state
     * carried from earlier bars. Always reports true.
     */
    override fun setLoadMoreData(quoteInfo: List<KlineQuote>): Boolean {
        val data = ArrayList<KlineQuote>(quoteInfo)
        data.addAll(this.klines)
        setNewData(data)
        return true
    }

    override fun setNewData(quoteInfo: List<KlineQuote>) {
        this.klines.replace(quoteInfo)
        val dataList = CDHJDHelper.calculation(quoteInfo)
        // After the first load, entries are replaced in place on the sets found by label
        // (case-insensitive), which keeps their styling and avoids rebuilding the chart data.
        if (data != null && data.dataSetCount > 0) {
            val barDataSet = data.getDataSetByLabel(DATA_SET_LABEL, true) as BarDataSet
            barDataSet.entries = dataList.zlxh
            val fxDataSet = data.getDataSetByLabel(DATA_SET_LABEL_FX, true) as LineDataSet
            fxDataSet.entries = dataList.fx
            val zdDataSet = data.getDataSetByLabel(DATA_SET_LABEL_ZD, true) as LineDataSet
            zdDataSet.entries = dataList.zd
        } else {
            // First load: one bar set for zlxh and two line sets are merged into a CombinedData,
            // so bars and lines share the same x positions.
            val barSets = ArrayList<IBarDataSet>()
            barSets.add(createBarDataSet(dataList.zlxh, DATA_SET_LABEL))
            val barData = BarData(barSets)

            val dataSets = ArrayList<ILineDataSet>()
            // FX线
            dataSets.add(createLineDataSet(dataList.fx, DATA_SET_LABEL_FX, green))

            // ZD线
            dataSets.add(createLineDataSet(dataList.zd, DATA_SET_LABEL_ZD, red))

            val lineData = LineData(dataSets)

            val combinedData = CombinedData()
            combinedData.setData(barData)
            combinedData.setData(lineData)
            this.data = combinedData
        }
        // The data recomputes its bounds first, then the chart refreshes and the axes are updated
        // to the new range.
        data.notifyDataChanged()
        notifyDataSetChanged()
        updateAxis()
    }

    /**
     * Live quote ticks are accepted but not applied; the indicator changes only through setNewData
     * or setLoadMoreData.
     */
    override fun updateLatestQuote(quote: Quote): Boolean {
        return true
    }

    private fun createLimitLinePaint(): Paint {
        val paint = Paint()
        paint.style = Paint.Style.STROKE
        paint.color = Color.parseColor("#DEDEDE")
        paint.strokeWidth = 2f
        paint.pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0f)
        return paint
    }

    /**
     * Builds a 1px limit line at the given value. Its label sits at the left top with a -5
     * yOffset. The text is always pink, whatever color argument is passed for the line.
     */
    private fun createLimitLine(limit: Float, label: String, color: Int): LimitLine {
        val limitLine = LimitLine(limit, label)
        limitLine.lineWidth = 1f
        limitLine.lineColor = color
        limitLine.labelPosition = LimitLine.LimitLabelPosition.LEFT_TOP
        limitLine.textColor = Color.parseColor("#FF46A0")
        limitLine.textStyle = Paint.Style.FILL
        limitLine.typeface = Typeface.DEFAULT
        limitLine.textSize = 11f
        limitLine.yOffset = -5f
        return limitLine
    }
}
