/*
 * Turns a list of quotes into moving averages of volume over 4, 8, 16, 32 and 180 periods, with
 * one point per quote. The first four averages become coloured bars and the fifth becomes a line
 * point, each placed at x = index. All five values are also stored on the quote itself, so
 * calculation both changes its input and returns the series.
 */
package com.zenvora.chart.index.jgzf.zjcf

import android.graphics.Color
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.zenvora.chart.algorithm.MA
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.ZJCFData

class ZJCFHelper {

    private val zlColor = Color.parseColor("#FFF7A636")//橘黄 - 庄流
    private val yzColor = Color.parseColor("#FF2CA93F")//绿色 - 游资
    private val dhColor = Color.parseColor("#FFE6353A")//红色 - 大户
    private val shColor = Color.parseColor("#FF149EFF")//蓝色 - 散户

    /**
     * 按成交量的各周期均线生成柱状和折线数据，并写回每条行情
     */
    fun calculation(dataList: List<KlineQuote>): ZJCFBarEntry {
        val barEntryListZL = ArrayList<BarEntry>()
        val barEntryListYZ = ArrayList<BarEntry>()
        val barEntryListDH = ArrayList<BarEntry>()
        val barEntryListSH = ArrayList<BarEntry>()
        val lineEntryListJJX = ArrayList<Entry>()
        // Each index produces exactly one entry in each of the five lists.
        dataList.forEachIndexed { index, quote ->
            val zl = MA.MABigDecimal(dataList, index, 4) { it.volume }
            val yz = MA.MABigDecimal(dataList, index, 8) { it.volume }
            val dh = MA.MABigDecimal(dataList, index, 16) { it.volume }
            val sh = MA.MABigDecimal(dataList, index, 32) { it.volume }
            val jjx = MA.MABigDecimal(dataList, index, 180) { it.volume }
            // The quote is attached as entry data, so a bar can be traced back to its quote.
            barEntryListZL += BarEntry(index.toFloat(), zl.toFloat(), quote).apply {
                customBarColor = zlColor
            }
            barEntryListYZ += BarEntry(index.toFloat(), yz.toFloat(), quote).apply {
                customBarColor = yzColor
            }
            barEntryListDH += BarEntry(index.toFloat(), dh.toFloat(), quote).apply {
                customBarColor = dhColor
            }
            barEntryListSH += BarEntry(index.toFloat(), sh.toFloat(), quote).apply {
                customBarColor = shColor
            }
            lineEntryListJJX += Entry(index.toFloat(), jjx.toFloat(), quote)
            // This overwrites any zjcf value from an earlier calculation.
            quote.zjcf = ZJCFData(zl, yz, dh, sh, jjx)
        }
        // All five lists have the same length as dataList; empty input gives five empty lists.
        return ZJCFBarEntry(barEntryListZL, barEntryListYZ, barEntryListDH, barEntryListSH, lineEntryListJJX)
    }

    /**
     * Bars for the first four periods and line points for the 180-period average, in that order.
     */
    data class ZJCFBarEntry(
        val zl: List<BarEntry>,
        val yz: List<BarEntry>,
        val dh: List<BarEntry>,
        val sh: List<BarEntry>,
        val jjx: List<Entry>
    )

}
