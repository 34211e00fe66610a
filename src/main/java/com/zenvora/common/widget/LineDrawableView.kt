/*
 * A Drawable that strokes the y values of a LineDataBean list as a polyline scaled to its bounds.
 * setData stores the list, finds its min and max and invalidates; draw spreads points across the
 * width and maps y between min and max onto the height.
 */
package com.zenvora.common.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

import com.zenvora.base.utils.dp
import com.zenvora.common.model.LineDataBean

class LineDrawableView : Drawable() {
    private val paint: Paint
    private var data: List<LineDataBean>? = null

    private var max = 0f
    private var min = 0f

    init {
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.STROKE
        paint.color = Color.RED
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth = 1.dp
    }

    private val path = Path()
    override fun draw(canvas: Canvas) {
        path.reset()
        // Integer division: a width of 100 with 3 points gives xSpace 33 and x = 0, 33, 66, so the
        // last point stops short of the right edge; an empty or null list uses divisor 1 and draws
        // an empty path.
        val xSpace = bounds.width() / (data?.size?.takeIf { it > 0 } ?: 1)
        // With min 10, max 30 and height 100, y = 20 maps to 100 - 0.5 * 100 = 50; if every y is
        // equal the range falls back to 1 and all points lie at y = height.
        data?.forEachIndexed { i, lineDataBean ->
            val xPointOrigin = (xSpace * i).toFloat()
            // The canvas y axis grows downward, so the value is flipped: max maps to the top and min to the bottom.
            val yPointOrigin = bounds.height() - (lineDataBean.y - min) / ((max - min).takeIf { it != 0f } ?: 1f) * bounds.height()
            if (i == 0) {
                path.moveTo(xPointOrigin, yPointOrigin)
            } else {
                path.lineTo(xPointOrigin, yPointOrigin)
            }
        }
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun getAlpha(): Int {
        return paint.alpha
    }

    override fun getColorFilter(): ColorFilter? {
        return paint.colorFilter
    }

    fun setData(data: List<LineDataBean>) {
        this.data = data
        // max and min start at the first value and cover only the current list.
        max = data.firstOrNull()?.y ?: 0f
        min = max
        data.forEach {
            max = kotlin.math.max(max, it.y)
            min = kotlin.math.min(min, it.y)
        }
        invalidateSelf()
    }
}
