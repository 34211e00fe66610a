/*
 * Turns an x-axis value into a date label. It truncates the value to an entry index and looks that
 * entry up in the chart data set named lable, matched ignoring case. The entry's time is then
 * formatted with date and minutes for minute klines, or with the date alone otherwise. A negative
 * index, an empty chart or an index past the data set's entries gives "".
 */
package com.zenvora.chart.formatter

import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData
import com.github.mikephil.charting.data.DataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.zenvora.base.utils.toMillisecond
import com.zenvora.chart.model.TimeType
import com.zenvora.chart.utils.getTime
import java.text.SimpleDateFormat

class XAxisValueFormatter(
        private val chartView: BarLineChartBase<*>,
        private val timeType: TimeType,
        val lable: String = "candle"
) :
        IAxisValueFormatter {

    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        // The axis argument is ignored, so axis labels and direct callers share one path.
        return getFormattedValue(value)
    }

    fun getFormattedValue(value: Float): String {
        // Truncation maps 3.7 to entry 3.
        val index = value.toInt()
        if (index < 0 || (chartView.data as BarLineScatterCandleBubbleData<*>).dataSetCount == 0) return ""

        // The second argument to getDataSetByLabel makes the label match ignore case.
        return if (index < (chartView.data as BarLineScatterCandleBubbleData<*>).getDataSetByLabel(lable, true).entryCount) {

            val entry = ((chartView.data as BarLineScatterCandleBubbleData<*>)
                    .getDataSetByLabel(lable, true) as DataSet<*>)
                    .getEntryForIndex(index)
            entry.data

            val time = entry.getTime()

            // TIME_KLINE_MIN includes hours and minutes; every other TimeType shows only
            // yyyy/MM/dd.
            return if (timeType == TimeType.TIME_KLINE_MIN) {
                DATA_FORMAT.format(time.toMillisecond())
            } else {
                DAY_FORMAT.format(time.toMillisecond())
            }
        } else {
            ""
        }
    }

    companion object {
        /**
         * Both formatters are companion-level, so every XAxisValueFormatter instance shares them,
         * and they use the default locale and time zone.
         */
        val DATA_FORMAT = SimpleDateFormat("yyyy/MM/dd HH:mm")
        val DAY_FORMAT = SimpleDateFormat("yyyy/MM/dd")
    }
}
