/*
 * Turns a list of klines into four bar series built from two EMAs of the close price (12 and 25
 * periods) and a 6-period EMA of their difference. The sign of each value decides which series
 * shows it: two series split the smoothed difference and two split the raw difference, and each
 * takes 0 when the value has the other sign. The same four values are also written onto each quote
 * as DKJCData. Every call starts over from NaN seeds, so results depend only on the list passed
 * in.
 */
package com.zenvora.chart.index.jgzf.dkjc

import android.graphics.Color
import com.github.mikephil.charting.data.BarEntry
import com.zenvora.chart.algorithm.EMA
import com.zenvora.http.bean.DKJCData
import com.zenvora.http.bean.KlineQuote

class DKJCHelper {

    private val hlhtColor = Color.parseColor("#FFFF85C0")
    private val kthbColor = Color.parseColor("#FF40B8BB")
    private val jjzkColor = Color.parseColor("#FF078588")
    private val mrcgColor = Color.parseColor("#FfFF2890")

    fun calculation(dataList: List<KlineQuote>): DKJCBarEntry {
        val hlhtList = ArrayList<BarEntry>()
        val kthbList = ArrayList<BarEntry>()
        val jjzkList = ArrayList<BarEntry>()
        val mrcgList = ArrayList<BarEntry>()

        // These start as NaN and each step's result is passed into the next step, so every value
        // depends on all earlier closes in list order.
        var ema12 = Float.NaN
        var ema25 = Float.NaN
        var diffEma = Float.NaN

        dataList.forEachIndexed { index, data ->
            val close = data.closePrice()

            ema12 = EMA.EMA(close, 12, ema12)
            ema25 = EMA.EMA(close, 25, ema25)
            val fz = ema12 - ema25
            diffEma = EMA.EMA(fz, 6, diffEma)

            // Example: diffEma = -0.3 and fz = 0.5 give hlht 0, kthb -0.3, jjzk 0, mrcg 0.5. An
            // exact 0 goes to hlht and mrcg.
            val hlhtValue = if (diffEma >= 0) diffEma else 0f
            val kthbValue = if (diffEma < 0) diffEma else 0f
            val jjzkValue = if (fz < 0) fz else 0f
            val mrcgValue = if (fz >= 0) fz else 0f

            // The x value is the list index, which matches the chart index, and the quote is
            // attached to each entry.
            hlhtList.add(BarEntry(index.toFloat(), hlhtValue, data).apply {
                setCustomBarColor(hlhtColor)
            })
            kthbList.add(BarEntry(index.toFloat(), kthbValue, data).apply {
                setCustomBarColor(kthbColor)
            })
            jjzkList.add(BarEntry(index.toFloat(), jjzkValue, data).apply {
                setCustomBarColor(jjzkColor)
            })
            mrcgList.add(BarEntry(index.toFloat(), mrcgValue, data).apply {
                setCustomBarColor(mrcgColor)
            })

            // Changes the caller's quote objects as well as building the entries.
            data.DKJC = DKJCData(hlhtValue, kthbValue, jjzkValue, mrcgValue)
        }
        return DKJCBarEntry(hlhtList, kthbList, jjzkList, mrcgList)
    }

    /**
     * Holds four lists, each with one entry per input quote and in the same order.
     */
    data class DKJCBarEntry(
        val hlht: List<BarEntry>,
        val kthb: List<BarEntry>,
        val jjzk: List<BarEntry>,
        val mrcg: List<BarEntry>,
    )
}
