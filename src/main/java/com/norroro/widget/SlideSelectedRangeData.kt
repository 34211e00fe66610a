package com.norroro.widget

/**
 *描述：滑动范围选择 - 数据
 */
data class SlideSelectedRangeData(
    val start: Int,
    val end: Int
)
