/*
 * One dated row of balance, buy, sell and net-buy amounts, usable as an IRankTabList.
 */
package com.zenvora.http.bean

data class FundFlowHistoryBean(
    val balance: Float?,
    val netBuy: Float?,
    val buy: Float?,
    val sell: Float?,
    val tradeDate: String,
) : IRankTabList
