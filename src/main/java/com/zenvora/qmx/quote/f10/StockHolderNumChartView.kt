/*
 * Draws a bar chart of holder numbers straight onto the canvas. Setting data stores the list and
 * invalidates the view. onDraw scales every bar against the largest number, gives each item an
 * equal slice of the width and writes end dates below the bars.
 */
package com.zenvora.qmx.quote.f10

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import com.zenvora.base.utils.getDp
import com.zenvora.base.utils.getSp
import com.zenvora.base.utils.time2Str
import com.zenvora.http.bean.StockHolderNumData

/**
 * 股东户数: one bar per period, its height the holder number against the largest in the list,
 * with the period's end date under the first and last bar.
 */
class StockHolderNumChartView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    View(context, attributeSet) {

    var data: List<StockHolderNumData> = emptyList()
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Strip at the bottom kept free of bars for the date labels.
     */
    private val bottomTextHeight by lazy { getDp(20) }
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#2F7BF5")
    }
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = getSp(10)
        color = Color.parseColor("#999999")
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (data.isEmpty()) return
        // Forced to at least 1 so an all-zero list draws flat bars instead of dividing by zero.
        val max = data.maxOf { it.number }.coerceAtLeast(1L).toFloat()
        // Each bar is half its slot wide and centred in it: width 400 with 4 items gives slots of
        // 100 and the first bar from 25 to 75.
        val slot = width.toFloat() / data.size
        val h = height - bottomTextHeight
        data.forEachIndexed { i, item ->
            val left = i * slot + slot / 4
            // A number equal to the maximum reaches the top of the chart; the bar's foot always
            // sits on the top of the date strip.
            canvas.drawRect(left, h - item.number / max * h, left + slot / 2, h, barPaint)
        }
        val y = height - getDp(4)
        data.first().endDate?.let {
            textPaint.textAlign = Paint.Align.LEFT
            canvas.drawText(it.time2Str("yyyy-MM-dd"), 0f, y, textPaint)
        }
        // With one item only the left date is drawn, so the two labels never print over each
        // other.
        if (data.size > 1) data.last().endDate?.let {
            textPaint.textAlign = Paint.Align.RIGHT
            canvas.drawText(it.time2Str("yyyy-MM-dd"), width.toFloat(), y, textPaint)
        }
    }
}
