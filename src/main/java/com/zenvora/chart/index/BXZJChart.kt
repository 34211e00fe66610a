/*
 * Shows per-day BXZJ net buy volume as bars on the left axis and a party volume line on the right
 * axis of an auxiliary chart. init swaps in a ChartYAxis with its own renderer, and initChart then
 * styles both axes with a zero base. setNewData turns each kline's bxzjData into one bar and one
 * line point, then stores them in new sets or reuses the labelled ones. Finally it sets each axis
 * minimum to the negative of that axis's maximum.
 */
package com.zenvora.chart.index

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.zenvora.base.utils.replace
import com.zenvora.base.utils.unitTool
import com.zenvora.chart.chart.AuxiliaryChart
import com.zenvora.chart.config.ThemeConfig
import com.zenvora.chart.dataprovide.QuoteDataProvider
import com.zenvora.chart.renderer.AuxilChartYAxisRenderer
import com.zenvora.chart.renderer.ChartYAxis
import com.zenvora.design.ColorService
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.StockBxzjHistory

/**
 * 北向资金 K线左右轴明细
 */
class BXZJChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AuxiliaryChart(context, attrs, defStyleAttr) {
    /**
     * Older quotes are prepended to the current klines and the whole series is rebuilt, so
     * existing x indexes shift by the size of the loaded page.
     */
    override fun setLoadMoreData(quoteInfo: List<KlineQuote>): Boolean {
        val list = java.util.ArrayList(quoteInfo)
        list.addAll(klines)
        setNewData(list)
        return true
    }

    override fun initChart() {
        super.initChart()
        axisLeftBar.baseValue = 0f
        axisLeftBar.valueFormatter = IAxisValueFormatter { value, axis -> value.unitTool("") }
        (axisRight as ChartYAxis).apply {
            baseValue = 0f
            setDrawGridLines(false)
            setDrawAxisLine(false)
            setTextColor(ThemeConfig.themeConfig.common.gridtext_color)
            position = YAxis.YAxisLabelPosition.INSIDE_CHART
            setDrawLabels(true)
            setLabelCount(3, true)
        }
    }

    override fun init() {
        super.init()
        // The right axis is replaced by a ChartYAxis drawn by AuxilChartYAxisRenderer, reusing the
        // transformer of rendererRightYAxis. The cast to ChartYAxis in initChart only holds once
        // this replacement has run.
        mAxisRight = ChartYAxis(YAxis.AxisDependency.RIGHT)
        mRightAxisTransformer = rendererRightYAxis.transformer
        mAxisRendererRight = AuxilChartYAxisRenderer(mViewPortHandler, mAxisRight as ChartYAxis, mRightAxisTransformer)
    }

    override fun setNewData(quoteInfo: List<KlineQuote>) {
        val barEntries = ArrayList<BarEntry>()
        val lineEntries = ArrayList<Entry>()
        // When isBxzjStock is false, both entry lists stay empty and klines is left untouched. The
        // sets below then end up with no entries, so no stale bars or line values are drawn.
        if (QuoteDataProvider.isBxzjStock()) {
            this.klines.replace(quoteInfo)
            val count = klines.size
            if (count > 0) {
                for (index in 0 until count) {
                    val quote = klines[index]
                    val bxzjData: StockBxzjHistory? = quote.bxzjData
                    // sign of the net buy volume, used to pick the bar direction
                    val value = if ((bxzjData?.netBuyDayVol ?: 0f) >= 0) 1.0f else -1.0f
                    // A quote without bxzjData or partyVol gets NaN for its line point. Its bar
                    // gets a NaN height with a sign of +1, because a missing volume counts as 0.
                    var buy: Float = Float.NaN
                    barEntries.add(BarEntry(index.toFloat(), bxzjData?.netBuyDayVol ?: Float.NaN, quote, value))
                    bxzjData?.partyVol?.apply {
                        buy = this
                    }
                    lineEntries.add(Entry(index.toFloat(), buy, quote))
                }
            }
        }
        if (data != null && data.entryCount > 0) {
            // Reuse looks up both sets by label, ignoring case, in the existing bar and line data,
            // so they must have been created by the else branch on an earlier call.
            val lineSet = data.lineData.getDataSetByLabel(DATA_SET_LABEL_BXZJ_PERCENT, true) as LineDataSet
            val barSet = data.barData.getDataSetByLabel(DATA_SET_LABEL_BXZJ, true) as BarDataSet
            barSet.entries = barEntries
            lineSet.entries = lineEntries
        } else {
            val barSet = createBarDataSet(barEntries, DATA_SET_LABEL_BXZJ).apply {
                axisDependency = YAxis.AxisDependency.LEFT
            }
            val barData = BarData(barSet)

            val lineSet = createLineDataSet(lineEntries, DATA_SET_LABEL_BXZJ_PERCENT, ColorService.natureColor).apply {
                axisDependency = YAxis.AxisDependency.RIGHT
            }
            val lineData = LineData(lineSet)
            // Each bar takes half of the one-unit step between x indexes.
            barData.barWidth = 0.5f
            val combinedData = CombinedData()
            combinedData.setData(barData)
            combinedData.setData(lineData)
            data = combinedData
        }
        // Data bounds are recomputed first so that getYMax sees the new entries. Each axis minimum
        // is then set to minus its maximum; for example, a left bar maximum of 800 gives a left
        // minimum of -800.
        data.notifyDataChanged()
        axisLeftBar.mAxisMinimum = -barData.getYMax(YAxis.AxisDependency.LEFT)
        mAxisRight.axisMinimum = -lineData.getYMax(YAxis.AxisDependency.RIGHT)
        notifyDataSetChanged()
        updateAxis()
        invalidate()
    }

    override fun updateLatestQuote(quote: Quote): Boolean {
        // Returns true without touching the chart; the bars and line change only through
        // setNewData.
        return true
    }

    companion object {
        const val DATA_SET_LABEL_BXZJ = "bxzj_netbuy"
        const val DATA_SET_LABEL_BXZJ_PERCENT = "bxzj_percent"
    }
}
