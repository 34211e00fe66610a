/*
 * Shows the dialog_open_vip layout as a dialog that touches outside its window do not close. The
 * confirm button dismisses it.
 */
package com.zenvora.vip.view

import android.content.Context
import android.os.Bundle
import com.allen.library.shape.ShapeButton
import com.zenvora.base.BaseDialog
import com.zenvora.http.bean.CostomerInfo
import com.zenvora.vip.R

class VipOpenDialog(context: Context, val costomerInfo:CostomerInfo?) : BaseDialog(context) {
    override fun getLayoutId(): Int = R.layout.dialog_open_vip

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        // Confirm only closes the dialog and triggers no other action.
        findViewById<ShapeButton>(R.id.btn_confirm).setOnClickListener {
            dismiss()
        }
    }
}
