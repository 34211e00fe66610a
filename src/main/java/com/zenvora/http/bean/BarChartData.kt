package com.zenvora.http.bean

import java.io.Serializable

/**
 * 条形图数据对象
 */
data class BarChartData(
    val xAxisValue: String,
    val yValue: String,
    val color: Int
) : Serializable
