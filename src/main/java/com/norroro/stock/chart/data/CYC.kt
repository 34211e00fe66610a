/*
 * Holds four floats, short through infinite, each defaulting to NaN.
 */
package com.norroro.stock.chart.data

data class CYC(
    val short: Float = Float.NaN,
    val mid: Float = Float.NaN,
    val long: Float = Float.NaN,
    val infinite: Float = Float.NaN
)
