/*
 * Shows a two-line label. tv_bottom holds caption text and tv_top holds a value, and both are
 * styled from PercentView XML attributes when the view is built. setData later replaces the top
 * text with a formatted number. It can also recolour that number by its sign and append a percent
 * sign when the with-flag attribute allows it.
 */
package com.zenvora.vip.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import com.blankj.utilcode.util.SpannableStringUtils
import com.zenvora.base.utils.round
import com.zenvora.base.utils.sp
import com.zenvora.design.ColorService
import com.zenvora.vip.R
import kotlinx.android.synthetic.main.view_percent.view.*

class PercentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(
    context,
    attrs,
    defStyleAttr
) {


    // Read once from percent_with_flag in init, defaulting to true. Every setData call checks it
    // to decide whether a '%' suffix is appended.
    private var withFlag = true


    init {

        // Inflation must come first, because tv_bottom and tv_top are found in the inflated
        // layout.
        inflate(context, R.layout.view_percent, this)

        val array = context.obtainStyledAttributes(attrs, R.styleable.PercentView)

        tv_bottom.text = array.getString(R.styleable.PercentView_percent_bottom_text)
        tv_bottom.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            array.getDimension(R.styleable.PercentView_percent_bottom_size, 12.sp)
        )
        tv_bottom.setTextColor(
            array.getColor(
                R.styleable.PercentView_percent_bottom_color,
                ColorService.gray
            )
        )


        tv_top.text = array.getString(R.styleable.PercentView_percent_top_text)
        tv_top.setTextColor(
            array.getColor(
                R.styleable.PercentView_percent_top_color,
                ColorService.natureColor
            )
        )
        tv_top.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            array.getDimension(R.styleable.PercentView_percent_top_size, 20.sp)
        )

        withFlag = array.getBoolean(R.styleable.PercentView_percent_with_flag, true)

        // Recycled only after every attribute has been read, since the TypedArray must not be used
        // afterwards.
        array.recycle()
    }

    /**
     * 设置数据
     * @param percent 数据
     * @param changeColor 是否改变颜色
     */
    fun setData(percent: Double, changeColor: Boolean) {

        // The span sizes of 20sp for the value and 12sp for the '%' take effect over the size set
        // from percent_top_size whenever setData runs.
        val build = SpannableStringUtils.Builder()
            .append(percent.round(2).toPlainString())
            .setFontSize(20, true)

        // When changeColor is false, tv_top keeps its current colour, which comes from
        // percent_top_color or an earlier changeColor call.
        if (changeColor) tv_top.setTextColor(ColorService.getProfitOrLossColor(percent))

        if (withFlag) build.append("%").setFontSize(12, true)
        tv_top.text = build.create()
    }
}
