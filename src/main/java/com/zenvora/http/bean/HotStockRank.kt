/*
 * Ranked stock code; the body-declared name defaults empty and skips equals.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class HotStockRank(
    val code: String, val ranking: Int?
) : Serializable {
    var name = ""
}
