/*
 * Selection callbacks like MPAndroidChart's value-selected listener, with nullable entry and
 * highlight arguments.
 */
package com.zenvora.chart.listener

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight

interface OnChartValueSelectedListenerWithType {
    fun onValueSelected(e: Entry?, h: Highlight?)
    fun onNothingSelected()
}
