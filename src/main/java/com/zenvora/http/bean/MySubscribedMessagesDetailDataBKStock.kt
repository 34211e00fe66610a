package com.zenvora.http.bean

/**
 * Listed under its board id in bkStocks. The sign of netInflowDayCount tells inflow from outflow,
 * and it may be null.
 */
data class MySubscribedMessagesDetailDataBKStock(
    // 股票id  (上海市场：id前加sh; 深圳市场：id前加sz ; 如 sh600001、sz000001)
    val id: String,
    // 股票名称
    val name: String,
    // 轮动指数
    val rotationIndex: Double,
    // 轮动加速
    val rotationAcceleration: Double,
    // 轮动排名
    val rotationRank: Int,
    // 净流入金额
    val netInflow: Double,
    // 净流入天数
    // > 0 表示 天数内连续净流入值
    // < 0 表示 天数内连续净流出值
    val netInflowDayCount: Int?,
    // 净流入排名
    val netInflowRank: Int
)
