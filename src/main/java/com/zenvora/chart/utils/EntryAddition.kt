/*
 * Wraps a single KlineQuote as an extra payload attached to a chart point.
 */
package com.zenvora.chart.utils

import com.zenvora.http.bean.KlineQuote

data class EntryAddition(
    val KlineQuote: KlineQuote,
)
