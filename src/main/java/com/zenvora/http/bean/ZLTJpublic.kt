/*
 * Immutable data class of five nullable values that can be passed wherever an
 * IHorizontalScrollList is expected.
 */
package com.zenvora.http.bean

data class ZLTJpublic(
    val buyTime: Long?,
    val currentTrend: String?,
    val holdingTheNumber: Float?,
    val increaseStock: Int?,
    val name: String?,
):IHorizontalScrollList
