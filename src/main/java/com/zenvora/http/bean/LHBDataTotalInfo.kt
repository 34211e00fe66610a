/*
 * Mutable Float sell, net buy and buy totals, with a Long tradeDay, all defaulting to zero.
 */
package com.zenvora.http.bean

class LHBDataTotalInfo(
    var totalSell: Float = 0f, var netBuy: Float = 0f, var totalBuy: Float = 0f,
    var tradeDay: Long = 0
)
