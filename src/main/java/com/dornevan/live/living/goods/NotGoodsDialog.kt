/*
 * Bottom sheet dialog built from dialog_not_goods: full width, as tall as its content, anchored to
 * the bottom with the bottom_in_out animation, and dismissed by an outside touch or the close
 * icon.
 */
package com.dornevan.live.living.goods

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.dornevan.live.R
import com.zenvora.base.BaseDialog

class NotGoodsDialog(context: Context) : BaseDialog(context) {

    override fun getLayoutId(): Int {
        return R.layout.dialog_not_goods
    }


    override fun setWindowParams() {
        val window: Window = window ?: return
        val attributes: WindowManager.LayoutParams = window.attributes
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes.windowAnimations = R.style.bottom_in_out
        attributes.gravity = Gravity.BOTTOM
        // The attributes are written back so the window applies the changed width, height, gravity
        // and animation.
        window.attributes = attributes
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(true)

        findViewById<View>(R.id.iv_close)?.setOnClickListener { dismiss() }
    }
}
