/*
 * Draws a vertical bar chart from a list of BarChartData, with each bar's height scaled against a
 * caller-supplied max, a value label above each bar and an x label below it. Styling comes from
 * the BarChart attributes read once in init; setData stores the list, max and unit and asks for a
 * redraw. onDraw spreads the bars evenly across the width inside the padding and keeps a fixed
 * strip above for value labels and one below for x labels. The optional axis is drawn first with
 * the shared barPaint, so onDraw has to restore the fill style afterwards. In is_zd mode, x labels
 * change alignment and colour by bar position.
 */
package com.zenvora.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import com.zenvora.base.ktx.normalTypeFace
import com.zenvora.base.utils.dp
import com.zenvora.common.R
import com.zenvora.design.ColorService
import com.zenvora.http.bean.BarChartData

class BarChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private var barData: List<BarChartData>? = null
    private var max: Float = 0f
    /**
     * Strip above the tallest possible bar that is kept free for its value label.
     */
    private val topHeight by lazy {
        ConvertUtils.dp2px(24f)
    }
    /**
     * Strip below the bar baseline that is kept free for the x labels.
     */
    private val bottomHeight by lazy {
        ConvertUtils.dp2px(20f)
    }
    /**
     * Gap between a bar's edge and its labels, both above and below.
     */
    private val margin by lazy {
        ConvertUtils.dp2px(5f)
    }
    private val axisColor by lazy {
        Color.parseColor("#DEDEDE")
    }
    private val barPaint = Paint()
    private val topTextPaint = Paint()
    private val bottomTextPaint = Paint()
    private val rect = Rect()
    private var unit = ""
    private var barWidth = 0f
    private var topTextSize = 0f
    private var topTextColor = 0
    private var bottomTextSize = 0f
    private var bottomTextColor = 0
    /**
     * Turns on the position-based label colouring and alignment in onDraw. In this mode the unit
     * is not appended to value labels.
     */
    private var isZDChart = false
    private var showAxis = false

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.BarChart)
        barWidth = array.getDimension(R.styleable.BarChart_barWidth, 20f)
        topTextSize = array.getDimension(R.styleable.BarChart_top_textSize, 10f)
        topTextColor = array.getColor(R.styleable.BarChart_top_textColor, Color.parseColor("#999999"))
        bottomTextSize = array.getDimension(R.styleable.BarChart_bottom_textSize, 10f)
        bottomTextColor = array.getColor(R.styleable.BarChart_bottom_textColor, Color.parseColor("#999999"))
        isZDChart = array.getBoolean(R.styleable.BarChart_is_zd, false)
        showAxis = array.getBoolean(R.styleable.BarChart_show_axis, false)
        array.recycle()

        barPaint.style = Paint.Style.FILL
        barPaint.isAntiAlias = true
        bottomTextPaint.isAntiAlias = true
        bottomTextPaint.color = bottomTextColor
        bottomTextPaint.typeface = context.normalTypeFace
        bottomTextPaint.textSize = bottomTextSize
        topTextPaint.isAntiAlias = true
        topTextPaint.textAlign = Paint.Align.CENTER
        topTextPaint.typeface = context.normalTypeFace
        topTextPaint.textSize = topTextSize
        topTextPaint.color = topTextColor
    }

    /**
     * max is the value that fills the whole drawable height, so values above it overflow into the
     * top strip.
     */
    fun setData(barData: List<BarChartData>, max: Float, unit: String = "") {
        this.barData = barData
        this.max = max
        this.unit = unit
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (showAxis) {
            drawAxis(canvas)
        }
        barPaint.style = Paint.Style.FILL
        barData?.let { data ->
            val height = height - topHeight - bottomHeight
            // Free width is split into gaps between bars. For example, width 400, no padding and 5
            // bars of 20 give (400 - 100) / 4 = 75, so the bars start at 0, 95, 190, 285 and 380,
            // and the last one ends exactly at 400. With one bar the divisor is 2, but the bar
            // still starts at paddingStart.
            val spanLength =
                (width - data.size * barWidth - paddingStart - paddingEnd) / if (data.size == 1)
                    2f else (data.size - 1).toFloat()
            // Set from the first label's bounds and then reused, so every x label sits at the same
            // baseline offset.
            var bottomTextHeight = 0
            data.forEachIndexed { index, barChartData ->
                val xAxisValue = barChartData.xAxisValue
                // yValue is a String and must parse as a number. For example, 50 with max 100 and
                // a drawable height of 200 gives a 100px bar.
                var lineHeight = barChartData.yValue.toFloat() / max * height
                // A zero value still draws a 1dp sliver so the bar position stays visible.
                if (lineHeight == 0f) {
                    lineHeight = 1.dp.toFloat()
                }
                // Bars grow upward from the bottom of the drawable area, so every bar's bottom
                // lands on height minus bottomHeight.
                val top = topHeight + (height - lineHeight)
                val startLeft = index * (barWidth + spanLength) + paddingStart
                val topTextBottom = top - margin
                val verticallyCenter = startLeft + barWidth / 2
                barPaint.color = barChartData.color
                canvas.drawRect(
                    startLeft,
                    top,
                    startLeft + barWidth,
                    top + lineHeight,
                    barPaint
                )
                bottomTextPaint.getTextBounds(xAxisValue, 0, xAxisValue.length, rect)
                if (bottomTextHeight == 0) {
                    bottomTextHeight = rect.height()
                }
                // top + lineHeight is the same bottom for every bar, so all x labels share one
                // baseline.
                val bottomBaseLine = top + lineHeight + bottomTextHeight + margin
                if (isZDChart) {
                    bottomTextPaint.textAlign = Paint.Align.LEFT
                    val leftPoint: Float
                    // The last bar uses the loss colour and its label is right-aligned to the
                    // bar's right edge. Bars above index 5 also right-align. Bars 1 to 5 align to
                    // the bar's left edge. Index 0 uses the profit colour. topTextPaint keeps its
                    // colour between bars, so bars 1 to 5 reuse the profit colour set at index 0.
                    when {
                        index == data.size.minus(1) -> {
                            bottomTextPaint.color = ColorService.lossColor
                            // Shifting left by the text width makes the label end flush with the
                            // bar's right edge.
                            leftPoint = startLeft + barWidth - rect.width()
                        }
                        index > 5 -> {
                            bottomTextPaint.color = bottomTextColor
                            topTextPaint.color = ColorService.lossColor
                            leftPoint = startLeft + barWidth - rect.width()
                        }
                        index > 0 -> {
                            bottomTextPaint.color = bottomTextColor
                            leftPoint = startLeft
                        }
                        index == 0 -> {
                            topTextPaint.color = ColorService.profitColor
                            bottomTextPaint.color = ColorService.profitColor
                            leftPoint = startLeft
                        }
                        else -> {
                            leftPoint = startLeft
                        }
                    }
                    canvas.drawText(
                        barChartData.yValue,
                        verticallyCenter,
                        topTextBottom,
                        topTextPaint
                    )
                    canvas.drawText(
                        barChartData.xAxisValue,
                        leftPoint,
                        bottomBaseLine,
                        bottomTextPaint
                    )
                } else {
                    bottomTextPaint.textAlign = Paint.Align.CENTER
                    canvas.drawText(
                        barChartData.yValue + unit,
                        verticallyCenter,
                        topTextBottom,
                        topTextPaint
                    )

                    canvas.drawText(
                        barChartData.xAxisValue,
                        verticallyCenter,
                        bottomBaseLine,
                        bottomTextPaint
                    )
                }
            }
        }
    }

    /**
     * Draws a horizontal line at the bar baseline across the full width and a vertical line at x =
     * 0 from the top down to that baseline. It switches barPaint to a 1dp stroke, which onDraw
     * undoes before filling bars.
     */
    private fun drawAxis(canvas: Canvas) {
        barPaint.color = axisColor
        barPaint.style = Paint.Style.STROKE
        barPaint.strokeWidth = 1.dp.toFloat()
        val baseLineY = (height - bottomHeight).toFloat()
        canvas.drawLine(0f, baseLineY, width.toFloat(), baseLineY, barPaint)
        canvas.drawLine(0f, 0f, 0f, baseLineY, barPaint)
    }
}
