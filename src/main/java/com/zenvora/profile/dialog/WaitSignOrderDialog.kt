/*
 * Shows a two-button prompt. Cancel only closes it, while confirm opens the wait-sign order screen
 * through the order router and then closes the dialog.
 */
package com.zenvora.profile.dialog

import android.content.Context
import android.os.Bundle
import com.allen.library.shape.ShapeButton
import com.dornevan.order.OrderRouterImpl
import com.zenvora.base.BaseDialog
import com.zenvora.profile.R

class WaitSignOrderDialog(context: Context) : BaseDialog(context) {

    override fun getLayoutId() = R.layout.dialog_wait_sign_order

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ShapeButton>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }

        findViewById<ShapeButton>(R.id.btn_confirm).setOnClickListener {
            // Navigation starts from the dialog's context before dismiss runs.
            OrderRouterImpl.toWaitSignActivity(context)
            dismiss()
        }
    }
}
