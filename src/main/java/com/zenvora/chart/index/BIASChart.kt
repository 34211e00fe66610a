/*
 * Draws the bias indicator as three lines, for periods 6, 12 and 24, each computed by BIASEntity
 * from the K-line list. setNewData stores the rows in klines and builds one Entry per row per
 * line, with x equal to the row index. It also writes the three values back onto each row's
 * biasData. On the first load it creates the labelled line sets; after that it swaps their values.
 * setLoadMoreData puts new rows ahead of the held ones and recomputes everything, and
 * updateLatestQuote changes nothing.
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
import com.zenvora.chart.entity.BIASEntity
import com.zenvora.http.bean.BiasData
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.Quote

/**
 * [乖离率]
 */
class BIASChart
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AuxiliaryChart(context, attrs, defStyleAttr) {
    // The labels are used to find the data sets again on later updates; the BIASN values are the
    // periods passed to BIASEntity.
    companion object{
        const val DATA_SET_LABEL_BIAS6 = "bias6"
        const val DATA_SET_LABEL_BIAS12 = "bias12"
        const val DATA_SET_LABEL_BIAS24 = "bias24"

        const val BIASN1 = 6
        const val BIASN2 = 12
        const val BIASN3 = 24
    }

    override fun updateLatestQuote(quote: Quote): Boolean {
        return true
    }

    override fun setLoadMoreData(quoteInfo: List<KlineQuote>): Boolean {
        // Loaded rows go first and the held klines follow, and the whole list is recomputed. For
        // example, 100 loaded rows plus 300 held rows give 400 rows, and the held rows move to x
        // 100 through 399.
        val quotes = ArrayList(quoteInfo)
        quotes.addAll(klines)
        setNewData(quotes)
        return true
    }

    override fun setNewData(quoteInfo: List<KlineQuote>) {
        val entity6 = BIASEntity(quoteInfo, BIASN1)
        val entity12 = BIASEntity(quoteInfo, BIASN2)
        val entity24 = BIASEntity(quoteInfo, BIASN3)
        // klines is replaced before the loop, so the loop runs over the new rows. Each entity's
        // biaSs is read at index i, so every one of those lists needs at least as many items as
        // quoteInfo.
        klines.replace(quoteInfo)
        val biasList6 = ArrayList<Entry>()
        val biasList12 = ArrayList<Entry>()
        val biasList24 = ArrayList<Entry>()
        klines.forEachIndexed { i, kline ->
            val xVal = i.toFloat()
            run {
                val bias = entity6.biaSs[i].toFloat()
                val entry = Entry(xVal, bias, kline)
                biasList6.add(entry)
            }

            val entity1 = entity12.biaSs[i].toFloat()
            val entry1 = Entry(xVal, entity1, kline)
            biasList12.add(entry1)

            val entity2 = entity24.biaSs[i].toFloat()
            val entry2 = Entry(xVal, entity2, kline)
            biasList24.add(entry2)

            // The values are stored on the row itself, so the row carries the latest computed bias
            // values.
            kline.biasData = BiasData(
                entity6.biaSs[i].toFloat(),
                entity12.biaSs[i].toFloat(),
                entity24.biaSs[i].toFloat()
            )
        }
        // An empty chart gets three new sets in fixed colours. Otherwise the existing sets are
        // looked up by label, ignoring case, and only their values are replaced, so their styling
        // stays. This branch relies on the three labelled sets that the first branch created.
        if (data == null || data.entryCount <= 0) {
            val lineDataSets: MutableList<ILineDataSet> = ArrayList()
            lineDataSets.add(createLineDataSet(biasList6, DATA_SET_LABEL_BIAS6, yellow))
            lineDataSets.add(createLineDataSet(biasList12, DATA_SET_LABEL_BIAS12, blue))
            lineDataSets.add(createLineDataSet(biasList24, DATA_SET_LABEL_BIAS24, purple))

            val ma = LineData(lineDataSets)
            val combinedData = CombinedData()
            combinedData.setData(ma)
            data = combinedData
        } else {
            val set1 = lineData.getDataSetByLabel(DATA_SET_LABEL_BIAS6, true) as LineDataSet
            val set2 = lineData.getDataSetByLabel(DATA_SET_LABEL_BIAS12, true) as LineDataSet
            val set3 = lineData.getDataSetByLabel(DATA_SET_LABEL_BIAS24, true) as LineDataSet
            set1.values = biasList6
            set2.values = biasList12
            set3.values = biasList24
        }
        // The data is refreshed first, then the chart, then the axes.
        data.notifyDataChanged()
        notifyDataSetChanged()
        updateAxis()
    }

    // Puts all three bias values into one list, three entries per row sharing the same x, in order
    // 6, 12, 24. Like setNewData, it also replaces klines and sets biasData on each row.
    private fun getEntities(quotes: ArrayList<KlineQuote>): ArrayList<Entry> {
        val entity6 = BIASEntity(quotes, BIASN1)
        val entity12 = BIASEntity(quotes, BIASN2)
        val entity24 = BIASEntity(quotes, BIASN3)
        klines.replace(quotes)
        val biasList6 = ArrayList<Entry>()
        quotes.forEachIndexed { i, kline ->
            val x = i.toFloat()
            val bias1 = entity6.biaSs[i].toFloat()
            val entry1 = Entry(x, bias1, kline)
            biasList6.add(entry1)

            val bias2 = entity12.biaSs[i].toFloat()
            val entry2 = Entry(x, bias2, kline)
            biasList6.add(entry2)

            val bias3 = entity24.biaSs[i].toFloat()
            val entry3 = Entry(x, bias3, kline)
            biasList6.add(entry3)
            kline.biasData = BiasData(
                entity6.biaSs[i].toFloat(),
                entity12.biaSs[i].toFloat(),
                entity24.biaSs[i].toFloat(),
            )
        }
        return biasList6
    }
}
