/*
 * Immutable pair of non-null Float values, w and r, with generated equality.
 */
package com.zenvora.http.bean

data class WRData(
    val w: Float,
    val r: Float
)
