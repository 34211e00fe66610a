/*
 * Holds one quarter's bounds along with the holdFunds count and its change.
 */
package com.zenvora.http.bean

data class VnsStockInstsHoldSummary1qData(
    //季
    val tradeQuarter: String,
    val quarterTradeStartDate: Long,
    val quarterTradeEndDate: Long,
    //机构数
    val holdFunds: Long,
    //机构数变化
    val holdFundsChg: Long
)
