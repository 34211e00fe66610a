package com.zenvora.http.bean

/**
 * @Description:杜邦分析
 */

data class DuBandData(
    val ROA: Double?,
    val assetLiabRatio: Double?,
    val code: String?,
    val endDate: Long?,
    val equMultiplier: Double?,
    val name: String?,
    val netIncome: Double?,
    val netIncomeRevPercent: Double?,
    val roeYoy: Double?,
    val totalAssetTurnover: Double?,
    val totalAssets: Double?,
    val totalCogs: Double?,
    val totalIncome: Double?,
    val totalLiab: Double?,
    val totalRevenue: Double?
)
