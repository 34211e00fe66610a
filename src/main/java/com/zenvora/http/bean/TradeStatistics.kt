/*
 * Groups nullable figures for all and for sh, each with today and yesterday strings plus a Double
 * up-down percent.
 */
package com.zenvora.http.bean

data class TradeStatistics(
    val allEnergyToday: String?,
    val allEnergyYesterday: String?,
    val allEnergyYesterdayCurrent: String?,
    val allUpDownPercent: Double?,
    val shEnergyToday: String?,
    val shEnergyYesterday: String?,
    val shEnergyYesterdayCurrent: String?,
    val shUpDownPercent: Double?
)
