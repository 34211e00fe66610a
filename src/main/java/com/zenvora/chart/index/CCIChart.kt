/*
 * Plots one indicator line over kline quotes, computed by CCIEntity from the list given to
 * setNewData. Each rebuild also stores the value on every quote as cciData, so other code reading
 * the quotes sees the same numbers the line shows. Loading more prepends older quotes and
 * recomputes everything, while live quote updates are ignored.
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
import com.zenvora.chart.entity.CCIEntity
import com.zenvora.http.bean.CciData
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.Quote

class CCIChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                         defStyleAttr: Int = 0)
    : AuxiliaryChart(context, attrs, defStyleAttr) {

    override fun setLoadMoreData(quoteInfo: List<KlineQuote>): Boolean {
        // New quotes go before the held klines, so the merged list keeps time order and is
        // recomputed in full.
        setNewData(ArrayList(quoteInfo).apply { addAll(klines) })
        return true;
    }

    override fun setNewData(quoteInfo: List<KlineQuote>) {
        val cci = CCIEntity(quoteInfo, CCIN)

        klines.replace(quoteInfo);

        val entries_cci: MutableList<Entry> = mutableListOf()
        val n = klines.size
        for (i in 0 until n) {
            val quote = klines[i]
            val entry_cci = Entry(i.toFloat(), cci.ccIs[i].toFloat(), quote)
            entries_cci.add(entry_cci)

            // This writes into the quote objects held in klines, replacing any earlier cciData.
            quote.cciData = CciData(cci.ccIs[i].toFloat())
        }
        // When data is present, the existing set labelled "cci" is refilled; otherwise the single
        // line set is built.
        if (data != null && data.entryCount > 0) {
            (lineData.getDataSetByLabel(DATA_SET_LABEL_CCI, true) as LineDataSet).values = entries_cci
        } else {
            val cci_line = createLineDataSet(entries_cci, DATA_SET_LABEL_CCI, yellow)

            val dataLineSets_taq: ArrayList<ILineDataSet> = arrayListOf(cci_line)
            val lineData = LineData(dataLineSets_taq)
            data = CombinedData().apply {
                setData(lineData)
            }
        }
        data.notifyDataChanged()
        notifyDataSetChanged()
        updateAxis()
    }


    override fun updateLatestQuote(quote: Quote): Boolean {
        return true
    }

    companion object{
        const val CCIN = 14
        const val DATA_SET_LABEL_CCI = "cci"
    }
}
