/*
 * True only when over 500 ms have passed since the last call, and every call resets the time.
 */
package com.zenvora.common

object CheckService {

    var lastClickTime: Long = 0
    fun isSingleClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        val isClick = currentTime - lastClickTime > 500
        lastClickTime = currentTime
        return isClick
    }
}
