/*
 * Describes a stock pool; isSelect is mutable and defaults to false when it is not passed.
 */
package com.zenvora.http.bean

data class StockPoolsInfo(
    val remark: String?,
    val stockPoolId: String?,
    val stockPoolName: String?,
    var isSelect: Boolean = false
)
