/*
 * A listener that accepts an Indicators value and does nothing with it.
 */
package com.zenvora.chart.chart

import com.zenvora.http.bean.Indicators

internal val MainAndAuxiliaryAuxiliaryChartChangeListener: (Indicators) -> Unit = {}
