/*
 * Pairs a nullable stock code and name with a required data string.
 */
package com.zenvora.http.bean

data class F10StockBury(
    val code: String?,
    val name: String?,
    val data: String
)
