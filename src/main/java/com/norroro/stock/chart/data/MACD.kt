package com.norroro.stock.chart.data

/**
 * NaN means unset; test with isNaN(), since comparisons with NaN are false.
 */
data class MACD(
    val fastEMA: Float = Float.NaN,
    val slowEMA: Float = Float.NaN,
    val DIF: Float = Float.NaN,
    val DEA: Float = Float.NaN,
    val MACD: Float = Float.NaN
)
