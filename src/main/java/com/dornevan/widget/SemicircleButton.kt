/*
 * A centred text view used as a button whose background and text colour come from its enabled
 * state. Enabling shows the red look and disabling the faded one, because setEnabled is overridden
 * to choose between them. The three show methods can also be called directly, and any later
 * setEnabled call replaces whichever look they set.
 */
package com.dornevan.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.zenvora.base.R

class SemicircleButton @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0,
) : AppCompatTextView(context, attributeSet, defStyle) {

    init {
        gravity = Gravity.CENTER
        setTextSize(14f)

        if (isInEditMode && text.isNullOrEmpty()) {
            text = "按钮"
        }

        // Assigning isEnabled to itself runs the overridden setEnabled once at construction, so
        // the starting look matches the enabled state read from XML.
        isEnabled = isEnabled
    }

    /**
     * The look changes on every call, even when the enabled value is the same as before.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (enabled) {
            showRedState()
        } else {
            showEnabledFalseState()
        }
    }

    fun showRedState() {
        setBackgroundResource(R.drawable.bg_semicircle_button_red)
        setTextColor(ContextCompat.getColor(context, R.color._FFFFFFFF))
    }

    /**
     * setEnabled never picks this state; it shows only when called directly.
     */
    fun showGrayState() {
        setBackgroundResource(R.drawable.bg_semicircle_button_gray)
        setTextColor(ContextCompat.getColor(context, R.color._FFFFFFFF))
    }

    fun showEnabledFalseState() {
        setBackgroundResource(R.drawable.bg_semicircle_button_enabled_false)
        // The disabled look keeps white text but uses a translucent colour resource, where the
        // other two states use an opaque one.
        setTextColor(ContextCompat.getColor(context, R.color._99FFFFFF))
    }

}
