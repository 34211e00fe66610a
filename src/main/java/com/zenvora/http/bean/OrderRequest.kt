/*
 * Same shape as OrderPreview, except products may be null and a phone string is added.
 */
package com.zenvora.http.bean

data class OrderRequest(
        val products: List<ProductIds>?,
        val productCoupons: HashMap<String, ArrayList<Int>>? = null,
        val coupons: OrderRequestCoupons? = null,
        val phone: String = "",
)
