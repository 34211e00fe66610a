package com.zenvora.http.bean

/**
 * 各个季度交易起始时间
 * @param tradeQuarter 交易季度
 * @param tradeDateStart 交易起始时间
 * @param tradeDateEnd 交易结束时间
 * @param name 季度名称
 */
data class VnsStockTradeQuartersData(
    val tradeQuarter: String,
    val tradeDateStart: Long,
    val tradeDateEnd: Long,
    val name: String
)
