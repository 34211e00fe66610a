/*
 * Shows the values that ZLKPHelper computes from the loaded klines as bars, with a grey dashed
 * horizontal line across the middle of the view. setNewData stores the klines and computes the bar
 * entries. It then either refills the existing data set, found by its label, or builds new
 * CombinedData on the first load. setLoadMoreData puts the incoming klines in front of the current
 * ones and recomputes everything through setNewData. Live quotes leave the chart unchanged.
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

class ZLKPChart @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AuxiliaryChart(context, attrs, defStyleAttr) {

    companion object {
        private const val DATA_SET_LABEL = "ZLKP"
    }

    private val mZLKPHelper = ZLKPHelper(context)

    private val mPaint = createLimitLinePaint()

    private val mPath = Path()

    override fun initChart() {
        super.initChart()
        axisLeftBar.axisMinimum = 0F
        axisLeftBar.setMinMax(3F)
        // Forcing two labels puts one label at each end of the axis range.
        axisLeftBar.setLabelCount(2, true)
        axisLeftBar.valueFormatter = IAxisValueFormatter { value, _ ->
            value.unitTool("")
        }
    }

    override fun drawExtras(canvas: Canvas?) {
        super.drawExtras(canvas)
        canvas ?: return
        mPath.reset()
        // The line sits at half the view height, so a 200px view draws it at 100px, whatever the
        // axis values are.
        val yPosition = height / 2F
        mPath.moveTo(0F, yPosition)
        mPath.lineTo(width.toFloat(), yPosition)
        canvas.drawPath(mPath, mPaint)
    }

    /**
     * 创建虚线画笔
     */
    private fun createLimitLinePaint(): Paint {
        return Paint().apply {
            style = Paint.Style.STROKE
            color = Color.parseColor("#DEDEDE")
            strokeWidth = 2F
            // Dashes and gaps are each 10px long.
            pathEffect = DashPathEffect(floatArrayOf(10F, 10F), 0F)
        }
    }

    override fun updateLatestQuote(quote: Quote): Boolean {
        return true
    }

    override fun setLoadMoreData(quoteInfo: List<KlineQuote>): Boolean {
        // The incoming list is copied and the current klines are appended after it. For example,
        // 50 loaded plus 200 held gives 250 klines, all recalculated.
        val newList: MutableList<KlineQuote> = ArrayList(quoteInfo)
        newList.addAll(klines)
        setNewData(newList)
        return true
    }

    override fun setNewData(quoteInfo: List<KlineQuote>) {
        klines.replace(quoteInfo)
        val latestSellBuyProp = mZLKPHelper.calculation(quoteInfo)
        // When entries already exist, the data set is looked up by label, ignoring case.
        if ((data?.entryCount ?: 0) > 0) {
            val set = barData.getDataSetByLabel(DATA_SET_LABEL, true) as BarDataSet
            set.setEntries(latestSellBuyProp)
        } else {
            val newData = BarData(createBarDataSet(latestSellBuyProp, DATA_SET_LABEL)).apply {
                isHighlightEnabled = true
            }
            data = CombinedData().apply {
                setData(newData)
            }
        }
        // Data and chart are both notified before updateAxis, so the axis works from the refreshed
        // entries.
        data.notifyDataChanged()
        notifyDataSetChanged()

        updateAxis()
    }
}
