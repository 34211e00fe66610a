/*
 * Draws a horizontally scrollable bar chart of FinanceFactor entries, one 96dp slot per entry,
 * with bars growing up or down from a zero line in the middle of the plot area. setData stores the
 * list and computes a scale maximum for each of two series, and showIncomeData picks which series
 * is plotted. onDraw paints the fixed axis first, then the clipped and translated bars, value
 * labels and dates. Horizontal drags change offsetX through the gesture listener, which clamps it
 * and redraws. The grid spacing comes from onSizeChanged, so the grid is only laid out after the
 * view has a size.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.OverScroller
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.ViewCompat
import com.zenvora.base.utils.addPercent
import com.zenvora.base.utils.addPercentWitoutFlag
import com.zenvora.base.utils.dp
import com.zenvora.base.utils.sp
import com.zenvora.base.utils.time2Str
import com.zenvora.http.bean.FinanceFactor
import com.zenvora.socket.util.unitTool
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class FinaceFactorBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs), java.lang.Runnable {

    /**
     * Space above the top grid line; every bar and grid y value is shifted down by it.
     */
    private val topMargin = 20.dp

    /**
     * Strip at the bottom reserved for date labels, which are drawn at its vertical middle.
     */
    private val bottomTextHeight = 28.dp
    private val itemBarWidth = 96.dp

    /**
     * Width of the fixed y-label column; bars are clipped to the right of it and y labels are
     * centered at half of it.
     */
    private val leftMargin = 44.dp
    /**
     * Half of a bar's width: each bar spans from its center minus this to its center plus this, so
     * bars are 28dp wide.
     */
    private val barWidth = 14.dp

    private val xOffset = 24.dp

    private val upBarColor: Int by lazy { Color.parseColor("#F8A642") }
    private val downBarColor: Int by lazy { Color.parseColor("#2DC1F2") }

    private val axisColor: Int by lazy { Color.parseColor("#698c8e") }


    private val topText: Int by lazy { Color.parseColor("#00FFF6") }


    /**
     * Horizontal translation of the bar layer, kept between width - leftMargin - totalWidth and 0
     * by onScroll.
     */
    private var offsetX = 0f
    private var offsetY = 0f

    private var totalWidth = 0f

    /**
     * Null until setData runs; while it is null onDraw paints only the axis and grid.
     */
    private var data: List<FinanceFactor>? = null


    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = downBarColor
    }

    /**
     * Pixel gap between the five grid lines, a quarter of the plot height; it stays 0 until
     * onSizeChanged runs.
     */
    private var yDistent: Float = 0f

    /**
     * Scale maxima: the largest absolute revenueYoy and niAttrPCut, each plus 20% headroom, set in
     * setData.
     */
    private var maxIncome = 0f
    private var maxProfit = 0f

    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 12.sp
        color = axisColor
    }

    private val scroll: OverScroller by lazy { OverScroller(context) }
    internal val myGestureListener = MyGestureListener()
    private val gestureDetector by lazy { GestureDetectorCompat(context, myGestureListener) }
    /**
     * True plots revenueYoy as percentages against maxIncome; false plots niAttrPCut formatted by
     * unitTool against maxProfit.
     */
    private var showIncome = true
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        yDistent = ((height - topMargin - bottomTextHeight) / 4)
    }

    override fun onDraw(canvas: Canvas) {
        // The axis is drawn before the translation so it stays fixed while the bars scroll.
        drawAxis(canvas)
        canvas.save()
        // The clip keeps scrolled bars and dates out of the y-label column; restore at the end
        // undoes both the clip and the translation.
        canvas.clipRect(leftMargin, 0f, width.toFloat(), height.toFloat())
        data?.let { dataList ->
            canvas.translate(offsetX, 0f)
            paint.apply {
                style = Paint.Style.FILL
            }
            val axisHeight = height - bottomTextHeight - topMargin
            val maxValue = if (showIncome) {
                maxIncome
            } else {
                maxProfit
            }
            dataList.forEachIndexed { index, financeFactor ->

                val profit = financeFactor.revenueYoy ?: 0f
                val income = financeFactor.niAttrPCut ?: 0f
                val maxWidth = itemBarWidth
                val itemWidth = if (showIncome) {
                    profit
                } else {
                    income
                }
                // Bar center in content coordinates before offsetX is applied, e.g. index 1: 48 +
                // 96 + 24 = 168dp.
                val offset = maxWidth / 2 + maxWidth * index + xOffset
                // Signed height relative to half the plot height, e.g. value -0.5 with maxValue
                // 0.6 gives -0.5 / 0.6 * axisHeight / 2, about -0.42 of axisHeight; the maxValue
                // check avoids dividing by zero when every value is 0.
                val itemHeight = if (maxValue > 0f) itemWidth / maxValue * axisHeight / 2 else 0f
                textPaint.apply {
                    textAlign = Paint.Align.CENTER
                    color = topText
                }
                // The unitTool branch formats the magnitude and then puts the minus sign back for
                // negative values.
                var topValue = if (showIncome) {
                    (profit * 100).addPercent()
                } else {
                    unitTool(abs(itemWidth.toDouble())).let {
                        if (itemWidth >= 0) it else ("-$it")
                    }
                }
                // A zero value takes the else branch and gets a zero-height bar in the down color.
                if (itemWidth > 0) {
                    paint.color = upBarColor
                    canvas.drawRect(
                        offset - barWidth,
                        axisHeight / 2 - itemHeight + topMargin,
                        offset + barWidth,
                        axisHeight / 2 + topMargin,
                        paint
                    )
                    canvas.drawText(
                        topValue, offset,
                        axisHeight / 2f - itemHeight - 4.dp + topMargin, textPaint
                    )
                } else {
                    paint.color = downBarColor
                    // itemHeight is negative here, so the bottom edge (mid - itemHeight) lies
                    // below the zero line.
                    canvas.drawRect(
                        offset - barWidth,
                        axisHeight / 2 + topMargin,
                        offset + barWidth,
                        axisHeight / 2 + topMargin - itemHeight,
                        paint
                    )
                    // For a negative bar the label goes 12dp below the bar's bottom edge; for a
                    // positive bar it sits 4dp above the top.
                    canvas.drawText(
                        topValue, offset,
                        axisHeight / 2f - itemHeight + 12.dp + topMargin,
                        textPaint
                    )
                }
                //绘制时间
                val date = financeFactor.endDate?.time2Str("yyyy-MM-dd") ?: "--"

                textPaint.color = axisColor
                // The first date is left-aligned at leftMargin instead of centered, so it starts
                // at the clip edge.
                if (index == 0) {
                    textPaint.textAlign = Paint.Align.LEFT
                    canvas.drawText(
                        date,
                        leftMargin, height - bottomTextHeight / 2, textPaint
                    )
                } else {
                    textPaint.textAlign = Paint.Align.CENTER
                    canvas.drawText(
                        date,
                        offset, height - bottomTextHeight / 2, textPaint
                    )
                }
            }
        }
        canvas.restore()
    }

    /**
     * Draws the vertical axis at leftMargin and five grid lines labeled max, max/2, 0, -max/2 and
     * -max of the current series; it leaves paint in STROKE style, which onDraw resets to FILL
     * before drawing bars.
     */
    private fun drawAxis(canvas: Canvas) {
        paint.color = axisColor

        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 1.dp
        val spaceBottom = height - bottomTextHeight

        canvas.drawLine(leftMargin, topMargin, leftMargin, spaceBottom, paint)

        val maxValue = if (showIncome) {
            maxIncome
        } else {
            maxProfit
        }

        textPaint.textAlign = Paint.Align.CENTER
        repeat(5) {
            // (ascent + descent) / 2 is the distance from the baseline to the text's middle, so
            // subtracting it centers each label on its grid line.
            val textViewHalfHeight = (textPaint.fontMetrics.run { ascent + descent }) / 2f
            val offset = 10.dp
            val startY = topMargin + (yDistent * it)
            canvas.drawLine(leftMargin, startY, width.toFloat(), startY, paint)

            // e.g. maxValue 0.6 gives 0.6, 0.3, 0, -0.3 and -0.6 for rows 0 to 4.
            val income = maxValue - (maxValue / 2 * it)

            // The top label is pushed 10dp down so it is not cut off above the first line.
            var positionY = if (it == 0) {
                startY + offset - textViewHalfHeight
            } else {
                startY - textViewHalfHeight
            }

            val yText = if (showIncome) {
                (income * 100).addPercentWitoutFlag()
            } else {
                unitTool(abs(income.toDouble())).let {
                    if (income >= 0) it else ("-$it")
                }
            }

            canvas.drawText(yText, leftMargin / 2, positionY, textPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event)
    }

    /**
     * Resets both maxima and rebuilds them from absolute values, so negative bars scale like
     * positive ones; e.g. revenueYoy values 0.3 and -0.5 give maxIncome 0.5 + 0.1 = 0.6. Null
     * fields count as 0, and an empty list leaves both maxima at 0.
     */
    fun setData(data: List<FinanceFactor>) {
        this.data = data
        totalWidth = itemBarWidth * data.size.toFloat()

        maxIncome = 0f
        maxProfit = 0f
        data.forEach {
            maxIncome = max(maxIncome, abs(it.revenueYoy ?: 0f))
            maxProfit = max(maxProfit, abs(it.niAttrPCut ?: 0f))
        }
        maxIncome += maxIncome / 5f
        maxProfit += maxProfit / 5f
        invalidate()
    }


    inner class MyGestureListener : GestureDetector.SimpleOnGestureListener() {

        /**
         * Returning true claims the gesture so later move events reach onScroll.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onScroll(
            e1: MotionEvent,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // Stops an enclosing scrolling parent from taking over the drag.
            parent.requestDisallowInterceptTouchEvent(true)
            offsetX -= distanceX
            offsetY -= distanceY

            // With 10 entries (960dp) in a 360dp-wide view, the range is 360 - 44 - 960 = -644dp
            // up to 0.
            offsetX = min(offsetX, 0f)
            offsetX = max(offsetX, width - leftMargin - totalWidth)
            invalidate()
            return false
        }


        override fun onFling(
            e1: MotionEvent,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            return false
        }
    }

    /**
     * While the OverScroller reports movement, copies its position into the offsets, redraws and
     * reposts itself for the next frame, stopping once the scroller finishes.
     */
    override fun run() {
        if (scroll.computeScrollOffset()) {

            offsetX = scroll.currX.toFloat()
            offsetY = scroll.currY.toFloat()

            invalidate()
            ViewCompat.postOnAnimation(this, this)
        }

    }

    /**
     * Both maxima were already computed by setData, so switching series needs only a redraw.
     */
    fun showIncomeData(showIncome: Boolean) {
        this.showIncome = showIncome
        invalidate()
    }

}
