package com.norroro.widget

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves spaceDp of empty space between neighbouring items of a horizontal list: every item but
 * the first is moved right by that much, so neither end of the list gets extra space.
 */
class HorizontalSpaceDecoration(context: Context, spaceDp: Int) : RecyclerView.ItemDecoration() {

    private val space = spaceDp.dp2pxInt(context)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = space
        }
    }
}
