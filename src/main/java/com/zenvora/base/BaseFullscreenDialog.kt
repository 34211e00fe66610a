/*
 * Fullscreen AppCompat dialog that shows a given layout in a window stretched over the whole
 * screen and laid out behind the status bar. onCreate sets the content view, then setFullscreen
 * configures the window. The framework's outside-touch dismissal is turned off and replaced by a
 * click listener on the content frame. That listener dismisses the dialog while mCancelable is
 * true.
 */
package com.zenvora.base

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDialog

/**
 * 全屏Dialog，外部可以点击消失，点击内容区不会消失
 * 可以自定义内容布局，背景为半透明黑色
 *
 * @constructor
 *
 * @param context
 * @param layoutId 内容布局
 * @param theme 可以传入自定义的style
 */
@SuppressLint("ViewConstructor")
open class BaseFullscreenDialog @JvmOverloads constructor(private val context: Context, private val layoutId: Int, theme: Int = R.style.FullscreenDialogStyle) : AppCompatDialog(context, theme) {
    /**
     * Changed only through the overridden setCanceledOnTouchOutside and read by the content
     * frame's click listener.
     */
    private var mCancelable = true
    // 默认没有动画
    private var mWindowAnimations = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(layoutId)
        setFullscreen()
        // The layout's root view gets an empty listener that consumes its clicks, so only taps on
        // the frame area it does not cover reach the dismissing listener.
        findViewById<FrameLayout>(android.R.id.content)?.run {
            // 设置点击事件
            setOnClickListener { if (mCancelable) dismiss() }
            // 取第一个子布局获取其点击事件
            getChildAt(0)?.setOnClickListener {}
        }
    }

    /**
     * Stores the flag without calling super, so the framework's outside-touch handling stays off
     * as set in setFullscreen.
     */
    override fun setCanceledOnTouchOutside(cancel: Boolean) {
        mCancelable = cancel
    }

    /**
     *
     * @return 点击外部是否可以关闭dialog
     */
    fun isCancelable() = mCancelable

    /**
     *
     * 设置动画
     *
     * @param resId 动画资源ID
     */
    protected fun setWindowAnimations(resId: Int){
        mWindowAnimations = resId
        // mWindowAnimations is copied into the attributes only if set before onCreate; after that,
        // this direct window call is what applies the animation.
        window?.setWindowAnimations(resId)
    }

    /**
     *
     * 提取出来，可以自定义背景
     *
     * @param window dialog的window
     */
    protected open fun setWindowBackgroundDrawable(window: Window){
        // Subclasses override this method to replace the default backdrop.
        val translucentBlackColor = "#8C000000"
        window.setBackgroundDrawable(ColorDrawable(Color.parseColor(translucentBlackColor)))
    }

    /**
     *
     * 设置 Dialog 充满全屏
     *
     */
    private fun setFullscreen() {
        // Disables the framework's outside-touch dismissal; dismissal on taps outside the content
        // is handled by the content frame listener instead.
        super.setCanceledOnTouchOutside(false)

        window?.run{
            setWindowBackgroundDrawable(this)
            val params = attributes
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            // Zero means no animation was set, so the style's animation is left unchanged.
            if (mWindowAnimations != 0) {
                params.windowAnimations = mWindowAnimations
            }
            attributes = params

            // These flags let the content lay out behind the status bar while keeping the layout
            // stable when system bars change.
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = Color.TRANSPARENT
            }

            // Makes the window an application panel type.
            setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)
        }
    }
}
