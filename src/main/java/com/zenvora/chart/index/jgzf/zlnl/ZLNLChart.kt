/*
 * Shows four series from ZLNLHelper in an AuxiliaryChart: yellow, green and purple lines for nlz,
 * aqq and wxq, and one bar set for hlq. setNewData stores the quotes and recomputes all four
 * lists. Once a CombinedData exists, it swaps the entries into the sets found by their labels; on
 * the first call it creates those sets instead. setLoadMoreData prepends earlier quotes and
 * rebuilds everything through setNewData, and a latest-quote update changes nothing on screen.
 */
package com.zenvora.chart.index.jgzf.zlnl

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.zenvora.base.utils.replace
import com.zenvora.chart.chart.AuxiliaryChart
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.Quote

class ZLNLChart @JvmOverloads constructor(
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

    private val mZLNLHelper = ZLNLHelper()

    /**
     * With 100 stored bars and 30 older ones loaded, setNewData gets 130 quotes, all recomputed,
     * and the existing bars shift from x 0..99 to 30..129.
     */
    override fun setLoadMoreData(quoteInfo: List<KlineQuote>): Boolean {
        val replacedKlines = quoteInfo.toMutableList()
        replacedKlines.addAll(klines)
        setNewData(replacedKlines)
        return true
    }

    /**
     * Returns true without reading quote, so the series change only through the two data setters.
     */
    override fun updateLatestQuote(quote: Quote): Boolean {
        return true
    }

    override fun setNewData(quoteInfo: List<KlineQuote>) {
        klines.replace(quoteInfo)
        val data = mZLNLHelper.calculation(quoteInfo)
        // The casts depend on the label-to-type pairing made in the else branch, three line sets
        // and one bar set, and the label lookup ignores case.
        if (this.data != null && this.data.dataSetCount > 0) {
            (this.data.getDataSetByLabel(DATA_SET_LABEL_NLZ, true) as LineDataSet).entries = data.nlz
            (this.data.getDataSetByLabel(DATA_SET_LABEL_AQQ, true) as LineDataSet).entries = data.aqq
            (this.data.getDataSetByLabel(DATA_SET_LABEL_WXQ, true) as LineDataSet).entries = data.wxq
            (this.data.getDataSetByLabel(DATA_SET_LABEL_HLQ, true) as BarDataSet).entries = data.hlq
        } else {
            val lineDataList = mutableListOf<ILineDataSet>()
            lineDataList.add(createLineDataSet(data.nlz, DATA_SET_LABEL_NLZ, yellow))
            lineDataList.add(createLineDataSet(data.aqq, DATA_SET_LABEL_AQQ, green))
            lineDataList.add(createLineDataSet(data.wxq, DATA_SET_LABEL_WXQ, purple))
            val lineData = LineData(lineDataList)

            val barDataList = mutableListOf<IBarDataSet>()
            barDataList.add(createBarDataSet(data.hlq, DATA_SET_LABEL_HLQ))
            val barData = BarData(barDataList)
            this.data = CombinedData().apply {
                setData(lineData)
                setData(barData)
            }
        }
        // The data object recomputes its bounds before the chart is told to refresh, and
        // updateAxis runs after both.
        this.data.notifyDataChanged()
        notifyDataSetChanged()
        updateAxis()
    }

    companion object {
        private const val DATA_SET_LABEL_NLZ: String = "ZLNL_NLZ"
        private const val DATA_SET_LABEL_AQQ: String = "ZLNL_AQQ"
        private const val DATA_SET_LABEL_WXQ: String = "ZLNL_WXQ"
        private const val DATA_SET_LABEL_HLQ: String = "ZLNL_HLQ"
    }
}
