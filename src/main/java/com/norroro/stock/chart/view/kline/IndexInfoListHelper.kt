/*
 * Builds the drawable index objects for the K-line chart: createKLineIndexInfo maps each
 * KLineIndex singleton to a new instance of its matching class, handing every one the same path
 * and rect pools, colors, dimensions and name config given at construction. nextIndex finds the
 * current index's position in defaultList and asks createKLineIndexInfo for the following entry,
 * wrapping to the start. canSwitch answers false for any input.
 */
package com.norroro.stock.chart.view.kline

import com.norroro.stock.chart.view.IndexInfoHelper
import com.norroro.stock.chart.view.IndexNameConfig
import com.norroro.stock.chart.view.kline.index.KLineBIAS
import com.norroro.stock.chart.view.kline.index.KLineCCI
import com.norroro.stock.chart.view.kline.index.KLineTurnOver
import com.norroro.stock.chart.view.kline.index.KLineUnknown
import com.norroro.stock.chart.view.kline.index.KLineViewKDJ
import com.norroro.stock.chart.view.kline.index.KLineViewMACD
import com.norroro.stock.chart.view.kline.index.KLineViewRSI
import com.norroro.stock.chart.view.kline.index.KLineVolume
import com.norroro.stock.chart.view.kline.index.KLineWR
import com.norroro.stock.chart.view.kline.main.KLineBOLL
import com.norroro.stock.chart.view.kline.main.KLineCYC
import com.norroro.stock.chart.view.kline.main.KLineKLine
import com.norroro.stock.chart.view.pool.PathPool
import com.norroro.stock.chart.view.pool.RectPool

/**
 * Holds only shared collaborators and no per-index state, so one helper can create any number of
 * index objects that all draw from the same pools.
 */
internal class IndexInfoListHelper constructor(
    private val pathPool: PathPool,
    private val rectPool: RectPool,
    private val kLineViewColor: KLineViewColor,
    private val kLineViewDimen: KLineViewDimen,
    private val indexNameConfig: IndexNameConfig
) : IndexInfoHelper<KLineIndex, KLineIndexInfo> {

    /**
     * Cycle order used by nextIndex; an index that is absent from this list is never advanced.
     */
    private val defaultList = listOf<KLineIndex>()

    /**
     * Returns a newly constructed object on every call, even when the same index is requested
     * twice; only the pools, colors, dimensions and config are shared between them.
     */
    override fun createKLineIndexInfo(chartIndex: KLineIndex): KLineIndexInfo {
        // The when is exhaustive over the sealed KLineIndex subclasses with no else branch, so
        // adding a subclass fails to compile until a branch is added here.
        return when (chartIndex) {
            KLineIndex.UNKNOWN -> KLineUnknown(
                pathPool,
                rectPool,
                kLineViewColor,
                kLineViewDimen,
                indexNameConfig
            )
            KLineIndex.KLine -> KLineKLine(
                pathPool,
                rectPool,
                kLineViewColor,
                kLineViewDimen,
                indexNameConfig
            )
            KLineIndex.BOLL -> KLineBOLL(
                pathPool,
                rectPool,
                kLineViewColor,
                kLineViewDimen,
                indexNameConfig
            )
            KLineIndex.CYC -> KLineCYC(
                pathPool,
                rectPool,
                kLineViewColor,
                kLineViewDimen,
                indexNameConfig
            )
            KLineIndex.Volume -> KLineVolume(
                pathPool,
                rectPool,
                kLineViewColor,
                kLineViewDimen,
                indexNameConfig
            )
            KLineIndex.TurnOver -> KLineTurnOver(
                pathPool,
                rectPool,
                kLineViewColor,
                kLineViewDimen,
                indexNameConfig
            )
            KLineIndex.MACD -> KLineViewMACD(
                pathPool,
                rectPool,
                kLineViewColor,
                kLineViewDimen,
                indexNameConfig
            )
            KLineIndex.KDJ -> KLineViewKDJ(
                pathPool,
                rectPool,
                kLineViewColor,
                kLineViewDimen,
                indexNameConfig
            )
            KLineIndex.RSI -> KLineViewRSI(
                pathPool,
                rectPool,
                kLineViewColor,
                kLineViewDimen,
                indexNameConfig
            )
            KLineIndex.CCI -> KLineCCI(
                pathPool,
                rectPool,
                kLineViewColor,
                kLineViewDimen,
                indexNameConfig
            )
            KLineIndex.WR -> KLineWR(
                pathPool,
                rectPool,
                kLineViewColor,
                kLineViewDimen,
                indexNameConfig
            )
            KLineIndex.BIAS -> KLineBIAS(
                pathPool,
                rectPool,
                kLineViewColor,
                kLineViewDimen,
                indexNameConfig
            )
        }
    }

    /**
     * Finds the current position by comparing currentIndex.indexInfo for equality against
     * defaultList, then builds the next entry. Example with a three-entry list: position 0 gives
     * entry 1, and position 2 wraps to entry 0.
     */
    override fun nextIndex(currentIndex: KLineIndexInfo): KLineIndexInfo {
        // -1 marks not found; if the list held duplicates, the loop would keep the last matching
        // position.
        var currentIndexPos = -1
        defaultList.forEachIndexed { index, info ->
            if (info == currentIndex.indexInfo) currentIndexPos = index
        }

        // An index missing from the cycle list is returned unchanged rather than replaced.
        if (currentIndexPos == -1) return currentIndex

        // Wrap around to the first index after the last one
        return if (currentIndexPos >= defaultList.size - 1)
            createKLineIndexInfo(defaultList[0])
        else createKLineIndexInfo(defaultList[currentIndexPos + 1])
    }

    /**
     * Reports switching as unavailable for every index, whatever canSwitch flag its KLineIndex
     * carries.
     */
    override fun canSwitch(currentIndex: KLineIndexInfo): Boolean = false
}
