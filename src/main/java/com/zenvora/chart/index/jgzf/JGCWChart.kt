/*
 * Plots the manipulateDegree value from each kline's zljjUkeyStockDegreeHisData as a single yellow
 * line, with x set to the kline's position in the list. Both setNewData and setLoadMoreData
 * rebuild the whole entry list through calculation. The first call creates the CombinedData, and
 * later calls swap the entries into the existing data set found by label, ignoring case.
 * updateLatestQuote ignores live quotes.
 */
package com.zenvora.chart.index.jgzf

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.zenvora.base.utils.NumberFormatUtils
import com.zenvora.base.utils.replace
import com.zenvora.chart.chart.AuxiliaryChart
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.Quote

/**机构操纵*/
class JGCWChart @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AuxiliaryChart(context, attrs, defStyleAttr) {

    companion object {
        private const val DATA_SET_LABEL = "JGCW"
    }

    override fun initChart() {
        super.initChart()
        axisLeftBar.valueFormatter = IAxisValueFormatter { value, _ ->
            if (value.isInfinite() || value.isNaN()) return@IAxisValueFormatter ""
            NumberFormatUtils.format(value)
        }
    }

    //加载更多
    override fun setLoadMoreData(quoteInfo: List<KlineQuote>): Boolean {
        // Load-more klines are older, so they are placed before the current ones and everything is
        // recomputed.
        val data = ArrayList(quoteInfo)
        data.addAll(this.klines)
        setNewData(data)
        return true
    }

    override fun setNewData(quoteInfo: List<KlineQuote>) {
        klines.replace(quoteInfo)
        val lineEntryList = calculation(quoteInfo)
        if (data == null || data.entryCount <= 0) {
            val dataSets = createLineDataSet(
                lineEntryList, DATA_SET_LABEL, yellow
            )
            data = CombinedData().apply {
                // Only line data is set on the first build.
                setData(LineData(dataSets))
            }
        } else {
            lineData.getDataSetByLabel(DATA_SET_LABEL, true).let {
                it as LineDataSet
                it.entries = lineEntryList
            }
        }

        data.notifyDataChanged()
        notifyDataSetChanged()
        updateAxis()
    }

    private fun calculation(quoteInfo: List<KlineQuote>): List<Entry> {
        val valueList = arrayListOf<Entry>()
        // There is one entry per kline; klines without degree data get NaN, so x values stay
        // aligned with the klines list.
        quoteInfo.forEachIndexed { index, quote ->
            valueList.add(
                Entry(
                    index.toFloat(),
                    quote.zljjUkeyStockDegreeHisData?.manipulateDegree?.toFloat() ?: Float.NaN, quote
                )
            )
        }
        return valueList
    }

    override fun updateLatestQuote(quote: Quote): Boolean {
        // Returns true without touching the entries, so the line does not change from live quotes.
        return true
    }
}
