/*
 * Carries one record of price change, market identity, factor values and a score.
 */
package com.zenvora.http.bean

/**
 * Every property is nullable, so callers must handle any value being absent.
 */
data class JBMXGData(
    val chgPct: Double?,
    val chgPctPrice: Double?,
    val code: String?,
    val latestPrice: Int?,
    val market: String?,
    val name: String?,
    val priceStabilityFactor: Int?,
    val profitEfficiencyFactor: Int?,
    val profitabilityFactor: Int?,
    val riseStartFactor: Int?,
    val riskControlFactor: Int?,
    val score: Int?,
    val subordinateToTheIndustry: String?,
    val themeId: String?,
    val updateTime: Long?
)
