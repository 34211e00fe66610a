/*
 * Holds buy and sell prices, start and end dates and return figures for a price range, all
 * nullable; it implements IRankTabList.
 */
package com.zenvora.http.bean

data class StockRangeZDF(
    val buyPrice: Double?,
    val sellPrice: Double?,
    // 买入价前
    val buyPriceBef: Double?,
    // 卖出价前
    val sellPriceBef: Double?,
    val buyPriceRel: Double?,
    val sellPriceRel: Double?,
    val endDate: Long?,
    val profitRate: Double?,
    val rangeMaxChgPct: Float?,
    val startDate: Long?
):IRankTabList
