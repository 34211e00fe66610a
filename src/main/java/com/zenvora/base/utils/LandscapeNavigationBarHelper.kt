package com.zenvora.base.utils

import android.content.Context
import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * 导航栏检测（横屏），横屏时导航栏在左侧或右侧
 */
object LandscapeNavigationBarHelper {

    /**
     * Calls back with whether a navigation bar takes space at a side of the window, and its width
     * in px (the larger of the left and right insets). Same timing as
     * [NavigationBarHelper.isNavigationBarExist].
     */
    fun isNavigationBarExist(context: Context, window: Window, callback: (Boolean, Int) -> Unit) {
        val decorView = window.decorView
        ViewCompat.setOnApplyWindowInsetsListener(decorView) { view, insets ->
            val bar = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            val size = maxOf(bar.left, bar.right)
            callback(size > 0, size)
            ViewCompat.onApplyWindowInsets(view, insets)
        }
        ViewCompat.requestApplyInsets(decorView)
    }
}
