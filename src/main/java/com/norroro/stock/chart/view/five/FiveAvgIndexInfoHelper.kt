/*
 * Builds and caches the chart-index objects for the five-average chart view, and cycles through
 * them. createKLineIndexInfo makes one object per FiveAvgChartIndex on first request, handing each
 * the same pools, colors, dimensions and name config, and returns that instance on later calls.
 * nextIndex finds the current index's position in defaultList and asks createKLineIndexInfo for
 * the following entry, so switching reuses cached objects.
 */
package com.norroro.stock.chart.view.five

import com.norroro.stock.chart.view.IndexInfoHelper
import com.norroro.stock.chart.view.IndexNameConfig
import com.norroro.stock.chart.view.five.index.FiveAvgTurnVolume
import com.norroro.stock.chart.view.five.index.FiveAvgVolume
import com.norroro.stock.chart.view.pool.PathPool
import com.norroro.stock.chart.view.pool.RectPool

class FiveAvgIndexInfoHelper(
    private val pathPool: PathPool,
    private val rectPool: RectPool,
    private val avgViewColor: FiveAvgViewColor,
    private val fiveAvgViewDimen: FiveAvgViewDimen,
    private val indexNameConfig: IndexNameConfig
) : IndexInfoHelper<FiveAvgChartIndex, FiveAvgIndexInfo> {

    private val defaultList = listOf(
        FiveAvgChartIndex.FiveAvgChart,
        FiveAvgChartIndex.FiveAvgTurnVolume,
        FiveAvgChartIndex.FiveAvgVolume,
    )

    override fun canSwitch(currentIndex: FiveAvgIndexInfo): Boolean {
        return false
    }

    /**
     * Cache keyed by chart index; each entry is built once and kept for the helper's lifetime, so
     * repeated lookups return the same object.
     */
    private val mFiveAvgIndexInfo = mutableMapOf<FiveAvgChartIndex, FiveAvgIndexInfo>()

    override fun createKLineIndexInfo(chartIndex: FiveAvgChartIndex): FiveAvgIndexInfo {
        var fiveAvgIndexInfo = mFiveAvgIndexInfo[chartIndex]
        if (fiveAvgIndexInfo == null) {
            fiveAvgIndexInfo = when (chartIndex) {
                FiveAvgChartIndex.FiveAvgChart -> {
                    SimpleFiveAvgChart(
                        pathPool,
                        rectPool,
                        avgViewColor,
                        fiveAvgViewDimen,
                        indexNameConfig
                    )
                }
                FiveAvgChartIndex.FiveAvgTurnVolume -> {
                    FiveAvgTurnVolume(pathPool, rectPool, avgViewColor, fiveAvgViewDimen, indexNameConfig)
                }
                FiveAvgChartIndex.FiveAvgVolume -> {
                    FiveAvgVolume(pathPool, rectPool, avgViewColor, fiveAvgViewDimen, indexNameConfig)
                }
            }
        }
        // Runs even on a cache hit, which just stores the same instance again.
        mFiveAvgIndexInfo[chartIndex] = fiveAvgIndexInfo
        return fiveAvgIndexInfo
    }


    // Moves to the next index in defaultList, wrapping around to the first one.
    override fun nextIndex(currentIndex: FiveAvgIndexInfo): FiveAvgIndexInfo {
        // -1 means not found; if currentIndex.indexInfo matches no entry, the current object is
        // returned unchanged.
        var position = -1
        defaultList.forEachIndexed { index, kLineChartIndex ->
            if (kLineChartIndex == currentIndex.indexInfo) {
                position = index
            }
        }
        if (position == -1) {
            return currentIndex
        }
        // With three entries, position 2 (FiveAvgVolume) wraps to position 0 (FiveAvgChart), while
        // position 0 moves on to 1.
        if (position >= defaultList.size - 1) {
            return createKLineIndexInfo(defaultList[0])
        }
        position += 1
        return createKLineIndexInfo(defaultList[position])
    }

}
