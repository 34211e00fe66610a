/*
 * Computes Williams %R over 10 and 6 records. It measures how far the close sits below the
 * window's highest high, as a share of the window's high-low range. The companion runs both tools
 * at each index and stores the pair as WR. getHighAndLow scans the window and returns its result
 * in one shared array.
 */
package com.norroro.stock.chart.service.index

import com.norroro.stock.chart.data.KLineInfo
import com.norroro.stock.chart.data.WR
import kotlin.math.max
import kotlin.math.min

class WRTools<T>(
    private val n: Int,
    private val getHighPrice: (T) -> Float,
    private val getLowPrice: (T) -> Float,
    private val getClosePrice: (T) -> Float
) {
    /**
     * Every getHighAndLow call reuses this array, so its two values must be read before the next
     * call overwrites them.
     */
    private val mCache = FloatArray(2)

    companion object{
        private const val WR1: Int = 10
        private const val WR2: Int = 6
        fun calculationWR (dataList: MutableList<KLineInfo>) {
            val wr10Tool: WRTools<KLineInfo> = WRTools(WR1, { it.highPrice }, { it.lowerPrice }, { it.closePrice })
            val wr6Tool: WRTools<KLineInfo> = WRTools(WR2, { it.highPrice }, { it.lowerPrice }, { it.closePrice })

            dataList.forEachIndexed { currentIndex: Int, line: KLineInfo ->
                val wr10 = wr10Tool.calculationWR(dataList, currentIndex)
                val wr6 = wr6Tool.calculationWR(dataList, currentIndex)

                // Only the price fields are read, and copy keeps them, so writing back during the
                // loop leaves later windows unchanged.
                dataList[currentIndex] = line.copy(
                    wr = WR(
                        wr1 = wr10,
                        wr2 = wr6
                    )
                )
            }
        }
    }

    private fun calculationWR(data: List<T>, currentIndex: Int): Float {
        val highAndLow = getHighAndLow(currentIndex, data)
        val high: Float = highAndLow[0]
        val low: Float = highAndLow[1]

        val a: Float = high - getClosePrice(data[currentIndex])
        val b: Float = high - low

        return when {
            // Example: high 12, low 8 and close 9 give 3 / 4 * 100 = 75. A close at the high or a
            // flat range returns 0.
            a == 0f || b == 0f -> 0f
            else -> min(100f, max(0f, (a / b * 100)))

        }
    }

    private fun getHighAndLow(currentIndex: Int, dataList: List<T>): FloatArray {
        // The start is clamped to 0, so early indexes use a shorter window instead of returning
        // NaN.
        var start = currentIndex - n + 1
        if (start < 0) start = 0

        var high = Float.MIN_VALUE
        var low = Float.MAX_VALUE


        for (k in start..currentIndex) {
            val kLineInfo = dataList[k]

            high = max(high, getHighPrice(kLineInfo))
            low = min(low, getLowPrice(kLineInfo))
        }
        mCache[0] = high
        mCache[1] = low

        return mCache
    }
}
