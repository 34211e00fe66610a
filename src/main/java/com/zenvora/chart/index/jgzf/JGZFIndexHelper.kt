/*
 * Fills a K-line chart with candles plus JGZF overlays, in one of two modes chosen by
 * JGZFHelper.isLDZFAnalysisMode. setIndexData rebuilds the chart's CombinedData from scratch and
 * redraws it. addMoreIndexData recomputes the same source data for a longer quote list and swaps
 * the entries of existing data sets in place. The JGZF_TRANSACTION label ties the range data set
 * created in setIndexData to the one looked up later.
 */
package com.zenvora.chart.index.jgzf

import android.graphics.Color
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.custom.ILineRangeDateSet
import com.github.mikephil.charting.custom.LineRangeData
import com.github.mikephil.charting.custom.LineRangeDataSet
import com.github.mikephil.charting.custom.LineRangeEntry
import com.github.mikephil.charting.data.CandleData
import com.github.mikephil.charting.data.CandleDataSet
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.zenvora.chart.chart.BaseKLineChart
import com.zenvora.chart.config.ThemeConfig
import com.zenvora.chart.interfaces.KlineIndexHelper
import com.zenvora.chart.jgzf.JGZFHelper
import com.zenvora.chart.jgzf.ZSZFHelper
import com.zenvora.chart.jgzf.ZSZFSuperposition
import com.zenvora.http.bean.KlineQuote

class JGZFIndexHelper(private val chart: BaseKLineChart) : KlineIndexHelper() {

    internal companion object {
        private const val DATA_SET_LABEL_JGZF_TRANSACTION = "JGZF_TRANSACTION"
        private const val DATA_SET_LABEL_JGZF_CCJCX = "JGZF_CCJCX"
    }

    /**
     * Assumes any existing chart.data is a CombinedData. Its values are cleared, then a new
     * CombinedData holding the candle set and the chosen overlays replaces it.
     */
    override fun setIndexData(klineQuote: ArrayList<KlineQuote>) {
        //1.图层处理
        if (JGZFHelper.isLDZFAnalysisMode()) {
            //股权模式
            val jgzfData = JGZFIndexAnalysis.toMaValuesGroup(chart, candleValues, klineQuote)
            if (chart.data != null) (chart.data as CombinedData).clearValues()
            val candleDataSets = ArrayList<CandleDataSet>()
            candleDataSets.add(chart.createDataSet(candleValues))
            val candleData = CandleData(candleDataSets)
            val combinedData = CombinedData()
            //K线
            combinedData.setData(candleData)
            //股权层
            combinedData.setData(jgzfData)
            chart.data = combinedData
        } else {
            //交易法
            val jgzfData =
                JGZFIndexTransaction.toMaValuesGroup(chart, candleValues, klineQuote)
            if (chart.data != null) (chart.data as CombinedData).clearValues()
            val candleDataSets = ArrayList<CandleDataSet>()
            candleDataSets.add(chart.createDataSet(candleValues))
            val candleData = CandleData(candleDataSets)
            val combinedData = CombinedData()
            //K线
            combinedData.setData(candleData)
            // CCJCX and QSGD lines are collected into one LineData because a CombinedData holds a
            // single LineData, and a second setData call with a LineData would replace the first.
            val lineDataSets = ArrayList<ILineDataSet>()
            //长城基础线
            if (ZSZFHelper.superpositionList.contains(ZSZFSuperposition.CCJCX)) {
                lineDataSets.add(
                    chart.createLineDataSet(
                        jgzfData.cpxEntryList,
                        "${DATA_SET_LABEL_JGZF_CCJCX}",
                        Color.parseColor("#FF9C14")
                    )
                )
            }

            //震荡区上端
            if (ZSZFHelper.superpositionList.contains(ZSZFSuperposition.ZLQSD)) {
                // Built only when ZLQSD is in the superposition list. Without it, addMoreIndexData
                // later finds no set under this label and leaves range data untouched.
                combinedData.setData(
                    LineRangeData(
                        createLineRangeDataSet(
                            jgzfData.lineRangeList,
                            DATA_SET_LABEL_JGZF_TRANSACTION
                        )
                    )
                )
            }
            //趋势改动
            if (ZSZFHelper.superpositionList.contains(ZSZFSuperposition.QSGD)) {
                lineDataSets.addAll(jgzfData.lineData)
            }

            // No LineData is set when no line overlay is selected.
            if (lineDataSets.isNotEmpty()) combinedData.setData(LineData(lineDataSets))
            chart.data = combinedData
        }
        // Recomputes chart bounds from the new data before redrawing.
        chart.notifyDataSetChanged()
        chart.invalidate()
    }

    /**
     * In analysis mode the candle entries are refreshed, but the returned LineData is not applied,
     * so the JGZF lines keep their earlier points. Transaction mode updates only the range set,
     * and only when the new range list is non-empty. Neither mode calls notifyDataSetChanged or
     * invalidate here.
     */
    override fun addMoreIndexData(klineQuote: ArrayList<KlineQuote>) {
        if (JGZFHelper.isLDZFAnalysisMode()) {
            JGZFIndexAnalysis.toMaValuesGroup(chart, candleValues, klineQuote)
        } else {
            /*锯齿部分*/
            JGZFIndexTransaction.toMaValuesGroup(chart, candleValues, klineQuote).apply {
                if (this.lineRangeList.isNotEmpty()) {
                    ((chart.data as CombinedData).getDataSetByLabel(
                        DATA_SET_LABEL_JGZF_TRANSACTION, true
                    ) as? LineRangeDataSet)?.entries = this.lineRangeList
                }
            }
        }
        //更新K线
        (chart.candleData.getDataSetByLabel("candle", true) as CandleDataSet).entries =
            candleValues
    }

    /**
     * Range set drawn against the left axis with highlighting off; its up and down colours come
     * from the theme's common colours.
     */
    private fun createLineRangeDataSet(
        lineRangeSetValues: List<LineRangeEntry>,
        label: String
    ): ILineRangeDateSet {
        val set = LineRangeDataSet(lineRangeSetValues, label)
        set.setDrawHorizontalHighlightIndicator(false)
        set.axisDependency = YAxis.AxisDependency.LEFT
        set.isHighlightEnabled = false
        set.highLightColor = ThemeConfig.themeConfig.kline.high_light_color
        set.decreasingColor = ThemeConfig.themeConfig.common.down_color
        set.increasingColor = ThemeConfig.themeConfig.common.up_color
        return set
    }
}
