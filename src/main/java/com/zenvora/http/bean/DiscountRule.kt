/*
 * Serializable pairing of a type string and a TicketRule; companion constants name two type
 * values.
 */
package com.zenvora.http.bean

import java.io.Serializable

class DiscountRule(
    var type: String? = null,//折扣；满减
    var rule: TicketRule? = null
) : Serializable {
    companion object {
        const val DISCOUNT = "discount"
        const val FULL_REDUCE = "full_reduce"
    }
}
