/*
 * Mutable holder where every constructor parameter has a default, so it can be created with no
 * arguments, and its numeric fields start at zero rather than null.
 */
package com.zenvora.http.bean

/**
 * syktLastTradeSignDate is the only non-nullable field, so it can never hold null.
 */
class ZLZZDetailInfo(
    var code: String? = null,
    var name: String? = null,
    var historyUpProb: Double? = 0.0,
    var historyAvgUpPct: Double? = 0.0,
    var historyDownProb: Double? = 0.0,
    var historyAvgDownPct: Double? = 0.0,
    var netMainInflow: Double? = 0.0,
    var chipsHealth: Double? = 0.0,
    var inDate: Long? = 0,//进入时间
    var averageCost: Double? = 0.0,//平均成本
    var avgProfitRate: Double? = 0.0,//平均获利比例
    var successRate: Double? = 0.0,//成功概率
    var syktLastTradeSignDate: Long = 0,//统计截止时间
) {

}
