package com.zenvora.http.bean

/**
 * The four CYC cost lines of one bar: 5, 13 and 34 days and the infinite line. NaN marks a value
 * that is hidden or missing.
 */
data class CycData(
    val short: Float,
    val mid: Float,
    val long: Float,
    val inifity: Float
)
