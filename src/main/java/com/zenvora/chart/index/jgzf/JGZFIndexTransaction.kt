/*
 * Computes a trading indicator over a list of K-line quotes in one pass and turns it into chart
 * data. For each bar it builds a candle entry, a 21-period EMA point and a coloured range box
 * between consecutive moving-average values. It also detects confirmed swing highs and lows and
 * records horizontal level segments between them. Each quote gets its computed values written
 * back. Those segments are then converted into solid or dashed line data sets for the chart.
 */
package com.zenvora.chart.index.jgzf

import android.graphics.Color
import com.github.mikephil.charting.custom.LineRangeEntry
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.zenvora.chart.algorithm.EMA
import com.zenvora.chart.algorithm.HHV
import com.zenvora.chart.algorithm.IF
import com.zenvora.chart.algorithm.LLV
import com.zenvora.chart.algorithm.MA
import com.zenvora.chart.chart.BaseKLineChart
import com.zenvora.http.bean.JGZFTransactionData
import com.zenvora.http.bean.KlineQuote
import kotlin.math.max
import kotlin.math.min

object JGZFIndexTransaction {

    private val upColor = Color.parseColor("#D228FD")
    private val downColor = Color.parseColor("#00EEFF")

    /**
     * Segment kinds written by toMaValuesGroup and mapped by createLineData to a colour and a
     * solid or dashed style.
     */
    private const val TYPE_SOLID_RED = 3
    private const val TYPE_SOLID_GREEN = 4
    private const val TYPE_DASHED_RED = 5
    private const val TYPE_DASHED_GREEN = 6

    private val COLOR_RED = Color.parseColor("#FFFD28FC")
    private val COLOR_GREEN = Color.parseColor("#FF00EEFF")


    /**
     * One horizontal segment drawn at value, covering bar indices startIndex through endIndex
     * inclusive.
     */
    private data class LineInfo(val type: Int, val startIndex: Int, val endIndex: Int, val value: Float)

    data class JGZFTransaction(
        val cpxEntryList: List<Entry>,
        val lineRangeList: List<LineRangeEntry>,
        val lineData: List<ILineDataSet>,
    )

    /**
     * Empties candleValues and refills it with one entry per quote, so the caller's list is
     * replaced, not appended to. It also overwrites jgzfTransaction on every quote. An empty quote
     * list yields empty entry and range lists.
     */
    internal fun toMaValuesGroup(
        chart: BaseKLineChart,
        candleValues: ArrayList<CandleEntry>,
        klineQuoteList: ArrayList<KlineQuote>
    ): JGZFTransaction {
        candleValues.clear()
        val cpxEntryList = arrayListOf<Entry>()
        val lineRangeList = arrayListOf<LineRangeEntry>()
        // Running values carried from one bar to the next; NaN means nothing has been computed or
        // confirmed yet.
        var ema_21 = Float.NaN
        var prevClose = Float.NaN
        var prevJgpx = Float.NaN
        var prevJgdx = Float.NaN
        // index 0 doubles as "no point recorded yet"
        var lastMaxIndex = 0
        var lastMinIndex = 0
        var prevMaxFlag = false
        var prevMinFlag = false
        val lineList = arrayListOf<LineInfo>()
        for (i in klineQuoteList.indices) {
            // 拟合曲线数据
            ema_21 = EMA.EMA(klineQuoteList[i].closePrice(), 21, ema_21)

            // k线数据
            val entry = chart.createCandleEntry(i, klineQuoteList[i])
            val maPeriod = IF.IF(i >= 10, 10, i)
            val ma = MA.MA(klineQuoteList, i, maPeriod) { kline -> kline.closePrice() }
            // The box spans from the previous bar's moving average (prevClose holds ma, see below)
            // to this bar's, centred on their midpoint. For example, a previous value of 10 and a
            // current value of 12 give y = 11.
            val candleRange = LineRangeEntry(i.toFloat(), (prevClose + ma) / 2,
                klineQuoteList[i], prevClose.toDouble(), ma.toDouble(), "rect")
            candleRange.color = if (klineQuoteList[i].closePrice() >= ma) upColor else downColor
            lineRangeList.add(candleRange)

            // 判断最高点，数据所在下标和判断高点所在下标都要满足大于五个周期
            var jgpx = klineQuoteList[i].highPrice()
            // A bar is a swing high only if five later bars exist and its high stays the highest
            // through the 6-bar windows ending at i and at i+5. The open/close bodies of the
            // following bars must also not exceed it. With 30 quotes (lastIndex 29), only i ≤ 24
            // can qualify, so the last five bars never become pivots.
            if ( HHV.HHV(klineQuoteList, i, 6)
                { it.highPrice() } == jgpx   // 周期最高价
                && (i + 5 <= klineQuoteList.lastIndex && HHV.HHV(klineQuoteList, i + 5, 6)
                { it.highPrice() } == jgpx)        // 判断高点后周期最高价
                && HHV.HHV(klineQuoteList, i + 5, 5)
                { max(it.closePrice(), it.openPrice()) } <= jgpx              // 判断高点后周期内不超过 收盘和开盘价
            ){
                // 先处理满足 跳过时大小压线的数据  再处理高点不满足 跳过的点
                if (lastMaxIndex != 0 ) {   // 上一个高点存在
                    // Closes the pending green segment from lastMaxIndex up to this bar at the
                    // last confirmed low level; the style depends on prevMinFlag.
                    if (!prevMinFlag){
                        lineList.add(LineInfo(TYPE_DASHED_GREEN, lastMaxIndex, i, prevJgdx))
                    } else {
                        lineList.add(LineInfo(TYPE_SOLID_GREEN,lastMaxIndex, i, prevJgdx))
                    }
                    lastMaxIndex = i
                }

                if (lastMinIndex != 0) {    // 上一个最低点存在
                    if (prevMinFlag) {         // 上一个最高点是否是最低点
                        lineList.add(LineInfo(TYPE_DASHED_RED, lastMinIndex, i, prevJgpx))
                    } else {
                        lineList.add(LineInfo(TYPE_SOLID_RED, lastMinIndex, i, prevJgpx))
                    }
                    prevMinFlag = false
                }
                // This high becomes the starting point of the next red segment.
                lastMinIndex = i
                prevMaxFlag = true
            } else {
                // Without a new pivot the level carries forward, so every quote stores the most
                // recent confirmed high, or NaN before the first one.
                jgpx = prevJgpx
            }

            // 判断最低点
            var jgdx = klineQuoteList[i].lowPrice()
            // Mirror of the swing-high test for lows, using lowest values and the lower of
            // open/close for the following bodies.
            if (jgdx == LLV.LLV(klineQuoteList, i, 6) { it.lowPrice() }
                && (i + 5 <= klineQuoteList.lastIndex && LLV.LLV(klineQuoteList, i + 5, 6) {it.lowPrice()} == jgdx)
                && LLV.LLV(klineQuoteList, i+ 5, 5) {min(it.closePrice(), it.openPrice())} >= jgdx
            ){
                if (lastMinIndex != 0) {
                    if (!prevMaxFlag) {
                        // Uses jgpx, which already reflects a swing high confirmed on this same
                        // bar.
                        lineList.add(LineInfo(TYPE_DASHED_RED, lastMinIndex, i, jgpx))
                    } else {
                        lineList.add(LineInfo(TYPE_SOLID_RED, lastMinIndex, i, jgpx))
                    }
                    lastMinIndex = i
                }

                if (lastMaxIndex != 0) {
                    if (prevMaxFlag) {
                        lineList.add(LineInfo(TYPE_DASHED_GREEN, lastMaxIndex, i, prevJgdx))
                    } else {
                        lineList.add(LineInfo(TYPE_SOLID_GREEN, lastMaxIndex, i, prevJgdx))
                    }
                    prevMaxFlag = false
                }
                // This low becomes the starting point of the next green segment.
                lastMaxIndex = i
                prevMinFlag = true
            } else {
                jgdx = prevJgdx
            }


            cpxEntryList.add(Entry(i.toFloat(), ema_21, klineQuoteList[i]))
            candleValues.add(entry)
            klineQuoteList[i].jgzfTransaction = JGZFTransactionData(ema_21, jgpx, jgdx)
            // prevClose keeps the moving average, not the close price, so the next box starts
            // where this one ends.
            prevClose = ma
            prevJgpx = jgpx
            prevJgdx = jgdx
        }


        // Extends both open segments to the final bar unless the last recorded low-side index is
        // already the last bar. Because the pivot tests need five later bars, that exception is
        // reached only through the index defaults.
        if ( lastMinIndex != klineQuoteList.lastIndex) {
            if (prevMinFlag) {
                lineList.add(LineInfo(TYPE_DASHED_RED, lastMinIndex, klineQuoteList.lastIndex, prevJgpx))
            } else {
                lineList.add(LineInfo(TYPE_SOLID_RED, lastMinIndex, klineQuoteList.lastIndex, prevJgpx))
            }
            if (prevMaxFlag) {
                lineList.add(LineInfo(TYPE_DASHED_GREEN,lastMaxIndex, klineQuoteList.lastIndex, prevJgdx))
            } else {
                lineList.add(LineInfo(TYPE_SOLID_GREEN,lastMaxIndex, klineQuoteList.lastIndex, prevJgdx))
            }
        }

        return JGZFTransaction(cpxEntryList, lineRangeList, createLineData(chart, lineList))
    }


    /**
     * Expands each segment into one Entry per bar index at a constant y. For example, startIndex 4
     * and endIndex 7 give four entries at the same value. Each segment becomes its own data set,
     * and a type outside the four constants is dropped.
     */
    private fun createLineData(chart: BaseKLineChart, lineList: ArrayList<LineInfo>): List<ILineDataSet> {
        val dataSets = arrayListOf<ILineDataSet>()
        for (line in lineList) {
            when (line.type) {
                TYPE_SOLID_RED -> {
                    val entries = arrayListOf<Entry>()
                    for (index in line.startIndex..line.endIndex) {
                        val entry = Entry(index.toFloat(), line.value)
                        entries.add(entry)
                    }
                    dataSets.add(chart.createLineDataSet(entries, "JGZF", COLOR_RED))
                }
                TYPE_SOLID_GREEN -> {
                    val entries = arrayListOf<Entry>()
                    for (index in line.startIndex..line.endIndex) {
                        val entry = Entry(index.toFloat(), line.value)
                        entries.add(entry)
                    }
                    dataSets.add(chart.createLineDataSet(entries, "JGZF", COLOR_GREEN))
                }
                TYPE_DASHED_RED -> {
                    val entries = arrayListOf<Entry>()
                    for (index in line.startIndex..line.endIndex) {
                        val entry = Entry(index.toFloat(), line.value)
                        entries.add(entry)
                    }
                    dataSets.add(chart.createDashedLineDataSet(entries, "JGZF", COLOR_RED))
                }
                TYPE_DASHED_GREEN -> {
                    val entries = arrayListOf<Entry>()
                    for (index in line.startIndex..line.endIndex) {
                        val entry = Entry(index.toFloat(), line.value)
                        entries.add(entry)
                    }
                    dataSets.add(chart.createDashedLineDataSet(entries, "JGZF", COLOR_GREEN))
                }
            }
        }
        return dataSets
    }
}
