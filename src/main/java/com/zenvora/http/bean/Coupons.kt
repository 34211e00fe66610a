/*
 * A coupon attached to an order, with its discount, usability and checked flags; only data and
 * userCouponId are non-null.
 */
package com.zenvora.http.bean

data class Coupons(
    val creator: String?,
    val creatorId: String?,
    val discountAmount: Long?,
    val oderItemId: Int?,
    val orderId: Int?,
    val remark: String?,
    val data: TicketInfo,
    val usable: Boolean?,
    val userCouponId: Int,
    val userCouponName: String?,
    val checked: Boolean?
)
