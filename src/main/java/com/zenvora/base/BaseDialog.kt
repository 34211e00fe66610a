package com.zenvora.base

import android.content.Context
import android.os.Bundle
import android.app.Dialog

/**
 * Dialog whose content is the layout of getLayoutId(), set in onCreate before subclasses find
 * their views. setWindowParams() then runs to size, place and animate the window; by default the
 * window keeps what alert_DialogStyle gives it.
 */
abstract class BaseDialog(context: Context) : Dialog(context, R.style.alert_DialogStyle) {

    abstract fun getLayoutId(): Int

    open fun setWindowParams() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        setWindowParams()
    }
}
