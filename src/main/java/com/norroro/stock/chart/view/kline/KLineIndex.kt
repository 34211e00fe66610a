/*
 * Defines the closed set of chart indices as singletons. Each one carries a display name, a
 * switchable flag, and whether it draws in the main chart or in a subplot.
 */
package com.norroro.stock.chart.view.kline

import com.norroro.stock.chart.view.ChartIndex
import com.norroro.stock.chart.view.ChartIndexType

sealed class KLineIndex constructor(
    val indexName: String,
    val canSwitch: Boolean,
    val chartIndexType: ChartIndexType
) : ChartIndex {
    /**
     * Only UNKNOWN is marked not switchable. It and the next three entries are Main, and every
     * later entry is Subplot.
     */
    object UNKNOWN : KLineIndex("未知", false, ChartIndexType.Main)
    object KLine : KLineIndex("均线", true, ChartIndexType.Main)
    object BOLL : KLineIndex("布林线", true, ChartIndexType.Main)
    object CYC : KLineIndex("成本均线", true, ChartIndexType.Main)
    object Volume : KLineIndex("成交量", true, ChartIndexType.Subplot)
    object TurnOver : KLineIndex("成交额", true, ChartIndexType.Subplot)
    object MACD : KLineIndex("MACD", true, ChartIndexType.Subplot)
    object KDJ : KLineIndex("KDJ", true, ChartIndexType.Subplot)
    object RSI : KLineIndex("RSI", true, ChartIndexType.Subplot)
    object CCI : KLineIndex("CCI", true, ChartIndexType.Subplot)
    object WR : KLineIndex("WR", true, ChartIndexType.Subplot)
    object BIAS : KLineIndex("BIAS", true, ChartIndexType.Subplot)
}
