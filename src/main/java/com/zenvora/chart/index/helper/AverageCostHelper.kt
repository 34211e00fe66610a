package com.zenvora.chart.index.helper

import com.zenvora.http.bean.KlineQuote

/**
 * 计算均价
 */
object AverageCostHelper {

    /**
     * @param isBlockOrIndex 是否计算板块或指数
     * @param quoteList 源数据
     * @param n 计算平均价的 N 日数
     * @param defaultValue 默认值
     * @return 计算结果
     */
    fun calculationAverageCost(
        isBlockOrIndex: Boolean, quoteList: List<KlineQuote>?, n: Int, defaultValue: Float = Float.NaN
    ): List<Float> {
        // A null or empty list gives an empty result, not defaultValue.
        if (quoteList.isNullOrEmpty()) {
            return emptyList()
        }
        return if (isBlockOrIndex) {
            calculationBlockAverageCost(quoteList, n)
        } else {
            quoteList.indices.map { index ->
                calculationStockAverageCost(quoteList, n, index, defaultValue)
            }
        }
    }

    /**
     * 计算股票均价
     *
     * @param quoteList 源数据
     * @param n 计算平均价的 N 日数
     * @param currentIndex 要计算的索引
     * @param defaultValue 默认值
     * @return 计算后的值
     */
    fun calculationStockAverageCost(
        quoteList: List<KlineQuote>, n: Int, currentIndex: Int, defaultValue: Float = Float.NaN
    ): Float {
        // The first n-1 bars have no full window, e.g. n = 5 gives defaultValue at indices 0 to 3.
        if (currentIndex < n - 1) {
            return defaultValue
        }
        var sum = 0f
        for (index in (currentIndex - n + 1)..currentIndex) {
            val quote = quoteList[index]
            sum += quote.value() / quote.volume()
        }
        return sum / n
    }

    /**
     * 计算板块均价
     *
     * @param quoteList 源数据
     * @param n 计算平均价的 N 日数
     * @return 计算后的值
     */
    fun calculationBlockAverageCost(quoteList: List<KlineQuote>, n: Int): List<Float> {
        // 缓存上一个算好的结果数值，也就是计算下一个 ma 数值的基础
        var cacheMa = -1f
        // Worked example: n = 4 gives M = 0.25 and 1-M = 0.75, so a previous value of 10 and a
        // close of 14 give 11.
        val current = 1F
        // 平滑系数 M = 1/n
        val diff = current / n
        // 1 - M
        val multi = (current - diff)
        // SMA = M*current + (1-M) * MA(前一个数值)
        return quoteList
            .mapIndexed { index, _ ->
                cacheMa = if (0 != index) {
                    // The first bar seeds the smoothing with its own close, so this path never
                    // returns defaultValue.
                    diff * quoteList[index].closePrice() + multi * cacheMa
                } else quoteList[index].closePrice()

                cacheMa
            }
    }

}
