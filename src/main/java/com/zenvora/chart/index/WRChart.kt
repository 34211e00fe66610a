/*
 * Draws the Williams indicator over 10 and 6 periods as two lines. setNewData hands the held
 * klines to toWRValuesGroup, which reads per-index values from one WREntry per period, turns them
 * into chart entries and writes a WRData onto every quote. The first call builds the line data;
 * later calls swap the entries of the sets found by label.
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
import com.zenvora.chart.entity.WREntry
import com.zenvora.chart.model.WRListData
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.WRData

/**
 * 威廉指标
 */
class WRChart@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AuxiliaryChart(context, attrs, defStyleAttr) {

    companion object {
        const val DATA_SET_LABEL_WR6 = "W&R6"
        const val DATA_SET_LABEL_WR10 = "W&R10"

        const val WR_10 = 10
        const val WR_6 = 6
    }

    override fun updateLatestQuote(quote: Quote) = true

    override fun setNewData(quoteInfo: List<KlineQuote>) {
        klines.replace(quoteInfo)
        val wrData = toWRValuesGroup(klines)
        if (null == data || data.dataSetCount <= 0) {
            val wrMaData = LineData(
                createLineDataSet(
                    wrData.wr10,
                    DATA_SET_LABEL_WR10,
                    yellow
                ) as ILineDataSet,
                createLineDataSet(
                    wrData.wr6,
                    DATA_SET_LABEL_WR6,
                    blue
                ) as ILineDataSet,
            )
            val combinedData = CombinedData().apply {
                setData(wrMaData)
            }
            data = combinedData
        } else {
            // Labels are matched ignoring case, and both sets are refreshed together so the two
            // lines keep the same x indices.
            val wr10Set = lineData.getDataSetByLabel(DATA_SET_LABEL_WR10, true) as LineDataSet
            val wr6Set = lineData.getDataSetByLabel(DATA_SET_LABEL_WR6, true) as LineDataSet
            wr10Set.entries = wrData.wr10
            wr6Set.entries = wrData.wr6
        }

        data.notifyDataChanged()
        notifyDataSetChanged()
        updateAxis()
    }

    override fun setLoadMoreData(quoteInfo: List<KlineQuote>): Boolean {
        // The older quotes are prepended, so both WREntry series are recomputed over the whole
        // combined list from index 0.
        val newData = quoteInfo.toMutableList().apply { addAll(klines) }
        setNewData(newData)
        return true
    }

    private fun toWRValuesGroup(klines: ArrayList<KlineQuote>): WRListData {
        // Each WREntry is built over the full list and read by position through wr, so wr has to
        // hold a value for every kline index; index i in both lines refers to klines[i].
        val wr10 = WREntry(klines, WR_10)
        val wr6 = WREntry(klines, WR_6)
        val wr10EntryData = mutableListOf<Entry>()
        val wr6EntryData = mutableListOf<Entry>()
        for (index in klines.indices) {
            val quote = klines[index]
            wr10EntryData += Entry(
                index.toFloat(),
                wr10.wr[index].toFloat(),
                quote
            )
            wr6EntryData += Entry(
                index.toFloat(),
                wr6.wr[index].toFloat(),
                quote
            )
            // The stored pair holds the same values as the plotted entries, with the 10-period
            // value first and the 6-period value second.
            quote.wrData = WRData(wr10.wr[index].toFloat(), wr6.wr[index].toFloat())
        }
        // The entry lists are copied into new ArrayLists for WRListData.
        return WRListData(ArrayList(wr10EntryData), ArrayList(wr6EntryData))
    }
}
