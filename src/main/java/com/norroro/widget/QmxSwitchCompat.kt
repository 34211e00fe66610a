/*
 * Applies a fixed switch style in init: no on/off text, vertically centred content, thumb and
 * track drawables from resources, and bold 15 size text in a resource color. These run after the
 * SwitchCompat constructor has read the XML attributes, so they replace any values set there.
 */
package com.norroro.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat

/**
 *描述：自定义样式SwitchCompat
 */
class QmxSwitchCompat @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = R.attr.switchStyle
) :
    SwitchCompat(context, attributeSet, defStyle) {

    init {
        showText = false
        gravity = Gravity.CENTER_VERTICAL
        thumbDrawable = ContextCompat.getDrawable(context, R.drawable.switch_thumb)
        trackDrawable = ContextCompat.getDrawable(context, R.drawable.switch_track)
        textSize = 15F
        setTextColor(ContextCompat.getColor(context, R.color._FF323232))
        typeface = Typeface.DEFAULT_BOLD
    }
}
