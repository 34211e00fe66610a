/*
 * A listener that accepts a KlineQuote and does nothing with it.
 */
package com.zenvora.chart.chart

import com.zenvora.http.bean.KlineQuote

internal val MainAndAuxiliaryChartYValueListener: (KlineQuote) -> Unit = {}
