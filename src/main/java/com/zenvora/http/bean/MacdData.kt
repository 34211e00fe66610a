/*
 * Groups the non-null Floats macd, dea and dif into one immutable record.
 */
package com.zenvora.http.bean

data class MacdData(
    val macd: Float,
    val dea: Float,
    val dif: Float
)
