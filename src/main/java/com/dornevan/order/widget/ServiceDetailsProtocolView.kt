/*
 * Shows an agreement name in a horizontal row whose items are centred vertically. Three overloads
 * set the text alone, the text plus a typeface, or the text plus a typeface and a colour, all on
 * the single protocolName view. A typeface or colour set once persists through later calls that
 * change only the text.
 */
package com.dornevan.order.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import androidx.annotation.ColorInt
import androidx.appcompat.widget.LinearLayoutCompat
import com.dornevan.order.R
import com.dornevan.order.databinding.OrderViewServiceDetailsProtocolBinding

/**
 * 模块描述：协议view
 **/
class ServiceDetailsProtocolView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayoutCompat(context, attributeSet, defStyle) {

    private val binding: OrderViewServiceDetailsProtocolBinding =
        OrderViewServiceDetailsProtocolBinding.inflate(LayoutInflater.from(context), this)

    init {
        setBackgroundResource(R.drawable.bg_sh_fffafafa_8)
        // These run after the superclass constructor, so they override any orientation or gravity
        // given in XML and keep the inflated children in one vertically centred row.
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        // A sample agreement name is shown only in the layout editor preview.
        if (isInEditMode){
            setProtocolName("《软件使用许可协议》")
        }
    }


    fun setProtocolName(serviceName: CharSequence) {
        binding.protocolName.text=serviceName
    }
    fun setProtocolName(serviceName: CharSequence, typeface: Typeface) {
        binding.protocolName.apply {
            this.typeface=typeface
            this.text=serviceName
        }
    }
    fun setProtocolName(serviceName: CharSequence, typeface: Typeface,@ColorInt textColor: Int) {
        binding.protocolName.apply {
            this.typeface=typeface
            this.setTextColor(textColor)
            this.text=serviceName
        }
    }
}
