/*
 * Full-screen dialog showing a title and HTML tips. Its confirm button stays disabled while it
 * shows the remaining seconds of countDown, then is enabled with fixed text. Clicking confirm
 * passes the dialog to onConfirmClickListener, which decides whether to close it. dismiss cancels
 * the timer so it stops updating the button.
 */
package com.dornevan.live

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.zenvora.base.BaseFullscreenTransparentDialog

class UserFirstInterTipsDialog(
    context: Context,
    private val title: String,
    private val tipsContent: String,
    private val countDown:Long,
    private val onConfirmClickListener: (dialog: DialogInterface) -> Unit,
) : BaseFullscreenTransparentDialog(context, R.layout.dialog_user_first_inter_tips) {

    private var mCountDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back press and outside touches do not close the dialog, so the user is held until the
        // countdown enables confirm.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        findViewById<TextView>(R.id.tips_title)?.text = title
        findViewById<TextView>(R.id.tips_content)?.text = HtmlCompat.fromHtml(tipsContent, HtmlCompat.FROM_HTML_MODE_COMPACT)
        findViewById<TextView>(R.id.tips_confirm)
            ?.apply {
                setOnClickListener {
                    onConfirmClickListener.invoke(this@UserFirstInterTipsDialog)
                }
                // 开始倒计时
                startCountDown(this)
            }
    }

    override fun dismiss() {
        mCountDownTimer?.cancel()
        super.dismiss()
    }

    private fun startCountDown(textView: TextView) {
        textView.apply {
            isEnabled = false
            mCountDownTimer = object : CountDownTimer(countDown, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Integer division rounds down, so 9500 ms left shows "9s".
                    text = "${millisUntilFinished / 1000}s"
                }

                override fun onFinish() {
                    text = "我知道了"
                    isEnabled = true
                }
            }.start()
        }
    }

}
