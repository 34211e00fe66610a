/*
 * Computes each bar's bias ratio, the percent gap between its close and the simple moving average
 * of its last 6, 12 and 24 closes, and stores the three values on each KLineInfo in place.
 * calculationBIAS runs one BIASTools per period over every index, and calculation averages the
 * closes through calculateMovingAverage.
 */
package com.norroro.stock.chart.service.index

import com.norroro.stock.chart.data.BIAS
import com.norroro.stock.chart.data.KLineInfo

class BIASTools<T>(
    private val period: Int,
    private val getClosePrice: (T) -> Float
) {
    companion object {
        private const val BIAS_6 = 6
        private const val BIAS_12 = 12
        private const val BIAS_24 = 24
        fun calculationBIAS(dataList: MutableList<KLineInfo>) {
            val bias6Tool = BIASTools<KLineInfo>(BIAS_6, { it.closePrice })
            val bias12Tool = BIASTools<KLineInfo>(BIAS_12, { it.closePrice })
            val bias24Tool = BIASTools<KLineInfo>(BIAS_24, { it.closePrice })
            dataList.forEachIndexed { index, kLineInfo ->
                val bias6 = bias6Tool.calculation(dataList, index)
                val bias12 = bias12Tool.calculation(dataList, index)
                val bias24 = bias24Tool.calculation(dataList, index)
                // copy keeps the closing price, so later iterations still average the same closes.
                dataList[index] = kLineInfo.copy(bias = BIAS(bias6, bias12, bias24))
            }
        }
    }
    fun calculation(dataList: List<T>, index: Int): Float {
        // The first value appears at index period. For example, period 6 first yields a number at
        // index 6, and earlier bars get NaN.
        if (index < period) {
            return Float.NaN
        } else {
            val closePrice = getClosePrice(dataList[index])
            val mean = calculateMovingAverage(dataList, index, getClosePrice)
            // For example, a close of 10.5 over a mean of 10 gives (10.5 - 10) / 10 * 100 = 5.
            return (closePrice - mean) / mean * 100
        }
    }
    fun <T> calculateMovingAverage(
        dataList: List<T>,
        currentIndex: Int,
        getValue: (T) -> Float
    ): Float {
        var start = currentIndex - period + 1
        var actualPeriod = period
        // calculation never reaches this branch, because it only averages once index >= period.
        if (start < 0) {
            start = 0
            actualPeriod = currentIndex
        }
        var sum = 0f
        for (i in start..currentIndex) {
            sum += getValue(dataList[i])
        }
        return sum / actualPeriod
    }
}
