package com.norroro.stock.chart.view

/**
 * 区分是主分图还是副分图
 */
sealed class ChartIndexType {
    /** 主分图 */
    object Main : ChartIndexType()

    /** 副分图 */
    object Subplot : ChartIndexType()
}
