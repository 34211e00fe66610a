/*
 * Draws a single dashed line through the centre of the view, either horizontal or vertical. The
 * dash length, gap, stroke width, colour and orientation are read once from the DividerView
 * styleable attributes when the view is built. They are baked into one Paint, and onDraw reuses
 * that Paint on every frame.
 */
package com.zenvora.base.ktx.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.zenvora.base.R

class DividerView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private val mPaint = Paint()
    private var orientation = ORIENTATION_HORIZONTAL

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.DividerView)
        // The fallback sizes are raw pixels: 5px gaps, 5px dashes and a 3px stroke, with no
        // density scaling.
        val dashGap = a.getDimensionPixelSize(R.styleable.DividerView_divider_dashGap, 5)
        val dashLength = a.getDimensionPixelSize(R.styleable.DividerView_divider_dashLength, 5)
        val dashWidth = a.getDimensionPixelSize(R.styleable.DividerView_divider_width, 3)
        val orientationColor = a.getColor(R.styleable.DividerView_divider_color, Color.GRAY)
        orientation = a.getInt(R.styleable.DividerView_divider_orientation, ORIENTATION_HORIZONTAL)
        a.recycle()
        mPaint.isAntiAlias = true
        mPaint.color = orientationColor
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = dashWidth.toFloat()
        // The intervals alternate on and off. Dashes of length dashLength are followed by gaps of
        // dashGap, starting at phase 0.
        mPaint.pathEffect = DashPathEffect(floatArrayOf(dashLength.toFloat(), dashGap.toFloat()), 0f)
    }

    override fun onDraw(canvas: Canvas) {
        // Any orientation value other than 0 falls through to the vertical line.
        if (orientation == ORIENTATION_HORIZONTAL) {
            val centerY = height * 0.5f
            canvas.drawLine(0f, centerY, width.toFloat(), centerY, mPaint)
        } else {
            val centerX = width * 0.5f
            canvas.drawLine(centerX, 0f, centerX, height.toFloat(), mPaint)
        }
    }

    companion object {
        /**
         * This is the default orientation, and the only one named.
         */
        const val ORIENTATION_HORIZONTAL = 0
    }
}
