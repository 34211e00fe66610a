/*
 * Routes a stock to the quote detail page with action "LDZF" by passing that navigation as the
 * callback to ToolsPermissionHelper's diagnose dialog, which gets the same tag and a Category of
 * id and name.
 */
package com.zenvora.qmx.quote.adapter

import android.view.View
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.http.bean.Category

object ToDetailTools {

    fun toLDZFDetails(view: View, stockId: String, stockName: String) {
        ToolsPermissionHelper.showDiagnoseStockDialog(
            "LDZF",
            Category(stockId, stockName)
        ) {
            view.gotoQuoteDetail(
                stockId,
                stockName,
                action = "LDZF"
            )
        }
    }
}
