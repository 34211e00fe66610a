/*
 * Groups three parallel chart entry lists, named up, mid and down, for one indicator.
 */
package com.zenvora.chart.model

import com.github.mikephil.charting.data.Entry

data class BollListData(
    val up:ArrayList<Entry>,
    val mid:ArrayList<Entry>,
    val down:ArrayList<Entry>
)
