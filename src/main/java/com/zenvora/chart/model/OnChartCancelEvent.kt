/*
 * Event carrying x and y floats and an isDayK flag for a chart cancel.
 */
package com.zenvora.chart.model

class OnChartCancelEvent constructor(val x: Float, val y: Float, val isDayK: Boolean) {

}
