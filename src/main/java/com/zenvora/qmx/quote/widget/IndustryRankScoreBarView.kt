/*
 * Draws a vertical bar chart of industry scores, with one equal-width column per item and an axis
 * line on the right. Bar heights are scaled so the largest score reaches the full plot height. The
 * bar whose industryName matches the chosen industry is drawn in the orange colour, and every
 * other bar in blue. setData stores the list and the highlighted industry, folds the scores into
 * max and min, and then calls invalidate so that onDraw lays out the columns.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import com.zenvora.base.utils.getDp
import com.zenvora.base.utils.getSp
import com.zenvora.base.utils.round
import com.zenvora.http.bean.IndustryScore
import kotlin.math.max
import kotlin.math.min

// 行业评分控件
class IndustryRankScoreBarView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    View(context, attributeSet) {
    private var data: List<IndustryScore>? = null
    /**
     * max is the score that fills the whole plot height; while it is 0, every bar is drawn flat on
     * the baseline.
     */
    private var max: Float = 0f
    private var min: Float = 0f
    private var industry: String = ""
    private val offsetY by lazy { getDp(16) }
    private val bottomTextHeight by lazy { getDp(28) }
    /**
     * This is half the bar width, because each bar extends barWidth to both sides of its column
     * centre.
     */
    private val barWidth by lazy { getDp(14) }
    private val upBarColor = Color.parseColor("#F8A642")
    private val downBarColor = Color.parseColor("#2DC1F2")
    private val axisColor = Color.parseColor("#698c8e")
    private val topText = Color.parseColor("#00FFF6")
    private val rightMargin = getDp(32)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = downBarColor
    }
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = getSp(12)
    }

    override fun onDraw(canvas: Canvas) {
        // The axis is drawn first so the bars paint over it. drawAxis leaves the paint in STROKE
        // mode, so the style is reset to FILL here.
        drawAxis(canvas)
        paint.style = Paint.Style.FILL
        val count = data?.size ?: 1
        // The last 32dp stays free for the axis labels. For example, width 1000 with rightMargin
        // 96 and 4 items gives columns 226 wide, so item 1 is centred at 339.
        val w = (width - rightMargin) / count
        val h = height - bottomTextHeight - offsetY
        textPaint.textAlign = Paint.Align.CENTER
        data?.forEachIndexed { i, item ->
            paint.color = if (item.industryName == industry) upBarColor else downBarColor
            val cx = i * w + w / 2
            // For example, with h 468, score 0.5 and max 0.8, top is 468 - 0.625 * 468 = 175.5.
            // The bar then runs from top + offsetY down to the bottom text band.
            val top = if (max > 0f) h - (item.score ?: 0f) / max * h else h
            canvas.drawRect(cx - barWidth, top + offsetY, cx + barWidth, height - bottomTextHeight, paint)
            val topTextY = top - getDp(4) + offsetY
            textPaint.color = topText
            // The score is shown times 100, rounded to 2 places, 4dp above the bar top; a null
            // score draws an empty string.
            canvas.drawText(item.score?.let { (it * 100).round(2) } ?: "", cx, topTextY, textPaint)
            val label = "${item.industryName}(${item.rank})"
            textPaint.color = axisColor
            canvas.drawText(label, cx, height - bottomTextHeight / 2, textPaint)
        }
        textPaint.textAlign = Paint.Align.LEFT
        textPaint.color = axisColor
        canvas.drawText("0", width - rightMargin + getDp(2), height - bottomTextHeight, textPaint)
        val baseLineOffset =
            (textPaint.fontMetrics.descent + textPaint.fontMetrics.ascent) / 2    //计算出Y轴中线
        val text = (max * 100).round(2)
        canvas.drawText("${text}", width - rightMargin + getDp(2), 20 - baseLineOffset, textPaint)
    }

    private fun drawAxis(canvas: Canvas) {
        paint.color = axisColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = getDp(1)
        canvas.drawLine(0f, height - bottomTextHeight, width - rightMargin, height - bottomTextHeight, paint)
        canvas.drawLine(width - rightMargin, 0f, width - rightMargin, height - bottomTextHeight, paint)
    }

    fun setData(data: List<IndustryScore>, industry: String) {
        this.data = data
        this.industry = industry
        data.forEach {
            max = max(max, it.score ?: 0f)
            // max and min are not reset here, so they also keep the extremes from every earlier
            // setData call.
            min = min(min, it.score ?: 0f)
        }
        invalidate()
    }
}
