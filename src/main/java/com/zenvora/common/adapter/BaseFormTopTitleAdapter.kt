/*
 * Base adapter for form tables whose header cells carry sort arrows. setTextProperty and
 * setLookOverLayout rebuild one cell inside a given LinearLayout, sizing its width from the
 * title's character count times a per-character dp width. changeIcon moves the tapped header to
 * its next sort state and resets all other headers. setUpDownIcon turns that state into an arrow
 * drawable. changeIcon needs every item to be a TabTopInfo, and the bold and normal typefaces are
 * built once and shared by all cells.
 */
package com.zenvora.common.adapter

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.getBoldTypeFace
import com.zenvora.base.ktx.getNormalTypeFace
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.getDp
import com.zenvora.common.R
import com.zenvora.http.bean.TabTopInfo

/**
 *表单数据展示通用adapter，可以点击上下图标变化
 **/
abstract class BaseFormTopTitleAdapter<T, VH : BaseViewHolder>(@LayoutRes private val layoutResId: Int, data: MutableList<T>? = null) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId, null) {
    /**
     * Public and also set through setOnItemClick.
     */
    var listener: OnItemClickListener? = null
    /**
     * Created on first use and reused for every cell instead of loading the typeface per bind.
     */
    private val boldTypeface: Typeface by lazy {
        context.getBoldTypeFace()
    }
    private val normalTypeface: Typeface by lazy {
        context.getNormalTypeFace()
    }

    /**
     * 设置标题栏属性
     * @param title String 文字标题
     * @param parentView LinearLayout 父布局
     * @param color Int 字体颜色
     * @param size Float 字号大小
     * @param width Float 宽
     * @param height Float 高
     * @param isBold Boolean 加粗
     * @param textGravity Int 对齐方式
     */
    fun setTextProperty(content: String?, title: String?, parentView: LinearLayout, color: Int, size: Float, width: Float, height: Float, isBold: Boolean = false, textGravity: Int = Gravity.END) {
        // Clears the old cell so a rebound row does not stack cells.
        parentView.removeAllViews()
        val view: TextView = TextView(context)
        // Horizontal alignment comes from textGravity, END by default, and the text is always
        // centered vertically.
        view.gravity = textGravity or Gravity.CENTER_VERTICAL
        view.setTextColor(color)
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
        // Example: a five-character title with width 14f gives a width of 5 times 14dp in pixels.
        // A null title gives a width of 0. The dp value is cut to an int before the multiply.
        val lp = LinearLayout.LayoutParams((title?.length ?: 0) * width.getDp().toInt(), height.getDp().toInt())
        if (isBold) {
            view.typeface = boldTypeface
        } else {
            view.typeface = normalTypeface
        }
        // Only content is shown; title is used only for the width.
        view.setText(content)
        parentView.addView(view, lp)
    }

    /**
     * 设置表身自定义布局
     * @param title String
     * @param parentView LinearLayout
     * @param width Float
     * @param height Float
     */
    fun setLookOverLayout(title: String?, parentView: LinearLayout, width: Float, height: Float) {
        parentView.removeAllViews()
        val view: LinearLayout = LinearLayout(context)
        view.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        val lp = LinearLayout.LayoutParams((title?.length ?: 0) * width.getDp().toInt(), height.getDp().toInt())
        // Inflated without a parent; its size comes from lpView when it is added.
        val v: View = LayoutInflater.from(context).inflate(R.layout.view_look_over, null)
        // The inflated view is fixed at 45 by 24 dp, right-aligned and centered vertically within
        // the title-sized cell.
        val lpView = LinearLayout.LayoutParams(45.getDp().toInt(), 24.getDp().toInt())
        view.addView(v, lpView)
        parentView.addView(view, lp)
    }

    /**
     * 切换图标方向啊
     */
    fun changeIcon(pos: Int) {
        // The tapped item goes normal to down, down to up, up to down, so three taps give down,
        // up, down; any other type at pos stays as it is. Every other item is reset to normal.
        for ((index, item) in data.withIndex()) {
            // A non-TabTopInfo item throws ClassCastException here.
            val tabData = item as TabTopInfo
            if (index == pos) {
                if (tabData.type == "normal")
                    tabData.type = "down"
                else if (tabData.type == "down")
                    tabData.type = "up"
                else if (tabData.type == "up")
                    tabData.type = "down"

            } else {
                tabData.type = "normal"
            }
        }
        // The whole list is redrawn because every item can change.
        notifyDataSetChanged()
    }

    /**
     * 设置上下箭头状态
     * @param type String?
     * @param img ImageView
     */
    fun setUpDownIcon(type: String?, img: ImageView) {
        // Any other value, null included, leaves the image as it was.
        when (type) {
            "normal" -> {
                img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_updown_normal))
            }
            "up" -> {
                img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_updown_up))

            }
            "down" -> {
                img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_updown_down))

            }
        }

    }

    companion object {
        /**
         * Event code for a header tap.
         */
        const val TAB_CLICK = 0
    }

    fun setOnItemClick(listener: OnItemClickListener) {
        this.listener = listener
    }
}
