/*
 * Builds three parallel lists with one entry per quote: the sum of all four order sizes, large
 * plus super orders, and super orders alone. All three stay empty when quoteInfo is null.
 */
package com.zenvora.chart.entity

import com.zenvora.http.bean.KlineQuote

class ZJSEntry(quoteInfo: List<KlineQuote>?) {
    val ZJLX: ArrayList<Float> = arrayListOf<Float>() //资金流向 = 小单+中单+大单＋超大单
    val ZLZJ: ArrayList<Float> = arrayListOf<Float>()//主力资金 = 大单+超大单
    val GSDZJ: ArrayList<Float> = arrayListOf<Float>() //公司大资金 = 超大单
    init {
        quoteInfo?.forEach {
            ZJLX.add(it.smallOrder() +it.middleOrder() + it.largeOrder() + it.superOrder())
            ZLZJ.add(it.largeOrder() + it.superOrder())
            GSDZJ.add(it.superOrder())
        }
    }
}
