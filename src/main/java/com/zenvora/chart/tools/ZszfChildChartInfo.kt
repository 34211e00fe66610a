/*
 * Pairs each ZSZF sub-chart TabType with a sort key, and KLineTools sorts the permitted entries
 * ascending by that key, so -8 through -5 give the numbered order below.
 */
package com.zenvora.chart.tools

import com.zenvora.chart.model.TabType

sealed class ZszfChildChartInfo(val tabType: TabType, val sort: Int) {
    //筹码分布 1
    object ZSZF_ZJCF : ZszfChildChartInfo(TabType.ZSZF_ZJCF, -8)

    //多空控盘 2
    object ZSZF_DKJC : ZszfChildChartInfo(TabType.ZSZF_DKJC, -7)

    //筹码当前 3
    object ZSZF_CDHJD : ZszfChildChartInfo(TabType.ZSZF_CDHJD, -6)

    //庄散筹码差 4
    object ZSZF_CMJZD : ZszfChildChartInfo(TabType.ZSZF_CMJZD, -5)
}
