/*
 * Plots each kline's pair of ld index values, a rotation value and a slow-line value chosen by
 * `type`, as one range entry above a dashed zero line. `setNewData` stores the quotes in `klines`
 * and converts them through `toLineRangeValue`. On the first load it builds a new `CombinedData`;
 * after that it only replaces the entries of the labelled data set. `setLoadMoreData` prepends
 * older quotes and reruns the same full rebuild, while `updateLatestQuote` leaves the chart
 * unchanged.
 */
package com.zenvora.chart.index

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.custom.LineRangeData
import com.github.mikephil.charting.custom.LineRangeDataSet
import com.github.mikephil.charting.custom.LineRangeEntry
import com.github.mikephil.charting.data.CombinedData
import com.zenvora.base.utils.replace
import com.zenvora.chart.chart.AuxiliaryChart
import com.zenvora.chart.config.ThemeConfig
import com.zenvora.chart.utils.TAB_BYLD
import com.zenvora.chart.utils.TAB_GGBY
import com.zenvora.chart.utils.TAB_GGHY
import com.zenvora.chart.utils.TAB_GGYZ
import com.zenvora.chart.utils.TAB_HYLD
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.Quote

class LdIndexChart @JvmOverloads constructor(
    context: Context, val type: Int, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AuxiliaryChart(context, attrs, defStyleAttr) {

    /**
     * Missing readings become NaN rather than zero, so an absent value stays distinct from a real
     * zero reading.
     */
    private val defaultValue = Double.NaN

    /**
     * Builds a dashed reference line at the given y value, coloured from the current theme; every
     * call makes a new instance.
     */
    private fun getBaseLine(baseLine: Float): LimitLine {
        return LimitLine(baseLine).apply {
            lineWidth = 0.2f
            labelPosition = LimitLine.LimitLabelPosition.LEFT_TOP
            textColor = ThemeConfig.themeConfig.common.gridtext_color
            textSize = 9f
            textStyle = Paint.Style.STROKE
            lineColor = ThemeConfig.themeConfig.common.gridline_color
            enableDashedLine(10f, 10f, 0f)
        }
    }

    /**
     * The bar axis is anchored at 0 with labels and grid hidden, and limit lines draw behind the
     * data so the zero line does not cover the ranges.
     */
    override fun initChart() {
        super.initChart()
        this.axisLeftBar.baseValue = 0.0f
        this.axisLeftBar.setDrawLabels(false)
        this.axisLeftBar.setDrawGridLines(false)
        axisLeft.setDrawLimitLinesBehindData(true)
    }

    /**
     * Loaded quotes go first and existing klines after them, so older history is prepended; e.g.
     * 50 loaded plus 100 held gives 150 entries with x reindexed 0..149.
     */
    override fun setLoadMoreData(quoteInfo: List<KlineQuote>): Boolean {
        val list = ArrayList(quoteInfo)
        list.addAll(klines)
        setNewData(quoteInfo = list)
        return true
    }

    override fun setNewData(quoteInfo: List<KlineQuote>) {
        // `klines` must be refreshed before conversion, since `toLineRangeValue` reads `klines`,
        // not the argument.
        klines.replace(quoteInfo)
        val lineRangeEntries = toLineRangeValue(klines)
        val baseLine = getBaseLine(0f)
        if (!axisLeft.limitLines.contains(baseLine))
            axisLeft.addLimitLine(baseLine)
        // On later calls the existing set, found by `DATA_SET_LABEL_LDINDEX` ignoring case, keeps
        // its styling and only gets new entries.
        if (data != null && data.entryCount > 0) {
            (lineRangeData.getDataSetByLabel(DATA_SET_LABEL_LDINDEX, true) as LineRangeDataSet).setEntries(lineRangeEntries)
        } else {
            val createLineRangeDataSet =
                createLineRangeDataSet(lineRangeEntries, DATA_SET_LABEL_LDINDEX)
            val lineRangeData = LineRangeData(createLineRangeDataSet)
            val combinedData = CombinedData()
            combinedData.setData(lineRangeData)
            this.data = combinedData
        }
        data.notifyDataChanged()
        this.notifyDataSetChanged()
        updateAxis()
    }

    private fun toLineRangeValue(quotes: ArrayList<KlineQuote>): ArrayList<LineRangeEntry> {
        val entries = ArrayList<LineRangeEntry>()
        quotes.forEachIndexed { i, item ->
            val ldIndex = item.ldzfDataInfo?.ldIndex
            val first: Double
            val later: Double
            // chart type selects the rotation / slow line pair
            when (type) {
                // A `type` matching none of the five tab constants falls to the else branch,
                // giving NaN for both values.
                TAB_BYLD -> {
                    first = ldIndex?.byRotationIndex ?: defaultValue
                    later = ldIndex?.bySlowLineIndex ?: defaultValue
                }

                TAB_HYLD -> {
                    first = ldIndex?.bkRotationIndex ?: defaultValue
                    later = ldIndex?.bkSlowLineIndex ?: defaultValue
                }

                TAB_GGBY -> {
                    first = ldIndex?.stockByRotationIndex ?: defaultValue
                    later = ldIndex?.stockBySlowLineIndex ?: defaultValue
                }

                TAB_GGHY -> {
                    first = ldIndex?.stockBkRotationIndex ?: defaultValue
                    later = ldIndex?.stockBkSlowLineIndex ?: defaultValue
                }

                TAB_GGYZ -> {
                    first = ldIndex?.stockMetaRotationIndex ?: defaultValue
                    later = ldIndex?.stockMetaSlowLineIndex ?: defaultValue
                }

                else -> {
                    first = defaultValue
                    later = defaultValue
                }
            }
            // When both values share a sign, the base is the one farther from zero; otherwise it
            // is their midpoint. So 3 and 5 give 5, -3 and -5 give -5, and 2 and -4 give -1. If
            // either value is NaN, every comparison is false, so the midpoint branch yields NaN.
            val baseValue = if (first > 0 && later > 0) {
                if (first > later) first else later
            } else if (first < 0 && later < 0) {
                if (first > later) later else first
            } else {
                (first + later) / 2
            }
            entries.add(
                LineRangeEntry(
                    i.toFloat(), baseValue.toFloat(), item, first, later, "cross"
                )
            )
        }
        return entries
    }

    /**
     * Live quote updates are acknowledged with true but do not change this chart.
     */
    override fun updateLatestQuote(quote: Quote): Boolean {
        return true
    }

    companion object {
        const val DATA_SET_LABEL_LDINDEX = "ld-index"
    }
}
