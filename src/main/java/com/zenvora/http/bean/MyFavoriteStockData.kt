/*
 * Bundles one stock's nullable quote, monitor, rotation, fund-flow and tags; only mainForceMonitor
 * is reassignable.
 */
package com.zenvora.http.bean

data class MyFavoriteStockData(
    val quote: MyFavoriteStockDataQuote?,
    var mainForceMonitor:MyFavoriteStockDataMainForceMonitor?,
    val rotation: MyFavoriteStockDataRotation?,
    val fundFlow: MyFavoriteStockDataFundFlow?,
    val tags: List<String?>?
)
