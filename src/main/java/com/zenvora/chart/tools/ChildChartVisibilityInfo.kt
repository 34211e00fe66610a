/*
 * Records which of four child charts are visible and answers whether all, none or exactly one of
 * them is.
 */
package com.zenvora.chart.tools

import androidx.annotation.Keep

/**
 *@description:  表格的可见性信息
 */
@Keep
data class ChildChartVisibilityInfo(
    val topChart: Boolean,
    val middleChart: Boolean,
    val bottomChart: Boolean,
    val lastChart: Boolean

) {


    fun allTrue() = (topChart && middleChart
            && bottomChart && lastChart)

    fun allFalse() = !(topChart || middleChart
            || bottomChart || lastChart)

    /**
     * Each true flag counts as 1; for example, top and last both true gives 2, so the result is
     * false.
     */
    fun onlyOneTrue(): Boolean {
        var trueCount: Int =
            (if (topChart) 1 else 0) + (if (middleChart) 1 else 0) +
                    (if (bottomChart) 1 else 0) +
                    (if (lastChart) 1 else 0)
        return trueCount == 1
    }

}
