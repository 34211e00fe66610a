/*
 * Plots one line with one point per bar, taken from the bar's optional degree data, and uses NaN
 * where that data is missing. setNewData reuses the existing dataset when the chart already has
 * entries and creates it otherwise. Both paths then refresh the chart the same way.
 * setLoadMoreData prepends older bars and goes through that same path.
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

class DJGCWHCChart
@JvmOverloads
constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AuxiliaryChart(context, attrs, defStyleAttr) {


    companion object {
        private const val DATA_SET_LABEL = "DJGCWHC"
    }

    override fun initChart() {
        super.initChart()
        // Non-finite axis values get an empty label rather than a formatted number.
        axisLeftBar.valueFormatter = IAxisValueFormatter { value, _ ->
            when {
                value.isInfinite() || value.isNaN() -> ""
                else -> NumberFormatUtils.format(value)
            }
        }
    }

    override fun setLoadMoreData(quoteInfo: List<KlineQuote>): Boolean {
        val source = ArrayList(quoteInfo)
        source.addAll(klines)
        setNewData(source)
        return true
    }

    override fun setNewData(quoteInfo: List<KlineQuote>) {
        klines.replace(quoteInfo)
        val result = calculation(quoteInfo)
        // Entries are swapped in place on the dataset found by its label, ignoring case. This
        // depends on the else branch having created that dataset under DATA_SET_LABEL.
        if (data != null && (data as CombinedData).entryCount > 0) {
            val lineDataSet: LineDataSet = lineData.getDataSetByLabel(DATA_SET_LABEL, true) as LineDataSet
            lineDataSet.entries = result
        } else {
            val lineData = LineData(createLineDataSet(result, DATA_SET_LABEL, yellow))
            val combinedData = CombinedData()
            combinedData.setData(lineData)
            data = combinedData
        }
        (data as CombinedData).notifyDataChanged()
        notifyDataSetChanged()
        updateAxis()
    }


    // X is the bar's position in the list, so after a prepend every earlier bar shifts right by
    // the number of bars added.
    private fun calculation(quoteInfo: List<KlineQuote>): List<Entry> {
        val dataList = ArrayList<Entry>()
        quoteInfo.forEachIndexed { index, quote ->
            dataList.add(
                Entry(
                    index.toFloat(),
                    quote.zljjUkeyStockDegreeHisData?.manipulateDegreeDynamic ?: Float.NaN,
                    quote
                )
            )
        }
        return dataList
    }

    // Live quotes do not change this line, and the call always reports true.
    override fun updateLatestQuote(quote: Quote): Boolean = true


}
