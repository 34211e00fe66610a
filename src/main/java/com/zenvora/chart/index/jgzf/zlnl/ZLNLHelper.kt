/*
 * Builds four index-aligned series from each quote's cmfbEnergyHisData, falling back to
 * CmfbEnergyHisData.DEFAULT when it is null: nlz from V1, aqq from A1, wxq from A2, and a bar list
 * hlq. Every list gets exactly one entry per quote, at x equal to the quote's index, and the four
 * lists are returned together in ZLNLEntry.
 */
package com.zenvora.chart.index.jgzf.zlnl

import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.zenvora.chart.config.ThemeConfig
import com.zenvora.http.bean.CmfbEnergyHisData
import com.zenvora.http.bean.KlineQuote

class ZLNLHelper {
    /**
     * Resolved on first use and then kept, so a later theme change does not reach this helper
     * instance.
     */
    private val red by lazy { ThemeConfig.themeConfig.kline.candle_increasing_color }
    fun calculation(dataList: List<KlineQuote>): ZLNLEntry {
        val nlz = mutableListOf<Entry>()
        val aqq = mutableListOf<Entry>()
        val wxq = mutableListOf<Entry>()
        val hlqList = mutableListOf<BarEntry>()
        dataList.forEachIndexed { index, kt ->
            var nlzValue = Float.MIN_VALUE
            var aqqValue = Float.MIN_VALUE
            var wxqValue = Float.MIN_VALUE
            kt.cmfbEnergyHisData.let {
                val bean = it ?: CmfbEnergyHisData.DEFAULT
                nlzValue = bean.V1
                aqqValue = bean.A1.toFloat()
                wxqValue = bean.A2.toFloat()
            }
            // 有红利时在 aqq 与 wxq 之间画红色柱，否则不画
            val indexFloat = index.toFloat()
            nlz += Entry(indexFloat, nlzValue)
            aqq += Entry(indexFloat, aqqValue)
            wxq += Entry(indexFloat, wxqValue)
            if ((kt.cmfbEnergyHisData ?: CmfbEnergyHisData.DEFAULT).haveHongli()) {
                hlqList += BarEntry(indexFloat, aqqValue).apply {
                    customBarColor = red
                    customStartYValue = wxqValue
                }
            } else {
                // The NaN entry keeps hlq the same length as the line lists, one entry per index.
                hlqList += BarEntry(indexFloat, Float.NaN)
            }
        }

        return ZLNLEntry(nlz, aqq, wxq, hlqList)
    }

    data class ZLNLEntry(
        val nlz: List<Entry>,
        val aqq: List<Entry>,
        val wxq: List<Entry>,
        val hlq: List<BarEntry>
    )
}
