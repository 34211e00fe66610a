package com.zenvora.http.bean

/**
 * 主力信号
 */
data class MyFavoriteStockDataMainForceMonitor(
    val enabledRuleCount:Long?,
    val triggeredRuleCount:Long?,
    val triggered:Boolean?,
    val read:Boolean?
)
