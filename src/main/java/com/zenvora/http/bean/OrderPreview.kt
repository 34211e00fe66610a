/*
 * Carries product ids plus a String-keyed map of Int lists and a coupon group, both defaulting to
 * null.
 */
package com.zenvora.http.bean

data class OrderPreview(
    val products: List<ProductIds>,
    val productCoupons: HashMap<String, ArrayList<Int>>? = null,
    val coupons: OrderRequestCoupons? = null
)
