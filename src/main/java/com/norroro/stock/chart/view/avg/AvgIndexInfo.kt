/*
 * Adds to the generic index contract a reset used when there is no data.
 */
package com.norroro.stock.chart.view.avg

import com.norroro.stock.chart.view.ChartIndexInfo

internal interface AvgIndexInfo : ChartIndexInfo<AvgChartIndex> {
    /**
     * 无数据时重置最大值和最小值
     */
    fun calculationEmpty()
}
