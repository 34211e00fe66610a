/*
 * A mutable record for one ranked entry, which is Serializable and typed as IRankTabList. Its
 * identifiers, factor values and score are all nullable strings. updateTime defaults to 0, and
 * quote holds an optional GGQuote with the current market data.
 */
package com.zenvora.http.bean

import java.io.Serializable

class IndexBean(
    var code: String? = null,
    var themeId: String? = null,
    var trendFactor: String? = null,
    var strengthFactor: String? = null,
    var cashFlowFactor: String? = null,
    var marketFactor: String? = null,
    var riseStartFactor: String? = null,
    var score: String? = null,
    var name: String? = null,
    var market: String? = null,
    var subordinateToTheIndustry: String? = null,
    var updateTime: Long = 0,
    var profitabilityFactor: String? = null,
    var profitEfficiencyFactor: String? = null,
    var riskControlFactor: String? = null,
    var priceStabilityFactor: String? = null,
    var quote: GGQuote? = null //当前行情

) : Serializable, IRankTabList
