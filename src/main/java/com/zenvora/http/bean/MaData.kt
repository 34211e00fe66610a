/*
 * Groups four non-null Floats, ma5, ma10, ma20 and ma60, into one value.
 */
package com.zenvora.http.bean

data class MaData(
    val ma5: Float,
    val ma10: Float,
    val ma20: Float,
    val ma60: Float
)
