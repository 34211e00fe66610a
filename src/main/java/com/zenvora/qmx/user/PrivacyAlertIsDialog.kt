/*
 * Shows the privacy notice dialog. The close button dismisses it, ProtocolViewHelper fills the
 * protocol text, and the agree button hands this dialog to the caller's callback.
 */
package com.zenvora.qmx.user

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zenvora.base.NewBaseDialog

/**
 * 隐私保护声明弹窗
 */
class PrivacyAlertIsDialog(
    context: Context, private val agreeAndContinueClick: (DialogInterface) -> Unit
) : NewBaseDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_privacy_alertis)
        findViewById<View>(R.id.dialog_close)?.setOnClickListener { dismiss() }
        showProtocolView()
        // Agreeing does not dismiss the dialog here; the callback gets the dialog and decides
        // whether to close it.
        findViewById<View>(R.id.agree_and_continue)?.setOnClickListener {
            agreeAndContinueClick(this)
        }
    }


    private fun showProtocolView() {
        val content = findViewById<TextView>(R.id.protocol_content)  ?: return
        ProtocolViewHelper(content).showProtocolView()
    }
}
