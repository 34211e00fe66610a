package com.norroro.stock.chart.service.main

import com.norroro.stock.chart.data.CYC
import com.norroro.stock.chart.data.KLineInfo
import java.math.BigDecimal

object AverageCostTools {
    private const val MA_5 = 5
    private const val MA_13 = 13
    private const val MA_34 = 34

    // 计算成本价线
    fun calculationCYC(dataList: MutableList<KLineInfo>) {
        // Per-bar cost is turnover divided by volume; these accessors feed calculationAverageCost.
        val getValue = { it: KLineInfo -> it.turnVolume }
        val getVolume = { it: KLineInfo -> it.volume }
        dataList.forEachIndexed { index, it ->
            val cycCy5 = calculationAverageCost(dataList, MA_5, index, Float.NaN, getValue, getVolume)
            val cycCy13 = calculationAverageCost(dataList, MA_13, index, Float.NaN, getValue, getVolume)
            val cycCy34 = calculationAverageCost(dataList, MA_34, index, Float.NaN, getValue, getVolume)
            // set replaces an element without a structural change, so the loop goes on, and copy
            // keeps turnVolume and volume for later windows.
            dataList[index] = it.copy(
                cyc = it.cyc.copy(
                    short = cycCy5, mid = cycCy13, long = cycCy34,
                )
            )
        }
    }

    /**
     * 计算成本价(平均价)
     *
     * @param quoteList    数据的集合
     * @param n            周期数
     * @param currentIndex 目标下标
     * @param defaultValue 数据不足时返回的值
     * @param getValue     取成交额
     * @param getVolume    取成交量
     * @return 返回平均值
     */
    @JvmStatic
    @JvmOverloads
    fun <T> calculationAverageCost(
        quoteList: List<T>,
        n: Int,
        currentIndex: Int,
        defaultValue: Float = Float.NaN,
        getValue: (T) -> Long,
        getVolume: (T) -> Long
    ): Float {
        // With n = 5, indices 0..3 return defaultValue; index 4 is the first full window (0..4).
        if (currentIndex < n - 1) return defaultValue
        var totalCostVolume: Float = 0f
        for (i in (currentIndex - n + 1)..currentIndex) {
            // Each bar's price is rounded to two decimals before summing, e.g. 1234 / 100 = 12.34.
            // A bar with zero volume has no cost price, so the window returns defaultValue.
            if (getVolume.invoke(quoteList[i]) == 0L) return defaultValue
            val costPrice = BigDecimal(getValue.invoke(quoteList[i])).divide(BigDecimal(getVolume.invoke(quoteList[i])), 2, BigDecimal.ROUND_HALF_UP)

            totalCostVolume += costPrice.toFloat()
        }
        // Mean of per-bar prices, not total turnover over total volume.
        return totalCostVolume / n
    }
}
