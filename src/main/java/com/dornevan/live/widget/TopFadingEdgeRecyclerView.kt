/*
 * RecyclerView whose bottom fading-edge strength is always 0, so only the top edge can fade.
 */
package com.dornevan.live.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * 只有上边有渐变
 */
class TopFadingEdgeRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {
    override fun getBottomFadingEdgeStrength(): Float {
        return 0F
    }
}
