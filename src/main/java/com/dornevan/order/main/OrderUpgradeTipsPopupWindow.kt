/*
 * Shows the fixed upgrade-tips layout in a popup that allows outside touches and sets no
 * background drawable.
 */
package com.dornevan.order.main

import android.content.Context
import com.dornevan.order.R
import com.zenvora.base.NewBasePopupWindow

class OrderUpgradeTipsPopupWindow(context: Context) : NewBasePopupWindow(context) {

    init {
        isOutsideTouchable = true
        setBackgroundDrawable(null)
        setContentView(R.layout.order_popup_window_order_upgrade_tips)
    }
}
