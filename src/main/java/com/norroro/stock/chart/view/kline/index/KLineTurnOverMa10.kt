/*
 * Gives the turnover panel its MA10 line: the value is read from each item's turnoverMa10, with a
 * fixed color and label.
 */
package com.norroro.stock.chart.view.kline.index

import android.graphics.Color

import com.norroro.stock.chart.data.KLineInfo
import com.norroro.stock.chart.view.IndexLineInfo

internal class KLineTurnOverMa10 : IndexLineInfo {
    override val lineColor: Int get() = Color.parseColor("#4988DF")

    override fun getIndexValue(kLineInfo: KLineInfo): Float = kLineInfo.turnoverMa10

    override val name: String get() = "MA10"
}
