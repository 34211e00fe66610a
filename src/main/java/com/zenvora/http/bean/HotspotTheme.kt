package com.zenvora.http.bean

/**
 * 热点主题信息
 */
data class HotspotTheme(
    val chgPct: Double?,         // 涨跌幅
    val downCount: Int?,         // 下跌数量
    val lastPrice: Double?,      // 最新价
    val themeId: String?,        // 主题代码
    val themeName: String?,      // 主题名称
    val upCount: Int?,           // 上涨数量
    val value: Float?,
    val volume: Float            // 成交量
)
