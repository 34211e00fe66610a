/*
 * Describes one rank list tab: its sort type, label, up and down sort flags, and display options.
 */
package com.norroro.widget

data class RankListTabData(
    val sortType: Int, val content: String, var isSortUp: Boolean = false, var isSortDown: Boolean = false,
    val payload: String = "",//用来记录和接口对应的key
    val isEnabled:Boolean=true,//是否可点击
    val maxLines: Int = 1,//最大行数
    val itemWidth: Float = -1F
)
