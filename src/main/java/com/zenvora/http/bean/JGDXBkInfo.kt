/*
 * Carries one entry's required id, name, end date and type, plus nullable cumulative holding and
 * change figures, and implements IRankTabList so it can be passed as one.
 */
package com.zenvora.http.bean

data class JGDXBkInfo(
    val bkId: String,
    val bkName: String,
    val changeLastPeriodCumulative: Float?,
    val changeLastPeriodCumulativePrpe: Float?,
    val chgPct: Float?,
    val endDate: Long,
    val holdMarketValueCumulative: Float?,
    val holdVolCumulative: Float?,
    val quarterChgPct: Float?,
    val type: String
) : IRankTabList
