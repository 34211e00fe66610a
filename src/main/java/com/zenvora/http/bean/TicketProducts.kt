package com.zenvora.http.bean

import java.io.Serializable

/**
 * A product a coupon rule applies to; only its name is shown.
 */
class TicketProducts(
    var name: String? = null
) : Serializable
