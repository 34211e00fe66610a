/*
 * Shows the class notice as a bottom sheet that closes on its close icon or on an outside touch.
 * On creation it calls getClassNotice on the host activity, so the Context passed in must be a
 * ClassChatActivity or the cast throws ClassCastException. setInfo then writes the notice text and
 * its last-update time into the views.
 */
package com.zenvora.qmx.classes.dialog

import android.content.Context
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.zenvora.base.BaseDialog
import com.zenvora.qmx.classes.R
import com.zenvora.qmx.classes.activity.ClassChatActivity
import java.text.SimpleDateFormat
import java.util.Date

class ClassNoticeDialog(private val mContext: Context) : BaseDialog(mContext) {
    override fun getLayoutId(): Int {
        return R.layout.dialog_class_notice
    }

    override fun setWindowParams() {
        window?.let { window ->
            val attributes = window.attributes
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes.windowAnimations = R.style.bottom_in_out
            attributes.gravity = Gravity.BOTTOM
            this.window?.attributes = attributes
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(true)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        (mContext as ClassChatActivity).getClassNotice()
        // Lets a notice that is longer than the text view scroll inside it.
        findViewById<TextView>(R.id.tv_content).movementMethod =
            ScrollingMovementMethod.getInstance()
    }

    fun setInfo(content: String, timestamp: Long) {
        findViewById<TextView>(R.id.tv_content).text = content
        // The pattern uses the device's default locale and time zone, and Date takes milliseconds
        // since the epoch, so a timestamp of 0 prints 1970/01/01 00:00 on a UTC device.
        val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm")
        findViewById<TextView>(R.id.tv_time).text = "最后更新：" + sdf.format(Date(timestamp))
    }
}
