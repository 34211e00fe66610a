/*
 * Forwards each scroll change, after the default handling, to the optional OnScrollChanged
 * callback with the new and old left and top offsets. With no callback set, it scrolls as the base
 * class does.
 */
package com.norroro.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

class RankHorizontalScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : HorizontalScrollView(context, attrs, defStyle) {
    var onScrollChanged: OnScrollChanged? = null

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (onScrollChanged != null) {
            onScrollChanged!!.onScrollChanged(l, t, oldl, oldt)
        }
    }

    interface OnScrollChanged {
        fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int)
    }

}
