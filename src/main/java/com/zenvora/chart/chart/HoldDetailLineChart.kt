/*
 * Draws a two-line chart of FundNorthHistory records. setData stores the list, turns each record
 * into one hold point and one profit point placed at its list position, and installs the resulting
 * LineData. init styles the axes. The x-axis formatter reads the stored list back by index to show
 * trade dates, so the stored list and the entries must describe the same records in the same
 * order.
 */
package com.zenvora.chart.chart

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.zenvora.base.utils.replace
import com.zenvora.base.utils.time2Str
import com.zenvora.base.utils.unitTool
import com.zenvora.chart.base.BaseLineChart
import com.zenvora.http.bean.FundNorthHistory

/**
 * 持仓详情图
 */
class HoldDetailLineChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseLineChart<FundNorthHistory>(context, attrs, defStyleAttr) {
    override fun init() {
        super.init()
        val axisLineColor = Color.parseColor("#DEDEDE")
        val axisLabelColor = Color.parseColor("#707070")
        // Entry x values are list indices, so truncating maps a label position back to its record;
        // a label at 3.6 shows record 3, and an out-of-range position shows an empty label.
        xAxis.valueFormatter = IAxisValueFormatter { value, axis ->
            mDatas.getOrNull(value.toInt())?.tradeDate?.time2Str("MM-dd") ?: ""
        }
        xAxis.run {
            setDrawGridLines(true)
            // Forcing 8 evenly spaced labels can place labels between indices, which the
            // truncating formatter above resolves.
            setLabelCount(8, true)
            this.axisLineColor = axisLineColor
            gridColor = axisLineColor
            textColor = axisLabelColor
        }
        leftAxis.apply {
            setLabelCount(7, true)
            setDrawAxisLine(true)
            setDrawGridLines(true)
            valueFormatter = IAxisValueFormatter { value, axis ->
                value.unitTool("", 0)
            }
            this.axisLineColor = axisLineColor
            gridColor = axisLineColor
            textColor = axisLabelColor

        }

        axisRight.apply {
            setLabelCount(7, true)
            setDrawLabels(true)
            setDrawAxisLine(true)
            textColor = axisLabelColor
            this.axisLineColor = axisLineColor
            valueFormatter = IAxisValueFormatter { value, axis ->
                value.unitTool("", 0)
            }

        }
    }

    override fun setData(datas: List<FundNorthHistory>) {
        // The list is replaced before the chart data is set because the x-axis formatter reads it
        // when labels are drawn.
        mDatas.replace(datas)
        val lineGroup = toLineGroup(datas)

        val lineDataSets = ArrayList<ILineDataSet>()
        lineDataSets.add(
            createLineDataSet(
                lineGroup.holdValues,
                DATA_SET_LABEL_HOLD,
                Color.parseColor("#F7A636")
            )
        )
        // Profit goes through createRightLineDataSet, while the hold series uses
        // createLineDataSet; both axes carry their own label formatters.
        lineDataSets.add(
            createRightLineDataSet(
                lineGroup.profitValues,
                DATA_SET_LABEL_PROFIT,
                Color.parseColor("#E6353A")
            )
        )
        data = LineData(lineDataSets)

        // The LineData is notified first and the chart second, so the chart recomputes its ranges
        // from the new entries.
        data.notifyDataChanged()
        notifyDataSetChanged()
        // Scrolls the view toward the last point; with 10 records the last x is 9.
        moveViewToX(datas.size.toFloat())
    }

    /**
     * 转换为Group格式的数据
     */
    private fun toLineGroup(list: List<FundNorthHistory>): FundGroupValue {
        val holdValues = arrayListOf<Entry>()
        val profitValues = arrayListOf<Entry>()
        // A null value becomes 0f, so each record yields exactly one point per series and both
        // series stay aligned by index; the record is kept as the entry's data.
        list.forEachIndexed { index, tdx ->
            holdValues.add(
                Entry(
                    index.toFloat(),
                    tdx.orgHoldVol ?: 0f,
                    tdx
                )
            )
            profitValues.add(
                Entry(
                    index.toFloat(),
                    tdx.orgProfitValue ?: 0f,
                    tdx
                )
            )
        }
        return FundGroupValue(
            holdValues,
            profitValues
        )
    }

    /**
     * These labels name the two data sets passed to LineData.
     */
    companion object {
        /**
         * 持仓数据集标签
         */
        const val DATA_SET_LABEL_HOLD = "hold"

        /**
         * 盈利数据集标签
         */
        const val DATA_SET_LABEL_PROFIT = "profit"
    }
}
