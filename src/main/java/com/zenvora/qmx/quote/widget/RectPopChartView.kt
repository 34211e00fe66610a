/*
 * Draws a simple bar chart: one axis line plus one filled bar per non-zero value. setData copies
 * the values, records their extremes (clamped through zero) and calls invalidate. onDraw first
 * calls drawAxis, which computes the vertical anchors and picks a layout type from the signs of
 * the extremes. The bars are then placed from those anchors: they grow both ways from the middle
 * for mixed signs, down from the top when all values are ≤ 0, and up from the bottom when all are
 * ≥ 0.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.zenvora.base.utils.dp
import com.zenvora.base.utils.sp
import kotlin.math.absoluteValue
import kotlin.math.max
import kotlin.math.min

class RectPopChartView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {
    /**
     * Set only by setData. maxValue is never below 0 and minValue never above 0.
     */
    private var minValue = 0f
    private var maxValue = 0f
    private var yMid: Float = 0f
    private var yTop: Float = 0f
    private var yBottom: Float = 0f
    /**
     * Written by drawAxis on every draw: 0 means mixed signs, 1 means all values ≤ 0, and 2 means
     * all values ≥ 0.
     */
    private var type = 0

    private val axisColor by lazy {
        Color.parseColor("#698C8E")
    }

    private val rectColor by lazy {
        Color.parseColor("#2DC1F2")
    }



    private val linePaint = run {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = axisColor
        paint.style = Paint.Style.FILL
        paint.textSize = 12.sp
        paint.strokeWidth = 1.dp
        paint.textAlign = Paint.Align.CENTER
        paint
    }

    private val rectPaint = run {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = rectColor
        paint.style = Paint.Style.FILL
        paint.textSize = 12.sp
        paint.strokeWidth = 1.dp
        paint.textAlign = Paint.Align.CENTER
        paint
    }

    private val data by lazy {
        ArrayList<Double>()
    }

    private var topOffset = 2.dp
    private var bottomOffset = 2.dp
    private var leftOffset = 4.dp
    private var rightOffset = 4.dp


    override fun onDraw(canvas: Canvas) {
        // drawAxis has to run first, because it sets yMid, yTop, yBottom and type, which the bar
        // loop below reads.
        drawAxis(canvas)

        // The usable width is split into four slots; each bar takes the middle half of its slot.
        // With averageWidth 100, bar 0 spans 25–75 and bar 1 spans 125–175 past leftOffset.
        val averageWidth = (width - rightOffset - leftOffset) / 4

        var rectWidth = 0.5 * averageWidth

        var spaceWidth = 0.25 * averageWidth

        var startX : Double

        var rightX: Double

        // The larger absolute extreme, so in type 0 the longer side fills the whole half height.
        val max = max(minValue.absoluteValue, maxValue.absoluteValue)


        data.forEachIndexed { index, d ->
            startX = leftOffset + spaceWidth + index * ( spaceWidth + spaceWidth)

            var left  = startX + index * rectWidth

            var right = startX + (index + 1) * rectWidth

            var top = when (type) {
                0 -> {
                    // Example with height 100 and 2px offsets (yTop 2, yMid 48): d = max/2 gives
                    // top 0.5 × 46 = 23 and bottom yMid. d = −max/2 gives top 48 and bottom 23 +
                    // 48 = 71.
                    if (d > 0.0) {
                        ((1 - d / max) * (yMid - yTop)).toFloat()
                    } else if (d < 0.0) {
                        yMid
                    } else {
                        0f
                    }
                }
                1 -> {
                    yTop
                }
                // Example with yTop 2 and yBottom 98: d = maxValue/2 gives top 0.5 × 96 = 48, and
                // the bar runs down to yBottom.
                2 -> {
                    ((1 - d / maxValue) * (yBottom - yTop)).toFloat()
                }
                else -> {
                    0f
                }
            }

            var bottom = when (type) {
                0 -> {
                    if (d > 0.0) {
                        yMid
                    } else if (d < 0.0) {
                        ((-d / max) * (yMid - yTop)).toFloat() + yMid
                    } else {
                        0f
                    }
                }
                1 -> {
                    ((-d / minValue.absoluteValue) * (yBottom - yTop)).toFloat()
                }
                2 -> {
                    yBottom
                }
                else -> {
                    0f
                }
            }

            // Zero values get no rectangle but still keep their slot, so later bars do not shift.
            if (d!=0.0){
                canvas.drawRect(left.toFloat(),top,right.toFloat(),bottom, rectPaint)
            }


        }
    }

    private fun drawAxis(canvas: Canvas) {
        // The vertical anchors are recomputed on every draw, so they follow size changes.
        yMid = (height - topOffset - bottomOffset) / 2f
        yTop = topOffset
        yBottom = height - topOffset

        // When both extremes are 0, which happens for empty or all-zero data, the line is drawn at
        // y 0 and type keeps its previous value. No bars are drawn in that case, since zero values
        // are skipped.
        val lineY = when {
            maxValue > 0 && minValue < 0 -> {
                type = 0
                yMid
            }
            maxValue <= 0 && minValue < 0 -> {
                type = 1
                yTop
            }
            maxValue > 0 && minValue >= 0 -> {
                type = 2
                yBottom
            }
            else -> {
                0f
            }
        }

        canvas.drawLine(leftOffset, lineY, width - rightOffset, lineY, linePaint)

    }


    public fun setData(info: List<Double>?) {
        // A null list just empties the chart.
        data.clear()
        info?.forEach {
            data.add(it.toDouble())
        }

        // Both extremes restart at 0 on each call, so maxValue stays ≥ 0, minValue stays ≤
        // 0, and the range reflects only the current data.
        maxValue = 0f
        minValue = 0f
        data.forEach {
            maxValue = max(it.toFloat(), maxValue)
            minValue = min(it.toFloat(), minValue)
        }
        // invalidate schedules a redraw so onDraw picks up the new data and range.
        invalidate()
    }

}
