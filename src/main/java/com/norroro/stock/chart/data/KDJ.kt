/*
 * Holds k, d and j floats; any omitted argument stays NaN.
 */
package com.norroro.stock.chart.data

data class KDJ(
    val k: Float = Float.NaN,
    val d: Float = Float.NaN,
    val j: Float = Float.NaN
)
