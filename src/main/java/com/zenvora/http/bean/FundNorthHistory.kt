/*
 * One dated row of north-bound history; tradeDate is a Long and every field is nullable.
 */
package com.zenvora.http.bean

data class FundNorthHistory(
    val closePrice: Double?,
    val netBuyDayVal: Float?,
    val orgHoldVol: Float?,
    val orgProfitValue: Float?,
    val tradeDate: Long?
)
