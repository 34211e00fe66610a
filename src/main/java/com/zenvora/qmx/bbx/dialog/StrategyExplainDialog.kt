/*
 * Shows a fixed explanation layout in a dialog that ignores outside taps and closes from its
 * confirm button.
 */
package com.zenvora.qmx.bbx.dialog

import android.content.Context
import android.os.Bundle
import com.allen.library.shape.ShapeButton
import com.zenvora.base.BaseDialog
import com.zenvora.qmx.bbx.R

class StrategyExplainDialog(context: Context) : BaseDialog(context) {

    override fun getLayoutId(): Int {
        return R.layout.dialog_strategy_explain
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)

        findViewById<ShapeButton>(R.id.btn_i_know).setOnClickListener {
            dismiss()
        }
    }

}
