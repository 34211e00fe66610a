/*
 * Pairs the wr10 and wr6 series as MPAndroidChart Entry lists for plotting.
 */
package com.zenvora.chart.model

import com.github.mikephil.charting.data.Entry

import java.util.ArrayList

data class WRListData(
    val wr10: ArrayList<Entry>,
    val wr6: ArrayList<Entry>
)
