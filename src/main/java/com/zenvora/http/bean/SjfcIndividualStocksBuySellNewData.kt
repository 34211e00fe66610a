/*
 * Immutable stock buy and sell record in which every field, amounts and volume included, is a
 * non-null String.
 */
package com.zenvora.http.bean

data class SjfcIndividualStocksBuySellNewData(
    val market: String,
    val theme: String,
    val name: String,
    val category: String,
    val tradeName: String,
    val buyAmount: String,
    val sellAmount: String,
    val netAmount: String,
    val costPrice: String,
    val tradedVolume: String,
    val tradeDay: String,
    val tag: String,
    val tags: String,
    val upListType: String
)
