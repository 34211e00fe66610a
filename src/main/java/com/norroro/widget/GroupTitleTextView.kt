/*
 * A TextView preset as a group heading: its init fixes 17sp bold text in one color with a tag icon
 * on the left, set 8dp from the text, for example 21px at density 2.625 after dp2pxInt truncates.
 */
package com.norroro.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

class GroupTitleTextView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = android.R.attr.textViewStyle
) :
    AppCompatTextView(context, attributeSet, defStyle) {

    init {
        setTextSize(17f)
        setTextColor(ContextCompat.getColor(context, R.color._FF323232))
        compoundDrawablePadding = 8.dp2pxInt(context)
        setTypeface(Typeface.DEFAULT_BOLD)
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_group_title_tag, 0, 0, 0)
    }
}
