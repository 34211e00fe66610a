/*
 * Closed set of the two chart kinds that the helper builds and cycles through.
 */
package com.norroro.stock.chart.view.avg.simlpe

import com.norroro.stock.chart.view.ChartIndex

sealed class SimpleAvgChartIndex: ChartIndex {
    /**
     * 均线图
     */
    object AvgChart : SimpleAvgChartIndex()

    /**
     * 均线换手率
     */
    object AvgTurnVolume : SimpleAvgChartIndex()
}
