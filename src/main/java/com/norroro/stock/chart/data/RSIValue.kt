/*
 * Holds two averages and an RSI Float, all defaulting to Float.NaN, which never equals any number.
 */
package com.norroro.stock.chart.data

data class RSIValue(
    val averageIncrease: Float = Float.NaN,//平均增长率
    val averageDecline: Float = Float.NaN,//平均下跌率
    val rsi:Float = Float.NaN
)
