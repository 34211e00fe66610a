/*
 * Builds the main K-line chart's candle series and the CYC average lines from a list of quotes,
 * and puts them on the chart. setIndexData creates a new CombinedData of one candle set and three
 * or four line sets. addMoreIndexData instead swaps new entries into the sets that are already
 * there. Both call toMaValuesGroup first, which refills the shared candleValues list, computes 5,
 * 13 and 34 period averages through AverageCostHelper, writes the values back onto each quote, and
 * blanks the newest bars when the tool is not opened.
 */
package com.zenvora.chart.index

import com.github.mikephil.charting.data.CandleData
import com.github.mikephil.charting.data.CandleDataSet
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.zenvora.chart.chart.BaseKLineChart
import com.zenvora.chart.dataprovide.QuoteDataProvider
import com.zenvora.chart.index.helper.AverageCostHelper
import com.zenvora.chart.interfaces.KlineIndexHelper
import com.zenvora.chart.model.CYCListData
import com.zenvora.chart.tools.CategoryTools
import com.zenvora.chart.utils.isDayKline
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.http.bean.CycData
import com.zenvora.http.bean.KlineQuote

/**
 * 长阳长阴指标帮助类
 * @ClassName CYCIndexHelper
 */
class CYCIndexHelper(
    private val chart: BaseKLineChart
) : KlineIndexHelper() {
    /**
     * Periods passed to AverageCostHelper for the three average lines, and the labels setIndexData
     * gives the line sets so that addMoreIndexData can find them again.
     */
    companion object {
        private const val MA_5 = 5
        private const val MA_13 = 13
        private const val MA_34 = 34
        private const val DATA_SET_LABEL_CYC_SHORT = "cyc_short"
        private const val DATA_SET_LABEL_CYC_MID = "cyc_mid"
        private const val DATA_SET_LABEL_CYC_LONG = "cyc_long"
        private const val DATA_SET_LABEL_CYC_INFINITY = "cyc_infinity"
    }

    override fun setIndexData(klineQuote: ArrayList<KlineQuote>) {

        // This must run before the candle set is built, because toMaValuesGroup clears and refills
        // candleValues, which the next lines read.
        val maValues = klineQuote.toMaValuesGroup(CategoryTools.stockIsBlockOrIndex(QuoteDataProvider.currentStock))
        if (chart.data != null) {
            chart.data.clearValues()
        }
        val candleDataSets = ArrayList<CandleDataSet>()
        candleDataSets.add(chart.createDataSet(candleValues))
        val candleData = CandleData(candleDataSets)
        val cycDataSets = ArrayList<LineDataSet>()
        cycDataSets.add(chart.createLineDataSet(maValues.ma5, DATA_SET_LABEL_CYC_SHORT, yellow))
        cycDataSets.add(chart.createLineDataSet(maValues.ma13, DATA_SET_LABEL_CYC_MID, blue))
        cycDataSets.add(chart.createLineDataSet(maValues.ma34, DATA_SET_LABEL_CYC_LONG, purple))
        // The fourth line, built from QuoteDataProvider.getCycDataByTime, is added only for day
        // periods, so on other periods the chart holds three line sets.
        if (QuoteDataProvider.currentPeriod.isDayKline()) {
            cycDataSets.add(chart.createLineDataSet(maValues.maInfinity, DATA_SET_LABEL_CYC_INFINITY, green))
        }

        val cycData = LineData(cycDataSets)
        val combinedData = CombinedData()
        combinedData.setData(candleData)
        combinedData.setData(cycData)
        chart.data = combinedData
    }

    override fun addMoreIndexData(klineQuote: ArrayList<KlineQuote>) {
        // Replaces entries in existing sets instead of building new data, so setIndexData must
        // have run first; each lookup casts the set found by label and throws if none exists.
        val maValues = klineQuote.toMaValuesGroup(CategoryTools.stockIsBlockOrIndex(QuoteDataProvider.currentStock))
        (chart.candleData.getDataSetByLabel("candle", true) as CandleDataSet).setEntries(candleValues)

        getLineDataSetByLabel(DATA_SET_LABEL_CYC_SHORT).setEntries(maValues.ma5)
        getLineDataSetByLabel(DATA_SET_LABEL_CYC_MID).setEntries(maValues.ma13)
        getLineDataSetByLabel(DATA_SET_LABEL_CYC_LONG).setEntries(maValues.ma34)
        if (QuoteDataProvider.currentPeriod.isDayKline()) {
            getLineDataSetByLabel(DATA_SET_LABEL_CYC_INFINITY).setEntries(maValues.maInfinity)
        }
    }

    private fun ArrayList<KlineQuote>.toMaValuesGroup(isBlockOrIndex: Boolean): CYCListData {
        // Cleared first so that candle entries line up one-to-one with the indices of this call's
        // list.
        candleValues.clear()

        //长阳长阴10根线，权限开通后才显示
        val cycPermission = ToolsPermissionHelper.getTool("CYC")?.toolIsOpened() ?: false

        // Each result is read by bar index below, so each must hold at least as many values as the
        // list.
        val ma5Data = AverageCostHelper.calculationAverageCost(isBlockOrIndex,this,MA_5)
        val ma13Data = AverageCostHelper.calculationAverageCost(isBlockOrIndex,this,MA_13)
        val ma34Data = AverageCostHelper.calculationAverageCost(isBlockOrIndex,this,MA_34)


        val ma5 = ArrayList<Entry>()
        val ma13 = ArrayList<Entry>()
        val ma34 = ArrayList<Entry>()
        val maInfinity = ArrayList<Entry>()
        for (idx in 0 until this.size) {
            val quote = this[idx]

            val candleEntry = chart.createCandleEntry(idx, quote)
            candleValues.add(candleEntry)
            var ma5Value = ma5Data[idx]
            var ma13Value = ma13Data[idx]
            var ma34Value = ma34Data[idx]
            var maInfinityValue = QuoteDataProvider.getCycDataByTime(quote.time)
            // When the CYC tool is not opened, the last 10 bars get NaN on every line and showCyc
            // false; with 100 bars, indices 90 to 99 are blanked, and with fewer than 10 bars all
            // of them are.
            if (idx >= this.size - 10 && !cycPermission) {
                quote.showCyc = false
                ma5Value = Float.NaN
                ma13Value = Float.NaN
                ma34Value = Float.NaN
                maInfinityValue = Float.NaN
            }else{
                quote.showCyc = true
            }
            // The values stored on the quote match what is plotted, so blanked bars carry NaN here
            // too.
            quote.cycData = CycData(ma5Value,ma13Value,ma34Value,maInfinityValue)
            ma5.add(Entry(idx.toFloat(), ma5Value,quote))
            ma13.add(Entry(idx.toFloat(), ma13Value,quote))
            ma34.add(Entry(idx.toFloat(), ma34Value,quote))
            maInfinity.add(Entry(idx.toFloat(), maInfinityValue,quote))
        }
        return CYCListData(ma5,ma13,ma34,maInfinity)
    }

    private fun getLineDataSetByLabel(dataSetLabel: String): LineDataSet {
        return chart.lineData.getDataSetByLabel(dataSetLabel, true) as LineDataSet
    }
}
