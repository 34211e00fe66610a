/*
 * Holds two Float values, both defaulting to Float.NaN when omitted.
 */
package com.norroro.stock.chart.data

data class WR(
    val wr1: Float = Float.NaN,
    val wr2: Float = Float.NaN
)
