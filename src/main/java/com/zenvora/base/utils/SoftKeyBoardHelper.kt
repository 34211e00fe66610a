/*
 * Reports soft keyboard show and hide for an activity by watching the height of its decor view's
 * visible display frame. Creating the helper registers the layout listener right away, and destroy
 * removes it. The first layout records a baseline height; each later change of more than 200 px is
 * passed on as a pixel delta and becomes the new baseline. Changes of 200 px or less are dropped
 * and leave the baseline unchanged.
 */
package com.zenvora.base.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import com.zenvora.base.utils.SoftKeyBoardHelperInterface.OnSoftKeyBoardChangeListener

class SoftKeyBoardHelper(
    activity: Activity,
    private val onSoftKeyBoardChangeListener: OnSoftKeyBoardChangeListener
) : SoftKeyBoardHelperInterface {
    private val rootView: View = activity.window.decorView
    private var rootViewVisibleHeight = 0
    /**
     * Declared above the init block, so this is assigned before registerListener runs; moving it
     * below would register a null listener.
     */
    private val mOnGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener = createListener()

    init {
        registerListener()
    }

    override fun registerListener() {
        // Removing first makes repeated calls idempotent, so one layout pass never notifies twice.
        rootView.viewTreeObserver.removeOnGlobalLayoutListener(mOnGlobalLayoutListener)
        rootView.viewTreeObserver.addOnGlobalLayoutListener(mOnGlobalLayoutListener)
    }

    override fun destroy() {
        rootView.viewTreeObserver.removeOnGlobalLayoutListener(mOnGlobalLayoutListener)
    }

    private fun createListener(): ViewTreeObserver.OnGlobalLayoutListener {
        return object : ViewTreeObserver.OnGlobalLayoutListener {


            override fun onGlobalLayout() {
                val rect = Rect()
                rootView.getWindowVisibleDisplayFrame(rect)
                val visibleHeight = rect.height()
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight
                    return
                }
                //现在认为只有高度有变化时，才认为是软键盘的弹出与收起。
                if (rootViewVisibleHeight == visibleHeight) return
                //偏差大于200，就认为是软键盘在显示
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight)
                    rootViewVisibleHeight = visibleHeight
                } else if (visibleHeight - rootViewVisibleHeight > 200) {
                    onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight)
                    rootViewVisibleHeight = visibleHeight
                }
            }
        }
    }

}
