/*
 * Compound view that only inflates a fixed layout into itself and has no behavior or state of its
 * own.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.zenvora.qmx.quote.R

class ShortCutServiceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        inflate(context, R.layout.view_short_cut_service, this)
    }

}
