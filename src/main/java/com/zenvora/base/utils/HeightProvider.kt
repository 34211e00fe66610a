/*
 * Reports soft keyboard show and hide by watching the bottom edge of the visible display frame
 * from a zero-width, full-height popup over the activity. The constructor sets the popup to
 * adjust-resize, so a keyboard shrinks its visible frame, and registers it as a global layout
 * listener on its own content view. init() must be called to show the popup; setHeightListener
 * supplies the callback. Each change of more than 200 px is reported as a pixel delta and becomes
 * the new baseline.
 */
package com.zenvora.base.utils

import android.app.Activity
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.PopupWindow
import com.zenvora.base.utils.SoftKeyBoardHelperInterface.OnSoftKeyBoardChangeListener

class HeightProvider(mActivity: Activity) : PopupWindow(mActivity),
    ViewTreeObserver.OnGlobalLayoutListener {

    private val rootView: View = View(mActivity)
    private val outRect = Rect()
    private var onSoftKeyBoardChangeListener: OnSoftKeyBoardChangeListener? = null
    private val mActivity: Activity = mActivity
    /**
     * Bottom of the visible frame at the last reported change; 0 means no baseline yet, so the
     * next layout only records one.
     */
    private var rootViewVisibleHeight = 0

    init {
        contentView = rootView

        //监听视图树中全局布局情况变化
        rootView.viewTreeObserver.addOnGlobalLayoutListener(this)
        // 设置宽度为0, 高度充满屏幕
        setBackgroundDrawable(ColorDrawable(0))
        width = 0
        height = ViewGroup.LayoutParams.MATCH_PARENT
        //设置软键盘的模式：SOFT_INPUT_ADJUST_RESIZE  这个属性表示Activity的主窗口总是会被调整大小，从而保证软键盘显示空间。
        //从而方便我们计算软件键盘的高度
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        //设置输入法模式为需要输入法
        inputMethodMode = INPUT_METHOD_NEEDED
    }

    fun init(): HeightProvider {
        if (!isShowing) {
            val windowDecorView = mActivity.window.decorView
            // Posting defers showAtLocation until the decor view is attached and can anchor the
            // popup; if it is already showing, nothing is queued.
            windowDecorView.post { showAtLocation(windowDecorView, Gravity.NO_GRAVITY, 0, 0) }
        }
        return this
    }

    fun setHeightListener(listener: OnSoftKeyBoardChangeListener): HeightProvider {
        onSoftKeyBoardChangeListener = listener
        return this
    }

    override fun onGlobalLayout() {
        rootView.getWindowVisibleDisplayFrame(outRect)
        val visibleHeight = outRect.bottom
        if (rootViewVisibleHeight == 0) {
            rootViewVisibleHeight = visibleHeight
            return
        }
        //现在认为只有高度有变化时，才认为是软键盘的弹出与收起。
        if (rootViewVisibleHeight == visibleHeight) return
        //偏差大于200，就认为是软键盘在显示
        if (rootViewVisibleHeight - visibleHeight > 200) {
            onSoftKeyBoardChangeListener?.keyBoardShow(rootViewVisibleHeight - visibleHeight)
            rootViewVisibleHeight = visibleHeight
        } else if (visibleHeight - rootViewVisibleHeight > 200) {
            onSoftKeyBoardChangeListener?.keyBoardHide(visibleHeight - rootViewVisibleHeight)
            //键盘收起也把标记记录为收起
            rootViewVisibleHeight = visibleHeight
        }
    }
}
