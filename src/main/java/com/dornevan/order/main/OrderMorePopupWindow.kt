/*
 * Shows a popup with one or two text options; tapping an option passes its text to the callback
 * and closes the popup.
 */
package com.dornevan.order.main

import android.content.Context
import android.widget.TextView
import com.dornevan.order.R
import com.zenvora.base.NewBasePopupWindow

/**
描述：订单更多弹窗
 */
class OrderMorePopupWindow(
    context: Context,
    private val list: List<String>,
    private val onItemClickListener: (String) -> Unit
) : NewBasePopupWindow(context) {

    init {
        isOutsideTouchable = true
        setBackgroundDrawable(null)
        // A single entry uses a layout whose root view is the TextView itself; otherwise the
        // two-item layout shows only the first two entries and ignores the rest.
        if (list.size <= 1) {
            setContentView(R.layout.order_popup_more_one)
            (contentView as TextView).also {
                val item = list.first()
                it.text = item
                it.setOnClickListener {
                    onItemClickListener.invoke(item)
                    dismiss()
                }
            }
        } else {
            setContentView(R.layout.order_popup_more_two)
            // The lookup is nullable, so if the layout lacks this id the option is simply not
            // wired.
            val one = findViewById(R.id.item_one) as TextView?
            one?.let {
                val item = list.first()
                one.text = item
                one.setOnClickListener {
                    onItemClickListener.invoke(item)
                    dismiss()
                }
            }
            val two = findViewById(R.id.item_two) as TextView?
            two?.let {
                val item = list[1]
                two.text = item
                two.setOnClickListener {
                    onItemClickListener.invoke(item)
                    dismiss()
                }
            }
        }
    }
}
