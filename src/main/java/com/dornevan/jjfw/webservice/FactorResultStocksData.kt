package com.dornevan.jjfw.webservice

/**
 * Generated equality compares every field, so the Float values must match exactly.
 */
data class FactorResultStocksData(
    val code: String,//代码
    val name: String,//名称
    val closePrice: Float, //收盘价
    val chgPct: Float, //收盘涨幅
    val turnoverVol: Float, //成交量
    val turnoverVal: Float,  //成交额
    val turnoverRate: Float, //换手率
    val circulationMarketVal: Float, //流通市值
    val totalMarketVal: Float, //总市值
    val industry: String, //行业
)
