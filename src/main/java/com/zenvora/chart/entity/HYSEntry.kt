/*
 * Builds one float per quote: the previous quote's volume divided by the volume two quotes back,
 * with NaN for the first two quotes.
 */
package com.zenvora.chart.entity

import com.zenvora.http.bean.KlineQuote

/**
 * 前一根K线成交量与再前一根K线成交量之比
 */
class HYSEntry(quoteInfo: ArrayList<KlineQuote>?) {

    val hyss: ArrayList<Float> by lazy { arrayListOf<Float>() }

    init {
        quoteInfo?.forEachIndexed { index, quote ->

            val value: Float = if (index >= Num) {
                quoteInfo[index - 1].volume() / quoteInfo[index - 2].volume()
            } else {
                Float.NaN
            }
            hyss.add(value)
        }
    }


    companion object {
        /**
         * The first ratio needs two earlier quotes, so it appears at index 2 as volume[1] /
         * volume[0].
         */
        const val Num: Int = 2
    }
}
