/*
 * Shows a product name and a price inside one ConstraintLayout. The name setters follow the same
 * pattern as the other service widgets. The price setters build a styled string with a separately
 * sized ¥ prefix. The two price overloads differ on empty input: the plain one ignores an empty
 * price and keeps what was shown, while the colour overload always writes.
 */
package com.dornevan.order.widget

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import com.dornevan.order.R
import com.dornevan.order.databinding.OrderViewServiceInfoBinding
import com.dornevan.span.appendAbsoluteSize

/**
 * 模块描述：商品信息（包含名称和金额）
 **/
class ServiceInfoView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defStyle){
    private val binding: OrderViewServiceInfoBinding = OrderViewServiceInfoBinding.inflate(LayoutInflater.from(context), this)

    init {
        setBackgroundResource(R.drawable.bg_sh_fffafafa_8)
    }

    /**
     * 设置商品名称
     * @param serviceName CharSequence
     */
    fun setServiceName(serviceName: CharSequence){
        binding.serviceName.text=serviceName
    }

    /**
     * 设置商品名称，可切换字体
     * @param serviceName CharSequence
     */
    fun setServiceName(serviceName: CharSequence,typeface: Typeface){
        binding.serviceName.apply {
            this.typeface=typeface
            this.text=serviceName
        }
    }

     /**
     * 设置商品名称，可切换字体、颜色
     * @param serviceName CharSequence
     */
    fun setServiceName(serviceName: CharSequence,typeface: Typeface,@ColorInt textColor: Int){
        binding.serviceName.apply {
            this.typeface=typeface
            this.setTextColor(textColor)
            this.text=serviceName
        }
    }



    /**
     * 设置商品价格
     * @param price CharSequence
     */
    fun setServicePrice(price: CharSequence){
        if (price.isNotEmpty()) {
            // Wrapping the builder in SpannedString gives the TextView an immutable copy of the
            // text and its spans.
            binding.servicePrice.text = SpannedString(SpannableStringBuilder().apply {
                // Only the ¥ prefix gets the absolute size 12, and the price keeps the TextView's
                // own size; for example, the price "99.00" displays as "¥ 99.00" with a
                // differently sized currency mark.
                appendAbsoluteSize("¥ ", 12)
                append(price)
            })
        }
    }

    /**
     * 设置商品价格，可切换颜色
     * @param price CharSequence
     */
    fun setServicePrice(price: CharSequence,@ColorInt textColor: Int){
        // There is no empty check here, so an empty price still applies the colour and shows only
        // the "¥ " prefix.
        binding.servicePrice.apply {
            this.setTextColor(textColor)
            text = SpannedString(SpannableStringBuilder().apply {
                appendAbsoluteSize("¥ ", 12)
                append(price)
            })
        }
    }
}
