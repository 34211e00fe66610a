/*
 * Mutable, Serializable coupon record whose fields all have defaults, so it can be built with no
 * arguments; id starts at -1 and both validity times at 0.
 */
package com.zenvora.http.bean

import java.io.Serializable

class TicketInfo(
    var id: Int? = -1,
    var name: String? = null,
    var status: String? = null,
    var remark: String? = null,
    var creatorId: String? = null,
    var creator: String? = null,
    var discountRule: DiscountRule? = null,
    var usageRule: UsageRule? = null,
    var couponCode: String? = null,
    var validStartTime: Long = 0,
    var validEndTime: Long = 0,
    var isExpand: Boolean = false,
    var isSelect: Boolean = false,
) : Serializable
