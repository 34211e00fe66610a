/*
 * Draws daily net-buy values from FundNorthHistory records as bars, one per record, placed at its
 * list index. setData keeps the records in mDatas so the x-axis formatter can map positions back
 * to trade dates. It then builds the entries, sets a y range centered on zero from chartMax, and
 * scrolls to the newest bars. getEntities must run before the axis bounds are set, because it is
 * what updates chartMax.
 */
package com.zenvora.chart.chart

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.zenvora.base.utils.replace
import com.zenvora.base.utils.round
import com.zenvora.base.utils.time2Str
import com.zenvora.chart.base.BaseBarChart
import com.zenvora.http.bean.FundNorthHistory
import kotlin.math.absoluteValue
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

class FundFlowBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    BaseBarChart<FundNorthHistory>(context, attrs, defStyleAttr) {

    /**
     * Half-height of the y range, so the axis always runs from -chartMax to chartMax.
     */
    private var chartMax = 0f

    private val mDatas by lazy {
        ArrayList<FundNorthHistory>()
    }

    override fun init() {
        super.init()
        // Forcing two labels puts them at the axis bounds.
        leftAxis.setLabelCount(2, true)
        leftAxis.position = YAxis.YAxisLabelPosition.INSIDE_CHART
        leftAxis.valueFormatter = IAxisValueFormatter { value, _ ->
            value.round(2)
        }

        // The bar position is truncated to an index into mDatas, so x values must stay equal to
        // list indices.
        xAxis.valueFormatter = IAxisValueFormatter { value, _ ->
            mDatas[value.toInt()].tradeDate?.time2Str("yyyy-MM-dd")
        }
        xAxis.setLabelCount(3, true)
    }

    override fun setData(fundData: List<FundNorthHistory>) {
        // Replaced before the entries are built so the date labels match the new bars.
        mDatas.replace(fundData)
        val values = getEntities(fundData)
        val barDataSet = createBarDataSet(values, DATA_SET_LABEL_BXFUND)
        val data = BarData(barDataSet)
        this.data = data
        data.barWidth = .7f
        leftAxis.axisMaximum = chartMax
        leftAxis.axisMinimum = -chartMax
        // Shows at most 28 and at least 6 bars at once.
        setVisibleXRange(28f, 6f)
        (this.data as BarData).notifyDataChanged()
        notifyDataSetChanged()
        // Scrolls to the end so the latest records are visible.
        moveViewToX(fundData.size.toFloat())
    }

    private fun getEntities(list: List<FundNorthHistory>): ArrayList<BarEntry> {
        val entries = ArrayList<BarEntry>()
        var maxData = 0f
        var minData = 0f
        list.forEachIndexed { index, item ->
            val positive = if ((item.netBuyDayVal ?: 0f) >= 0) 1f else -1f
            // Values are scaled down by 10^8 for display
            val data = (item.netBuyDayVal ?: 0f) / (10.0.pow(8.0)).toFloat()
            maxData = max(maxData, data)
            minData = min(minData, data)
            entries.add(BarEntry(index.toFloat(), data, item, positive))
        }
        // Both extremes start at 0, so zero stays inside the range; the padding uses only the
        // maximum. For example, values of 3 and -5 give 5 + 0.6 = 5.6. If every value is negative,
        // there is no padding, and an empty list gives 0.
        chartMax = max(maxData.absoluteValue, minData.absoluteValue) + 0.2f * maxData
        return entries
    }

    companion object {
        const val DATA_SET_LABEL_BXFUND = "bxfund"
    }
}
