/*
 * A PopupWindow base with the same optional dimming, placement helpers and resource lookups, but
 * no construction-time hook, so subclasses set up their content in their own constructors. Dimming
 * works in pairs: a show call with mDarkBackground set lowers the Activity window alpha, and
 * dismiss restores it only if the flag is still set then. Toggling the flag while showing can
 * therefore leave the window dimmed.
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
open class NewBasePopupWindowV2(val context: Context) : PopupWindow(context) {

    /**
     * 设置全局阴影背景
     */
    private var mDarkBackground = false


    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        // The dim is applied before the window is shown, so both appear together.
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
        // The popup is removed first and the alpha restored afterwards; a repeated dismiss only
        // sets alpha 1 again.
        super.dismiss()
        if (mDarkBackground) {
            cleanBackgroundAlpha()
        }
    }

    fun setContentView(@LayoutRes layoutId: Int) {
        setContentView(LayoutInflater.from(context).inflate(layoutId, null))
    }

    fun setDarkBackground(darkBackground: Boolean) {
        this.mDarkBackground = darkBackground
    }

    fun showAsDropDownRight(anchor: View, xoff: Int, yoff: Int) {
        val contentView = getContentView()
        // UNSPECIFIED as a spec places no limit, so measuredWidth is the content's natural width,
        // which the offset below relies on.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        showAsDropDown(
            anchor,
            -((contentView.measuredWidth - anchor.width) + xoff),
            yoff
        )
    }

    /**
     * The popup sits above the anchor, with left edges aligned. A larger yoff raises it further,
     * and xoff shifts it right.
     */
    fun showAsDropDownTop(anchor: View, xoff: Int, yoff: Int) {
        val contentView = getContentView()
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        showAsDropDown(
            anchor,
            xoff,
            -(contentView.measuredHeight + anchor.height + yoff),
            Gravity.START
        )
    }

    fun <T : View> findViewById(@IdRes id: Int): T {
        // This needs a content view set beforehand; the method's T is its own View type.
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


    /**
     * attachToRoot defaults to true whenever a root is given, and then the returned View is the
     * root rather than the inflated layout.
     */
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
            // The window comes from the Activity smart-cast, so non-Activity contexts skip dimming
            // entirely.
            val window = context.window
            val attributes = window.attributes
            attributes.alpha = 0.7f
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.attributes = attributes
        }
    }

}
