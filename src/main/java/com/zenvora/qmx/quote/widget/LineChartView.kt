/*
 * Draws one or more rate series as colored polylines over a five-by-five grid, with percent labels
 * on the left and date labels along the bottom. setData copies the series and widens the vertical
 * scale. onSizeChanged splits the plot area into four columns and four rows. onDraw draws the grid
 * first and then each series point by point. The scale is symmetric around zero, with maxValue
 * percent at the top and its negative at the bottom.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.zenvora.base.utils.getDp
import com.zenvora.base.utils.getSp
import com.zenvora.base.utils.time2Str
import com.zenvora.http.bean.StockRate
import com.zenvora.qmx.quote.R
import kotlin.math.max
import kotlin.math.min

/**
 * @description: 简单的包含X Y坐标轴的线段视图
 */
class LineChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val axisColor: Int by lazy {
        Color.parseColor("#294e62")
    }
    private val textColor: Int by lazy {
        Color.parseColor("#698c8e")
    }
    /**
     * Each inner list is one series, and a point's index in it is its column, so index 4 falls on
     * the rightmost grid line.
     */
    private val data: ArrayList<ArrayList<StockRate>> by lazy {
        ArrayList()
    }
    private val textPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = this@LineChartView.textColor
            textSize = getSp(12)
            textAlign = Paint.Align.CENTER
        }
    }
    private val paint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            strokeWidth = getDp(1)
        }
    }
    private val path = Path()

    /**
     * Colors are picked by series position in data, from one_star for the first series to
     * five_star for the fifth.
     */
    private val colors: ArrayList<Int> by lazy {
        arrayListOf(
            ContextCompat.getColor(context, R.color.one_star),
            ContextCompat.getColor(context, R.color.two_star),
            ContextCompat.getColor(context, R.color.three_star),
            ContextCompat.getColor(context, R.color.four_star),
            ContextCompat.getColor(context, R.color.five_star),
        )
    }
    private val xOffset = getDp(0)
    private val yOffset = getDp(0)
    private val leftOffset = getDp(32)
    private val bottomOffset = getDp(16)
    private var xDistent: Float = 0F
    private var yDistent: Float = 0F
    /**
     * Top of the vertical scale in percent; it starts at 10 so small rates still span a readable
     * range.
     */
    private var maxValue: Float = 10F
    private var min: Float = 0F
    /**
     * Point radius; the same width is kept free at the right edge so the last point's circle is
     * not clipped.
     */
    private val RADIUS = getDp(3)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        xDistent = (width - xOffset * 2 - leftOffset - RADIUS) / 4F
        yDistent = (height - 2 * yOffset - bottomOffset) / 4F
    }

    override fun onDraw(canvas: Canvas) {
        drawAxis(canvas)
        data.forEachIndexed { index, arraylist ->
            path.reset()
            paint.color = colors[index]
            arraylist.forEachIndexed { index, stockRate ->
                val rateValue = stockRate.rate ?: 0F
                val x = xOffset + xDistent * index + leftOffset
                // Zero sits at mid-height of the plot area and maxValue percent at its top; e.g.
                // plot height 200, maxValue 20 and rate 0.1 give 0.1 / 0.2 = 0.5, so y = 100 - 0.5
                // * 100 = 50.
                val y = (height - bottomOffset) / 2 - rateValue / (maxValue / 100F) * (height - bottomOffset) / 2
                if (index == 0) {
                    path.moveTo(x, y.toFloat())
                } else {
                    path.lineTo(x, y.toFloat())
                }
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = getDp(1)
                // The whole path so far is stroked after each point is added, then the point is
                // filled as a circle on top.
                canvas.drawPath(path, paint)
                paint.style = Paint.Style.FILL
                canvas.drawCircle(x, y.toFloat(), RADIUS, paint)
                val dateText = stockRate.createTime?.time2Str("yyyy/MM/dd") ?: "--"
                // The first label is left-aligned at leftOffset so it stays inside the view. The
                // others are centered half a column to the right of their point, but never past
                // the right edge of the view.
                if (index == 0) {
                    textPaint.textAlign = Paint.Align.LEFT
                    canvas.drawText(dateText, leftOffset, height.toFloat(), textPaint)
                } else {
                    textPaint.textAlign = Paint.Align.CENTER
                    canvas.drawText(dateText, min(x + xDistent / 2, width - textPaint.measureText(dateText) / 2), height.toFloat(), textPaint)
                }
            }
        }

    }


    private fun drawAxis(canvas: Canvas) {
        paint.color = textColor
        paint.strokeWidth = getDp(0.5F)
        for (index in 0 until 5) {
            val x = leftOffset + xDistent * index
            canvas.drawLine(x, 0F, x, height - bottomOffset, paint)
        }
        for (index in 0 until 5) {
            val y = yOffset + yDistent * index
            canvas.drawLine(leftOffset, y, width - RADIUS, y, paint)
            // Labels step down by half of maxValue per row, so maxValue 10 gives 10%, 5%, 0%, -5%
            // and -10%, which matches the zero line at mid-height in onDraw.
            val value = maxValue - (maxValue / 2) * index
            val offsetY = y - (paint.fontMetrics.ascent + paint.fontMetrics.descent) / 2F
            // The top row's text would sit half above y = 0, so it is pushed down 10dp to stay
            // inside the view.
            canvas.drawText(
                "${value.toInt()}%",
                leftOffset / 2,
                if (index == 0) offsetY + getDp(10) else offsetY,
                textPaint
            )
        }
    }

    fun setData(data: List<List<StockRate>>?) {
        this.data.clear()
        data?.forEach {
            val list = ArrayList<StockRate>()
            // Each series is copied into a new list, so later changes to the caller's lists do not
            // reach the chart.
            list.addAll(it)
            this@LineChartView.data.add(list)
        }
        this.data.forEach {
            it.forEach {
                val rateValue = it.rate ?: 0F
                // maxValue is never reset, so across calls the scale only grows; e.g. a rate of
                // 0.25 raises it to 25 and the labels become 25%, 12%, 0%, -12%, -25%.
                maxValue = max(rateValue * 100F, maxValue)
                min = min(rateValue, min)
            }
        }
        invalidate()
    }
}
