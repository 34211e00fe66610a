/*
 * Contract for charts fed quotes: replace all data, prepend older data, or apply one latest quote.
 */
package com.zenvora.chart.interfaces

import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.Quote

interface KLinesContainer {

    /**
     * 更新最新报价
     */
    fun updateLatestQuote(quote: Quote): Boolean

    fun setNewData(quoteInfo: List<KlineQuote>)

    fun setLoadMoreData(quoteInfo: List<KlineQuote>): Boolean
}
