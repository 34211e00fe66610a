/*
 * Holds the label, the enabled and selected flags, and the payload for one selectable list row.
 */
package com.zenvora.chart.popup

data class ListSelectedData<T>(
    /** 名字 */
    val name: String,
    /** 是否可以选中 */
    val enabled: Boolean,
    /** 是否选中 */
    val selected: Boolean,
    /** 用户数据 */
    val payloads: T
)
