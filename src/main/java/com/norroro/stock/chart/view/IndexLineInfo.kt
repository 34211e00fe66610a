/*
 * A named, colored index line valued per k-line element.
 */
package com.norroro.stock.chart.view

import com.norroro.stock.chart.data.KLineInfo

interface IndexLineInfo {
    val name: String
    val lineColor: Int
    fun getIndexValue(kLineInfo: KLineInfo): Float
}
