/*
 * Stock id paired with its tag list, neither field nullable.
 */
package com.norroro.quote.webservice

data class StockInfoData(
    val id: String,
    val tags: List<String>
)
