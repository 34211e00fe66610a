/*
 * Groups five chart entry lists, one each for the ma5, ma10, ma20, ma30 and ma60 lines.
 */
package com.zenvora.chart.model

import com.github.mikephil.charting.data.Entry

data class MAListData(
    val ma5: ArrayList<Entry>,
    val ma10: ArrayList<Entry>,
    val ma20: ArrayList<Entry>,
    val ma30: ArrayList<Entry>,
    val ma60: ArrayList<Entry>
)
