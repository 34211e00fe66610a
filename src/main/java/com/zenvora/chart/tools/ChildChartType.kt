/*
 * Holds one TabType for each of four child charts: top, middle, bottom and last.
 */
package com.zenvora.chart.tools

import androidx.annotation.Keep
import com.zenvora.chart.model.TabType

@Keep
data class ChildChartType(
    val topTabType:TabType ,
    val middleTabType:TabType,
    val bottomTabType:TabType,
    val lastTabType:TabType
)
