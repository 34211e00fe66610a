/*
 * Shows K, D and J lines, computed by KDJEntity with parameters 9, 3 and 3, in an auxiliary chart.
 * setNewData computes the indicator from the incoming list and replaces klines with it. It builds
 * one entry per bar at that bar's index and stores the three values on each quote as kdjData. It
 * then either overwrites the values of the existing sets found by label or creates them.
 * setLoadMoreData prepends an older page and reruns the same path.
 */
package com.zenvora.chart.index

import android.content.Context
import android.util.AttributeSet

import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.zenvora.base.utils.replace
import com.zenvora.chart.chart.AuxiliaryChart
import com.zenvora.chart.entity.KDJEntity
import com.zenvora.http.bean.KdjData
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.Quote

/**
 *　kdj
 */
class KDJChart
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AuxiliaryChart(context, attrs, defStyleAttr) {

    companion object {
        const val DATA_SET_LABEL_K = "k"
        const val DATA_SET_LABEL_D = "d"
        const val DATA_SET_LABEL_J = "j"
        /**
         * Passed to KDJEntity as its three period arguments, in this order.
         */
        const val KDJN = 9
        const val KDJM1 = 3
        const val KDJM2 = 3
    }

    override fun initChart() {
        super.initChart()
        axisLeftBar.setShowMaxAndUnit("")
    }

    override fun updateLatestQuote(quote: Quote): Boolean {
        return true
    }

    override fun setLoadMoreData(quoteInfo: List<KlineQuote>): Boolean {
        val newData = java.util.ArrayList<KlineQuote>(quoteInfo)
        newData.addAll(klines)
        setNewData(newData)
        return true
    }

    override fun setNewData(quoteInfo: List<KlineQuote>) {
        // Built from quoteInfo before klines is replaced; both lists hold the same quotes, so k, d
        // and j are read at the same index as klines, and each must hold at least n values.
        val indicator = KDJEntity(quoteInfo, KDJN, KDJM1, KDJM2)
        klines.replace(quoteInfo)
        val kValues = ArrayList<Entry>()
        val dValues = ArrayList<Entry>()
        val mValues = ArrayList<Entry>()
        val n = klines.size
        for (idx in 0 until n) {
            val quote = klines[idx]
            kValues.add(Entry(idx.toFloat(), indicator.k[idx], quote))
            dValues.add(Entry(idx.toFloat(), indicator.d[idx], quote))
            mValues.add(Entry(idx.toFloat(), indicator.j[idx], quote))
            quote.kdjData = KdjData(indicator.k[idx],indicator.d[idx],indicator.j[idx])
        }
        // Existing sets keep their styling and only get new values; null or empty data gets three
        // new sets in yellow, blue and purple.
        if (data != null && data.entryCount > 0) {
            lineData.getDataSetByLabel(DATA_SET_LABEL_K, true).let { dataSet ->
                (dataSet as LineDataSet).values = kValues
            }

            lineData.getDataSetByLabel(DATA_SET_LABEL_D, true).let { dataSet ->
                (dataSet as LineDataSet).values = dValues
            }

            lineData.getDataSetByLabel(DATA_SET_LABEL_J, true).let { dataSet ->
                (dataSet as LineDataSet).values = mValues
            }

        } else {
            val dataSets = ArrayList<ILineDataSet>()
            dataSets.add(createLineDataSet(kValues, DATA_SET_LABEL_K, yellow))
            dataSets.add(createLineDataSet(dValues, DATA_SET_LABEL_D, blue))
            dataSets.add(createLineDataSet(mValues, DATA_SET_LABEL_J, purple))
            val lineData = LineData(dataSets)
            val combinedData = CombinedData()
            combinedData.setData(lineData)
            data = combinedData
        }
        // Recomputes the data bounds before the chart and axis are refreshed.
        data.notifyDataChanged()
        notifyDataSetChanged()
        updateAxis()
    }

}
