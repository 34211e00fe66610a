/*
 * Counts usable coupons and builds short coupon labels from order and ticket data.
 */
package com.zenvora.profile

import com.zenvora.http.bean.Coupons
import com.zenvora.http.bean.OrderItem
import com.zenvora.http.bean.TicketInfo

object OrderService {

    fun getProductUseableCoupons(orderItem: OrderItem?): Int {
        // Counts coupons whose usable flag is exactly true; a null item, a null list or a null
        // flag contributes 0.
        return (orderItem?.coupons?.mapNotNull { if (it.usable == true) 1 else 0 }?.sum()) ?: 0
    }

    fun getUseableCoupons(coupons: List<Coupons>?): Int {
        return (coupons?.mapNotNull { if (it.usable == true) 1 else 0 }?.sum()) ?: 0
    }

    fun getCouponsDesByCount(count:Int):String
    {
        // Zero or negative counts give the no-coupon label.
        return if (count > 0) "$count" + "张可用" else "无可用优惠券"
    }

    fun getCouponsRule( data:TicketInfo):String
    {
        // Only "discount" rules get the denomination in parentheses; other types, or no rule at
        // all, give an empty string.
        return data.discountRule?.let {rule->
            when (rule.type) {
                "discount" -> {
                    " (" + rule.rule?.denomination + ")"
                }
                else -> {
                    ""
                }
            }

        } ?: ""
    }
}
