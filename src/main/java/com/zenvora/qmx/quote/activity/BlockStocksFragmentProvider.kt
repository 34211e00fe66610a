/*
 * Builds a new BlockStocksFragment on every call, so callers never share one.
 */
package com.zenvora.qmx.quote.activity

import com.zenvora.qmx.quote.fragment.BlockStocksFragment

internal object BlockStocksFragmentProvider : () -> BlockStocksFragment {
    override fun invoke() = BlockStocksFragment()
}
