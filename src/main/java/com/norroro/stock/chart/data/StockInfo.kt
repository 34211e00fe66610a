/*
 * Bundles a stock code and name with its KLineInfo list; no defaults, so all three are required.
 */
package com.norroro.stock.chart.data

data class StockInfo(
    val stockCode: String,
    val stockName: String,
    val kLineList: List<KLineInfo>,
)
