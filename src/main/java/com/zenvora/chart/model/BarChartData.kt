/*
 * One bar's axis label and coordinates, plus a mutable color that defaults to 0.
 */
package com.zenvora.chart.model

import java.io.Serializable

data class BarChartData(val xAxisValue:String, val xValue: Float, val yValue: Float): Serializable {
    var color = 0
}
