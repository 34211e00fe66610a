/*
 * Fills a horizontal LinearLayout with one TextView per string, sized from the screen width so the
 * row fits one line, and keeps one item checked. setData rebuilds all children; a click restyles
 * every child and reports its index, while setStateByPosition moves the check from code. setMargin
 * must come before setData to affect the width sums.
 */
package com.zenvora.common.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ScreenUtils
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.common.R

/**
 * LinearLayout 封装 根据屏幕宽度自适应 添加单行且平均分布
 */
class LinearWarpView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Set only by setMargin; when either is non-zero, setData subtracts these instead of the
     * padding.
     */
    private var marginStart = 0
    private var marginEnd = 0

    private var checkBg: Drawable? = null
    private var uncheckBg: Drawable? = null
    private var checkColor = 0
    private var uncheckColor = 0
    private var itemMargin = 0
    private var itemWidth = 0
    private var itemHeight = 0
    private var fontSize = 0f

    private var isEqual = false

    private var listener: OnItemClickListener? = null

    init {
        context.obtainStyledAttributes(attrs, R.styleable.LinearWarp).run {
            val checkBgResId = getResourceId(R.styleable.LinearWarp_lw_checked, R.drawable.stroke_gray_oval_4)
            val uncheckBgResId = getResourceId(R.styleable.LinearWarp_lw_unchecked, R.drawable.stroke_gray_oval_4)
            checkBg = ContextCompat.getDrawable(context, checkBgResId)
            uncheckBg = ContextCompat.getDrawable(context, uncheckBgResId)
            checkColor = getColor(
                    R.styleable.LinearWarp_lw_checked_color, ContextCompat.getColor(context, R.color.check_color))
            uncheckColor = getColor(
                    R.styleable.LinearWarp_lw_unchecked_color, ContextCompat.getColor(context, R.color.uncheck_color))
            itemMargin = getDimension(R.styleable.LinearWarp_lw_margin, 0f).toInt()
            itemWidth = getDimension(R.styleable.LinearWarp_lw_width, 0f).toInt()
            itemHeight = getDimension(R.styleable.LinearWarp_lw_height, 0f).toInt()
            // Applied with COMPLEX_UNIT_PX, so the 14f default means 14px.
            fontSize = getDimension(R.styleable.LinearWarp_lw_textsize, 14f)
            isEqual = getBoolean(R.styleable.LinearWarp_lw_equal_width, false)
            recycle()
        }
    }


    /**
     * Starts at 0, so the first item is checked after the first setData, and it survives later
     * calls; if a new list is shorter than this index, no item is checked.
     */
    private var lastClickPosition = 0
    /**
     * Initialised after the init block has read lw_width, so it records whether that attribute was
     * set; setData overwrites itemWidth but never this flag.
     */
    private val hasFixedWidth = itemWidth != 0
    fun setData(datas: List<CharSequence>) {
        removeAllViews()
        val itemLength: Int = datas.size
        if (itemLength == 0) return
        // Both branches share the screen width evenly: with a 1080px screen, no margins or
        // padding, 4 items and itemMargin 20, itemWidth = (1080 - 60) / 4 = 255.
        if (hasFixedWidth || (marginStart != 0 || marginEnd != 0)) {
            itemWidth =
                    (ScreenUtils.getScreenWidth() - marginStart - marginEnd - (itemLength - 1) * itemMargin) / itemLength
        } else {
            itemWidth =
                    (ScreenUtils.getScreenWidth() - paddingStart - paddingEnd - (itemLength - 1) * itemMargin) / itemLength
        }
        for ((position, it) in datas.withIndex()) {
            val tv = TextView(context).also { v ->
                v.text = it
                v.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
                v.width = itemWidth
                v.height = itemHeight
                setCheckState(v, position == lastClickPosition)
                v.setOnClickListener {
                    // Each child is cast to TextView, which holds because setData removes all
                    // views and adds only TextViews.
                    val count = childCount
                    if (count > 0) {
                        var i = 0
                        do {
                            val checked = (getChildAt(i) as TextView)
                            setCheckState(checked, position == i)
                            i++
                        } while (i < count)
                    }
                    // The listener runs before lastClickPosition is updated, so it still sees the
                    // previous index.
                    listener?.click(position)
                    lastClickPosition = position
                }
            }
            val params = LayoutParams(-2, -2)
            // Recomputes the gap from the width left over, absorbing the division remainder: with
            // a 1081px screen the width above is 255 and the gap (1081 - 1020) / 3 = 20. It
            // overwrites itemMargin, so a later setData starts from this value.
            if (isEqual && itemLength > 1) {
                if (marginStart == 0 && marginEnd == 0) {
                    itemMargin =
                            (ScreenUtils.getScreenWidth() - itemWidth * itemLength - paddingStart - paddingEnd) / (itemLength - 1)
                } else {
                    itemMargin =
                            (ScreenUtils.getScreenWidth() - itemWidth * itemLength - marginStart - marginEnd) / (itemLength - 1)
                }
            }
            params.setMargins(0, 0, if (position == itemLength - 1) 0 else itemMargin, 0)
            tv.gravity = Gravity.CENTER
            tv.layoutParams = params
            addView(tv)
        }
    }

    private fun setCheckState(v: TextView, checked: Boolean) {
        if (checked) {
            v.background = checkBg
            v.setTextColor(checkColor)
        } else {
            v.background = uncheckBg
            v.setTextColor(uncheckColor)
        }
    }

    /**
     * 按左右间距设置
     */
    fun setMargin(marginStart: Int, marginEnd: Int = 0) {
        // An end margin of 0 means the same as start, so setMargin(16) gives 16 on both sides and
        // a non-zero start with a zero end cannot be set.
        if (marginEnd == 0) {
            this.marginEnd = marginStart
        } else {
            this.marginEnd = marginEnd
        }
        this.marginStart = marginStart
    }

    /**
     * 用于跳转到指定 \ 默认选中某一项
     * @param checkPosition 要选中的位置
     */
    fun setStateByPosition(checkPosition: Int) {
        // lastClickPosition may lie past the current children; then getChildAt returns null and
        // only the new position is checked.
        if (childCount < 1) return
        // checkPosition must be a valid child index, or getChildAt returns null and the cast
        // throws.
        val unCheckTv = getChildAt(lastClickPosition) as TextView?
        val checkTv = getChildAt(checkPosition) as TextView
        unCheckTv?.let { setCheckState(it, false) }
        setCheckState(checkTv, true)
        lastClickPosition = checkPosition
    }

    fun checkPosition(position: Int) {
        setStateByPosition(position)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }
}
