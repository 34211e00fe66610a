/*
 * Shows centred toasts through the utilcode ToastUtils, using one layout with a message and an
 * optional icon. Each call cancels the current toast and inflates a fresh view from the
 * application context. The icon is hidden when imgRes is the default -1 and loaded otherwise. The
 * custom variant is long and is padded toward a square of the lazily computed width; the short
 * variant does not request long duration.
 */
package com.zenvora.base.ktx.app

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.Utils
import com.zenvora.base.R
import com.zenvora.base.ktx.view.showElseGone

object ToastUtils {

    /**
     * 140dp converted to pixels once, on first use.
     */
    private val width: Int by lazy { ConvertUtils.dp2px(140f) }

    @SuppressLint("RtlHardcoded")
    fun showCustomToast(msg: String, imgRes: Int = -1) {
        // Cancels any showing toast first, so only the newest message stays.
        com.blankj.utilcode.util.ToastUtils.cancel()
        val view = View.inflate(Utils.getApp(), R.layout.view_toast, null)
        val llContent = view.findViewById<LinearLayout>(R.id.ll_content)
        // Pad the content so the toast fills a fixed square area
        llContent.post {
            val padX = (width - view.measuredWidth) / 2
            val padY = (width - view.measuredHeight) / 2
            if (padX != 0 || padY != 0) {
                llContent.setPadding(padX, padY, padX, padY)
            }
        }
        val stateIV = view.findViewById<ImageView>(R.id.iv_state)
        val contentTV = view.findViewById<TextView>(R.id.tv_msg)
        contentTV.text = msg
        stateIV.showElseGone { imgRes != -1 }
        if (imgRes != -1) {
            stateIV.setImageResource(imgRes)
        }
        com.blankj.utilcode.util.ToastUtils.make().setGravity(Gravity.CENTER or Gravity.CENTER, 0, 0).setDurationIsLong(true).show(view)
    }

    @SuppressLint("RtlHardcoded")
    fun showShortToast(msg: String, imgRes: Int = -1) {
        com.blankj.utilcode.util.ToastUtils.cancel()
        val view = View.inflate(Utils.getApp(), R.layout.view_toast, null)
        view.layoutParams = LinearLayout.LayoutParams(-1, -2)
        val stateIV = view.findViewById<ImageView>(R.id.iv_state)
        val contentTV = view.findViewById<TextView>(R.id.tv_msg)
        contentTV.text = msg
        stateIV.showElseGone { imgRes != -1 }
        if (imgRes != -1) {
            stateIV.setImageResource(imgRes)
        }
        com.blankj.utilcode.util.ToastUtils.make().setGravity(Gravity.CENTER or Gravity.CENTER, 0, 0).show(view)
    }

}
