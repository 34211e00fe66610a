/*
 * Wraps PopupWindow so that, when enabled, the host Activity window is dimmed while the popup
 * shows. It also adds anchor-relative placement helpers and resource lookups through the
 * constructor Context. Both show overrides dim before showing and dismiss undims afterwards, each
 * reading mDarkBackground at that moment, so set the flag before showing and leave it until
 * dismissal. The placement helpers measure the content view, so one must already be set.
 */
package com.zenvora.base

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

/**
 * 封装popwindow
 */
open class NewBasePopupWindow(val context: Context) : PopupWindow(context) {

    /**
     * 设置全局阴影背景
     */
    private var mDarkBackground = false

    /**
     * This runs from the base constructor, so an onCreateView override executes before the
     * subclass's own property initializers and sees them unset.
     */
    init {
        onCreateView(context)
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        if (mDarkBackground) {
            changeBackgroundAlpha()
        }
        super.showAtLocation(parent, gravity, x, y)
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        if (mDarkBackground) {
            changeBackgroundAlpha()
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity)
    }

    override fun dismiss() {
        super.dismiss()
        if (mDarkBackground) {
            cleanBackgroundAlpha()
        }
    }

    fun setContentView(@LayoutRes layoutId: Int) {
        // A null root means the layout root's width and height attributes are not turned into
        // layout params.
        setContentView(LayoutInflater.from(context).inflate(layoutId, null))
    }


    /**
     * 在此方法中引用构造函数中的参数会有空指针的情况，直接重写[init]方法
     */
    @Deprecated(message = "在次方法中引用构造函数中的参数会有空指针的情况，直接重写[init]方法")
    open fun onCreateView(context: Context) {
    }

    fun setDarkBackground(darkBackground: Boolean) {
        this.mDarkBackground = darkBackground
    }

    fun showAsDropDownRight(anchor: View, xoff: Int, yoff: Int) {
        val contentView = getContentView()
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // Drop-down aligns left edges, so shifting by the width difference right-aligns the popup
        // with the anchor. For example, content 300, anchor 100 and xoff 20 give -220, which puts
        // the popup's right edge 20 px left of the anchor's right edge.
        showAsDropDown(
            anchor,
            -((contentView.measuredWidth - anchor.width) + xoff),
            yoff
        )
    }

    fun showAsDropDownTop(anchor: View, xoff: Int, yoff: Int) {
        val contentView = getContentView()
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // Drop-down starts below the anchor, so moving up by the popup height plus the anchor
        // height puts the popup's bottom at the anchor's top. For example, height 150, anchor 40
        // and yoff 10 give -200, which leaves a 10 px gap.
        showAsDropDown(
            anchor,
            xoff,
            -(contentView.measuredHeight + anchor.height + yoff),
            Gravity.START
        )
    }

    fun <T : View> findViewById(@IdRes id: Int): T {
        return getContentView().findViewById(id)
    }

    fun getText(@StringRes resId: Int): CharSequence {
        return context.getText(resId)
    }

    fun getString(@StringRes resId: Int): String {
        return context.getString(resId)
    }

    fun getString(@StringRes resId: Int, vararg formatArgs: Any?): String {
        return context.getString(resId, *formatArgs)
    }

    fun getColor(@ColorRes id: Int): Int {
        return ContextCompat.getColor(context, id)
    }


    fun getDrawable(@DrawableRes id: Int): Drawable? {
        return ContextCompat.getDrawable(context, id)
    }


    fun inflate(
        @LayoutRes resource: Int,
        root: ViewGroup?,
        attachToRoot: Boolean = root != null
    ): View {
        return LayoutInflater.from(context).inflate(resource, root, attachToRoot)
    }

    /**
     * 清除背景透明
     */
    private fun cleanBackgroundAlpha() {
        // Only an Activity context has a window here, so for any other context dimming and
        // restoring do nothing.
        if (context is Activity) {
            val window = context.window
            val attributes = window.attributes
            attributes.alpha = 1f
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.attributes = attributes
        }
    }

    /**
     * 改变背景透明
     */
    private fun changeBackgroundAlpha() {
        if (context is Activity) {
            val window = context.window
            val attributes = window.attributes
            // The whole Activity window drops to 70% opacity; reassigning attributes below is what
            // applies the change.
            attributes.alpha = 0.7f
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.attributes = attributes
        }
    }

}
