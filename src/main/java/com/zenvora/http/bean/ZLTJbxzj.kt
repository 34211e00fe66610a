/*
 * Immutable data class of four nullable values that can be passed wherever an
 * IHorizontalScrollList is expected.
 */
package com.zenvora.http.bean

data class ZLTJbxzj(
    val orgName: String?,
    val netBuyDayVal: Float?,
    val prptFloataStock: Float?,
    val publishDate:Long?
): IHorizontalScrollList
