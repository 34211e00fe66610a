/*
 * Plots price series as lines on one shared value scale, over a grid with value labels and two
 * date labels per series. setData copies the series, takes the overall max and min price and
 * derives the label step through setDifValue before invalidating. onSizeChanged sets the grid
 * spacing from the view size, and onDraw draws the axis, then each series in the colour at its
 * index in colors.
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
import com.zenvora.base.utils.FormatUtil
import com.zenvora.base.utils.getDp
import com.zenvora.base.utils.getSp
import com.zenvora.base.utils.time2Str
import com.zenvora.http.bean.ChartPbPe
import com.zenvora.qmx.quote.R

class PbPeChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private val axisColor by lazy { Color.parseColor("#698c8e") }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = axisColor
        textSize = getSp(12)
        textAlign = Paint.Align.CENTER
    }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        strokeWidth = getDp(1)
    }
    private val path = Path()
    private val xOffset = getDp(30)
    private val yOffset = getDp(0)
    private val leftOffset = getDp(5)
    private val bottomOffset = getDp(16)
    private val data by lazy { arrayListOf<ArrayList<ChartPbPe>>() }
    private val colors by lazy {
        arrayListOf(
            ContextCompat.getColor(context, R.color.one_pe),
            ContextCompat.getColor(context, R.color.two_pe),
            ContextCompat.getColor(context, R.color.three_pe),
            ContextCompat.getColor(context, R.color.four_pe),
            ContextCompat.getColor(context, R.color.five_pe),
            ContextCompat.getColor(context, R.color.six_pe)
        )
    }
    private var xDistent = 0f
    private var yDistent = 0f
    /**
     * Both start from 0 in setData, so maxValue is at least 0 and minValue at most 0.
     */
    private var maxValue = 0f
    private var minValue = 0f
    /**
     * Span of the value scale, |max| + |min|, which equals max - min given the signs above.
     */
    private var totalValue = 0f
    private var difValue = 0f
    private val RADIUS = getDp(3)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        xDistent = (width - leftOffset - RADIUS) / 4
        yDistent = (height - 2 * yOffset - bottomOffset) / 6
    }

    override fun onDraw(canvas: Canvas) {
        drawAxis(canvas)
        for (i in data.indices) {
            val values = data[i]
            path.reset()
            paint.color = colors[i]
            // Spacing per point within this series, so series of different lengths span the same
            // width.
            val keduDistent = (width - leftOffset - RADIUS) / values.size
            for (n in values.indices) {
                val value = values[n].price?.toFloat() ?: 0f
                val x = n * keduDistent + xOffset + leftOffset
                // With max 60, min -20 and 300 px of plot height, a price of 20 maps to
                // (60-20)/80*300 = 150; maxValue lands at the top and minValue at the plot bottom.
                val y = if (totalValue > 0f) (maxValue - value) / totalValue * (height - bottomOffset) else 0f
                if (n == 0) {
                    path.moveTo(x, y)
                } else {
                    path.lineTo(x, y)
                }
                paint.style = Paint.Style.STROKE
                canvas.drawPath(path, paint)
                val yearStr = values[n].time.time2Str("yyyy/MM/dd")
                // The first point's label is left-aligned and moved back by xOffset's 30dp, so it
                // starts at the axis line.
                if (n == 0) {
                    textPaint.textAlign = Paint.Align.LEFT
                    canvas.drawText(yearStr, x - getDp(30), height.toFloat(), textPaint)
                }
                // At least three points are needed, so a two-point series gets no second label on
                // top of its first.
                if (values.size - 2 > 0 && n == values.size - 2) {
                    textPaint.textAlign = Paint.Align.CENTER
                    canvas.drawText(yearStr, x, height.toFloat(), textPaint)
                }
            }
        }
    }

    private fun drawAxis(canvas: Canvas) {
        paint.color = axisColor
        canvas.drawLine(leftOffset, 0f, leftOffset, height.toFloat() - bottomOffset, paint)

        for (i in 0..6) {
            val lineY = yOffset + i * yDistent
            canvas.drawLine(leftOffset, lineY, width.toFloat() - RADIUS, lineY, paint)
            // Label for grid line i is maxValue - (i + 1) * difValue; with max 60 and a step of 10
            // the six labels read 50, 40, 30, 20, 10 and 0, truncated by toInt.
            val value = maxValue - (i + 1) * difValue
            val baseline =
                lineY - (paint.fontMetrics.ascent + paint.fontMetrics.descent) / 2 + getDp(18)
            if (i < 6) {
                canvas.drawText(value.toInt().toString(), getDp(18), baseline, textPaint)
            }
        }
    }

    fun setData(valueLists: ArrayList<ArrayList<ChartPbPe>>?) {
        data.clear()
        valueLists?.forEach {
            val lists = arrayListOf<ChartPbPe>()
            lists.addAll(it)
            data.add(lists)
        }

        maxValue = 0f
        minValue = 0f
        data.forEach {
            it.forEach { value ->
                val result = value.price?.toFloat() ?: 0f
                maxValue = Math.max(result, maxValue)
                minValue = Math.min(result, minValue)
            }
        }
        setDifValue()
        invalidate()
    }

    /**
     * 设置坐标轴value的差值
     */
    private fun setDifValue() {
        val total = Math.abs(maxValue) + Math.abs(minValue)
        // The step is a sixth of the span, passed through double2Str and parsed back, so its
        // precision follows that formatter.
        difValue = FormatUtil.double2Str(total / 6.0).toFloat()
        totalValue = total
    }
}
