/*
 * Holds one row of a ranking tab: a stock's code, its market and theme, its prices, rotation flags
 * and signal time, plus an optional GGQuote.
 */
package com.zenvora.http.bean

/**
 * Every property is mutable, nullable and defaults to null, so an instance can be built with no
 * arguments and filled in later. Prices and percentages stay strings, so callers must parse them.
 */
class LdzfList(
    //代码
    var code: String? = null,
    //市场
    var market: String? = null,
    //题材id
    var themeId: String? = null,
    //题材名称
    var themeName: String? = null,
    //回调时间
    var timeLine: String? = null,
    //三关决策
    var tripleLocksDecisionMaking: String? = null,
    //现价
    var currentPrice: String? = null,
    //涨跌幅
    var chgPct: String? = null,
    //激活价格-5日
    var sharePriceActive5: String? = null,
    //匹配激活价格-13日
    var sharePriceActive13: String? = null,
    //匹配激活价格-34日
    var sharePriceActive34: String? = null,
    //匹配激活价格-55日
    var sharePriceActive55: String? = null,
    // 个股轮动
    var ozStockInRotation: String? = null,
    // 战区轮动
    var warZoneInRotation: String? = null,
    // 战区轮动值
    var warZoneName: String? = null,
    // 行业轮动
    var industryInRotation: String? = null,
    // 行业轮动值
    var industryName: String? = null,
    var signalTime: String? = null,
    var quote: GGQuote? = null
) : IRankTabList
