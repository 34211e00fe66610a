/*
 * Draws three indicator lines on an auxiliary K-line chart, one for each value series that
 * ZJSEntry derives from the bars. setLoadMoreData and setNewData both end in a full rebuild: it
 * stores the bars in klines, creates fresh datasets, writes the values back onto each quote and
 * refreshes the chart.
 */
package com.zenvora.chart.index

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.zenvora.base.utils.replace
import com.zenvora.base.utils.unitTool
import com.zenvora.chart.chart.AuxiliaryChart
import com.zenvora.chart.entity.ZJSEntry
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.ZjsData

class ZJSChart
@JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AuxiliaryChart(context, attrs, defStyleAttr) {


    companion object {
        const val DATA_SET_LABEL_ZJLX = "zjlx"
        const val DATA_SET_LABEL_ZLZJ = "zlzj"
        const val DATA_SET_LABEL_GSDZJ = "gsdzj"
    }


    override fun initChart() {
        super.initChart()
        //设置基准线的值
        axisLeftBar.baseValue = 1F
        axisLeftBar.valueFormatter = IAxisValueFormatter { value, _ ->
            value.unitTool("")
        }
    }

    // Older bars go in front of the current ones and everything is recomputed. With 100 bars shown
    // and 50 loaded, the old bars move from x 0..99 to x 50..149.
    override fun setLoadMoreData(quoteInfo: List<KlineQuote>): Boolean {
        val source = ArrayList(quoteInfo)
        source.addAll(klines)
        setNewData(source)
        return true
    }

    override fun setNewData(quoteInfo: List<KlineQuote>) {

        // ZJSEntry is built from the incoming list while the loop walks klines, so each of its
        // three arrays must hold a value for every kline index.
        val entryInfo = ZJSEntry(quoteInfo)
        klines.replace(quoteInfo)

        val mGustSplit = ArrayList<Entry>()
        val mZLZJEntry = ArrayList<Entry>()
        val mGSDZJEntry = ArrayList<Entry>()
        klines.forEachIndexed { index, quote ->
            mGustSplit.add(Entry(index.toFloat(), entryInfo.ZJLX[index], quote))
            mZLZJEntry.add(Entry(index.toFloat(), entryInfo.ZLZJ[index], quote))
            mGSDZJEntry.add(Entry(index.toFloat(), entryInfo.GSDZJ[index], quote))
            // Stores the same three values on the quote, so each bar carries the values that were
            // plotted for it.
            quote.zjsData = ZjsData(
                entryInfo.ZJLX[index], entryInfo.ZLZJ[index], entryInfo.GSDZJ[index]
            )
        }

        val dataSets = ArrayList<ILineDataSet>()
        dataSets.add(createLineDataSet(mGustSplit, DATA_SET_LABEL_ZJLX, yellow))
        dataSets.add(createLineDataSet(mZLZJEntry, DATA_SET_LABEL_ZLZJ, blue))
        dataSets.add(createLineDataSet(mGSDZJEntry, DATA_SET_LABEL_GSDZJ, purple))

        val lineData: LineData = LineData(dataSets)
        val combinedData = CombinedData()
        combinedData.setData(lineData)
        data = combinedData
        // The data recomputes its bounds first, so the chart refresh below sees the new values.
        combinedData.notifyDataChanged()
        notifyDataSetChanged()
        updateAxis()
    }


    // Live quote updates are ignored and reported as handled. The lines change only when bars are
    // reloaded.
    override fun updateLatestQuote(quote: Quote): Boolean = true


}
