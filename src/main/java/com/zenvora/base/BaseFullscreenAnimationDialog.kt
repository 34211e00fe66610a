/*
 * Fullscreen dialog that uses the animated fullscreen style and replaces the translucent backdrop
 * with a transparent one.
 */
package com.zenvora.base

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window

/**
 * 使用带动画样式的全屏Dialog，背景透明
 */
@SuppressLint("ViewConstructor")
open class BaseFullscreenAnimationDialog(context: Context, layoutId: Int) :
    BaseFullscreenDialog(context, layoutId, R.style.FullscreenDialogAnimationStyle) {

    /**
     * Called from setFullscreen during onCreate.
     */
    override fun setWindowBackgroundDrawable(window: Window) {
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
