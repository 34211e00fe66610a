/*
 * Builds a new StockDetailFragment on every call, so callers never share one.
 */
package com.zenvora.qmx.quote.activity

import com.zenvora.qmx.quote.fragment.StockDetailFragment

internal object StockDetailFragmentProvider : () -> StockDetailFragment {
    override fun invoke() = StockDetailFragment()
}
