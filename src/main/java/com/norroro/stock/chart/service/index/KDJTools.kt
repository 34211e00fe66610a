/*
 * Computes the stochastic KDJ indicator for every KLineInfo, using a 9-bar RSV window and 3-bar
 * smoothing for K and D. The public calculationKDJ finds the highest high and the lowest low over
 * the window. The private overload then turns the close into RSV and smooths K and D from the
 * previous bar's KDJ. Each result is the input to the next bar, so bars must be processed from
 * first to last.
 */
package com.norroro.stock.chart.service.index

import com.norroro.stock.chart.data.KDJ
import com.norroro.stock.chart.data.KLineInfo
import kotlin.math.max
import kotlin.math.min

class KDJTools(
    private val rsvPeriod: Int,
    private val kSmoothing: Int,
    private val dSmoothing: Int
) {

    companion object {
        fun calculationKDJ(dataList: MutableList<KLineInfo>) {
            val kdjTool = KDJTools(9, 3, 3)
            // Holds the previous bar's clamped KDJ; null on the first bar makes K and D start from
            // 50.
            var yesterdayKDJ: KDJ? = null
            dataList.forEachIndexed { index, kLineInfo ->
                yesterdayKDJ = kdjTool.calculationKDJ(dataList, index, yesterdayKDJ,
                    closePrice = kLineInfo.closePrice,
                    getMaxPrice = { it.highPrice }, getMinPrice = { it.lowerPrice })
                dataList[index] = kLineInfo.copy(kdj = yesterdayKDJ!!)
            }
        }
    }

    private val defaultK = 50f
    private val defaultD = 50f

    fun <T> calculationKDJ(
        data: List<T>,
        currentIndex: Int,
        previousKDJ: KDJ?,
        closePrice: Float,
        getMaxPrice: (T) -> Float,
        getMinPrice: (T) -> Float
    ): KDJ {
        var maxPrice = Float.MIN_VALUE
        var minPrice = Float.MAX_VALUE
        // Near the start of the list the window shrinks; for example, index 3 with rsvPeriod 9
        // scans indices 0 through 3.
        var startIndex = currentIndex - rsvPeriod + 1
        if (startIndex < 0) {
            startIndex = 0
        }
        for (i in startIndex..currentIndex) {
            val kLineInfo = data[i]
            maxPrice = max(maxPrice, getMaxPrice(kLineInfo))
            minPrice = min(minPrice, getMinPrice(kLineInfo))
        }
        return calculationKDJ(
            closePrice = closePrice,
            maxPrice = maxPrice,
            minPrice = minPrice,
            previousKDJ = previousKDJ
        )
    }

    private fun calculationKDJ(
        closePrice: Float,
        maxPrice: Float,
        minPrice: Float,
        previousKDJ: KDJ?
    ): KDJ {
        val rsv = calculateRSV(closePrice, maxPrice, minPrice)
        val yesterdayK = previousKDJ?.k ?: defaultK
        val k = calculateK(yesterdayK, rsv)
        val yesterdayD = previousKDJ?.d ?: defaultD
        val d = calculateD(yesterdayD, k)
        val j = calculateJ(k, d)
        // K, D and J are clamped to 0..100, and the clamped K and D are what the next bar smooths
        // from.
        return KDJ(
            min(100f, max(k, 0f)),
            min(100f, max(d, 0f)),
            min(100f, max(j, 0f))
        )
    }

    private fun calculateK(yesterdayK: Float, rsv: Float): Float {
        // For example, with kSmoothing 3, a starting K of 50 and RSV 80: K = 2/3*50 + 1/3*80 = 60.
        // Then D = 2/3*50 + 1/3*60 ≈ 53.33, and J = 180 - 106.67 ≈ 73.33.
        return ((kSmoothing - 1f) / kSmoothing * yesterdayK) + (1f / kSmoothing * rsv)
    }

    private fun calculateD(yesterdayD: Float, k: Float): Float {
        return ((dSmoothing - 1f) / dSmoothing * yesterdayD) + (1f / dSmoothing * k)
    }

    private fun calculateJ(k: Float, d: Float): Float {
        return 3 * k - 2 * d
    }

    private fun calculateRSV(closePrice: Float, maxPrice: Float, minPrice: Float): Float {
        val difference = maxPrice - minPrice
        return when {
            // A zero range, where the high equals the low, yields 0 instead of dividing by zero; a
            // NaN difference also fails both tests and yields 0.
            difference > 0f || difference < 0f -> (closePrice - minPrice) / difference * 100
            else -> 0f
        }
    }
}
