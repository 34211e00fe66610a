/*
 * When invoked, this action first resets the detail fragment's check position. It then hands the
 * click to the activity's StockHelper, passing the bottom function view, this tool view, the tool
 * key, true and the activity's action. If stockHelper is null, only the reset happens.
 */
package com.zenvora.qmx.quote.activity

import android.view.View
import android.widget.Checkable

import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.StockHelper
import com.zenvora.qmx.quote.widget.StockBottomFunctionView

import kotlin.Unit

internal class BottomToolClickAction(
    private val activity: StockDetailActivity,
    private val toolView: View,
    private val toolsKey: String,
) : () -> Unit {
    override fun invoke() {
        activity.stockDetailFragment.setCheckPosition()
        val helper: StockHelper? = activity.stockHelper
        // toolView must implement Checkable, because the cast runs as the argument is built.
        helper?.onBottomClickListener(
            activity.findViewById<StockBottomFunctionView>(R.id.stock_bottom_view),
            toolView as Checkable, toolsKey, true, activity.action
        )
    }
}
