/*
 * Draws one yellow line series from per-bar values produced by CMJZDHelper, inside an
 * AuxiliaryChart. setNewData is the single entry point for data: it stores the quotes, computes
 * entries and either swaps them into the existing line set or builds a CombinedData holding that
 * line plus the inherited barData. setLoadMoreData prepends earlier quotes to the stored klines
 * and rebuilds through setNewData, while live quote updates leave the chart as it is.
 */
package com.zenvora.chart.index.jgzf.zlnl

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.zenvora.base.utils.replace
import com.zenvora.chart.chart.AuxiliaryChart
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.Quote

class CMJZDChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AuxiliaryChart(context, attrs, defStyleAttr) {

    override fun initChart() {
        super.initChart()
        axisLeftBar.valueFormatter = IAxisValueFormatter { _, _ -> "" }
        // 去掉左边的Limit线
        axisLeft.removeAllLimitLines()
    }

    private val mCMJZDHelper = CMJZDHelper()

    /**
     * Incoming quotes go before the stored klines, so with 100 stored and 30 loaded the rebuilt
     * series has 130 points and the old bars move from x 0..99 to 30..129.
     */
    override fun setLoadMoreData(quoteInfo: List<KlineQuote>): Boolean {
        val replacedKlines = quoteInfo.toMutableList()
        replacedKlines.addAll(klines)
        setNewData(replacedKlines)
        return true
    }

    override fun updateLatestQuote(quote: Quote): Boolean {
        return true
    }

    override fun setNewData(quoteInfo: List<KlineQuote>) {
        klines.replace(quoteInfo)
        val data = mCMJZDHelper.calculation(quoteInfo)
        // Reuse needs the labeled line set from an earlier first build; the label lookup ignores
        // case.
        if (this.data != null && this.data.dataSetCount > 0) {
            (this.data.getDataSetByLabel(DATA_SET_LABEL_NLZ, true) as LineDataSet).entries = data
        } else {
            val lineDataList = mutableListOf<ILineDataSet>()
            lineDataList.add(createLineDataSet(data, DATA_SET_LABEL_NLZ, yellow))
            val lineData = LineData(lineDataList)
            this.data = CombinedData().apply {
                setData(lineData)
                setData(this@CMJZDChart.barData)
            }
        }
        this.data.notifyDataChanged()
        notifyDataSetChanged()
        updateAxis()
    }

    companion object {
        private const val DATA_SET_LABEL_NLZ: String = "CMJZD_JZD"
    }

}
