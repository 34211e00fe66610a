/*
 * Immutable pair of a url and a product id, both strings.
 */
package com.zenvora.http.bean

data class BuryMarketingBuyBtn(
    val url: String,
    val productId: String
)
