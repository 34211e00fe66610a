/*
 * Fixed float values keyed by tradeDate, plus four mutable fields that stay 0f until assigned.
 */
package com.zenvora.http.bean

data class CmfbDerHisData(
    val priceAdjFactor: Float,
    val COST_85: Float,
    val tradeDate: Long,
    val CYQK_CLOSE_95: Float,

    var zlxc: Float = 0f, // 主力吸筹

    var zlls: Float = 0f, // 主力拉升

    var zlmc: Float = 0f, // 主力卖出

    var kp: Float = 0f, // 开盘价

)
