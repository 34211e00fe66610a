/*
 * Adds helpers on MPAndroidChart types: reading a time from an Entry's data, taking the first or
 * last entry of a data set, scrolling a CombinedChart to its newest point, and finding the first
 * data set with highlighting enabled.
 */
package com.zenvora.chart.utils

import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.DataSet
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet
import com.zenvora.http.bean.KlineQuote

/**
 * Entry.getTime
 *
 * 这里将Entry的 data字段作为时间来区分每个点。
 * data为Int时直接返回，为KlineQuote时取[KlineQuote.time]，其余返回0
 */
fun Entry.getTime(): Int {
    // If data is null, the safe call yields null and the elvis operator turns it into 0. A
    // KlineQuote with a null time also gives 0.
    return this.data?.run {
        when (this) {
            is Int -> this
            is KlineQuote -> this.time?.toInt() ?: 0
            else -> 0
        }
    } ?: 0
}

/**
 * DataSet<*>.getLastEntry
 *
 * @return 获取最后一个Entry
 */
val <T : Entry?> DataSet<T>.lastEntry: T?
    get() = if (entryCount == 0) {
        // An empty set returns null here rather than asking for index -1.
        null
    } else {
        getEntryForIndex(entryCount - 1)
    }

/**
 * DataSet<*>.getFirstEntry
 *
 * @return 获取第一个Entry
 */
val <T : Entry?> DataSet<T>.firstEntry: T?
    get() = if (entryCount == 0) {
        null
    } else {
        getEntryForIndex(0)
    }
/**
 *
 * CombinedChart.movePointToRight
 *
 * 将图表向右移动到末端，可以看到最新的数据
 */

fun CombinedChart.movePointToRight() {
    val chart = this
    // Candle data is tried first and line data only as a fallback. If neither has a data set,
    // nothing moves.
    val dataSet = if ((chart.candleData?.dataSetCount ?: 0) > 0) {
        chart.candleData.getDataSetByIndex(0) as DataSet<*>
    } else if ((chart.lineData?.dataSetCount ?: 0) > 0) {
        chart.lineData.getDataSetByIndex(0) as DataSet<*>
    } else null
    dataSet?.run {
        this.entries.run {
            val lastEntry = lastOrNull()
            if (lastEntry != null) {
                // This uses the x of the last entry in list order, so the view reaches the end
                // only if entries are stored in ascending x.
                chart.moveViewToX(lastEntry.x)
            }
        }
    }
}

/**
 * 获取第一个高亮的索引
 *
 * @return Pair<Int, Int>
 */
fun CombinedData.getFirstHighlightEnabledDataSetIndex(): Pair<Int, Int> {
    // Both indexes stay at -1 when no data set has highlighting enabled.
    var dataIndex = -1
    var setIndex = -1
    loop@ for ((index, data) in allData.withIndex()) {
        for (indexDataSet in 0 until data.dataSetCount) {
            val dataSet = data.getDataSetByIndex(indexDataSet)
            if ((dataSet as IBarLineScatterCandleBubbleDataSet<*>).isHighlightEnabled) {
                dataIndex = index
                setIndex = indexDataSet
                // The labelled break leaves both loops at the first match, in allData order and
                // then data set order.
                break@loop
            }
        }
    }
    return Pair(dataIndex, setIndex)
}
