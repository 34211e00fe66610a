package com.zenvora.chart.formatter

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import java.util.Locale

/**
 * Y axis labels with a fixed number of decimals and no grouping, e.g. 2 digits turn 12.5 into
 * "12.50". NaN comes out as "NaN", which the y axis renderers check for.
 */
class DefaultYAxisValueFormatter(private val digits: Int) : IAxisValueFormatter {

    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        return String.format(Locale.US, "%.${digits}f", value)
    }
}
