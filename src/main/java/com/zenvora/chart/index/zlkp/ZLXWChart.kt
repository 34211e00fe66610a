/*
 * Shows the bars from ZLKPHelper as a single bar data set in an auxiliary chart, with a dashed
 * horizontal guide across the middle of the view. Every new or prepended batch is stored in klines
 * and the whole list is recalculated, because the helper's running averages depend on all earlier
 * bars. The data set is created once and later found again by DATA_SET_LABEL so its entries can be
 * swapped.
 */
package com.zenvora.chart.index.zlkp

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
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.zenvora.base.utils.replace
import com.zenvora.base.utils.unitTool
import com.zenvora.chart.chart.AuxiliaryChart
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.Quote

class ZLXWChart @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AuxiliaryChart(context, attrs, defStyleAttr) {

    private val mZLKPHelper = ZLKPHelper(context)

    private val mPaint = createLimitLinePaint()
    private val mPath = Path()

    override fun drawExtras(canvas: Canvas?) {
        super.drawExtras(canvas)
        canvas ?: return

        // The path is reused between draws, so it must be reset or each frame would add another
        // line.
        mPath.reset()
        val y = height / 2F
        mPath.moveTo(0F, y)
        mPath.lineTo(width.toFloat(), y)
        canvas.drawPath(mPath, mPaint)
    }

    override fun initChart() {
        super.initChart()
        axisLeftBar.run {
            axisMinimum = 0F
            setMinMax(3f)
            setLabelCount(2, true)
            valueFormatter = IAxisValueFormatter { value, _ -> value.unitTool("") }
        }
    }

    override fun setLoadMoreData(quoteInfo: List<KlineQuote>): Boolean {
        // Older quotes go in front of the current klines to keep time order, then the whole series
        // is rebuilt.
        val newDatas = quoteInfo.toMutableList().apply { addAll(klines) }
        setNewData(newDatas)
        return true
    }

    override fun setNewData(quoteInfo: List<KlineQuote>) {
        klines.replace(quoteInfo)
        val entries = mZLKPHelper.calculation(quoteInfo)

        // A data set is built only when there is no data or it has no entries; otherwise the
        // existing set found by label gets the new entries.
        if (data == null || (data as CombinedData).entryCount <= 0) {
            data = CombinedData().apply {
                setData(
                    BarData(createBarDataSet(entries, DATA_SET_LABEL)).apply {
                        isHighlightEnabled = true
                    })
            }
        } else {
            barData.getDataSetByLabel(DATA_SET_LABEL, true).apply {
                (this as BarDataSet).entries = entries
            }
        }
        (data as CombinedData).let {
            it.notifyDataChanged()
            notifyDataSetChanged()
        }
        updateAxis()
    }

    private fun createLimitLinePaint() = Paint().apply {
        style = Paint.Style.STROKE
        color = Color.parseColor("#DEDEDE")
        strokeWidth = 2F
        // Dashes are 10 pixels on and 10 off.
        pathEffect = DashPathEffect(floatArrayOf(10F, 10F), 0F)
    }

    /**
     * Reports success without changing the chart, so live quotes do not update this indicator.
     */
    override fun updateLatestQuote(quote: Quote): Boolean = true

    companion object {
        private const val DATA_SET_LABEL = "ZLXW"
    }
}
