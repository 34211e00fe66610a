/*
 * Page of block rows with stock figures and a nullable total.
 */
package com.zenvora.http.bean

data class BlockIndustry(
    val list: List<BlockDataWithStock>?,
    val total: Int?
)
