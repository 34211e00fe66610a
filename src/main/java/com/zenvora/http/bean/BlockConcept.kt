/*
 * Page of block rows with stock figures plus a nullable total count.
 */
package com.zenvora.http.bean

data class BlockConcept(
    val list: List<BlockDataWithStock>?,
    val total: Int?
)
