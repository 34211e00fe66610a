/*
 * Pairs a code and tradeDate timestamp with its upListType string.
 */
package com.zenvora.http.bean

data class VnsStockSignsLeadingData(
    val code: String,
    val tradeDate: Long,
    val upListType: String
)
