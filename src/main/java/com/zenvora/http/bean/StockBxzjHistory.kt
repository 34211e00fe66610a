/*
 * One dated row of numeric values for a stock code, with every field nullable.
 */
package com.zenvora.http.bean

data class StockBxzjHistory(
    val code: String?,
    val netBuyDayVal: Float?,
    val netBuyDayVol: Float?,
    val partyPct: Float?,
    val partyPctFloat: Float?,
    val partyVol: Float?,
    val tradeDate: Long?
)
