/*
 * Works out for each stock type whether a "more" option should show, based on the LDZF and JJZF
 * tool permissions. It reports the answer through a callback that runs synchronously, once per
 * call.
 */
package com.norroro.quote.details

import com.dornevan.quote.StockBottomViewType
import com.zenvora.common.tools.ToolsPermissionHelper

class StockBottomFunctionModel {

    /**
     * Exactly one branch runs, so the callback fires once: STOCK needs LDZF or JJZF, INDEX and
     * BLOCK need LDZF, and YUAN always gets false.
     */
    fun refreshToolPermission(stockType: StockBottomViewType, callback: (showMoreZF: Boolean) -> Unit) {
        when (stockType) {
            StockBottomViewType.STOCK -> refreshStockToolPermission(callback)
            StockBottomViewType.INDEX -> refreshIndexToolPermission(callback)
            StockBottomViewType.YUAN -> refreshYuanIndexToolPermission(callback)
            StockBottomViewType.BLOCK -> refreshBlockToolPermission(callback)
        }
    }


    private fun refreshStockToolPermission(callback: (showMoreZF: Boolean) -> Unit) {
        val hasMoreZF =
            ToolsPermissionHelper.hasPermission("LDZF")
                    || ToolsPermissionHelper.hasPermission("JJZF")

        // The callback receives the permission result unchanged, which is true only if either key
        // is granted.
        if (hasMoreZF) {
            callback(true)
        } else {
            callback(false)
        }
    }

    private fun refreshIndexToolPermission(callback: (showMoreZF: Boolean) -> Unit) {
        val hasMoreZF = ToolsPermissionHelper.hasPermission("LDZF")

        if (hasMoreZF) {
            callback(true)
        } else {
            callback(false)
        }
    }

    private fun refreshYuanIndexToolPermission(callback: (showMoreZF: Boolean) -> Unit) {
        callback(false)
    }

    private fun refreshBlockToolPermission(callback: (showMoreZF: Boolean) -> Unit) {
        val hasMoreZF = ToolsPermissionHelper.hasPermission("LDZF")

        if (hasMoreZF) {
            callback(true)
        } else {
            callback(false)
        }
    }


}
