/*
 * Popup menu that moves one stock to the top or bottom of a favorites group, or removes it from
 * that group, through StockService, and then closes itself. Callers set the stock with setData and
 * the group with setType before showing it. Without those calls it acts on an empty id and the
 * default group.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.zenvora.common.service.StockService
import com.zenvora.qmx.quote.R
import java.util.ArrayList

class SelfSelectPopView(context: Context) : PopupWindow(context) {

    private var stockId = ""
    var groupName = "我的自选"

    init {
        val view = View.inflate(context, R.layout.pop_self_select_view, null)
        contentView = view
        // A non-null background, together with isOutsideTouchable, lets touches outside the window
        // dismiss it.
        setBackgroundDrawable(ColorDrawable())
        width = LinearLayout.LayoutParams.WRAP_CONTENT
        height = LinearLayout.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        isFocusable = true

        view.findViewById<TextView>(R.id.tv_top).setOnClickListener {
            StockService.addStockTop(stockId, groupName)
            dismiss()
        }

        view.findViewById<TextView>(R.id.tv_bottom).setOnClickListener {
            StockService.addStockBottom(stockId, groupName)
            dismiss()
        }

        view.findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            // removeFavorStocks takes a list, so the single id is wrapped in one.
            val list = ArrayList<String>()
            list.add(stockId)
            StockService.removeFavorStocks(list, groupName)
            dismiss()
        }
    }

    fun setData(stockId: String) {
        this.stockId = stockId
    }

    fun setType(groupName: String) {
        this.groupName = groupName
    }

}
