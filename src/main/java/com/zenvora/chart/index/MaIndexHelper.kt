/*
 * Turns a list of kline quotes into the main chart's candle series plus four moving-average lines
 * (5, 10, 20 and 60). It also writes each quote's MA and Bollinger values back onto that quote.
 * setIndexData builds a fresh CombinedData, while addMoreIndexData swaps the entries of the sets
 * already on the chart, found by label, so setIndexData has to have run first. Both go through
 * toMaValuesGroup, which refills the shared candleValues list that the candle set is then built
 * from.
 */
package com.zenvora.chart.index

import com.github.mikephil.charting.data.CandleData
import com.github.mikephil.charting.data.CandleDataSet
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.zenvora.chart.chart.BaseKLineChart
import com.zenvora.chart.entity.BOLLEntity
import com.zenvora.chart.entity.KMAEntity
import com.zenvora.chart.interfaces.KlineIndexHelper
import com.zenvora.chart.model.MAListData
import com.zenvora.http.bean.BollData
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.MaData

class MaIndexHelper(private val chart: BaseKLineChart) : KlineIndexHelper() {

    /**
     * Periods handed to KMAEntity, and the labels that the getters below search for, ignoring
     * case.
     */
    companion object {
        const val MA_5 = 5
        const val MA_10 = 10
        const val MA_20 = 20
        const val MA_30 = 30
        const val MA_60 = 60

        const val DATA_SET_LABEL_MA_5 = "ma5"
        const val DATA_SET_LABEL_MA_10 = "ma10"
        const val DATA_SET_LABEL_MA_20 = "ma20"
        const val DATA_SET_LABEL_MA_30 = "ma30"
        const val DATA_SET_LABEL_MA_60 = "ma60"
    }


    /**
     * Looked up on each access in the line data the chart holds then, so the sets of the latest
     * setIndexData are found. The label must match the one given in setIndexData.
     */
    private val ma5LineDataSet
        get() = chart.lineData.getDataSetByLabel(DATA_SET_LABEL_MA_5, true) as LineDataSet

    private val ma10LineDataSet
        get() = chart.lineData.getDataSetByLabel(DATA_SET_LABEL_MA_10, true) as LineDataSet

    private val ma20LineDataSet
        get() = chart.lineData.getDataSetByLabel(DATA_SET_LABEL_MA_20, true) as LineDataSet

    private val ma60LineDataSet
        get() = chart.lineData.getDataSetByLabel(DATA_SET_LABEL_MA_60, true) as LineDataSet




    override fun setIndexData(klineQuote: ArrayList<KlineQuote>) {

        // This must run before createDataSet below, because it refills candleValues, which the
        // candle set is built from.
        val entities = toMaValuesGroup(klineQuote)

        // The old data's sets are emptied before a new CombinedData replaces it as the chart's
        // data.
        if (chart.data != null) {
            (chart.data as CombinedData).clearValues()
        }


        // 1.组装候选图
        val candleDataSet1 = chart.createDataSet(candleValues)
        val candleDataSets = ArrayList<CandleDataSet>()
        candleDataSets.add(candleDataSet1)
        val candleData = CandleData(candleDataSets)


        // The labels here are literals that equal the DATA_SET_LABEL_MA_* constants; if a set with
        // such a label were missing, the "as LineDataSet" cast in the getters would throw.
        val lineDataSets = ArrayList<LineDataSet>()
        lineDataSets.add(chart.createLineDataSet(entities.ma5, "ma5", yellow))
        lineDataSets.add(chart.createLineDataSet(entities.ma10, "ma10", blue))
        lineDataSets.add(chart.createLineDataSet(entities.ma20, "ma20", purple))
        lineDataSets.add(chart.createLineDataSet(entities.ma60, "ma60", green))

        val lineData = LineData(lineDataSets)


        val combinedData = CombinedData()
        combinedData.setData(candleData)
        combinedData.setData(lineData)

        chart.data = combinedData
    }

    /**
     * Recomputes every series from the full list it is given and replaces the entries of the
     * existing candle and MA sets in place, so their colours and styling stay as they were.
     */
    override fun addMoreIndexData(klineQuote: ArrayList<KlineQuote>) {
        val entities = toMaValuesGroup(klineQuote)


        // This assumes createDataSet gave the candle set the label "candle"; otherwise the lookup
        // returns null and the cast throws.
        val candleDataSet = chart.candleData.getDataSetByLabel("candle", true) as CandleDataSet
        candleDataSet.setEntries(candleValues)



        ma5LineDataSet.setEntries(entities.ma5)
        ma10LineDataSet.setEntries(entities.ma10)
        ma20LineDataSet.setEntries(entities.ma20)
        ma60LineDataSet.setEntries(entities.ma60)

    }


    /**
     * Walks the quotes once, and at index i adds a candle entry and one Entry per MA line, all
     * with x = i, so the series stay aligned; three quotes give x values 0, 1 and 2 in every list.
     * Each quote also gets its maData and bollData set, so callers see the quotes changed. An
     * empty list yields empty series and an emptied candleValues.
     */
    private fun toMaValuesGroup(klineQuote: ArrayList<KlineQuote>): MAListData {
        // Cleared first so that a repeated call does not append to the previous series.
        candleValues.clear()

        // Bollinger values use a 20-period window; uPs, mBs and dNs, like each mAs array, are read
        // at every quote index, so they must hold at least klineQuote.size values.
        val bollReturn = BOLLEntity(
            klineQuote,
            BOLLChart.BOLL_20
        )

        val mAEntity5 = KMAEntity(klineQuote, MA_5)
        val mAEntity10 = KMAEntity(klineQuote, MA_10)
        val mAEntity20 = KMAEntity(klineQuote, MA_20)
        val mAEntity60 = KMAEntity(klineQuote, MA_60)


        val ma5ValuesGroup = ArrayList<Entry>()
        val ma10ValuesGroup = ArrayList<Entry>()
        val ma20ValuesGroup = ArrayList<Entry>()
        val ma30ValuesGroup = ArrayList<Entry>()
        val ma60ValuesGroup = ArrayList<Entry>()

        val pointValuesMALength = klineQuote.size
        if (pointValuesMALength > 0) {

            var lastIndex = 0
            while (lastIndex < pointValuesMALength) {
                val pointItem = klineQuote[lastIndex]

                val candleEntry = chart.createCandleEntry(lastIndex, pointItem)
                candleValues.add(candleEntry)


                // Each entry keeps its quote as the data object, so a selected point can reach the
                // full quote.
                ma5ValuesGroup.add(
                    Entry(
                        lastIndex.toFloat(),
                        mAEntity5.mAs[lastIndex].toFloat(),
                        pointItem
                    )
                )
                ma10ValuesGroup.add(
                    Entry(
                        lastIndex.toFloat(),
                        mAEntity10.mAs[lastIndex].toFloat(),
                        pointItem
                    )
                )
                ma20ValuesGroup.add(
                    Entry(
                        lastIndex.toFloat(),
                        mAEntity20.mAs[lastIndex].toFloat(),
                        pointItem
                    )
                )
                ma60ValuesGroup.add(
                    Entry(
                        lastIndex.toFloat(),
                        mAEntity60.mAs[lastIndex].toFloat(),
                        pointItem
                    )
                )



                val ma5 = mAEntity5.mAs[lastIndex].toFloat()
                val ma10 = mAEntity10.mAs[lastIndex].toFloat()
                val ma20 = mAEntity20.mAs[lastIndex].toFloat()
                val ma60 = mAEntity60.mAs[lastIndex].toFloat()
                pointItem.maData = MaData(ma5, ma10, ma20, ma60)


                val up = bollReturn.uPs[lastIndex].toFloat()
                val mid = bollReturn.mBs[lastIndex].toFloat()
                val down = bollReturn.dNs[lastIndex].toFloat()
                pointItem.bollData = BollData(up, mid, down)

                lastIndex++
            }

        }
        return MAListData(
            ma5ValuesGroup, ma10ValuesGroup, ma20ValuesGroup,
            ma30ValuesGroup, ma60ValuesGroup
        )

    }

}
