/*
 * Computes a 14-bar commodity channel index for every KLineInfo and stores it in place as CCI.
 * Each bar's typical price, (high + low + close) / 3, goes to calculationCCI. There it is compared
 * with the simple mean of the last 14 typical prices, then divided by the mean absolute deviation
 * of that window and by 0.015.
 */
package com.norroro.stock.chart.service.index

import com.norroro.stock.chart.data.CCI
import com.norroro.stock.chart.data.KLineInfo
import kotlin.math.abs

class CCITools {

    companion object {
        private const val CCI_N = 14
        private const val CALCULATION_COEFFICIENT = 0.015f

        fun calculationCCI(dataList: MutableList<KLineInfo>) {
            val cciTool = CCITools()
            dataList.forEachIndexed { index, kLineInfo ->
                val cci = cciTool.calculationCCI(dataList, index, CCI_N,
                    getTP = { calculationTP(it) },
                    getCloseValue = { it.closePrice }
                )
                dataList[index] = kLineInfo.copy(cci = CCI(cci))
            }
        }

        internal fun calculationTP(kLineInfo: KLineInfo) =
            (kLineInfo.highPrice + kLineInfo.lowerPrice + kLineInfo.closePrice) / 3
    }

    fun <T> calculationCCI(
        dataList: List<T>,
        index: Int,
        n: Int,
        getTP: (T) -> Float,
        getCloseValue: (T) -> Float
    ): Float {
        val todayValue = getTP(dataList[index])
        var mean = Float.NaN
        var md = abs(todayValue)
        // While index < n the mean stays NaN, so the returned CCI is NaN whatever md holds.
        if (index >= n) {
            mean = calculateMovingAverage(dataList, index, n, getTP)
            md = calculateMD(dataList, index, n, getTP)
        }
        // For example, TP 105, mean 100 and md 2 give (105 - 100) / 2 / 0.015 ≈ 166.7.
        return (todayValue - mean) / md / CALCULATION_COEFFICIENT
    }

    private fun <T> calculateMD(
        dataList: List<T>,
        currentIndex: Int,
        n: Int,
        getTP: (T) -> Float
    ): Float {
        // Returns NaN when fewer than n values end at currentIndex.
        if (currentIndex + 1 < n) {
            return Float.NaN
        }
        // The deviation is measured from the same n-bar mean that calculationCCI uses.
        val mean = calculateMovingAverage(dataList, currentIndex, n, getTP)
        var sum = 0f
        val start = currentIndex - n + 1
        val end = currentIndex
        for (i in start..end) {
            sum += abs(getTP(dataList[i]) - mean)
        }
        return sum / n
    }

    private fun <T> calculateMovingAverage(
        dataList: List<T>,
        currentIndex: Int,
        n: Int,
        getTP: (T) -> Float
    ): Float {
        if (currentIndex + 1 < n) {
            return Float.NaN
        }
        // The sum starts with the current value and adds the n - 1 earlier ones, so the window is
        // currentIndex - n + 1 through currentIndex.
        var sum = getTP(dataList[currentIndex])
        val start = currentIndex - n + 1
        for (i in start until currentIndex) {
            sum += getTP(dataList[i])
        }
        return sum / n
    }
}
