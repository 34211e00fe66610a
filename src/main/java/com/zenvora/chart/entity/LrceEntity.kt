/*
 * Copies each quote's lrce value into LRCE and stores its change from the previous quote in DIFF,
 * one entry per quote in each list.
 */
package com.zenvora.chart.entity

import com.zenvora.http.bean.KlineQuote

//大单流入 和 强度指标的数据实体

class LrceEntity(quoteInfo: List<KlineQuote>?) {
    val LRCE: ArrayList<Float> = arrayListOf<Float>()
    val DIFF:ArrayList<Float> = arrayListOf<Float>()
    init {
        quoteInfo?.forEachIndexed { index, klineQuote ->
            LRCE.add(klineQuote.lrce())
            val kdiff = if (index >= 1) {
                        klineQuote.lrce() - quoteInfo[index - 1].lrce()
                    } else {
                        // The first quote has no predecessor, so its DIFF is NaN.
                        Float.NaN
                    }
            DIFF.add(kdiff)
        }
    }

}
