/*
 * Computes MACD for every KLineInfo in order, using 12- and 26-bar EMAs and a 9-bar signal line.
 * The companion feeds each close and the previous MACD into calculationMACD. That method updates
 * both EMAs, takes their difference as DIF, smooths DIF into DEA and returns the histogram. Each
 * step needs the prior result, so the list must be walked from first to last.
 */
package com.norroro.stock.chart.service.index

import com.norroro.stock.chart.data.KLineInfo
import com.norroro.stock.chart.data.MACD

class MACDTools(
    private val nFast: Int,
    private val nSlow: Int,
    private val signalPeriod: Int
) {
    companion object {
        private const val SHORT = 12
        private const val LONG = 26
        private const val SIGNAL_PERIOD = 9
        fun calculationMACD(dataList: MutableList<KLineInfo>) {
            val macdTool = MACDTools(SHORT, LONG, SIGNAL_PERIOD)
            var yesterdayMACD: MACD? = null
            dataList.forEachIndexed { index, kLineInfo ->
                yesterdayMACD =
                    macdTool.calculationMACD(kLineInfo.closePrice, yesterdayMACD)
                dataList[index] = kLineInfo.copy(macd = yesterdayMACD!!)
            }
        }
    }

    fun calculationMACD(
        todayClosePrice: Float,
        yesterdayMACD: MACD?
    ): MACD {
        // The first bar seeds both EMAs with its own close and sets DIF, DEA and the histogram to
        // 0.
        if (yesterdayMACD == null) {
            return MACD(todayClosePrice, todayClosePrice, 0f, 0f, 0f)
        }
        val todayEmaShort = todayEMA(nFast, todayClosePrice, yesterdayMACD.fastEMA)
        val todayEmaLong = todayEMA(nSlow, todayClosePrice, yesterdayMACD.slowEMA)
        val todayDIF = calculateDIF(todayEmaShort, todayEmaLong)
        val todayDEA = calculateDEA(signalPeriod, todayDIF, yesterdayMACD.dea)
        val todayMACD = calculateMACD(todayDIF, todayDEA)
        return MACD(todayEmaShort, todayEmaLong, todayDIF, todayDEA, todayMACD)
    }

    // 计算 Today EMA
    private fun todayEMA(n: Int, todayClosePrice: Float, yesterdayOfEma: Float): Float {
        // The two weights sum to 1. With n = 12 they are 2/13 for today's close and 11/13 for
        // yesterday's EMA, so a close of 13 on an EMA of 10 gives 2 + 8.46 ≈ 10.46.
        return 2f / (n + 1) * todayClosePrice + (n - 1) / (n + 1f) * yesterdayOfEma
    }

    // 计算 MACD DIF
    private fun calculateDIF(todayEmaShort: Float, todayEmaLong: Float): Float {
        return todayEmaShort - todayEmaLong
    }

    // 计算 DEA
    private fun calculateDEA(signalPeriod: Int, todayDIF: Float, yesterdayDEA: Float): Float {
        return (2f / (signalPeriod + 1)) * todayDIF + ((signalPeriod - 1f) / (signalPeriod + 1f)) * yesterdayDEA
    }

    // 计算 MACD 的柱状值
    private fun calculateMACD(todayDIF: Float, todayDEA: Float): Float {
        // For example, DIF 0.5 and DEA 0.3 give 2 * 0.2 = 0.4.
        return 2 * (todayDIF - todayDEA)
    }

}
