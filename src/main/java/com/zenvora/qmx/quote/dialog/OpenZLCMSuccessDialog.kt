package com.zenvora.qmx.quote.dialog

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.zenvora.base.BaseDialog
import com.zenvora.qmx.quote.R

/**
 * Tells the user, on the stock detail page opened with showGuide, that the ZLCM tool has been
 * opened; the confirm button closes it.
 */
class OpenZLCMSuccessDialog(context: Context) : BaseDialog(context) {

    override fun getLayoutId(): Int = R.layout.dialog_open_zlcm_success

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.btn_confirm).setOnClickListener {
            dismiss()
        }
    }
}
