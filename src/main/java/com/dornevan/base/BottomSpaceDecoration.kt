package com.dornevan.base

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves bottomSpaceDp of empty space below every item of the list. The dp value is converted
 * once, with the given context's display metrics.
 */
class BottomSpaceDecoration(context: Context, bottomSpaceDp: Int) : RecyclerView.ItemDecoration() {

    private val bottomSpace = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        bottomSpaceDp.toFloat(),
        context.resources.displayMetrics
    ).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = bottomSpace
    }
}
