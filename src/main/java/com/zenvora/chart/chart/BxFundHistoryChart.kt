/*
 * Draws a scrollable bar chart of a net-buy history with the MPAndroidChart base chart. setData
 * copies the list into mDatas and builds one bar per item, using the item's list index as its x
 * value. The x-axis formatter reads mDatas at that same index to build the date label, so the two
 * must stay in step. The left axis is bounded to the data's own minimum and maximum, and the view
 * then scrolls back to the first bar.
 */
package com.zenvora.chart.chart

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.zenvora.base.utils.replace
import com.zenvora.base.utils.unitTool
import com.zenvora.chart.base.BaseBarChart
import com.zenvora.http.bean.FundFlowHistoryBean

class BxFundHistoryChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseBarChart<FundFlowHistoryBean>(context, attrs, defStyleAttr) {

    private val mDatas by lazy { ArrayList<FundFlowHistoryBean>() }

    override fun init() {
        super.init()
        xAxis.valueFormatter = IAxisValueFormatter { value, axis ->
            mDatas[value.toInt()].tradeDate.run {
                // Drops the first five characters of tradeDate and keeps the rest as the label.
                substring(5, length)
            }
        }

        leftAxis.valueFormatter = IAxisValueFormatter { value, axis ->
            value.unitTool("", 0)
        }
    }

    override fun setData(datas: List<FundFlowHistoryBean>) {
        mDatas.replace(datas)

        val values = datas.toBarSetValues()
        data = BarData(arrayListOf<IBarDataSet>(createBarDataSet(values, DATA_SET_LABEL_BXFUND))).apply {
            barWidth = 0.5f
        }

        setFitBars(true)

        // Pins the axis to the exact data range, so the lowest and highest bars touch the axis
        // ends.
        leftAxis.mAxisMinimum = data.yMin
        leftAxis.mAxisMaximum = data.yMax

        setVisibleXRange(20f, 10f)
        (data as BarData).notifyDataChanged()
        notifyDataSetChanged()

        // Scrolls back to the first bar after each new data set.
        moveViewToX(0f)
    }

    private fun List<FundFlowHistoryBean>.toBarSetValues() = ArrayList<BarEntry>().apply {
        this@toBarSetValues.forEachIndexed { index, fundFlowHistoryBean ->
            fundFlowHistoryBean.netBuy.let { value ->
                val valueNN = value ?: 0f
                //根据value的正负存一个标记值(1, -1)给BarEntry
                val green = if (valueNN > 0) 1f else -1f

                add(BarEntry(index.toFloat(), valueNN, fundFlowHistoryBean, green))
            }
        }
    }

    companion object {
        const val DATA_SET_LABEL_BXFUND = "bx_fund"
    }
}
