/*
 * Callback that receives the chart's new maximum and minimum Y values.
 */
package com.zenvora.chart.interfaces

interface OnKlineYvalueChangeListener {

    fun onChange(chartYmax: Float, chartYmin: Float)

}
