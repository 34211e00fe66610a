/*
 * Holds a stock's latest price and change percent as nullable strings.
 */
package com.zenvora.http.bean

data class MyFavoriteStockDataQuote(
    val latestPrice: String?,
    val chgPct: String?
)
