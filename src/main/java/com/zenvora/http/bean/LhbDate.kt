/*
 * Pairs a trade date timestamp with a list type.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class LhbDate(
    val tradeDate: Long,
    val upListType: Int
) : Serializable {
    /**
     * Outside the constructor, so equals and copy ignore it.
     */
    var isCheck: Boolean = false
}
