/*
 * Confirmation dialog that uses the dialog_diagnose_success layout supplied through getLayoutId
 * and closes itself when its confirm button is tapped.
 */
package com.zenvora.vip.view

import android.content.Context
import android.os.Bundle
import com.allen.library.shape.ShapeButton
import com.zenvora.base.BaseDialog
import com.zenvora.vip.R

/**
 * @TODO : 诊断提交成功的Dialog
 */
class DiagnoseSuccessDialog(context: Context) : BaseDialog(context) {
    override fun getLayoutId(): Int {
        return R.layout.dialog_diagnose_success
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val btnConfirm = findViewById<ShapeButton>(R.id.btn_confirm)
        btnConfirm.setOnClickListener {
            dismiss()
        }
    }

}
