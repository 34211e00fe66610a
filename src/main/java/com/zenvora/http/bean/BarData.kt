package com.zenvora.http.bean

/*
柱状图的 Bean类
 */
data class BarData(val title: String, val value: Float)
