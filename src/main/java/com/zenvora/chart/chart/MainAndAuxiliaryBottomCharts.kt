/*
 * Supplies a new, empty list of auxiliary charts each time it is invoked.
 */
package com.zenvora.chart.chart

internal val MainAndAuxiliaryBottomCharts: () -> ArrayList<AuxiliaryChart> = { arrayListOf() }
