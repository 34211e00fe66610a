/*
 * Holds one trade record per quarter, with quarter start and end timestamps; only action may be
 * null.
 */
package com.zenvora.http.bean

/**
 * The field named val needs backticks because val is a Kotlin keyword.
 */
data class VnsPrivFundsTradeRecordsData(
    val tradeQuarter: String,
    val quarterTradeStartDate: Long,
    val quarterTradeEndDate: Long,
    val action: String?,
    val price: Float,
    val vol: Long,
    val holdVol: Float,
    val costPrice: Float,
    val isReal: Int,
    val adjVolChg: Float,
    val `val`: Double,
    val inferCountContinuous: Int
)
