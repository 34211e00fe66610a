/*
 * Turns a list of kline quotes into the main candlestick chart data, with an optional trend-band
 * range layer drawn over the candles. setIndexData builds a new CombinedData, while
 * addMoreIndexData swaps entries into the data sets that setIndexData created, finding them by
 * label, so the full build has to come first. Both paths start with toCandleValuesGroup, which
 * refills the inherited candleValues list and attaches signal or box icons. toLineRangeValue then
 * works out two moving averages of the closing price, colours each band, and writes the up or down
 * state back into each quote's ldzfDataInfo.
 */
package com.zenvora.chart.index

import android.graphics.Color
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.custom.ILineRangeDateSet
import com.github.mikephil.charting.custom.LineRangeData
import com.github.mikephil.charting.custom.LineRangeDataSet
import com.github.mikephil.charting.custom.LineRangeEntry
import com.github.mikephil.charting.data.CandleData
import com.github.mikephil.charting.data.CandleDataSet
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet
import com.norroro.stock.chart.service.index.MATools
import com.zenvora.chart.chart.BaseKLineChart
import com.zenvora.chart.config.ThemeConfig
import com.zenvora.chart.dataprovide.QuoteDataProvider
import com.zenvora.chart.interfaces.KlineIndexHelper
import com.zenvora.chart.ldzf.LDZFHelper
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.http.bean.KlineQuote

class KlineCandleHelper(private val chart: BaseKLineChart) : KlineIndexHelper() {

    companion object {
        private const val DATA_SET_LABEL_LD_INDEX = "ld-index"
    }

    /**
     * Clears the values of any existing chart data and then replaces it as a whole; the range
     * layer is added only when the superposition trend is on and at least one quote has a valid
     * band; notifyDataSetChanged and invalidate make the chart work out its bounds again and
     * redraw.
     */
    override fun setIndexData(klineQuote: ArrayList<KlineQuote>) {
        toCandleValuesGroup(klineQuote)
        chart.data?.let { data ->
            data.clearValues()
        }
        val candleDataSet = chart.createDataSet(candleValues)
        val candleSetList = arrayListOf<ICandleDataSet>(candleDataSet)
        var candleData = CandleData(candleSetList)
        val combData = CombinedData()
        combData.setData(candleData)
        if (LDZFHelper.isOpenSuperpositionTrend()) {
            val lineRangeValue = toLineRangeValue(klineQuote)
            if (lineRangeValue.isNotEmpty()) {
                combData.setData(
                    LineRangeData(
                        createLineRangeDataSet(
                            lineRangeValue,
                            DATA_SET_LABEL_LD_INDEX
                        )
                    )
                )
            }
        }
        chart.data = combData
        chart.notifyDataSetChanged()
        chart.invalidate()
    }

    /**
     * Creates no data sets, only replaces their entries, so a range layer that was skipped on the
     * first load stays absent here even if bands now exist; the safe cast turns that case into a
     * no-op.
     */
    override fun addMoreIndexData(klineQuote: ArrayList<KlineQuote>) {
        toCandleValuesGroup(klineQuote)
        if (LDZFHelper.isOpenSuperpositionTrend()) {
            val lineRangeValue = toLineRangeValue(klineQuote)
            if (lineRangeValue.isNotEmpty()) {
                val lineRangeSet = chart.candleData.getDataSetByLabel(
                    DATA_SET_LABEL_LD_INDEX,
                    true
                ) as? LineRangeDataSet
                lineRangeSet?.setEntries(lineRangeValue)
            }
        }
        val dataSet =
            chart.candleData.getDataSetByLabel("candle", true) as CandleDataSet
        dataSet.setEntries(candleValues)
    }

    /**
     * Icons are only set when the LDZF tool is closed and the stock has not been diagnosed;
     * otherwise entries keep whatever createCandleEntry gave them.
     */
    private fun toCandleValuesGroup(klineQuoteList: ArrayList<KlineQuote>) {
        candleValues.clear()
        val isOpen = ToolsPermissionHelper.toolIsOpened("LDZF")
        val stockHasDiagnosed = QuoteDataProvider.stockHasDiagnosed("LDZF")
        for ((index, value) in klineQuoteList.withIndex()) {
            val candleEntry = chart.createCandleEntry(index, value)
            if (!isOpen && !stockHasDiagnosed) {

                //最后10条数据不显示图标
                if (index < (klineQuoteList.size - 10)) {
                    if (LDZFHelper.isLDZFSignalMode()) {
                        // 买卖信号
                        candleEntry.iconName =
                            LDZFHelper.getSignalIcons(value.ldzfDataInfo?.ldzfSignal, QuoteDataProvider.isStock)
                    } else {
                        // 箱体信息
                        candleEntry.topIcons = LDZFHelper.getTopIcons(value.ldzfDataInfo?.rotationTactics1dData)
                        candleEntry.bottomIcons = LDZFHelper.getBottomIcons(value.ldzfDataInfo)
                    }
                } else {
                    candleEntry.iconName = ""
                    candleEntry.topIcons = ""
                    candleEntry.bottomIcons = ""
                }
            }

            candleValues.add(candleEntry)
        }
    }

    /**
     * Returns one entry per quote so x stays lined up with the candle index; quotes without a band
     * or without a usable average get a NaN y.
     */
    private fun toLineRangeValue(quoteList: ArrayList<KlineQuote>): ArrayList<LineRangeEntry> {
        val lineRangeValues: ArrayList<LineRangeEntry> = ArrayList()
        val maIndexFast = 29
        val maIndexSlow = 39
        // Set as soon as any quote produces a drawn band; if none does, an empty list comes back
        // and both callers skip the layer.
        var lastIndexFirstUsed = false
        val maFast =
            MATools(maIndexFast)
        val maSlow =
            MATools(maIndexSlow)
        // Both averages are taken over the closing price, computed at each index over the whole
        // quote list.
        val func = { it: KlineQuote -> it.closePrice() }
        val upColor = Color.parseColor("#FFFC02")
        val downColor = Color.parseColor("#0B24FB")
        // Starts at 0, so a first band whose close lies between the averages gets color 0 and has
        // both flags set to false.
        var lastColor = 0
        for ((index, value) in quoteList.withIndex()) {
            val trendBandColor = value.ldzfDataInfo?.rotationTactics1dData?.trendBandColor

            if (trendBandColor.isNullOrEmpty()) {
                // 没有趋势带
                lineRangeValues.add(
                    LineRangeEntry(index.toFloat(), Float.NaN, value, Double.NaN, Double.NaN, "rect")
                )
                continue
            }
            val maFastValue = maFast.calculateMovingAverage(quoteList, index, func)
            val maSlowValue = maSlow.calculateMovingAverage(quoteList, index, func)
            val maIsValid = !maFastValue.isInfinite() && !maFastValue.isNaN()
                    && !maSlowValue.isInfinite() && !maSlowValue.isNaN()
            if (!maIsValid) {
                lineRangeValues.add(
                    LineRangeEntry(index.toFloat(), Float.NaN, value, Double.NaN, Double.NaN, "rect")
                )
                continue
            }
            lastIndexFirstUsed = true
            val maFastValueDouble = maFastValue.toDouble()
            val maSlowValueDouble = maSlowValue.toDouble()
            // The y value is the midpoint of the two averages, for example fast 10.0 and slow 12.0
            // give 11.0; both raw averages are kept in the entry as well.
            val entry = LineRangeEntry(
                index.toFloat(),
                (maFastValueDouble + maSlowValueDouble).div(2).toFloat(),
                value,
                maFastValueDouble,
                maSlowValueDouble,
                "rect"
            )
            val closePrice = value.closePrice()
            // 更新_ldzfDataInfo中的趋势带数据
            val ldzfDataInfo = value.ldzfDataInfo ?: LDZFHelper.createEmptyLDZFDataInfo()
            val ldzfTactics = ldzfDataInfo.rotationTactics1dData ?: LDZFHelper.createEmptyRotationTactics1dData()
            // With fast 10 and slow 12, a close of 13 marks the band as up, a close of 9 marks it
            // as down, and a close of 11 keeps the colour of the previous band.
            if (closePrice.toDouble() > Math.max(maFastValueDouble, maSlowValueDouble)) {
                ldzfTactics.isUp = true
                ldzfTactics.isDown = false
                entry.color = upColor
                lastColor = upColor
            } else if (closePrice.toDouble() < Math.min(maFastValueDouble, maSlowValueDouble)) {
                ldzfTactics.isDown = true
                ldzfTactics.isUp = false
                entry.color = downColor
                lastColor = downColor
            } else {
                ldzfTactics.isUp = lastColor == upColor
                ldzfTactics.isDown = lastColor == downColor
                entry.color = lastColor
            }
            // Both callers run toCandleValuesGroup before this method, so in the same call the
            // icons are built from the flags as they were before this update.
            value.ldzfDataInfo = ldzfDataInfo.copy(
                rotationTactics1dData = ldzfTactics
            )
            lineRangeValues.add(entry)
        }
        return if (lastIndexFirstUsed) lineRangeValues else ArrayList()
    }

    /**
     * Range bands are drawn against the left axis with highlighting off; theme colours are used
     * for up, down and highlight.
     */
    private fun createLineRangeDataSet(
        lineRangeSetValues: ArrayList<LineRangeEntry>,
        label: String
    ): ILineRangeDateSet {
        val lineRangeDataSet = LineRangeDataSet(lineRangeSetValues, label).apply {
            setDrawHorizontalHighlightIndicator(false)
            axisDependency = YAxis.AxisDependency.LEFT
        }
        lineRangeDataSet.isHighlightEnabled = false
        lineRangeDataSet.highLightColor = ThemeConfig.themeConfig.kline.high_light_color
        lineRangeDataSet.decreasingColor = ThemeConfig.themeConfig.common.down_color
        lineRangeDataSet.increasingColor = ThemeConfig.themeConfig.common.up_color
        return lineRangeDataSet
    }
}
