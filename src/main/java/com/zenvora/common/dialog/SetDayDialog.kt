/*
 * Asks the user for a custom period in days and hands the result to a single listener. A valid
 * confirm passes the trimmed text, and cancel passes an empty string. The dialog sits full width
 * at the top of the window.
 */
package com.zenvora.common.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import com.allen.library.SuperButton
import com.zenvora.base.BaseDialog
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.common.R

/**
 * Description:自定义周期对话框
 */
class SetDayDialog(context: Context) : BaseDialog(context) {

    /**
     * The default does nothing, so the buttons work even before setOnItemClickListener is called.
     */
    private var listener:(String)->Unit = {}

    override fun getLayoutId(): Int = R.layout.dialog_set_day

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Taps outside the dialog don't close it, so it is closed through the buttons.
        setCanceledOnTouchOutside(false)
        findViewById<ImageView>(R.id.iv_cancel).setOnClickListener {
            findViewById<EditText>(R.id.et_name).setText("")
        }

        findViewById<SuperButton>(R.id.btn_cancel).setOnClickListener {
            listener.invoke("")
            dismiss()
        }

        findViewById<SuperButton>(R.id.btn_confirm).setOnClickListener {
            var customDay = findViewById<EditText>(R.id.et_name).text.trim().toString()
            if (customDay.isEmpty()) {
                showLongToast("请输入自定义周期数值")
                return@setOnClickListener
            }

            // Only values up to 100 pass. For example, "100" reaches the listener, while "120"
            // shows a toast and leaves the dialog open for another try.
            if (customDay.toInt() > 100) {
                showLongToast("超出最大周期，最大支持100日")
                return@setOnClickListener
            }

            listener.invoke(customDay)
            dismiss()
        }
    }

    override fun setWindowParams() {
        window?.let {
            val layoutParams = it.attributes
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
            layoutParams.gravity = Gravity.TOP
            layoutParams.windowAnimations = R.anim.svfade_in_center
            it.attributes = layoutParams
        }
    }

    fun setOnItemClickListener(listener:(String)->Unit){
        this.listener = listener
    }
}
