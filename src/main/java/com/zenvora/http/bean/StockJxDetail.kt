package com.zenvora.http.bean

/**
 * 股票详情
 *
 */
data class StockJxDetail(
    val averageCost: Float?,
    val avgProfitRate: Double?,
    val chipsHealth: Float?,
    val chipsHealthEdge: Float?,
    val cmfbBackPeriodEnd: Long?,
    val cmfbBackPeriodStart: Long?,
    val cmfbTradeSign: String?,
    val code: String?,
    val dataUpdateTime: Long?,
    val historyAvgDownPct: Float?,
    val historyAvgUpPct: Float?,
    val historyDownProb: Float?,
    val historyUpProb: Float?,
    val inDate: Long?,
    val name: String?,
    val netMainInflow: Float?,
    val netInflowValMainForce: Float?,
    val successRate: Double?,
    val stockActivity: Float?,
    val stockActivityEdge: Float?,
    val syktBackPeriodEnd: Long?,
    val syktBackPeriodStart: Long?,
    val syktLastTradeSign: String?,
    val syktLastTradeSignDate: Long?,
    val syktTradeSign: String?,
    val totalProfitRate: Float?,
    val totalRange: Int?,
    val tradeDate: Long?,
    val type: String?,
    val netInflowValDareToDie: Float?
)
