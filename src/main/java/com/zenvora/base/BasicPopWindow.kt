/*
 * Base for popup windows. The constructor inflates the subclass's layoutId, hands the view to
 * initView, and sets wrap-content size, focus and dismiss-on-outside-touch. Each show call applies
 * the stored alpha to the host activity's window, and dismiss puts it back to 1.
 */
package com.zenvora.base

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

abstract class BasicPopWindow : PopupWindow {
    /**
     * Alpha applied to the host window on show. It stays 1, meaning no change, until
     * setBackgroundAlpha is called.
     */
    private var bgAlpha = 1f

    val context: Context

    constructor(context: Context) : super(context) {
        //赋值上下文，用于后续获取Window对象
        this.context = context
        //加载弹窗布局
        val view: View = View.inflate(context, layoutId, null)
        //设置弹窗布局界面
        contentView = view
        //布局初始化
        initView(view)
        //设置弹窗的宽度和高度
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        //设置弹窗可获取焦点
        isFocusable = true
        isTouchable = true
        //设置点击弹窗外可消失
        isOutsideTouchable = true
        //设置弹窗外区域为透明
        setBackgroundDrawable(ColorDrawable())
    }

    /**
     * This is read from the superclass constructor before subclass initializers run, so an
     * override must not depend on subclass state.
     */
    abstract val layoutId: Int

    open fun initView(view: View) {}

    protected fun setBackgroundAlpha(bgAlpha: Float) {
        this.bgAlpha = bgAlpha
    }

    override fun dismiss() {
        super.dismiss()
        changeBackgroudAlpha(1f)
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        super.showAsDropDown(anchor, xoff, yoff, gravity)
        changeBackgroudAlpha(bgAlpha)
    }

    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        changeBackgroudAlpha(bgAlpha)
    }

    private fun changeBackgroudAlpha(alpha: Float) {
        // This throws ClassCastException unless the popup was built with a BaseActivity context.
        val baseActivity = context as BaseActivity
        val window = baseActivity.window
        val params = window.attributes
        params.alpha = alpha
        window.attributes = params
    }
}
