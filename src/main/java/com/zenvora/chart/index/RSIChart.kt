/*
 * Draws three RSI lines (periods 6, 12 and 24) in an auxiliary chart whose left axis is fixed to
 * 0–100. Each new or extended quote list recomputes all three series from scratch and stores the
 * values on every quote as rsiData. It then either refills the existing line sets, found by label,
 * or builds them when the chart has no entries yet. Loading more prepends older quotes to the held
 * list and runs the same path.
 */
package com.zenvora.chart.index

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.zenvora.base.utils.replace
import com.zenvora.chart.chart.AuxiliaryChart
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.RsiData
import kotlin.math.abs
import kotlin.math.max

class RSIChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AuxiliaryChart(context, attrs, defStyleAttr) {

    companion object {

        const val DATA_SET_LABEL_RSI6 = "rsi6"
        const val DATA_SET_LABEL_RSI12 = "rsi12"
        const val DATA_SET_LABEL_RSI24 = "rsi24"
    }

    override fun initChart() {
        super.initChart()
        axisLeftBar.setShowMaxAndUnit("")
        axisLeftBar.axisMinimum = 0f
        axisLeftBar.axisMaximum = 100f
    }

    override fun setLoadMoreData(quoteInfo: List<KlineQuote>): Boolean {
        // Older quotes come first, so the list passed on is quoteInfo followed by the current
        // klines, which is then fully recomputed.
        val copy = ArrayList(quoteInfo)
        copy.addAll(klines)
        setNewData(copy)
        return true
    }

    override fun setNewData(quoteInfo: List<KlineQuote>) {

        klines.replace(quoteInfo)


        val rsi6 = getRSI(klines, 6, 1)
        val rsi12 = getRSI(klines, 12, 1)
        val rsi24 = getRSI(klines, 24, 1)


        // getRSI yields one entry per kline, so the indexes line up; the first n values of each
        // series are NaN.
        klines.forEachIndexed { index, kline ->
            kline.rsiData = RsiData(rsi6[index].y, rsi12[index].y, rsi24[index].y)
        }



        // Sets that already exist are refilled in place and keep their styling; the labels looked
        // up must match the ones used when the sets were created below.
        if (data != null && (data as CombinedData).entryCount > 0) {


            val rsi6ValuesGroup =
                this@RSIChart.lineData.getDataSetByLabel(DATA_SET_LABEL_RSI6, true) as LineDataSet
            val rsi12ValuesGroup =
                this@RSIChart.lineData.getDataSetByLabel(DATA_SET_LABEL_RSI12, true) as LineDataSet
            val rsi24ValuesGroup =
                this@RSIChart.lineData.getDataSetByLabel(DATA_SET_LABEL_RSI24, true) as LineDataSet

            rsi6ValuesGroup.setEntries(rsi6)
            rsi12ValuesGroup.setEntries(rsi12)
            rsi24ValuesGroup.setEntries(rsi24)

        } else {

            val lineDataSets = ArrayList<LineDataSet>()
            lineDataSets.add(createLineDataSet(rsi6, DATA_SET_LABEL_RSI6, yellow))
            lineDataSets.add(createLineDataSet(rsi12, DATA_SET_LABEL_RSI12, blue))
            lineDataSets.add(createLineDataSet(rsi24, DATA_SET_LABEL_RSI24, purple))

            val lineData = LineData(lineDataSets)
            this.data = CombinedData().apply {
                setData(lineData)
            }


        }


        (data as CombinedData).notifyDataChanged()
        this.notifyDataSetChanged()

        updateAxis()
    }

    /**
     * x is the change in closing price from the previous quote, and 0 for the first quote. sma
     * smooths the gains and smb smooths the absolute changes, so the RSI is the gains' share times
     * 100 and lies between 0 and 100. Indexes below n get NaN. If every change so far is zero, smb
     * is 0 and the Float division gives NaN. An empty list has lastIndex -1 and returns an empty
     * result.
     */
    private fun getRSI(entries: MutableList<KlineQuote>, n: Int, m: Int): ArrayList<Entry> {
        val rs = ArrayList<Entry>()
        var length = entries.lastIndex

        if (length >= 0) {
            var rsi = 0f
            var x = 0f
            var sma = 0f
            var smb = 0f

            var index = 0
            while (index <= length) {
                x = if (index == 0) {
                    0f
                } else {
                    entries.get(index).closePrice() - entries.get(index - 1).closePrice()
                }
                sma = countSMA(max(x, 0f), n.toFloat(), m.toFloat(), sma)
                smb = countSMA(abs(x), n.toFloat(), m.toFloat(), smb)

                if (index >= n) {
                    rsi = (sma / smb) * 100
                    rs.add(Entry(index.toFloat(), rsi))
                } else {
                    rs.add(Entry(index.toFloat(), Float.NaN))
                }


                index++
            }

        }


        return rs
    }

    /**
     * A weighted running average that gives weight m/n to the new value: with n = 6, m = 1, a
     * previous value of 2 and c = 8, it gives (8 + 5·2)/6 = 3.
     */
    private fun countSMA(c: Float, n: Float, m: Float, sma: Float): Float {
        return (c * m + (n - m) * sma) / n
    }


    /**
     * Returns true without touching the chart or klines.
     */
    override fun updateLatestQuote(quote: Quote): Boolean {
        return true
    }

}
