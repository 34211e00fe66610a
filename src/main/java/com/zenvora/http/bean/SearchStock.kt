/*
 * Search hit for one stock; quote sits outside the constructor, so equals, hashCode and copy
 * ignore it.
 */
package com.zenvora.http.bean

import java.io.Serializable

/**
 * 搜索股票
 */
data class SearchStock(
    var code: String? = null,
    var isMain: Boolean? = null,
    var market: String? = null,
    var name: String? = null,
    var priTick: Any? = null,
    var subType: String? = null,
    var symbol: String? = null,
    var type: String? = null,
    var stockType: Int = 0
) : Serializable {
    var quote: Quote? = null
    fun getID(): String {
        // A null market or code appears as "null" text.
        return "$market.$code"
    }
}
