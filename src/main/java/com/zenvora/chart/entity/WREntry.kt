/*
 * Computes one WR value per quote as (highest high − close) / (highest high − lowest low) × 100.
 * The highs and lows come from the n quotes ending at that quote. When n is 0, only the current
 * quote's own high and low are used. A zero range yields 0. getHighAndLowByK scans each window and
 * returns the high, then the low.
 */
package com.zenvora.chart.entity

import com.zenvora.http.bean.KlineQuote

class WREntry(private val klineQuotes: ArrayList<KlineQuote>, val n: Int) {

    val wr: ArrayList<Float> by lazy { arrayListOf<Float>() }

    init {

        klineQuotes.forEachIndexed { index, klineQuote ->

            val high = klineQuote.highPrice()
            val low = klineQuote.lowPrice()
            val close = klineQuote.closePrice()

            if (n == 0) {
                if (high > klineQuote.highPrice()) high
                else klineQuote.highPrice()

                if (low < klineQuote.lowPrice()) low
                else klineQuote.lowPrice()

                val wrDiv = high - low
                // When high equals low, the value is 0 instead of a division by zero.
                wr.add(if (wrDiv == 0F) 0F else (high - close) / wrDiv * 100)
            } else {

                val start = index - n  // 找到起始点

                // start + 1 = index − n + 1 makes the window exactly n quotes; for example, n = 14
                // and index = 20 scans quotes 7..20.
                val result = getHighAndLowByK(start + 1, index, klineQuotes)  // 找到高和低

                // result[0] is the highest high and result[1] is the lowest low, whatever the
                // variable names suggest.
                val llv = result[0]  // 最高
                val hhv = result[1]  // 最低

                val wrInital = llv - close  // WR = (llv-Co)/(llv-hhv)*100
                val wrDiv = llv - hhv

                val value = if (wrDiv == 0F) 0F else wrInital / wrDiv * 100
                wr.add(value)
            }
        }
    }

    // 几K 到 几k
    private fun getHighAndLowByK(start: Int, index: Int, quotes: ArrayList<KlineQuote>): ArrayList<Float> {

        val list = arrayListOf<Float>()

        var findStart = start
        // For early quotes the window shrinks; for example, index 3 with n = 14 gives start −10,
        // clamped to 0, so quotes 0..3 are scanned.
        if (findStart < 0) findStart = 0   //  处理下找的起点为负数的情况.

        // Seeding from the window's first quote lets the loop keep the running maximum high and
        // minimum low.
        val quote = quotes[findStart]
        var high = quote.highPrice()
        var low = quote.lowPrice()

        // 遍历起点到 index 之间的数据
        for (quoteCurent in findStart..index) {
            val klineQuote = quotes[quoteCurent]

            if (high > klineQuote.highPrice()) high
            else high = klineQuote.highPrice()

            if (low < klineQuote.lowPrice()) low
            else low = klineQuote.lowPrice()

        }
        list.add(high)
        list.add(low)

        return list
    }
}
