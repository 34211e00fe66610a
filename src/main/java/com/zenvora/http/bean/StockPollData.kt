/*
 * Carries one stock: code and name are always present, and the other fields may be null.
 */
package com.zenvora.http.bean

data class StockPollData(
    val code: String,
    val market: String?,
    val name: String,
    val score: Int?,
    val themeId: String?,
    val updateTime: Long?
)
