/*
 * Computes simple moving averages over K-line records and writes them back into each record. The
 * companion creates one MATools per window length and walks the list in index order. At each
 * index, every tool returns the average of the window that ends there, and the element is replaced
 * by a copy that carries PriceMA or VolumeMA. Price averages are Float and use NaN when the
 * history is too short. Volume averages are Long and use Long.MIN_VALUE instead.
 */
package com.norroro.stock.chart.service.index

import com.norroro.stock.chart.data.KLineInfo
import com.norroro.stock.chart.data.PriceMA
import com.norroro.stock.chart.data.VolumeMA

class MATools(private val N: Int) {

    fun <T> calculateMovingAverage(dataList: List<T>, currentIndex: Int, getValue: (T) -> Float): Float {
        // With N = 5, indexes 0 to 3 have fewer than five points and return NaN, while index 4
        // averages indexes 0 through 4.
        if (currentIndex + 1 < N) {
            return Float.NaN
        }
        // The sum starts from the current value, so the loop only needs to add the N - 1 earlier
        // points of the window.
        var count = getValue(dataList[currentIndex])

        for (i in (currentIndex - N + 1) until currentIndex) {
            count += getValue(dataList[i])
        }

        return count / N
    }

    fun <T> calculateMovingAverage_2(dataList: List<T>, currentIndex: Int, getValue: (T) -> Long): Long {
        if (currentIndex + 1 < N) {
            // Long.MIN_VALUE marks a missing average here, because a Long has no NaN.
            return Long.MIN_VALUE
        }
        var count = getValue(dataList[currentIndex])

        for (i in (currentIndex - N + 1) until currentIndex) {
            count += getValue(dataList[i])
        }

        // Long division truncates: volumes that sum to 1003 with N = 5 give 200.
        return count / N
    }

    companion object {

        private const val MA_5 = 5
        private const val MA_10 = 10
        private const val MA_20 = 20
        private const val MA_60 = 60

        fun calculationPriceMA(dataList: MutableList<KLineInfo>) {
            val ma5Tool: MATools = MATools(MA_5)
            val ma10Tool: MATools = MATools(MA_10)
            val ma20Tool: MATools = MATools(MA_20)
            val ma60Tool: MATools = MATools(MA_60)

            dataList.forEachIndexed { currentIndex: Int, KLineInfo: KLineInfo ->
                val ma_5 = ma5Tool.calculateMovingAverage(dataList, currentIndex) { it.closePrice }
                val ma_10 = ma10Tool.calculateMovingAverage(dataList, currentIndex) { it.closePrice }
                val ma_20 = ma20Tool.calculateMovingAverage(dataList, currentIndex) { it.closePrice }
                val ma_60 = ma60Tool.calculateMovingAverage(dataList, currentIndex) { it.closePrice }

                // The averages read only closePrice, which copy keeps unchanged, so replacing
                // earlier elements does not alter later windows.
                dataList[currentIndex] = KLineInfo.copy(
                    priceMA = PriceMA(
                        ma5 = ma_5,
                        ma10 = ma_10,
                        ma20 = ma_20,
                        ma60 = ma_60
                    )
                )
            }
        }

        fun calculationVolumeMA(dataList: MutableList<KLineInfo>) {
            val ma5VTool: MATools = MATools(MA_5)
            val ma10VTool: MATools = MATools(MA_10)

            dataList.forEachIndexed { currentIndex: Int, KLineInfo: KLineInfo ->
                val ma_5 = ma5VTool.calculateMovingAverage_2(dataList, currentIndex) { it.volume }
                val ma_10 = ma10VTool.calculateMovingAverage_2(dataList, currentIndex) { it.volume }

                // The copy keeps volume unchanged, so later windows that reach back to this
                // element still read the same value.
                dataList[currentIndex] = KLineInfo.copy(
                    volumeMA = VolumeMA(
                        volumeMa5 = ma_5,
                        volumeMa10 = ma_10
                    )
                )
            }
        }
    }
}
