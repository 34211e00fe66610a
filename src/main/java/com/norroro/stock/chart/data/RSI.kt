/*
 * Groups three RSIValue records, each defaulting to an RSIValue whose fields are all NaN.
 */
package com.norroro.stock.chart.data

data class RSI(
    val rsiValue6: RSIValue = RSIValue(),
    val rsiValue12: RSIValue = RSIValue(),
    val rsiValue24: RSIValue = RSIValue(),
)
