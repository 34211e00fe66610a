/*
 * Returns a new empty HashMap on every call, so callers never share one.
 */
package com.zenvora.qmx.quote.activity

import java.util.HashMap

internal object StockParamsProvider : () -> HashMap<String, String> {
    override fun invoke() = HashMap<String, String>()
}
