package com.zenvora.appupdate

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.vector.update_app.UpdateAppBean
import com.zenvora.common.R
import com.zenvora.base.BaseDialog

/**
 * Offers the new version with its log. onUpdate sets what the update button does. A forced update
 * (constraint) has no close button and cannot be cancelled, and the dialog stays after the button;
 * otherwise the button also closes it.
 */
class UpdateDialog(context: Context, private val updateApp: UpdateAppBean) : BaseDialog(context) {

    private var onUpdate: (() -> Unit)? = null

    override fun getLayoutId(): Int = R.layout.dialog_update

    fun onUpdate(block: () -> Unit) {
        onUpdate = block
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val constraint = updateApp.isConstraint
        setCancelable(!constraint)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.tv_update_version).text = updateApp.newVersion
        findViewById<TextView>(R.id.tv_update_log).text = updateApp.updateLog
        findViewById<View>(R.id.iv_update_close).apply {
            visibility = if (constraint) View.GONE else View.VISIBLE
            setOnClickListener { dismiss() }
        }
        findViewById<TextView>(R.id.btn_update).setOnClickListener {
            onUpdate?.invoke()
            if (!constraint) {
                dismiss()
            }
        }
    }
}
