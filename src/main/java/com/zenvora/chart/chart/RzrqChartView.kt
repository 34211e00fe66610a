/*
 * Draws one of three daily series from a list of SCHQBean rows as a single line, with dates on the
 * x axis and scaled amounts on the left axis. init sets up the axes, and their label formatters
 * read the beans held in mDatas, so mDatas must match the plotted entries. setNewData fills mDatas
 * first, builds all three entry lists in one pass through toLineSetValues, keeps only the one
 * chosen by type, then refreshes and scrolls toward the end. setData from the base class is
 * overridden to do nothing, so data arrives through setNewData.
 */
package com.zenvora.chart.chart

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.zenvora.base.utils.replace
import com.zenvora.base.utils.round
import com.zenvora.base.utils.time2Str
import com.zenvora.base.utils.unitTool
import com.zenvora.chart.base.BaseLineChart
import com.zenvora.http.bean.SCHQBean
import kotlin.math.pow

/**
 * 两融图表
 */
class RzrqChartView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseLineChart<Any>(context, attrs, defStyleAttr) {

    companion object {
        const val DATA_SET_LABLE_RZ = "rz"
        const val DATA_SET_LABLE_RQ = "rq"
        const val DATA_SET_LABLE_RZRQ = "rzrq"
    }

    override fun init() {
        super.init()
        xAxis.run {
            setDrawGridLines(true)
            setLabelCount(5, true)
            // The label looks up mDatas at the axis value truncated to Int, which works because
            // entry x values are list indexes. For example, 3.0 shows row 3's tradeDate as MM-dd.
            setValueFormatter { value, _ ->
                ((mDatas[value.toInt()] as SCHQBean).tradeDate).time2Str("MM-dd")
            }
        }
        leftAxis.run {
            isEnabled = true
            setLabelCount(6, true)
            setDrawGridLines(true)
            setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            setValueFormatter { value, _ ->
                // values below one hundred million are shown in units of 亿
                val hundredMillions = (value / 10.0.pow(8.0)).toFloat()
                if (hundredMillions < 1f) "${hundredMillions.round(1)}亿" else value.unitTool("", 0)
            }
        }
        axisRight.run {
            setDrawAxisLine(true)
        }
    }

    /**
     * Type 1 plots finVal, type 2 plots secVal, and any other value plots tradeVal, each with its
     * own fixed color. The chart's data is replaced wholesale on every call.
     */
    fun setNewData(list: MutableList<SCHQBean>, type: Int) {
        // This must come before the redraw, because the x-axis formatter reads dates from mDatas.
        mDatas.replace(list)
        val rzrqGroupValue = toLineSetValues(list)
        val lineData = when (type) {
            1 -> {
                LineData(
                    createLineDataSet(
                        rzrqGroupValue.rzValues, DATA_SET_LABLE_RZ, Color.parseColor("#E74032")
                    )
                )
            }
            2 -> {
                LineData(
                    createLineDataSet(
                        rzrqGroupValue.rqValues, DATA_SET_LABLE_RQ, Color.parseColor("#4F92EC")
                    )
                )
            }
            else -> {
                LineData(
                    createLineDataSet(
                        rzrqGroupValue.rzrqValue, DATA_SET_LABLE_RZRQ, Color.parseColor("#F7A636")
                    )
                )
            }
        }
        data = lineData
        updateAxis()
        data.notifyDataChanged()
        notifyDataSetChanged()
        // This asks for x equal to the row count, one past the last index. For example, 30 rows
        // request x 30, while the newest point sits at 29.
        moveViewToX(list.size.toFloat())
    }

    /**
     * One pass gives every series the same index as its x value and attaches the source bean to
     * each entry. An empty list yields three empty lists.
     */
    private fun toLineSetValues(beans: MutableList<SCHQBean>): RzrqGroupValue {
        val rzrqValues = ArrayList<Entry>()
        val rzValues = ArrayList<Entry>()
        val rqValues = ArrayList<Entry>()
        beans.forEachIndexed { index, schqBean ->
            rzrqValues.add(Entry(index.toFloat(), schqBean.tradeVal, schqBean))
            rzValues.add(Entry(index.toFloat(), schqBean.finVal, schqBean))
            rqValues.add(Entry(index.toFloat(), schqBean.secVal, schqBean))
        }
        return RzrqGroupValue(rzrqValues, rzValues, rqValues)
    }

    override fun setData(datas: List<Any>) {
        // not support
    }
}
