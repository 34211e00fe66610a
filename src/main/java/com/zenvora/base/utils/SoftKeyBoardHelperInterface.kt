/*
 * Declares a soft-keyboard helper contract whose factory create always builds a
 * SoftKeyBoardHelperP for the given activity and listener; callers receive keyboard heights
 * through keyBoardShow and keyBoardHide.
 */
package com.zenvora.base.utils

import android.app.Activity

/**
 * @Description:    软键盘回调辅助类
 */
interface SoftKeyBoardHelperInterface {
    fun registerListener()
    fun destroy()

    companion object {
        fun create(activity: Activity,
                   onSoftKeyBoardChangeListener: OnSoftKeyBoardChangeListener): SoftKeyBoardHelperInterface {
            return SoftKeyBoardHelperP(activity,
                    onSoftKeyBoardChangeListener)
        }
    }

    interface OnSoftKeyBoardChangeListener {
        fun keyBoardShow(height: Int)
        fun keyBoardHide(height: Int)
    }
}
