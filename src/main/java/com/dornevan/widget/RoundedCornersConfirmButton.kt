/*
 * A button that sets its own centred text, rounded background, text colour and 14sp size when
 * built, so layouts need not repeat these attributes.
 */
package com.dornevan.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.zenvora.base.R

class RoundedCornersConfirmButton @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0,
) : AppCompatButton(context, attributeSet, defStyle) {

    init {
        gravity = Gravity.CENTER
        setBackgroundResource(R.drawable.bg_rounded_corners_confirm_button)
        // A colour state list rather than one colour, so the text colour can follow the button's
        // state.
        setTextColor(ContextCompat.getColorStateList(context, R.color.t_semicircle_confirm_button))
        textSize = 14f
        // Placeholder text appears only in the layout editor preview, and only when the layout
        // gives none.
        if (isInEditMode && text.isNullOrEmpty()) {
            text = "按钮"
        }
    }
}
