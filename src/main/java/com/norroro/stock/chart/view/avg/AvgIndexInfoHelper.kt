/*
 * Builds the renderers for the intraday chart's indicators from an AvgChartIndex value, handing
 * each one the same shared pools, colors, dimensions and name config. nextIndex finds the current
 * indicator's position in defaultList and creates a fresh instance of the one after it, wrapping
 * to the first after the last. canSwitch always returns false.
 */
package com.norroro.stock.chart.view.avg

import com.norroro.stock.chart.view.IndexInfoHelper
import com.norroro.stock.chart.view.IndexNameConfig
import com.norroro.stock.chart.view.avg.index.AvgTurnVolume
import com.norroro.stock.chart.view.avg.index.AvgVolume
import com.norroro.stock.chart.view.pool.PathPool
import com.norroro.stock.chart.view.pool.RectPool

/**
 * 分时图指标Info帮助类
 */
internal class AvgIndexInfoHelper(
    private val pathPool: PathPool,
    private val rectPool: RectPool,
    private val avgViewColor: AvgViewColor,
    private val avgViewDimen: AvgViewDimen,
    private val indexNameConfig: IndexNameConfig
) : IndexInfoHelper<AvgChartIndex, AvgIndexInfo> {

    /**
     * This order drives nextIndex: AvgChart, then AvgTurnVolume, then AvgVolume, then back to
     * AvgChart.
     */
    private val defaultList = listOf(
        AvgChartIndex.AvgChart,
        AvgChartIndex.AvgTurnVolume,
        AvgChartIndex.AvgVolume
    )

    /**
     * A new instance is built on every call, so computed max and min values are not carried over
     * from the previous indicator.
     */
    override fun createKLineIndexInfo(chartIndex: AvgChartIndex): AvgIndexInfo {
        return when (chartIndex) {
            AvgChartIndex.AvgChart ->
                AvgChart(
                    pathPool,
                    rectPool,
                    avgViewColor,
                    avgViewDimen,
                    indexNameConfig
                )
            AvgChartIndex.AvgTurnVolume ->
                AvgTurnVolume(
                    pathPool,
                    rectPool,
                    avgViewColor,
                    avgViewDimen,
                    indexNameConfig
                )
            AvgChartIndex.AvgVolume ->
                AvgVolume(
                    pathPool,
                    rectPool,
                    avgViewColor,
                    avgViewDimen,
                    indexNameConfig
                )
        }
    }

    override fun nextIndex(currentIndex: AvgIndexInfo): AvgIndexInfo {
        // -1 stays as the "not found" marker when no entry matches the current indicator.
        var index = -1
        defaultList.forEachIndexed { i, item ->
            if (item == currentIndex.indexInfo) {
                index = i
            }
        }
        // An indicator that is not in defaultList is returned unchanged instead of being replaced.
        if (index == -1) {
            return currentIndex
        }
        // This is the wrap-around: from AvgVolume (index 2, size 3) the result is a new AvgChart.
        if (index >= defaultList.size - 1) {
            return createKLineIndexInfo(defaultList[0])
        }
        // The pre-increment picks the next entry, so from AvgChart (index 0) it creates
        // defaultList[1], AvgTurnVolume.
        return createKLineIndexInfo(defaultList[++index])
    }

    override fun canSwitch(currentIndex: AvgIndexInfo): Boolean {
        return false
    }
}
