/*
 * Holds one stock entry with integer factors, score, prices, change percent, theme and update
 * time; every field is nullable, so readers must handle absence.
 */
package com.zenvora.http.bean

data class JSMXGData(
    val cashFlowFactor: Int?,
    val chgPct: Double?,
    val chgPctPrice: Double?,
    val code: String?,
    val latestPrice: Double?,
    val market: String?,
    val marketFactor: Int?,
    val name: String?,
    val riseStartFactor: Int?,
    val score: Int?,
    val strengthFactor: Int?,
    val subordinateToTheIndustry: String?,
    val themeId: String?,
    val trendFactor: Int?,
    val updateTime: Long?,
)
