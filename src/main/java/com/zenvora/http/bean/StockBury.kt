/*
 * Pairs a stock code with a name, and either may be null.
 */
package com.zenvora.http.bean

data class StockBury(
    val code: String?,
    val name: String?
)
