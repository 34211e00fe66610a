/*
 * Pairs a required tradeTime string with nullable up10 and down10 integers.
 */
package com.zenvora.http.bean

data class UpDown(
    val down10: Int?,
    val tradeTime: String,
    val up10: Int?
)
