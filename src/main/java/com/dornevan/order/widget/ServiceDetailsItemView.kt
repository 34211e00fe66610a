/*
 * Shows one product name on a rounded background, and ServiceDetailsView creates one of these rows
 * per list entry and fills it through setProductName. Every overload writes to the same inflated
 * serviceName text view, so a typeface or colour set by an earlier call stays until another call
 * changes it.
 */
package com.dornevan.order.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import com.dornevan.order.R
import com.dornevan.order.databinding.OrderViewServiceDetailsItemBinding

/**
 * 模块描述：商品详情item
 **/
class ServiceDetailsItemView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle) {

    /**
     * The two-argument inflate attaches the layout's views directly under this FrameLayout while
     * the view is being constructed.
     */
    private val binding: OrderViewServiceDetailsItemBinding =
        OrderViewServiceDetailsItemBinding.inflate(LayoutInflater.from(context), this)

    init {
        setBackgroundResource(R.drawable.bg_sh_fff5f5f5_8)

        // Only the layout editor preview gets a sample name; at run time the text comes from the
        // caller.
        if (isInEditMode) {
            setProductName("资金战法")
        }
    }

    /**
     * 设置商品名称
     * @param serviceName CharSequence
     */
    fun setProductName(serviceName: CharSequence) {
        binding.serviceName.text = serviceName
    }

    /**
     * 设置商品名称
     * @param serviceName CharSequence
     * @param typeface Typeface
     */
    fun setProductName(serviceName: CharSequence, typeface: Typeface) {
        // The typeface is applied before the text, and a later call that passes only a name keeps
        // this typeface.
        binding.serviceName.apply {
            this.typeface = typeface
            this.text = serviceName
        }
    }

    /**
     * 设置商品名称
     * @param serviceName CharSequence
     * @param typeface Typeface
     * @param textColor Int
     */
    fun setProductName(serviceName: CharSequence, typeface: Typeface, @ColorInt textColor: Int) {
        binding.serviceName.apply {
            this.typeface = typeface
            this.setTextColor(textColor)
            this.text = serviceName
        }
    }
}
