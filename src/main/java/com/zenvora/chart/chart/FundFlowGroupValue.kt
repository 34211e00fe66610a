/*
 * Holds the three per-series entry lists that toLineSetValues builds for setData.
 */
package com.zenvora.chart.chart

import com.github.mikephil.charting.data.Entry

data class FundFlowGroupValue(
    val northValues: ArrayList<Entry>,       // 北向
    val shValues: ArrayList<Entry>,   // 沪
    val szValues: ArrayList<Entry>,          // 深
)
