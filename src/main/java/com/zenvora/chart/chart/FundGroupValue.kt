/*
 * Holds the hold-volume and profit chart entries built from one list of records.
 */
package com.zenvora.chart.chart

import com.github.mikephil.charting.data.Entry

data class FundGroupValue(val holdValues: ArrayList<Entry>, val profitValues: ArrayList<Entry>)
