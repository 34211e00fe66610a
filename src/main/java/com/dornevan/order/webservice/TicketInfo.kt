/*
 * Mutable ticket record that combines coupon details, discount and usage rules and a validity
 * window with isExpand and isSelect flags; id defaults to -1 and both times default to 0.
 */
package com.dornevan.order.webservice

import com.zenvora.http.bean.DiscountRule
import com.zenvora.http.bean.UsageRule

class TicketInfo (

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
)
