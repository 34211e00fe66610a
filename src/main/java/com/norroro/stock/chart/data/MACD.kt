/*
 * Holds one K-line bar's MACD values; each is NaN unless supplied.
 */
package com.norroro.stock.chart.data

data class MACD(
    val fastEMA: Float = Float.NaN,
    val slowEMA: Float = Float.NaN,
    val dif: Float = Float.NaN,
    val dea: Float = Float.NaN,
    val macd: Float = Float.NaN
)
