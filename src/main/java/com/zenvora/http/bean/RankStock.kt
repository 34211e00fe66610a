/*
 * Serializable IRankTabList row; quote and type are declared in the body, so equals and copy
 * ignore them.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class RankStock(
    val I: String,
    val N: String,
    val R: String?,
    val B: String?
) : Serializable, IRankTabList {
    var quote: GGQuote? = null
    var type: Int = 0
}
