/*
 * Builds a new ChartFragment on every call, so callers never share one.
 */
package com.zenvora.qmx.quote.activity

import com.zenvora.chart.fragment.ChartFragment

internal object ChartFragmentProvider : () -> ChartFragment {
    override fun invoke() = ChartFragment()
}
