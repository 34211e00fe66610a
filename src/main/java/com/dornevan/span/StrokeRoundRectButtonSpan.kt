/*
 * A ReplacementSpan that draws its text inside a bordered rounded rectangle. The constructor
 * converts its dp and sp sizes to pixels once. getSize and draw both measure with textSizePx and
 * Typeface.DEFAULT, and they put back the Paint's size, typeface, colour and stroke width
 * afterwards. draw paints a strokeColor rectangle, then a backgroundColor rectangle inset by the
 * stroke width, then the text centred inside.
 */
package com.dornevan.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.style.ReplacementSpan

internal class StrokeRoundRectButtonSpan(
    private val context: Context,
    private val backgroundColor: Int,
    private val strokeColor: Int,
    private val textColor: Int,
    textSize: Float,
    radius: Float,
    rectHeight: Float,
    strokeWidth: Float = 0.5f
) : ReplacementSpan() {

    private val textBoundsRect = Rect()

    /**
     * The padding unit: 4 dp in pixels.
     */
    private val textSpace = 4.0f.dp2px

    private val roundSizePx = radius.dp2px

    private val textSizePx = textSize.sp2px

    private val rectHeightPx = rectHeight.dp2px

    private val strokeWidthPx: Float = strokeWidth.dp2px

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val prevTextSize = paint.textSize
        val prevTypeface = paint.typeface
        paint.textSize = textSizePx
        paint.typeface = Typeface.DEFAULT
        // With text measuring 50px at textSizePx and density 2, textSpace is 8 and the reserved
        // width is 50 + 32 = 82.
        val width = paint.measureText(text, start, end).toInt().plus(textSpace.toInt() * 4)
        paint.textSize = prevTextSize
        paint.typeface = prevTypeface
        return width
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
        text ?: return
        val spanText = text.subSequence(start, end).toString()
        val prevTextColor = paint.color
        val prevTextSize = paint.textSize
        val prevTypeface = paint.typeface
        // 由基线处的 ascent/descent 按 rectHeight 收缩得到的 RectF
        val leftX = x + textSpace
        // Uses the paint's incoming metrics. For example, ascent -30, descent 8 and rectHeightPx
        // 24 give offset 7, so the rectangle runs from y-23 to y+1, exactly 24px tall. If
        // rectHeightPx is larger than the font height, offset turns negative and the rectangle
        // grows beyond the font's ascent and descent.
        val offset = (paint.descent() - paint.ascent() - rectHeightPx) / 2
        paint.textSize = textSizePx
        paint.typeface = Typeface.DEFAULT
        paint.getTextBounds(spanText, 0, spanText.length, textBoundsRect)
        paint.textSize = prevTextSize
        paint.typeface = prevTypeface
        // The rectangle spans the text bounds plus one textSpace on each side, starting one
        // textSpace after x, within the four textSpace units getSize reserved.
        val rightX = leftX + textBoundsRect.width() + textSpace * 2
        val rectF = RectF(
            leftX,
            y + paint.ascent() + offset,
            rightX,
            y + paint.descent() - offset
        )
        // Order matters: the strokeColor rect is drawn first, then the background rect inset by
        // strokeWidthPx over it. With a filling paint, this leaves a strokeWidthPx strokeColor ring.
        paint.color = strokeColor
        val prevStrokeWidth = paint.strokeWidth
        paint.strokeWidth = strokeWidthPx
        canvas.drawRoundRect(rectF, roundSizePx, roundSizePx, paint)
        paint.color = backgroundColor
        val innerRectF = RectF(
            rectF.left + strokeWidthPx,
            rectF.top + strokeWidthPx,
            rectF.right - strokeWidthPx,
            rectF.bottom - strokeWidthPx
        )
        canvas.drawRoundRect(innerRectF, roundSizePx, roundSizePx, paint)
        paint.color = textColor
        paint.textSize = textSizePx
        paint.typeface = Typeface.DEFAULT
        paint.strokeWidth = prevStrokeWidth
        // The bounds are measured again, now at the span's size and typeface, for positioning the
        // text.
        paint.getTextBounds(spanText, 0, spanText.length, textBoundsRect)
        canvas.drawText(
            text,
            start,
            end,
            leftX + (rightX - leftX - textBoundsRect.width()) / 2,
            rectF.top + textBoundsRect.height() + (rectF.height() - textBoundsRect.height()) / 2 - 3,
            paint
        )
        paint.color = prevTextColor
        paint.textSize = prevTextSize
        paint.typeface = prevTypeface
    }

    /**
     * Converts dp with the display density.
     */
    private val Float.dp2px: Float
        get() = this * context.resources.displayMetrics.density

    /**
     * scaledDensity also includes the user's font-scale setting, so textSize follows accessibility
     * text sizing.
     */
    private val Float.sp2px: Float
        get() = this * context.resources.displayMetrics.scaledDensity
}
