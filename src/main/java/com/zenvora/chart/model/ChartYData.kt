/*
 * Carries a y maximum and minimum pair, and nothing here checks that the maximum exceeds the
 * minimum.
 */
package com.zenvora.chart.model

class ChartYData constructor(val chartYmax: Float, val chartYmin: Float) {



}
