/*
 * Groups two nullable lists of Int coupon ids, one for orders and one for upgrades; OrderPreview
 * and OrderRequest both use it.
 */
package com.zenvora.http.bean

data class OrderRequestCoupons(
    val orderCoupons: List<Int>?,
    val upgradeCoupons: List<Int>?
)
