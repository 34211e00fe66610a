/*
 * Computes Bollinger bands over a list of items read through a close-price accessor, with the
 * window length N fixed per instance. calculationBOLL averages the last N closes, sums their
 * squared deviations through calculateSum, and sets the bands two deviations either side of that
 * mean. The companion runs it with N = 20 over a KLineInfo list, replacing each bar with a copy
 * that holds its band.
 */
package com.norroro.stock.chart.service.main

import com.norroro.stock.chart.data.BOLL
import com.norroro.stock.chart.data.KLineInfo
import kotlin.math.sqrt

class BOLLTools<T>(private val N: Int, private val getClosePrice: (T) -> Float) {
    fun calculationBOLL(dataList: List<T>, currentIndex: Int): BOLL {
        if (currentIndex < N - 1) return BOLL()
        val ma = calculateMovingAverage(dataList, currentIndex, getClosePrice)

        val md = calculateSum(dataList, currentIndex) { kLine -> (getClosePrice(kLine) - ma) * (getClosePrice(kLine) - ma) }
        // Dividing by N - 1 gives the sample deviation: closes 10, 12, 14 with N = 3 give ma 12,
        // md 8 and mdValue 2, so up 16, mb 12, dn 8.
        val mdValue = sqrt(md / (N - 1))

        val up = ma + 2 * mdValue
        val mb = ma
        val dn = ma - 2 * mdValue
        return BOLL(up, mb, dn)
    }

    /**
     * 计算最近 N 个数据的平均值
     *
     * @param currentIndex  目标下标
     * @param getValue  取值函数
     * @return 返回平均值
     */
    fun calculateMovingAverage(dataList: List<T>, currentIndex: Int, getValue: (T) -> Float): Float {
        return if (currentIndex + 1 < N) Float.NaN else calculateSum(dataList, currentIndex, getValue) / N
    }

    /**
     * 计算最近 N 个数据的和
     *
     * @param currentIndex  目标下标
     * @param getValue  取值函数
     * @return 返回和
     */
    fun calculateSum(dataList: List<T>, currentIndex: Int, getValue: (T) -> Float): Float {
        if (currentIndex + 1 < N) return Float.NaN
        var sum = getValue(dataList[currentIndex])
        // The current item is added first, so this range leaves it out: N = 3 at index 4 sums
        // indices 4, 2 and 3.
        for (j in currentIndex - N + 1 until currentIndex) {
            sum += getValue(dataList[j])
        }
        return sum
    }

    companion object {
        private const val BOLL_20 = 20

        /**
         * 计算BOLL指标
         */
        fun calculationBOLL(dataList: MutableList<KLineInfo>) {
            val bollTools = BOLLTools<KLineInfo>(BOLL_20) { it.closePrice }
            dataList.forEachIndexed { index, kLine ->
                dataList[index] = kLine.copy(
                    boll = bollTools.calculationBOLL(dataList, index),
                )
            }
        }
    }
}
