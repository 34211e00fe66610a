/*
 * Reads DataManager.isCloseStockDetailAd again on every call, so the result always reflects its
 * current value.
 */
package com.zenvora.qmx.quote.activity

import com.zenvora.common.DataManager

internal object AdClosedCheck : () -> Boolean {
    override fun invoke() = DataManager.isCloseStockDetailAd
}
