package com.norroro.classroom.previousperiod

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dornevan.tools.dp2pxInt

/**
 * Places the single empty-state item of the previous periods list a little below the top, with
 * the grid's side margins.
 */
internal class PreviousPeriodEmptyDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val edge = 16.dp2pxInt(context)

    private val top = 48.dp2pxInt(context)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(edge, top, edge, 0)
    }
}
