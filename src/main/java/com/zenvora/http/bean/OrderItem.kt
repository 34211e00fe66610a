/*
 * Holds one ordered product's fields plus its coupon list; every field except productName may be
 * null.
 */
package com.zenvora.http.bean

data class OrderItem(
    val attach: String?,
    val discountAmount: Int?,
    val orderId: Int?,
    val productId: String?,
    val productName: String,
    val productPrice: Long?,
    val productQuantity: Int?,
    val productType: String?,
    val coupons: List<Coupons>?
)
