/*
 * Ignores every quote and kline list it receives: updateLatestQuote and setLoadMoreData return
 * true without reading their input, and setNewData discards its list.
 */
package com.zenvora.chart.chart

import android.content.Context
import android.util.AttributeSet

import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.Quote

class EmptyAuxiliaryChart @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AuxiliaryChart(context, attrs, defStyleAttr) {
    override fun updateLatestQuote(quote: Quote): Boolean = true

    override fun setNewData(quoteInfo: List<KlineQuote>) {
        // Do nothing
    }

    override fun setLoadMoreData(quoteInfo: List<KlineQuote>): Boolean = true
}
