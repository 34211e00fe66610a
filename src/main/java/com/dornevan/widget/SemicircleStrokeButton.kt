/*
 * A centred button with a stroked background, dark 14sp text and editor-only placeholder text, all
 * set when it is built.
 */
package com.dornevan.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.zenvora.base.R

class SemicircleStrokeButton @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0,
) : AppCompatButton(context, attributeSet, defStyle) {

    init {
        gravity = Gravity.CENTER
        setBackgroundResource(R.drawable.bg_semicircle_stroke_button)
        textSize = 14f
        setTextColor(ContextCompat.getColor(context, R.color._FF323232))
        // Placeholder text appears only in the layout editor, and only when the layout sets no
        // text.
        if (isInEditMode && text.isNullOrEmpty()) {
            text = "按钮"
        }
    }

}
