/*
 * Draws one vertical dashed gray line behind the RecyclerView items, acting as a timeline. It sits
 * 17dp from the left edge and runs from 20dp down to the bottom of the list. One Path is reused
 * and reset on every draw.
 */
package com.zenvora.base.ktx.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import androidx.recyclerview.widget.RecyclerView
import com.zenvora.base.utils.getDp

class TimeItemDecoration:RecyclerView.ItemDecoration() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.parseColor("#999999")
        strokeWidth = 0.5f.getDp()
    }

    private val path = Path()

    private val marginLeft = 17.getDp()
    private val marginTop  = 20.getDp()

    init {
        // The line uses 12px dashes separated by 12px gaps.
        paint.pathEffect = DashPathEffect(floatArrayOf(12f,12f), 0.0f)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        path.run {
            reset()
            moveTo(marginLeft, marginTop)
            // The line ends at the RecyclerView's own height, not the content height, so it does
            // not scroll with the items.
            lineTo(marginLeft,parent.height.toFloat())
            c.drawPath(this, paint)
        }
    }
}
