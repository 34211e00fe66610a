/*
 * Builds a new drawing object for each SimpleAvgChartIndex, passing every one the same pools,
 * colours and dimensions. nextIndex steps through defaultList in order and wraps around to the
 * start. canSwitch reports false for every index.
 */
package com.norroro.stock.chart.view.avg.simlpe

import com.norroro.stock.chart.view.IndexInfoHelper
import com.norroro.stock.chart.view.avg.simlpe.index.SimpleAvgTurnVolume
import com.norroro.stock.chart.view.pool.PathPool
import com.norroro.stock.chart.view.pool.RectPool

class SimpleAvgIndexInfoHelper(
    private val pathPool: PathPool,
    private val rectPool: RectPool,
    private val simpleAvgViewColor: SimpleAvgViewColor,
    private val simpleAvgViewDimen: SimpleAvgViewDimen,
) : IndexInfoHelper<SimpleAvgChartIndex, SimpleAvgIndexInfo> {

    override fun createKLineIndexInfo(chartIndex: SimpleAvgChartIndex): SimpleAvgIndexInfo {
        return when (chartIndex) {
            SimpleAvgChartIndex.AvgChart -> {
                SimpleAvgChart(
                    pathPool,
                    rectPool,
                    simpleAvgViewColor,
                    simpleAvgViewDimen,
                )
            }
            SimpleAvgChartIndex.AvgTurnVolume -> {
                SimpleAvgTurnVolume(
                    pathPool,
                    rectPool,
                    simpleAvgViewColor,
                    simpleAvgViewDimen,
                )
            }
        }
    }

    /**
     * Finds the position by matching indexInfo and returns the same instance if the kind is not
     * listed. Otherwise it builds a new object for the next kind: AvgChart goes to AvgTurnVolume,
     * which wraps back to AvgChart.
     */
    override fun nextIndex(currentIndex: SimpleAvgIndexInfo): SimpleAvgIndexInfo {
        var index = -1
        defaultList.forEachIndexed { i, data ->
            if (data == currentIndex.indexInfo) {
                index = i
            }
        }
        if (index == -1) {
            return currentIndex
        }
        return if (index < defaultList.size - 1) {
            createKLineIndexInfo(defaultList[index + 1])
        } else {
            createKLineIndexInfo(defaultList[0])
        }
    }

    override fun canSwitch(currentIndex: SimpleAvgIndexInfo): Boolean {
        return false
    }

    /**
     * The list order defines the cycle order that nextIndex follows.
     */
    private val defaultList =
        listOf(SimpleAvgChartIndex.AvgChart, SimpleAvgChartIndex.AvgTurnVolume)
}
