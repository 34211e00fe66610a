/*
 * Pairs a nullable stock code and name; item defaults to an empty string.
 */
package com.zenvora.http.bean

data class StockRecord(
    val stockCode: String?,
    val stockName: String?,
    val item: String=""
)
