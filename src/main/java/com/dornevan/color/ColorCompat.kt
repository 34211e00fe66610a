package com.dornevan.color

import android.graphics.Color

object ColorCompat {
    /**
     * @param colorString String “#ff0000”
     * @param defaultColor Int
     * @return Int
     */
    fun parseColor(colorString: String, defaultColor: Int = Color.BLACK): Int {
        // Any parse exception falls back to defaultColor rather than propagating to the caller.
        return try {
            Color.parseColor(colorString) // 若 color 有误，会抛出异常
        } catch (e: Exception) {
            defaultColor
        }
    }
}
