/*
 * Groups four chart entry lists, one each for the ma5, ma13, ma34 and maInfinity lines.
 */
package com.zenvora.chart.model

import com.github.mikephil.charting.data.Entry

data class CYCListData(
    val ma5:ArrayList<Entry>,
    val ma13:ArrayList<Entry>,
    val ma34:ArrayList<Entry>,
    val maInfinity:ArrayList<Entry>
)
