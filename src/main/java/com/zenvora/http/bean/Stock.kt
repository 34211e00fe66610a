/*
 * Identifies a stock by id and name; stockType defaults to 0.
 */
package com.zenvora.http.bean

data class Stock(
    val stockid: String,
    val stockname: String,
    val stockType: Int = 0,
)
