/*
 * Holds a sublist of KlineQuote values together with its start and end indexes in the source list.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class TimeRangeData(
    val subData: List<KlineQuote>,
    val startIndex: Int,   // 在原始数据中的开始下标
    val endIndex: Int      // 在原始数据中的结束下标
) : Serializable {
    /**
     * These are declared in the body, so equals, hashCode and copy ignore them.
     */
    var endX = 0f
    var endY = 0f
}
