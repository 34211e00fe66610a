/*
 * Per-category nullable Float figures: netBuy, zjc, buy and sell.
 */
package com.zenvora.http.bean

data class RangeFundData(
    val category: String?,
    val netBuy: Float?,
    val zjc: Float?,
    val buy: Float?,
    val sell: Float?
)
