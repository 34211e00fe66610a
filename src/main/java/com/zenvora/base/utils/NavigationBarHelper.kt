package com.zenvora.base.utils

import android.content.Context
import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * 底部导航栏检测（竖屏）
 */
object NavigationBarHelper {

    /**
     * Calls back with whether a navigation bar takes space at the bottom of the window, and its
     * height in px. The callback runs when the window's insets are applied, again whenever they
     * change, and replaces any listener set earlier on the same window.
     */
    fun isNavigationBarExist(context: Context, window: Window, callback: (Boolean, Int) -> Unit) {
        val decorView = window.decorView
        ViewCompat.setOnApplyWindowInsetsListener(decorView) { view, insets ->
            val height = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            callback(height > 0, height)
            ViewCompat.onApplyWindowInsets(view, insets)
        }
        ViewCompat.requestApplyInsets(decorView)
    }
}
