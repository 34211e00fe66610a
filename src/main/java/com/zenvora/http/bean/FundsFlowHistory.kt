/*
 * Holds one trade date's fund figures for the north, Sh and Sz groups, each with balance, buy, net
 * buy and sell values that may be null. Each getter regroups one group's four values plus
 * tradeDate into a FundFlowHistoryBean.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class FundsFlowHistory(
    val fundNorthBalance: Float?,
    val fundNorthBuy: Float?,
    val fundNorthNetBuy: Float?,
    val fundNorthSell: Float?,
    val fundShBalance: Float?,
    val fundShBuy: Float?,
    val fundShNetBuy: Float?,
    val fundShSell: Float?,
    val fundSzBalance: Float?,
    val fundSzBuy: Float?,
    val fundSzNetBuy: Float?,
    val fundSzSell: Float?,
    val tradeDate: String
) : Serializable {

    /**
     * Each read builds a new bean; arguments go balance, net buy, buy, sell, so net buy comes
     * before buy.
     */
    val SHFlowHistory: FundFlowHistoryBean
        get() {
            return FundFlowHistoryBean(fundShBalance, fundShNetBuy, fundShBuy, fundShSell, tradeDate)
        }
    /**
     * BXFlowHistory draws on the fundNorth fields.
     */
    val BXFlowHistory: FundFlowHistoryBean
        get() {
            return FundFlowHistoryBean(
                fundNorthBalance,
                fundNorthNetBuy,
                fundNorthBuy,
                fundNorthSell,
                tradeDate
            )
        }
    val SZFlowHistory: FundFlowHistoryBean
        get() {
            return FundFlowHistoryBean(fundSzBalance, fundSzNetBuy, fundSzBuy, fundSzSell, tradeDate)
        }

}
