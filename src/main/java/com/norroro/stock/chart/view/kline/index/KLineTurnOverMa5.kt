/*
 * Gives the turnover panel its MA5 line: the value is read from each item's turnoverMa5, with a
 * fixed color and label.
 */
package com.norroro.stock.chart.view.kline.index

import android.graphics.Color

import com.norroro.stock.chart.data.KLineInfo
import com.norroro.stock.chart.view.IndexLineInfo

internal class KLineTurnOverMa5 : IndexLineInfo {
    override val lineColor: Int get() = Color.parseColor("#F09636")

    override fun getIndexValue(kLineInfo: KLineInfo): Float = kLineInfo.turnoverMa5

    override val name: String get() = "MA5"
}
