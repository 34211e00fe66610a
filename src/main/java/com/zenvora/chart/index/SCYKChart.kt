/*
 * Plots market profit and loss as a single line: for each kline the close is compared with a
 * 13-period average cost from AverageCostHelper, and the gap is drawn as a percentage against
 * dashed reference lines at 5, 0 and -5. setNewData recomputes every point. On the first call it
 * builds the CombinedData; on later calls it swaps the entries of the labeled set, then notifies
 * the chart and updates the axis. setLoadMoreData routes older quotes through setNewData, and each
 * rate is also stored on its KlineQuote.
 */
package com.zenvora.chart.index

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.zenvora.base.utils.replace
import com.zenvora.chart.chart.AuxiliaryChart
import com.zenvora.chart.index.helper.AverageCostHelper
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.Quote

/**
 * 市场盈亏
 */
class SCYKChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AuxiliaryChart(context, attrs, defStyleAttr) {

    companion object {
        private const val DATA_SET_LABEL = "MarketProfitAndLoss"
    }

    private val colorGray = Color.parseColor("#FFDEDEDE")
    private val lineTextColor = Color.parseColor("#FFBBBBBB")

    override fun initChart() {
        super.initChart()
        // Every value on the left bar axis formats to an empty string, so the three limit lines
        // give the only readings.
        axisLeftBar.setValueFormatter { _, _ -> "" }
        // Clearing first keeps a repeated initChart call from stacking duplicate 5, 0 and -5
        // lines.
        axisLeft.removeAllLimitLines()
        axisLeft.addLimitLine(createLimitLine(5f, "5", yellow))
        axisLeft.addLimitLine(createLimitLine(0f, "0", colorGray))
        axisLeft.addLimitLine(createLimitLine(-5f, "-5", colorGray))
    }

    override fun updateLatestQuote(quote: Quote) = true

    override fun setNewData(quoteInfo: List<KlineQuote>) {
        klines.replace(quoteInfo)
        val upDownData = calculation(quoteInfo)
        // Data that is null or has no entries gets a fresh CombinedData; otherwise the existing
        // set found by DATA_SET_LABEL only has its entries replaced, so the set object built the
        // first time stays in use.
        if (null == data || data.entryCount <= 0) {
            val lineData = LineData(
                createLineDataSet(
                    upDownData,
                    DATA_SET_LABEL,
                    yellow,
                ) as ILineDataSet,
            )
            val combinedData = CombinedData().apply { setData(lineData) }
            data = combinedData
        } else {
            (lineData.getDataSetByLabel(DATA_SET_LABEL, true) as LineDataSet).entries = upDownData
        }
        data.notifyDataChanged()
        notifyDataSetChanged()
        updateAxis()
    }

    override fun setLoadMoreData(quoteInfo: List<KlineQuote>): Boolean {
        // The older quotes go first and the held klines follow, so indices restart at 0 and every
        // point is recomputed.
        val newData = quoteInfo.toMutableList().apply { addAll(klines) }
        setNewData(newData)
        return true
    }

    private fun calculation(quoteInfo: List<KlineQuote>): List<Entry> {
        val cyls = mutableListOf<Entry>()
        quoteInfo.forEachIndexed { index, quote ->
            val averageCost =
                AverageCostHelper.calculationStockAverageCost(quoteInfo, 13, index)

            // A NaN average cost yields a NaN point and a NaN stored value instead of a computed
            // rate.
            val profitAndLossRate = if (averageCost.isNaN()) {
                Float.NaN
            } else {
                // This is the percentage distance of the close from the average cost: a close of
                // 10.5 over an average of 10 gives 100 * 0.5 / 10 = 5, which lands on the top
                // limit line.
                100 * ((quote.closePrice() - averageCost) / averageCost)
            }
            cyls += Entry(index.toFloat(), profitAndLossRate, quote)
            quote.marketProfitAndLossValue = profitAndLossRate
        }

        return cyls
    }

    private fun createLimitLine(
        limit: Float,
        label: String,
        color: Int
    ): LimitLine {
        val line = LimitLine(limit, label)
        line.lineWidth = 0.5f
        line.lineColor = color
        // 线模式设置为虚线
        line.enableDashedLine(10f, 10f, 0f)
        line.labelPosition = LimitLine.LimitLabelPosition.LEFT_TOP
        line.textColor = lineTextColor
        line.textStyle = Paint.Style.FILL
        line.typeface = Typeface.DEFAULT
        line.textSize = 11f
        line.yOffset = -5f
        return line
    }
}
