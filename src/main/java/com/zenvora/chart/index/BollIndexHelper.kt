/*
 * Puts candles and three line series labelled up, mid and down together on the main K-line chart.
 * toBollValuesGroup refills the shared candleValues list and builds the three entry lists from a
 * BOLLEntity with period 20, also writing bollData onto each quote. setIndexData wraps these lists
 * in a new CombinedData, while addMoreIndexData swaps them into the sets already on the chart.
 */
package com.zenvora.chart.index

import com.github.mikephil.charting.data.CandleData
import com.github.mikephil.charting.data.CandleDataSet
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.zenvora.chart.chart.BaseKLineChart
import com.zenvora.chart.entity.BOLLEntity
import com.zenvora.chart.interfaces.KlineIndexHelper
import com.zenvora.chart.model.BollListData
import com.zenvora.http.bean.BollData
import com.zenvora.http.bean.KlineQuote

class BollIndexHelper(private val chart: BaseKLineChart) : KlineIndexHelper() {

    override fun setIndexData(klineQuote: ArrayList<KlineQuote>) {
        val data = toBollValuesGroup(klineQuote)
        // toBollValuesGroup must run before createDataSet because it is what fills candleValues.
        // Old values are cleared before a fresh CombinedData replaces the chart data.
        if (chart.data != null) {
            chart.data.clearValues()
        }
        val allCandleDataSet = chart.createDataSet(candleValues)
        val candleData = CandleData(arrayListOf(allCandleDataSet))

        val lineDataSets = arrayListOf(
            chart.createLineDataSet(data.up, DATA_SET_LABEL_BOLL_UP, yellow),
            chart.createLineDataSet(data.mid, DATA_SET_LABEL_BOLL_MID, blue),
            chart.createLineDataSet(data.down, DATA_SET_LABEL_BOLL_DOWN, purple)
        )
        val lineData = LineData(lineDataSets)
        val combinedData = CombinedData()
        combinedData.setData(candleData)
        combinedData.setData(lineData)
        chart.data = combinedData
    }


    override fun addMoreIndexData(klineQuote: ArrayList<KlineQuote>) {
        val data = toBollValuesGroup(klineQuote)
        // Expects a candle set labelled candle and the three line sets from an earlier
        // setIndexData call. Each set ends up holding only what klineQuote yields, with x indexes
        // starting at 0, so passing only a new page would drop the earlier points.
        val candleRawDataSet = chart.candleData.getDataSetByLabel("candle", true) as CandleDataSet
        candleRawDataSet.setEntries(candleValues)
        val upDataSet = chart.lineData.getDataSetByLabel(DATA_SET_LABEL_BOLL_UP, true) as LineDataSet
        val mbDataSet = chart.lineData.getDataSetByLabel(DATA_SET_LABEL_BOLL_MID, true) as LineDataSet
        val dnDataSet = chart.lineData.getDataSetByLabel(DATA_SET_LABEL_BOLL_DOWN, true) as LineDataSet
        upDataSet.setEntries(data.up)
        mbDataSet.setEntries(data.mid)
        dnDataSet.setEntries(data.down)
    }

    private fun toBollValuesGroup(klineQuote: ArrayList<KlineQuote>): BollListData {
        // candleValues is cleared on every call, so it mirrors exactly the quotes just passed.
        // Each entry uses its list position as x; for example, the tenth quote gets x = 9 in the
        // candle set and in all three lines.
        candleValues.clear()
        val boll = BOLLEntity(klineQuote, BOLL_20)
        val up = java.util.ArrayList<Entry>()
        val mb = java.util.ArrayList<Entry>()
        val dn = java.util.ArrayList<Entry>()
        val count = klineQuote.size
        if (count > 0) {
            for (index in 0 until count) {
                val quote = klineQuote[index]
                val candleEntry = chart.createCandleEntry(index, quote)
                candleValues.add(candleEntry)
                up.add(Entry(index.toFloat(), boll.uPs[index].toFloat(), quote))
                mb.add(Entry(index.toFloat(), boll.mBs[index].toFloat(), quote))
                dn.add(Entry(index.toFloat(), boll.dNs[index].toFloat(), quote))
                // Each quote keeps its own copy of the three values as bollData, replacing any
                // value set by an earlier call.
                quote.bollData = BollData(boll.uPs[index].toFloat(), boll.mBs[index].toFloat(), boll.dNs[index].toFloat())
            }
        }
        return BollListData(up, mb, dn)
    }

    companion object {
        private const val DATA_SET_LABEL_BOLL_UP = "up"
        private const val DATA_SET_LABEL_BOLL_MID = "mid"
        private const val DATA_SET_LABEL_BOLL_DOWN = "down"
        private const val BOLL_20 = 20
    }
}
