/*
 * Mutable, Serializable rule record; reduceLimitAmout defaults to -1, discount and threshold to 0,
 * and products may be null.
 */
package com.zenvora.http.bean

import java.io.Serializable

class TicketRule(
    var denomination: String? = null,
    var reduceAmount: String? = null,
    var discount: Int = 0,
    var reduceLimitAmout: Int? = -1,
    var threshold: Int = 0,
    var productScope: String? = null,
    var products: ArrayList<TicketProducts>? = null
) : Serializable
