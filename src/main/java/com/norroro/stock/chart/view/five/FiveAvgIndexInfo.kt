/*
 * Chart index contract keyed by FiveAvgChartIndex, adding a calculationEmpty reset hook.
 */
package com.norroro.stock.chart.view.five

import com.norroro.stock.chart.view.ChartIndexInfo

interface FiveAvgIndexInfo : ChartIndexInfo<FiveAvgChartIndex> {
    fun calculationEmpty()
}
