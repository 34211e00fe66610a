/*
 * True only when a quote exists and the activity's rangeIsShow is false; rangeIsShow is read at
 * call time.
 */
package com.zenvora.qmx.quote.activity

import com.zenvora.http.bean.KlineQuote

internal class KlineQuoteRangeHiddenCheck(
    private val quote: KlineQuote?,
    private val activity: StockDetailActivity
) : () -> Boolean {
    override fun invoke() =
        quote != null && !activity.rangeIsShow
}
