/*
 * Market indicator lines, each with a fixed key and a display name that can be reassigned.
 */
package com.zenvora.chart.model

/**
 * 大盘行情指标线
 * **/
enum class MarketIndicators(val key:String,var indicatorsName:String) {
    CYC("CYC","成本均线"),
    ZLQLZB("ZLQLZB","主力擒龙指标")
}
