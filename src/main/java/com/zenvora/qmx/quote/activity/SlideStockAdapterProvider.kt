/*
 * Builds a new SlideStockAdapter on every call, so callers never share one.
 */
package com.zenvora.qmx.quote.activity

import com.zenvora.qmx.quote.adapter.SlideStockAdapter

internal object SlideStockAdapterProvider : () -> SlideStockAdapter {
    override fun invoke() = SlideStockAdapter()
}
