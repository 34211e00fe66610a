/*
 * Groups three float values, each defaulting to NaN when left out at construction.
 */
package com.norroro.stock.chart.data

data class BIAS(
    val bias6: Float = Float.NaN,
    val bias12: Float = Float.NaN,
    val bias24: Float = Float.NaN
)
