/*
 * Carries a product id and its parent id as nullable strings.
 */
package com.zenvora.http.bean

data class ProductIds(
    val productId: String?,
    val parentId: String?
)
