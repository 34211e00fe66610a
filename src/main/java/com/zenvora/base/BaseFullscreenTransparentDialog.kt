/*
 * Wraps a caller's layout in a full-screen dialog with a transparent window background by
 * inflating it into a shared FrameLayout container. Tapping the container around the content
 * dismisses the dialog when it is cancelable. On each show the container gets bottom padding equal
 * to the navigation bar height, so the content sits above the bar.
 */
package com.zenvora.base

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window
import android.widget.FrameLayout

import androidx.annotation.LayoutRes

import com.zenvora.base.utils.NavigationBarHelper

/**
 * 全屏透明 Dialog
 * 内部维护一个全屏的 rootView，为适配底部导航，rootView 设置 paddingBottom 为导航栏高度
 */
open class BaseFullscreenTransparentDialog(
    context: Context,
    @LayoutRes private val layoutId: Int
) : BaseFullscreenDialog(context, R.layout.dialog_base_fullscreen_transparent) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val rootView = findViewById<FrameLayout>(R.id.root_view)
        // Passing rootView as the parent attaches the inflated layout to it, so the layout's root
        // becomes child 0.
        LayoutInflater.from(context).inflate(layoutId, rootView)

        rootView?.setOnClickListener {
            if (isCancelable()) {
                dismiss()
            }
        }
        // This empty listener consumes taps on the content, so only taps outside it reach the
        // root's dismiss listener.
        rootView?.getChildAt(0)?.setOnClickListener { }
    }

    override fun show() {
        super.show()
        setFullscreen()
    }

    override fun setWindowBackgroundDrawable(window: Window) {
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * 为了不与底部导航栏重叠，全屏添加导航栏高度的 paddingBottom
     */
    private fun setFullscreen() {
        val window = window ?: return
        NavigationBarHelper.isNavigationBarExist(context, window) { exist, height ->
            if (exist) {
                // The view is looked up again here because the lookup in onCreate is local;
                // nothing is changed when no bar is reported.
                findViewById<FrameLayout>(R.id.root_view)?.setPadding(0, 0, 0, height)
            }
        }
    }
}
