package com.norroro.stock.chart.data

/**
 * K, D and J default to NaN, so unset differs from zero.
 */
data class KDJ(
    val K: Float = Float.NaN,
    val D: Float = Float.NaN,
    val J: Float = Float.NaN
)
