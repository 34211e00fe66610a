/*
 * A toggle button that shows one label in both states and, once checked, ignores clicks, so the
 * user cannot uncheck it by tapping. The label comes from the qmxShowText attribute or from the
 * showText property.
 */
package com.norroro.widget

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatToggleButton

class QmxCompatToggleButton @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = android.R.attr.buttonStyleToggle
) : AppCompatToggleButton(context, attributeSet, defStyle) {

    /**
     * Sets textOn and textOff to the same value so the label does not change with state;
     * reassigning isChecked makes the toggle apply its state text again, so the new label appears
     * at once.
     */
    var showText: CharSequence = ""
        set(value) {
            field = value
            textOff = value
            textOn = value
            isChecked = isChecked
        }

    init {
        typeface= Typeface.DEFAULT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Clearing the outline provider on API 21 and above removes the outline the view would
            // otherwise cast a shadow from.
            outlineProvider = null
        }
        val array = context.obtainStyledAttributes(attributeSet, R.styleable.QmxCompatToggleButton)
        val showText = array.getString(R.styleable.QmxCompatToggleButton_qmxShowText)
        // A missing or empty attribute leaves showText as the empty string and keeps textOn and
        // textOff as inflated.
        if (!showText.isNullOrEmpty()) {
            this.showText = showText
        }
        array.recycle()
    }

    /**
     * A click on a checked button returns false without calling super, so it neither toggles nor
     * reaches the click listener; setting isChecked to false in code still works.
     */
    override fun performClick(): Boolean {
        if (isChecked) {
            return false
        }
        return super.performClick()
    }
}
