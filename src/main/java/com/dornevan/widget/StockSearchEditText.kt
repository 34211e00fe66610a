/*
 * A single-line search field that shows a search icon on the left and, only while it holds text, a
 * clear icon on the right. Icons from XML are kept when present, and defaults are loaded
 * otherwise. A text watcher switches the right icon as the text changes, and onTouchEvent clears
 * the text when a press falls on that icon. Padding, text size and input type are always forced
 * here, but the background is set only when the layout gives none.
 */
package com.dornevan.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.dornevan.tools.dp2px
import com.zenvora.base.R

class StockSearchEditText @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0,
) : AppCompatEditText(context, attributeSet, defStyle) {
    /**
     * Both icons are fixed at construction and reused on each text change.
     */
    private val mSearchDrawable: Drawable?
    private val mClearDrawable: Drawable?

    init {
        // Index 0 is left or start and index 2 is right or end, so an icon given in either the
        // absolute or the relative attribute is kept.
        compoundDrawables.let {
            val compoundDrawablesRelative = compoundDrawablesRelative
            if (it[0] == null && compoundDrawablesRelative[0] == null) {
                mSearchDrawable = ContextCompat.getDrawable(context, R.drawable.ic_base_search_stock)
                setCompoundDrawables(mSearchDrawable, null, null, null)
            } else {
                mSearchDrawable = it[0] ?: compoundDrawablesRelative[0]
            }
            mClearDrawable =
                if (it[2] == null && compoundDrawablesRelative[2] == null) ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_base_search_stock_clear
                )
                else it[2] ?: compoundDrawablesRelative[2]
        }
        if (background == null) {
            setBackgroundResource(R.drawable.bg_base_stock_search_edit_text)
        }
        // This gives the search icon its natural size, and it clears any top, bottom or right icon
        // from XML until text appears.
        setCompoundDrawablesWithIntrinsicBounds(mSearchDrawable, null, null, null)
        setGravity(Gravity.CENTER_VERTICAL)
        maxLines = 1
        // Horizontal padding is 12dp on both sides and vertical padding is zero, which replaces
        // any padding set in XML.
        val horizontalPadding = 12.dp2px(context).toInt()
        setPadding(horizontalPadding, 0, horizontalPadding, 0)
        compoundDrawablePadding = 8.dp2px(context).toInt()
        if (textColors == null) {
            setTextColor(ContextCompat.getColor(context, R.color._FF323232))
        }
        if (hintTextColors == null) {
            setHintTextColor(ContextCompat.getColor(context, R.color._FFC5C5C5))
        }
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        inputType = InputType.TYPE_CLASS_TEXT
        isFocusableInTouchMode = true

        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // An empty or null text removes the clear icon, and any text shows it.
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    setCompoundDrawablesWithIntrinsicBounds(mSearchDrawable, null, null, null)
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(
                        mSearchDrawable,
                        null,
                        mClearDrawable,
                        null
                    )
                }
            }

        })

        // Text from XML is set before this watcher exists, so the clear icon is added here
        // directly.
        if (text?.isNotEmpty() == true) {
            setCompoundDrawablesWithIntrinsicBounds(mSearchDrawable, null, mClearDrawable, null)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A press on the right-hand clear icon empties the text
        if (event?.action == MotionEvent.ACTION_DOWN && text?.isNotEmpty() == true) {
            // The right drawable is set only while the text is non-empty, so a null here means
            // there is no icon to hit.
            compoundDrawables[2]?.let { drawable ->
                val touchPoint = event.x
                val iconWidth = drawable.bounds.width()
                // The hit zone starts at the icon's left edge minus the drawable padding and runs
                // to the view's right edge. For example, width 300, paddingRight 36, icon 48 and
                // padding 24 give dx 192, so a press at x 192 or more clears the text.
                val dx = width - paddingRight - iconWidth - compoundDrawablePadding
                if (touchPoint >= dx) {
                    text?.clear()
                    // Returning false on the down event without calling super means the view does
                    // not take this gesture, so the press clears the text and does nothing more.
                    return false
                }
            }
        }
        return super.onTouchEvent(event)
    }
}
