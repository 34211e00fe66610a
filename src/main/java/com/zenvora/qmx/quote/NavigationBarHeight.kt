/*
 * Reads the bottom safe inset of the display cutout, returning 0 when the decor view has no root
 * insets yet or no cutout is reported.
 */
package com.zenvora.qmx.quote

import android.app.Activity
import androidx.core.view.ViewCompat

/**
 * <pre>
 * desc   : 底部虚拟导航栏高度
 */
object NavigationBarHeight {
    /**
     * 获取底部安全区域的高度
     *
     */
    fun getSafeInsetBottom(activity: Activity): Int {
        val rootWindowInsets =
            ViewCompat.getRootWindowInsets(activity.window.decorView) ?: return 0
        val displayCutout = rootWindowInsets.displayCutout ?: return 0
        return displayCutout.safeInsetBottom
    }
}
