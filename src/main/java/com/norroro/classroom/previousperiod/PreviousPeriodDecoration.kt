package com.norroro.classroom.previousperiod

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornevan.tools.dp2pxInt

/**
 * Spacing of the two-column grid of previous periods: an outer margin on both sides, a gap
 * between the columns and between the rows, and no gap above the first row.
 */
internal class PreviousPeriodDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val edge = 16.dp2pxInt(context)

    private val gap = 12.dp2pxInt(context)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val column = position % spanCount
        // Each item takes its share of the space, so both columns stay the same width.
        outRect.left = edge - column * (2 * edge - gap) / spanCount
        outRect.right = (column + 1) * (2 * edge - gap) / spanCount - edge + gap
        if (position >= spanCount) {
            outRect.top = gap
        }
    }
}
