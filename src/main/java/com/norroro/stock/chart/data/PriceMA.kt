/*
 * Holds one bar's price moving averages; NaN by default marks unset periods.
 */
package com.norroro.stock.chart.data

data class PriceMA(
    val ma5: Float = Float.NaN,
    val ma10: Float = Float.NaN,
    val ma20: Float = Float.NaN,
    val ma60: Float = Float.NaN
)
