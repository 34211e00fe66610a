/*
 * Sealed set of three singleton identifiers used as chart index keys for these charts.
 */
package com.norroro.stock.chart.view.five

import com.norroro.stock.chart.view.ChartIndex

sealed class FiveAvgChartIndex : ChartIndex {
    object FiveAvgChart : FiveAvgChartIndex()
    object FiveAvgVolume : FiveAvgChartIndex()
    object FiveAvgTurnVolume : FiveAvgChartIndex()
}
