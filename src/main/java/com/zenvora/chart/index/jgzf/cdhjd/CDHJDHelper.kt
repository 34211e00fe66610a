/*
 * Computes the CDHJD indicator in one forward pass over the klines, carrying recursive smoothing
 * state from bar to bar. For each index i it produces a bar entry, an FX line entry and a ZD line
 * entry at x = i. Each quote also gets its results stored in quote.CDHJD, which later bars read
 * back through HHV and MA. Quotes must therefore be given oldest first, and the whole list
 * recomputed when older data is added.
 */
package com.zenvora.chart.index.jgzf.cdhjd

import android.graphics.Color
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.zenvora.chart.algorithm.EMA
import com.zenvora.chart.algorithm.HHV
import com.zenvora.chart.algorithm.IF
import com.zenvora.chart.algorithm.LLV
import com.zenvora.chart.algorithm.MA
import com.zenvora.chart.algorithm.SMA
import com.zenvora.http.bean.CDHJDData
import com.zenvora.http.bean.KlineQuote
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max

object CDHJDHelper {
    private val colorOrange = Color.parseColor("#FFFF9C6E")

    fun calculation(dataList: List<KlineQuote>): CDHJDEntry {
        val barDataList = ArrayList<BarEntry>()
        val fxDataList = ArrayList<Entry>()
        val zdDataList = ArrayList<Entry>()
        // Holds the previous bar's low. It is seeded with the first low, so bar 0's differences
        // are 0. An empty list throws here.
        var tag = dataList[0].lowPrice()
        var y = 0f
        var x = 0f
        var a1 = 0f
        var i1 = 0f
        var j = 0f
        var r = 0f
        var m1 = 0f
        var p = 0f
        dataList.forEachIndexed { i, quote ->
            val low = quote.lowPrice()
            val close = quote.closePrice()
            y = SMA.SMA(y, abs(low - tag), 3, 1)
            x = SMA.SMA(x, max(low - tag, 0f), 3, 1)
            // While x is still 0 (no rise above the previous low has been smoothed in), d falls
            // back to 0 instead of dividing by zero.
            val d = (if (x == 0f) 0f else y / x * 100)
            m1 = EMA.EMA(d * 10, 3, m1)
            val i2 = LLV.LLV(dataList, i, 38) { it.lowPrice() }
            // This quote's CDHJD is not written until the end of the iteration, so the current m1
            // is passed alongside the stored values of earlier bars.
            val i3 = HHV.HHV(dataList, i, 38, m1) { it.CDHJD?.VAR3 ?: 0f }
            val a5 = IF.IF((low <= i2), (m1 + (i3 * 2)) / 2, 0f)
            a1 = EMA.EMA(a5, 3, a1)
            val i5 = a1 / 618
            val i6 = 1 * i5
            val n = LLV.LLV(dataList, i, 21) { it.lowPrice() }
            val o = HHV.HHV(dataList, i, 21) { it.highPrice() }
            // Gives the close's position in the 21-bar range: close 12, low 10 and high 15 give
            // 40, and a flat range gives 0.
            val p1 = if (o - n == 0f) 0f else (close - n) / (o - n) * 100
            p = SMA.SMA(p, p1, 13, 8)
            i1 = SMA.SMA(i1, p, 13, 8)
            val i3j = ceil(i1.toDouble())
            val m = LLV.LLV(dataList, i, 27) { it.lowPrice() }
            val n1 = HHV.HHV(dataList, i, 27) { it.highPrice() }
            val q = n1 - m
            j = if (q == 0f) {
                SMA.SMA(j, 0f, 5, 1)
            } else {
                SMA.SMA(j, (close - m) / q * 100, 5, 1)
            }
            r = SMA.SMA(r, j, 3, 1)
            // For example, j 60 and r 50 give 80.
            val k2j = 3 * j - 2 * r
            var q1 = MA.MA(dataList, i, 5, k2j) { it.CDHJD?.upDownValue ?: 0f }
            if (q1.isNaN()) {
                q1 = 0f
            }
            // Stored before the next iteration, so the following bars' HHV and MA lookups can read
            // this bar's values.
            quote.CDHJD = CDHJDData(m1, k2j, q1, i6, i3j.toFloat())

            barDataList.add(BarEntry(i.toFloat(), i6, quote).apply {
                customBarColor = colorOrange
            })
            fxDataList.add(Entry(i.toFloat(), i1, quote))
            zdDataList.add(Entry(i.toFloat(), q1, quote))
            tag = low
        }
        return CDHJDEntry(barDataList, fxDataList, zdDataList)
    }

    data class CDHJDEntry(val zlxh: List<BarEntry>, val fx: List<Entry>, val zd: List<Entry>)
}
