/*
 * Draws an indicator series from kline quotes as both bars and a line in one combined chart.
 * Loading new or more quotes always ends in a full rebuild. Values come from a CCIEntity built
 * over the whole quote list, and each index becomes one line entry and one bar entry at the same
 * x. The existing data sets are refilled by label when the chart already holds data.
 * updateLatestQuote leaves the series untouched.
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
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.zenvora.base.utils.replace
import com.zenvora.chart.chart.AuxiliaryChart
import com.zenvora.chart.entity.CCIEntity
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.Quote

class CCIBarChart @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AuxiliaryChart(context, attrs, defStyleAttr) {

    /**
     * Older quotes arrive first, so the list is quoteInfo followed by the current klines. For
     * example, 50 loaded plus 200 held gives 250 quotes, all recomputed by setNewData; the method
     * always returns true.
     */
    override fun setLoadMoreData(quoteInfo: List<KlineQuote>): Boolean {
        setNewData(ArrayList(quoteInfo).apply { addAll(klines) })
        return true
    }

    override fun setNewData(quoteInfo: List<KlineQuote>) {
        klines.replace(quoteInfo)
        val cciEntity = CCIEntity(quoteInfo, CCIN)

        val barEntries = ArrayList<BarEntry>()
        val lineEntries = ArrayList<Entry>()


        for (i in klines.indices) {
            val quote = klines[i]
            // This is the sign of the value, passed as the bar's last argument: 12.5 gives 1, 0 or
            // -0 gives 0, and -8 gives -1. NaN fails both tests, so it also gives -1.
            val type = if (cciEntity.ccIs[i].toFloat() > 0) {
                1
            } else if (cciEntity.ccIs[i].toFloat() == 0f) {
                0
            } else {
                -1
            }
            lineEntries.add(Entry(i.toFloat(), cciEntity.ccIs[i].toFloat(), quote))
            barEntries.add(BarEntry(i.toFloat(), cciEntity.ccIs[i].toFloat(), quote, type.toFloat()))
        }

        // Here barData and lineData are the chart's current sets, and sets under both labels must
        // already exist, as built in the else branch.
        if (data != null && data.entryCount > 0) {
            (barData.getDataSetByLabel(DATA_SET_LABEL_CCI, true) as BarDataSet).values =
                barEntries
            (lineData.getDataSetByLabel(DATA_SET_LABEL_CCI_LINE, true) as LineDataSet).values =
                lineEntries
        } else {
            val cci_line = createLineDataSet(lineEntries, DATA_SET_LABEL_CCI_LINE, 0)

            val lineData = LineData(arrayListOf<ILineDataSet>(cci_line))

            val cci_bar = createBarDataSet(barEntries, DATA_SET_LABEL_CCI)
            // Entries sit 1 apart on x, so a width of 0.5 leaves half a step of gap between
            // neighbouring bars.
            val barData = BarData(arrayListOf<IBarDataSet>(cci_bar)).apply {
                this.barWidth = 0.5f
            }

            data = CombinedData().apply {
                setData(barData)
                setData(lineData)
            }
        }

        // The description is only updated when there is a latest quote.
        quoteInfo.lastOrNull()?.let { updateDesText(it) }
        // Data min and max are recalculated before the chart recomputes its axes and offsets from
        // them.
        data.notifyDataChanged()
        notifyDataSetChanged()
        updateAxis()
    }

    override fun updateDesText(klineQuote: KlineQuote) {
        super.updateDesText(klineQuote)
    }

    override fun updateLatestQuote(quote: Quote): Boolean {
        return true
    }

    companion object {
        const val CCIN = 14
        const val DATA_SET_LABEL_CCI = "cci_bar"
        const val DATA_SET_LABEL_CCI_LINE = "cci_line"
    }

}
