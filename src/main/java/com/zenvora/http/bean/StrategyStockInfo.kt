/*
 * Describes one stock in a strategy stock pool, with entry and exit times, prices, gains, and PDF
 * links for entry and exit.
 */
package com.zenvora.http.bean

import java.io.Serializable

/**
 * Every parameter has a default, so it can be built with no arguments; only isToday and select are
 * non-null, and both start false.
 */
class StrategyStockInfo(
    var id: String? = null,
    var stockPoolId: String? = null,
    var stockCode: String? = null,
    var stockName: String? = null,
    var industryId: String? = null,
    var industry: String? = null,
    var inTime: Long? = null,
    var outTime: Long? = null,
    var inPrice: Double? = null,
    var realTimePrice: Double? = null,
    var rangIncrease: Double? = null,
    var highestPrice: Double? = null,
    var highestIncrease: Double? = null,
    var strategyName: String? = null,
    var inPdfUrl: String? = null,
    var outPdfUrl: String? = null,
    var haveDays: Int? = null,
    var quote: Quote? = null,
    var isToday: Boolean = false,    //是否调入当天买入，可选
    var inReason: String? = null,   //调入原因
    var select: Boolean = false,// 是否展开
) : Serializable, IRankTabList
