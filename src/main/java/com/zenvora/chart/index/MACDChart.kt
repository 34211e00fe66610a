/*
 * Computes MACD for the loaded klines and draws a histogram of macd values with dif and dea lines
 * over it. `setNewData` runs `MACDEntity` over the quotes and turns its three arrays into entries
 * indexed by kline position. It also writes those values back onto each quote as `MacdData`. The
 * first load builds one bar set and two line sets; later loads replace their values, found by
 * label.
 */
package com.zenvora.chart.index

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.zenvora.base.utils.replace
import com.zenvora.base.utils.round
import com.zenvora.chart.chart.AuxiliaryChart
import com.zenvora.chart.entity.MACDEntity
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.MacdData
import com.zenvora.http.bean.Quote

class MACDChart
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AuxiliaryChart(context, attrs, defStyleAttr) {

    // `SHORT`, `LONG` and `M` are passed to `MACDEntity` in that order; the labels are used to
    // find the data sets again on reload.
    companion object {
        const val SHORT = 12
        const val LONG = 26
        const val M = 9
        const val DATA_SET_LABEL_MACD = "macd"
        const val DATA_SET_LABEL_DEA = "dea"
        const val DATA_SET_LABEL_DIF = "dif"
    }

    override fun initChart() {
        super.initChart()
        this.axisLeftBar.baseValue = 0.0f
        // Bar axis labels are rounded to two decimal places.
        this.axisLeftBar.valueFormatter = IAxisValueFormatter { value, axis -> value.round(2) }
    }

    // Older quotes are placed before the current klines and MACD is recomputed over the whole
    // list, since each average depends on earlier values.
    override fun setLoadMoreData(quoteInfo: List<KlineQuote>): Boolean {
        val list = ArrayList(quoteInfo)
        list.addAll(klines)
        setNewData(quoteInfo = list)
        return true
    }

    override fun setNewData(quoteInfo: List<KlineQuote>) {
        // `MACDEntity` is built from `quoteInfo` before `klines` is replaced, and its arrays are
        // then read at indices 0 until `klines.size`, so they must hold one value per quote.
        val macdEntity = MACDEntity(quoteInfo, SHORT, LONG, M)//slow=26 fast=12 M=9
        klines.replace(quoteInfo)
        val barEntries = ArrayList<BarEntry>()
        val difEntries = ArrayList<Entry>()
        val deaEntries = ArrayList<Entry>()
        var i = 0
        val klineCount = klines.size
        // The guard is needed because a do-while runs once before testing. With 3 klines, the test
        // sees 0 and 1 as true and stops at 2, so the body runs for i = 0, 1 and 2.
        if (klineCount > 0) {
            do {
                val item = klines[i]
                // Zero counts as positive, so a macd of 0 gets sign 1.
                val sign = if (macdEntity.macd[i].toFloat() >= 0) 1f else -1f
                barEntries.add(
                    BarEntry(
                        i.toFloat(), macdEntity.macd[i].toFloat(), item, sign
                    )
                )
                difEntries.add(
                    Entry(i.toFloat(), macdEntity.dif[i].toFloat(), item)
                )
                deaEntries.add(
                    Entry(i.toFloat(), macdEntity.dea[i].toFloat(), item)
                )
                // The values are stored on the quote objects themselves, which are the objects
                // held in `klines`.
                item.macdData = MacdData(
                    macdEntity.macd[i].toFloat(),
                    macdEntity.dea[i].toFloat(),
                    macdEntity.dif[i].toFloat()
                )
            } while (i++ < klineCount - 1)
        }
        // Whatever the local names, the set labelled dif receives `difEntries` and the set
        // labelled dea receives `deaEntries`.
        if (data != null && data.entryCount > 0) {
            val barDataSet = barData.getDataSetByLabel(DATA_SET_LABEL_MACD, true)
            val deaDataSet = lineData.getDataSetByLabel(DATA_SET_LABEL_DIF, true)
            val difDataSet = lineData.getDataSetByLabel(DATA_SET_LABEL_DEA, true)
            (barDataSet as BarDataSet).values = barEntries
            (deaDataSet as LineDataSet).values = difEntries
            (difDataSet as LineDataSet).values = deaEntries
        } else {
            val barDataSet = createBarDataSet(barEntries, DATA_SET_LABEL_MACD)
            val barData = BarData(barDataSet)
            barData.isHighlightEnabled = true
            val lineDataSets = ArrayList<ILineDataSet>()
            // dif is drawn in yellow and dea in blue.
            val difDataSet = createLineDataSet(difEntries, DATA_SET_LABEL_DIF, yellow)
            val deaDataSet = createLineDataSet(deaEntries, DATA_SET_LABEL_DEA, blue)
            lineDataSets.add(difDataSet)
            lineDataSets.add(deaDataSet)
            val lineData = LineData(lineDataSets)
            val combinedData = CombinedData()
            combinedData.setData(barData)
            combinedData.setData(lineData)
            this.data = combinedData
        }
        data.notifyDataChanged()
        this.notifyDataSetChanged()
        updateAxis()
    }

    // Live quote updates are acknowledged but leave the chart unchanged.
    override fun updateLatestQuote(quote: Quote): Boolean {
        return true
    }
}
