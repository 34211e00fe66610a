/*
 * Draws three line series labelled up, mid and down in an auxiliary chart under the K-line.
 * setNewData builds three entry lists from a BOLLEntity with period 20, writes the same three
 * values back onto each quote as bollData, and then either swaps the lists into the existing
 * labelled sets or builds a fresh CombinedData. setLoadMoreData merges pages and feeds the result
 * through that same path.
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
import com.zenvora.chart.entity.BOLLEntity
import com.zenvora.http.bean.BollData
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.Quote

class BOLLChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AuxiliaryChart(context, attrs, defStyleAttr) {
    /**
     * The loaded page goes in front of the current klines, so older quotes come first. With 100
     * shown and 50 loaded, the rebuilt series has 150 points and every existing x index shifts by
     * 50.
     */
    override fun setLoadMoreData(quoteInfo: List<KlineQuote>): Boolean {
        val list = java.util.ArrayList(quoteInfo)
        list.addAll(klines)
        setNewData(list)
        return true
    }

    override fun setNewData(quoteInfo: List<KlineQuote>) {
        this.klines.replace(quoteInfo)
        // The entity is built from quoteInfo but read by position in klines, so both must hold the
        // same quotes in the same order for uPs, mBs and dNs at index i to match klines[i].
        val boll = BOLLEntity(quoteInfo, BOLL_20)
        val up = ArrayList<Entry>()
        val mb = ArrayList<Entry>()
        val dn = ArrayList<Entry>()
        val count = klines.size
        if (count > 0) {
            for (index in 0 until count) {
                val quote = klines[index]
                up.add(Entry(index.toFloat(), boll.uPs[index].toFloat(), quote))
                mb.add(Entry(index.toFloat(), boll.mBs[index].toFloat(), quote))
                dn.add(Entry(index.toFloat(), boll.dNs[index].toFloat(), quote))
                quote.bollData = BollData(boll.uPs[index].toFloat(), boll.mBs[index].toFloat(), boll.dNs[index].toFloat())
            }
        }
        // Existing sets are found by label, ignoring case, and only their values are replaced. The
        // casts expect all three labelled sets to have been created by the else branch on an
        // earlier call.
        if (data != null && data.entryCount > 0) {
            val upSet = lineData.getDataSetByLabel(DATA_SET_LABEL_BOLL_UP, true) as LineDataSet
            val mbSet = lineData.getDataSetByLabel(DATA_SET_LABEL_BOLL_MID, true) as LineDataSet
            val dnSet = lineData.getDataSetByLabel(DATA_SET_LABEL_BOLL_DOWN, true) as LineDataSet
            upSet.values = up
            mbSet.values = mb
            dnSet.values = dn
        } else {
            val sets: MutableList<ILineDataSet> = ArrayList<ILineDataSet>()
            sets.add(createLineDataSet(up, DATA_SET_LABEL_BOLL_UP, yellow))
            sets.add(createLineDataSet(mb, DATA_SET_LABEL_BOLL_MID, blue))
            sets.add(createLineDataSet(dn, DATA_SET_LABEL_BOLL_DOWN, purple))
            val lineData = LineData(sets)
            val combinedData = CombinedData()
            combinedData.setData(lineData)
            data = combinedData
        }
        data.notifyDataChanged()
        notifyDataSetChanged()
    }

    /**
     * Live quotes change nothing here; the lines only move when setNewData runs.
     */
    override fun updateLatestQuote(quote: Quote): Boolean {
        return true
    }

    companion object {
        const val DATA_SET_LABEL_BOLL_UP = "up"
        const val DATA_SET_LABEL_BOLL_MID = "mid"
        const val DATA_SET_LABEL_BOLL_DOWN = "down"
        const val BOLL_20 = 20
    }
}
