/*
 * Holds the three entry lists built by RzrqChartView, one per series, aligned by index.
 */
package com.zenvora.chart.chart

import com.github.mikephil.charting.data.Entry

data class RzrqGroupValue(val rzrqValue: ArrayList<Entry>, val rzValues: ArrayList<Entry>, val rqValues: ArrayList<Entry>)
