/*
 * Singleton identifiers for the intraday chart's price, volume and turnover/amount panes.
 */
package com.norroro.stock.chart.view.avg

import com.norroro.stock.chart.view.ChartIndex

sealed class AvgChartIndex : ChartIndex {

    /**
     * 主图用
     */
    object AvgChart : AvgChartIndex()

    /**
     * 成交量
     */
    object AvgVolume : AvgChartIndex()

    /**
     * 换手率/成交额
     */
    object AvgTurnVolume : AvgChartIndex()

}
