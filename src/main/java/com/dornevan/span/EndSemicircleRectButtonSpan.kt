/*
 * A ReplacementSpan that paints its text range over a filled rounded rectangle in backgroundColor,
 * then redraws the text in textColor at textSize, centred in that rectangle. getSize reserves the
 * measured width plus padding. draw starts the rectangle one textSpace in from x. Both methods
 * borrow the shared Paint and put back its size and colour afterwards, so the text that follows
 * keeps its own style.
 */
package com.dornevan.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.style.ReplacementSpan

internal class EndSemicircleRectButtonSpan(
    private val context: Context,
    private val backgroundColor: Int,
    private val textColor: Int,
    private val textSize: Float
) : ReplacementSpan() {

    /**
     * Reused on every draw call; getTextBounds overwrites it each time.
     */
    private val textBoundsRect = Rect()

    /**
     * The padding unit in pixels, worked out once from 4 dp through dp2px.
     */
    private val textSpace = 4.dp2px

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // Width is the text advance at the span's textSize plus 4 × textSpace; at density 2,
        // textSpace is 8px, so 32px is added. The paint's own size is restored after measuring.
        val originTextSize = paint.textSize
        paint.textSize = textSize
        val textWidth = paint.measureText(text, start, end)
        paint.textSize = originTextSize
        return textWidth.toInt().plus(textSpace.toInt() * 4)
    }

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
        // When there is no text, nothing is drawn.
        text ?: return
        val spanText = text.subSequence(start, end).toString()
        val originTextColor = paint.color
        val originTextSize = paint.textSize
        paint.color = backgroundColor
        // The bounds are measured before paint.textSize is switched, so the rectangle width
        // follows the paint's incoming size and not the span's textSize.
        paint.getTextBounds(spanText, 0, spanText.length, textBoundsRect)
        // 画背景
        val leftX = x + textSpace
        val rightX = leftX + textBoundsRect.width()
        // The corner radius equals the full text-bounds height, which rounds the ends of the
        // rectangle.
        val radius = textBoundsRect.height().toFloat()
        // The rectangle reaches 1px above the ascent and 1px below the descent at baseline y.
        val offset = 1
        canvas.drawRoundRect(
            RectF(
                leftX,
                y + paint.ascent() - offset,
                rightX,
                y + paint.descent() + offset
            ), radius, radius, paint
        )
        paint.color = textColor
        paint.textSize = textSize
        // Centres the text horizontally, for example leftX 10, rightX 70 and text width 40 give 10
        // + (60 - 40) / 2 = 20.
        canvas.drawText(text, start, end, leftX + (rightX - leftX - paint.measureText(spanText)) / 2, y.toFloat(), paint)
        paint.color = originTextColor
        paint.textSize = originTextSize
    }

    /**
     * Multiplies a dp value by the display density; at density 3, 4 becomes 12px.
     */
    private val Int.dp2px: Float
        get() = this.toFloat() * context.resources.displayMetrics.density

}
