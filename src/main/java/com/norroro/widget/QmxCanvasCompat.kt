/*
 * Draws rounded rectangles on any API level, through a helper object and a Canvas extension that
 * delegates to it.
 */
package com.norroro.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.os.Build

object QmxCanvasCompat {
    fun drawRoundRect(
        canvas: Canvas,
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        rx: Float,
        ry: Float,
        paint: Paint
    ) {
        // The Canvas overload that takes four float edges plus radii exists from API 21; earlier
        // devices get a plain rectangle, and rx and ry are ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(left, top, right, bottom, rx, ry, paint)
        } else {
            canvas.drawRect(left, top, right, bottom, paint)
        }
    }
}

/**
 * Extension form, so callers can write canvas.drawRoundRectCompat with the same fallback.
 */
fun Canvas.drawRoundRectCompat(
    left: Float,
    top: Float,
    right: Float,
    bottom: Float,
    rx: Float,
    ry: Float,
    paint: Paint
) = QmxCanvasCompat.drawRoundRect(this, left, top, right, bottom, rx, ry, paint)
