/*
 * Computes 6-, 12- and 24-period RSI from running smoothed averages of gains and of absolute price
 * changes. Each step reads the averages stored on the previous record. For that reason, the
 * companion must process indexes in order and write each copy back before it moves to the next
 * index.
 */
package com.norroro.stock.chart.service.index

import com.norroro.stock.chart.data.KLineInfo
import com.norroro.stock.chart.data.RSI
import com.norroro.stock.chart.data.RSIValue
import kotlin.math.abs
import kotlin.math.max

class RSITools<T>(
    private val N: Int,
    private val getClosePrice: (T) -> Float,
    private val getRSIValue: (T) -> RSIValue
) {
    companion object {
        fun calculationRSI(dataList: MutableList<KLineInfo>) {
            val rsi6Tool: RSITools<KLineInfo> = RSITools(N1, { it.closePrice }, { it.rsi.rsiValue6 })
            val rsi12Tool: RSITools<KLineInfo> = RSITools(N2, { it.closePrice }, { it.rsi.rsiValue12 })
            val rsi24Tool: RSITools<KLineInfo> = RSITools(N3, { it.closePrice }, { it.rsi.rsiValue24 })

            // Each element is rewritten before the next index runs, and that next index reads the
            // element's cached averages.
            dataList.forEachIndexed { currentIndex: Int, KLineInfo: KLineInfo ->
                val rsi_6 = rsi6Tool.calculationRSI(dataList, currentIndex)
                val rsi_12 = rsi12Tool.calculationRSI(dataList, currentIndex)
                val rsi_24 = rsi24Tool.calculationRSI(dataList, currentIndex)

                dataList[currentIndex] = KLineInfo.copy(
                    rsi = RSI(
                        rsiValue6 = rsi_6,
                        rsiValue12 = rsi_12,
                        rsiValue24 = rsi_24
                    )
                )
            }
        }

        private const val N1 = 6
        private const val N2 = 12
        private const val N3 = 24
    }

    fun calculationRSI(data: List<T>, currentIndex: Int): RSIValue {

        var increase: Float = 0f
        var decline: Float = 0f
        var averageIncrease: Float = 0f
        var averageDecline: Float = 0f

        // At index 0 there is no previous close, so the change and the prior averages stay 0 and
        // both averages begin at 0.
        if (currentIndex != 0){
            val lastKLine: T = data[currentIndex - 1]
            val curKLine: T = data[currentIndex]
            increase = getClosePrice(curKLine) - getClosePrice(lastKLine)
            decline = -increase

            // These are the averages cached on the previous record, which the companion loop has
            // already replaced with its computed RSIValue.
            val caches: RSIValue = getRSIValue(lastKLine)
            averageIncrease = caches.averageIncrease
            averageDecline = caches.averageDecline
        }

        // The second average smooths the absolute change, so the ratio below is gain / total movement
        averageIncrease = countSMA(max(increase, 0f), N, 1, averageIncrease)
        averageDecline = countSMA(abs(decline), N, 1, averageDecline)

        // Example with N = 6: prior averages 1.2 and 2.4 and a rise of 0.6 give (0.6 + 5 * 1.2) /
        // 6 = 1.1 and (0.6 + 5 * 2.4) / 6 = 2.1, so the RSI is about 52.4. Before index N the
        // averages are still returned, so later records can build on them. When every change so
        // far is 0, both averages are 0 and the float division gives NaN.
        return if (currentIndex >= N){
            RSIValue(averageIncrease, averageDecline, averageIncrease / averageDecline * 100)
        } else RSIValue(averageIncrease, averageDecline, Float.NaN)
    }

    /**
     * M/N X今天 + (N-M)/N * Y昨天
     *
     * @param N          G=(M*C + (N-M)*Z)/N N日移动平均线 即N中取M日权重，(M*A + (N-M)*B)/N
     * @param M          M日权重
     * @param C          今日（最新）数值
     * @param Z          昨日（上一个）移动平均数值
     * @return 本次移动平均数值
     */
    private fun countSMA(C: Float, N: Int, M: Int, Z: Float): Float =
        (M * C + (N - M) * Z) / N

}
