/*
 * Same id and tags as StockInfoData, both nullable; getStockInfo's payload.
 */
package com.norroro.quote.webservice

data class StockInfoDataNull(
    val id: String?,
    val tags: List<String>?
)
