/*
 * Identifies the order to sign, with agreement defaulting to true when omitted.
 */
package com.zenvora.http.bean

data class SignData(
    val orderId: String,
    val agree: Boolean = true
)
