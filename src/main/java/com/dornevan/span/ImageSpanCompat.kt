package com.dornevan.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan
import androidx.annotation.DrawableRes

/**
 * ImageSpan whose ALIGN_CENTER also centres the image between the line's top and bottom on
 * Android versions before 10, where the platform does not draw that alignment. Every other
 * alignment is drawn by ImageSpan itself.
 */
class ImageSpanCompat(
    context: Context,
    @DrawableRes resourceId: Int,
    verticalAlignment: Int
) : ImageSpan(context, resourceId, verticalAlignment) {

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        if (verticalAlignment != ALIGN_CENTER) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint)
            return
        }
        val d = drawable
        canvas.save()
        canvas.translate(x, top + (bottom - top - d.bounds.height()) / 2f)
        d.draw(canvas)
        canvas.restore()
    }
}
