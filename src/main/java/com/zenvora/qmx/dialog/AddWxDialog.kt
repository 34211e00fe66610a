/*
 * A dialog that tapping outside does not close. The close icon only dismisses, and the confirm
 * button dismisses and then calls openWxMiniProgram on UserService.get().
 */
package com.zenvora.qmx.dialog

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import com.allen.library.shape.ShapeButton
import com.zenvora.base.BaseDialog
import com.zenvora.qmx.R
import com.zenvora.qmx.user.get
import com.zenvora.qmx.user.UserService

class AddWxDialog(context: Context) : BaseDialog(context) {

    override fun getLayoutId(): Int {
        return R.layout.dialog_add_wx
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Taps outside the dialog are ignored, so it closes through the buttons below.
        setCanceledOnTouchOutside(false)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        findViewById<ShapeButton>(R.id.btn_confirm).setOnClickListener {
            dismiss()
            UserService.get().openWxMiniProgram()
        }
    }
}
