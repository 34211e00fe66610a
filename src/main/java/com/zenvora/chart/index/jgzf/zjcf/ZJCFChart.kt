/*
 * Draws the ZJCF auxiliary chart. Quotes go through ZJCFHelper, which returns four bar series and
 * one line series. On first load these are packed into a new CombinedData; on later loads they are
 * swapped into the existing data sets, which are found by the label constants. Paging prepends
 * older quotes and recalculates the whole list, live quotes are ignored, and a dashed horizontal
 * line is drawn across the middle of the view beneath the series.
 */
package com.zenvora.chart.index.jgzf.zjcf

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.zenvora.base.utils.NumberFormatUtils
import com.zenvora.base.utils.replace
import com.zenvora.chart.chart.AuxiliaryChart
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.Quote

class ZJCFChart @JvmOverloads constructor(context: Context,attrs: AttributeSet? = null,defStyleAttr:  Int = 0) : AuxiliaryChart(context,attrs,defStyleAttr) {

    /**
     * The helper keeps only fixed colours, so one instance serves every recalculation.
     */
    private val mZJCFHelper = ZJCFHelper()
    /**
     * Paint for the dashed midline drawn in onDraw.
     */
    private val mPaint = createLimitLinePaint()
    private val mPath = Path()

    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) return
        // The path is reused across frames, so it is reset first; otherwise each frame would add
        // another segment to it.
        mPath.reset()
        val y = height / 2f
        mPath.moveTo(0f, y)
        mPath.lineTo(width.toFloat(), y)
        canvas.drawPath(mPath, mPaint)
        // The chart is drawn after the midline, so the series paint over the dashed line.
        super.onDraw(canvas)
    }

    override fun initChart() {
        super.initChart()
        // The bars are averages of volume, so the bar axis is fixed to start at zero.
        axisLeftBar.axisMinimum = 0f
        axisLeftBar.setValueFormatter { value, _ ->
            NumberFormatUtils.format(value)
        }
    }

    override fun setLoadMoreData(quoteInfo: List<KlineQuote>): Boolean {
        // Incoming older quotes go first, then the current klines; e.g. a 100-quote page plus 200
        // held quotes gives a 300-quote list recalculated from index 0, which shifts every x
        // position by 100.
        val tempList = ArrayList(quoteInfo)
        tempList.addAll(klines)
        setNewData(tempList)
        return true
    }

    override fun setNewData(quoteInfo: List<KlineQuote>) {
        klines.replace(quoteInfo)
        val data = mZJCFHelper.calculation(quoteInfo)

        // The existing data sets are reused so their styling is kept; each lookup relies on its
        // label matching the label given when the set was created below.
        if (this.data != null && this.data.dataSetCount > 0) {
            (this.data.getDataSetByLabel(DATA_SET_LABEL_ZL, true) as BarDataSet).entries = data.zl
            (this.data.getDataSetByLabel(DATA_SET_LABEL_YZ, true) as BarDataSet).entries = data.yz
            (this.data.getDataSetByLabel(DATA_SET_LABEL_DH, true) as BarDataSet).entries = data.dh
            (this.data.getDataSetByLabel(DATA_SET_LABEL_SH, true) as BarDataSet).entries = data.sh
            (this.data.getDataSetByLabel(DATA_SET_LABEL_JJX, true) as LineDataSet).entries = data.jjx
        } else {
            // First load: four bar sets plus the pink line set are combined into one CombinedData.
            val barDataSetList = ArrayList<IBarDataSet>()
            barDataSetList.add(createBarDataSet(data.zl, DATA_SET_LABEL_ZL))
            barDataSetList.add(createBarDataSet(data.yz, DATA_SET_LABEL_YZ))
            barDataSetList.add(createBarDataSet(data.dh, DATA_SET_LABEL_DH))
            barDataSetList.add(createBarDataSet(data.sh, DATA_SET_LABEL_SH))
            val barData = BarData(barDataSetList)
            val lineDataSetList = ArrayList<ILineDataSet>()
            lineDataSetList.add(createLineDataSet(data.jjx, DATA_SET_LABEL_JJX, Color.parseColor("#FF46A0")))
            val lineData = LineData(lineDataSetList)
            val combinedData = CombinedData()
            combinedData.setData(barData)
            combinedData.setData(lineData)
            this.data = combinedData
        }
        (this.data as CombinedData).notifyDataChanged()
        notifyDataSetChanged()
        updateAxis()
    }

    /**
     * 忽略最新行情，始终返回 true
     */
    override fun updateLatestQuote(quote: Quote): Boolean {
        // Real-time updates are not applied; the indicator changes only through setNewData or
        // setLoadMoreData.
        return true
    }

    override fun createLineDataSet(
        lineEntries: List<Entry>, label: String, color: Int
    ): LineDataSet {
        return super.createLineDataSet(lineEntries, label, color).apply {
            // Highlighting is switched off for the line set only; the bar sets keep their
            // defaults.
            isHighlightEnabled = false
        }
    }

    private fun createLimitLinePaint() = Paint().apply {
        style = Paint.Style.STROKE
        color = Color.parseColor("#DEDEDE")
        strokeWidth = 2f
        // Dashes and gaps of 10 px each.
        pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0f)
    }

    companion object {
        /**
         * These labels are the keys for finding each data set again in setNewData.
         */
        private const val DATA_SET_LABEL_ZL = "YZCF_ZL"
        private const val DATA_SET_LABEL_YZ = "YZCF_YZ"
        private const val DATA_SET_LABEL_DH = "YZCF_DH"
        private const val DATA_SET_LABEL_SH = "YZCF_SH"
        private const val DATA_SET_LABEL_JJX = "YZCF_JJX"
    }

}
