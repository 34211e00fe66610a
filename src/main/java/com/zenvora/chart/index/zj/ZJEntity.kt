/*
 * Turns a kline list into one value per kline for the chosen type. When num is 1 each value is
 * that bar's own order sum; otherwise it is a trailing sum over up to num bars ending at that bar.
 */
package com.zenvora.chart.index.zj

import com.zenvora.http.bean.KlineQuote

class ZJEntity(quoteInfo: ArrayList<KlineQuote>?, type: Int, num: Int) {

    /**
     * Filled entirely in init; for the three known types it holds one entry per kline, and any
     * other type leaves it empty.
     */
    val zjData by lazy { ArrayList<Float>() }
    /**
     * Scratch holder reused by each loop step; only the latest sum remains.
     */
    private var value: Float = 0F;
    init {
        // day is the window length minus one; with num 5, index 6 sums bars 2 to 6, while index 2
        // sums bars 0 to 2 because the window is cut at the start.
        val day = num - 1
        zjData.clear()
        if (num == 1) {
            // A null list leaves zjData empty.
            quoteInfo?.forEach {
                when (type) {
                    ZJChart.TYPE_ZJ_ZL -> zjData.add(it.superOrder() + it.largeOrder() + it.middleOrder())
                    ZJChart.TYPE_ZJ_JG -> zjData.add(it.superOrder() + it.largeOrder())
                    ZJChart.TYPE_ZJ_GSD -> zjData.add(it.middleOrder())
                    else -> {}
                }
            }

        } else {
            quoteInfo?.let {
                val length = it.size
                for (i in 0 until length) {
                    when (type) {
                        ZJChart.TYPE_ZJ_ZL -> {
                            value = if (i >= day) {
                                getSumZl(i - day, i, quoteInfo)
                            } else {
                                getSumZl(0, i, quoteInfo)
                            }
                            zjData.add(value)
                        }
                        ZJChart.TYPE_ZJ_JG -> {
                            value = if (i >= day) {
                                getSumJG(i - day, i, quoteInfo)
                            } else {
                                getSumJG(0, i, quoteInfo)
                            }
                            zjData.add(value)
                        }
                        ZJChart.TYPE_ZJ_GSD -> {
                            value = if (i >= day) {
                                getSumGsd(i - day, i, quoteInfo)
                            } else {
                                getSumGsd(0, i, quoteInfo)
                            }
                            zjData.add(value)
                        }
                    }
                }
            }
        }
    }

    private fun getSumZl(a: Int, b: Int, datas: ArrayList<KlineQuote>): Float {
        var sum = 0f
        // Guards an empty range: a num of 0 or less makes day negative, so the start lies past the
        // end and the sum is 0.
        if (a <= b) {
            for (i in a..b) {
                sum += datas[i].run { superOrder() + largeOrder() + middleOrder() }
            }
        }
        return sum
    }

    private fun getSumJG(a: Int, b: Int, datas: ArrayList<KlineQuote>): Float {
        var sum = 0f
        if (a <= b) {
            for (i in a..b) {
                sum += datas[i].run { superOrder() + largeOrder() }
            }
        }
        return sum
    }

    private fun getSumGsd(a: Int, b: Int, datas: ArrayList<KlineQuote>): Float {
        var sum = 0f
        if (a <= b) {
            for (i in a..b) {
                sum += datas[i].middleOrder()
            }
        }
        return sum
    }
}
