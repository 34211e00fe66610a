/*
 * Header holding a single nullable title string.
 */
package com.zenvora.http.bean

data class BlockInfoHeader(
    val title: String?
)
