/*
 * Pairs two non-null Float values, value and dif, as one immutable record.
 */
package com.zenvora.http.bean

data class LrceData(
    val value: Float,
    val dif: Float
)
