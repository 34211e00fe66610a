/*
 * Immutable holder of product, order, pay method and room strings.
 */
package com.zenvora.http.bean

data class BuryShoppingPayBtn(
    val productId: String,
    val orderId: String,
    val payMethod: String,
    val roomId: String
)
