/*
 * Product id and name pair, both nullable.
 */
package com.zenvora.http.bean

data class ProuductBury(
    val productId: String?,
    val productName: String?
)
