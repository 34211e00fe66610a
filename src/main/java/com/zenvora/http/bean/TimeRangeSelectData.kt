/*
 * Holds a sublist of Long values together with its start and end indexes in the source data.
 */
package com.zenvora.http.bean

data class TimeRangeSelectData(
    val subData: ArrayList<Long>,
    val startIndex: Int,   // 在原始数据中的开始下标
    val endIndex: Int      // 在原始数据中的结束下标
)
