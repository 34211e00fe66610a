/*
 * Holds one day's buy and sell amounts for a named sales office, in yuan rather than LHBInfo's
 * ten-thousands.
 */
package com.zenvora.http.bean

data class LHBSignal(
    val tradeDay: Long?,
    /**营业部名称*/
    val salesName: String?,
    /**买入金额（元）*/
    val buyAmount: Float?,
    /**卖出金额（元）*/
    val sellAmount: Float?,
): IHorizontalScrollList
