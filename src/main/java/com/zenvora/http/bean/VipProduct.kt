/*
 * Pairs an associated product with a code name; either may be null.
 */
package com.zenvora.http.bean

data class VipProduct(
    val associatedProduct: String?,
    val codeName: String?
)
