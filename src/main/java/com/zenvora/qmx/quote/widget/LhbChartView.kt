/*
 * Draws a bar-and-line chart from a list of LHBDataTotalInfo. setData stores the list and derives
 * the vertical range, with max taken from totalBuy and min from the negated largest totalSell,
 * each padded by 10%. onSizeChanged turns the view size into column and row spacing. onDraw then
 * paints the grid and y labels, and for each point draws a buy bar above zero, a sell bar below
 * it, a polyline through netBuy and a day-of-month label. getPositionY maps values using max and
 * min, so meaningful bars need setData to have run.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.zenvora.base.utils.getDp
import com.zenvora.base.utils.getSp
import com.zenvora.base.utils.time2Str
import com.zenvora.base.utils.unitTool
import com.zenvora.design.ColorService
import com.zenvora.http.bean.LHBDataTotalInfo

class LhbChartView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, def: Int = 0
): View(context, attrs, def) {
    private val lineColor by lazy { Color.parseColor("#DEDEDE") }
    private val blue by lazy { Color.parseColor("#4F92EC") }
    private val textColor by lazy { Color.parseColor("#707070") }

    private val paint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = getDp(1)
        }
    }

    private val textPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = textColor
            textSize = getSp(10)
            textAlign = Paint.Align.CENTER
        }
    }

    private val path: Path by lazy {
        Path()
    }

    /**
     * With ten x slots, index 9 lands exactly xOffset inside the right axis.
     */
    private val yLableCount = 5
    private val xLableCount = 10
    private val xOffset = getDp(12)
    private val leftOffset = getDp(40)
    private val rightOffset = getDp(12)
    private val topOffset = getDp(16)
    private val bottomOffset = getDp(16)
    private val barRadius = getDp(6)
    private var max = 0F
    private var min = 0F
    private var xDistent = 0F
    private var yDistent = 0F
    private var mData: List<LHBDataTotalInfo>? = null

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Example at density 1 with width 400: (400 - 24 - 40 - 12) / 9 gives 36 px between
        // columns.
        xDistent = (width - (2 * xOffset) - leftOffset - rightOffset) / (xLableCount - 1)
        yDistent = (height - topOffset - bottomOffset) / (yLableCount - 1)
    }

    override fun onDraw(canvas: Canvas) {
        drawAxis(canvas)
        // The path is rebuilt from scratch on every draw, so old points never accumulate.
        path.reset()
        mData?.forEachIndexed { index, lHBDataTotalInfo ->
            val dataX = leftOffset + (xDistent * index) + xOffset

            // zeroY is where value 0 falls, so the buy bar spans from the totalBuy height down to
            // that line.
            val buyTop = getPositionY(lHBDataTotalInfo.totalBuy) + topOffset
            val zeroY = getPositionY(0F) + topOffset
            paint.apply {
                style = Paint.Style.FILL
                color = ColorService.profitColor
            }

            canvas.drawRect((dataX - barRadius), buyTop, (dataX + barRadius), zeroY, paint)

            // totalSell is negated so the sell bar extends below the zero line, into the negative
            // part of the range.
            val bottom = getPositionY(-lHBDataTotalInfo.totalSell) + topOffset
            paint.color = ColorService.lossColor
            canvas.drawRect((dataX - barRadius), zeroY, (dataX + barRadius), bottom, paint)

            val linePos = topOffset + getPositionY(lHBDataTotalInfo.netBuy)
            if (index == 0) {
                path.moveTo(dataX, linePos)
            } else {
                path.lineTo(dataX, linePos)
            }

            // paint is shared, so the next iteration's apply resets style and color before the
            // bars are drawn. Stroking the path after each point redraws the earlier segments
            // until the full polyline is complete.
            paint.color = blue
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = getDp(1)
            canvas.drawPath(path, paint)

            val tradeDay = lHBDataTotalInfo.tradeDay.time2Str("dd")
            textPaint.textAlign = Paint.Align.CENTER
            // The day label's baseline sits at the view's bottom edge, inside bottomOffset.
            canvas.drawText(tradeDay, dataX, height.toFloat(), textPaint)
        }


    }

    /**
     * Maps a value linearly, with max at 0 and min at totalHeight. For example, max 110, min -55
     * and height 165 put 0 at 110.
     */
    private fun getPositionY(value: Float): Float {
        val totalHeight = height - topOffset - bottomOffset
        return totalHeight * (max - value) / (max - min)
    }

    private fun drawAxis(canvas: Canvas) {
        paint.color = lineColor
        paint.strokeWidth = getDp(0.5f)

        canvas.drawLine(leftOffset, topOffset, leftOffset, height - bottomOffset, paint)
        canvas.drawLine(
            width - rightOffset, topOffset, width - rightOffset, height - bottomOffset,
            paint
        )

        if (yLableCount > 0) {
            for (i in 0 until yLableCount) {
                val posY = topOffset + (yDistent * i)
                canvas.drawLine(leftOffset, posY, width - rightOffset, posY, paint)
                // Inner labels are interpolated; with max 110, min -55 and i = 2 the label is 110
                // - 2 × 41.25 = 27.5.
                val yText = when (i) {
                    0 -> max
                    yLableCount - 1 -> min
                    else -> max - i * ((max - min) / (yLableCount - 1))
                }
                val fontMetrics = paint.fontMetrics
                // Shifts the baseline by half of ascent plus descent so the text sits around the
                // row line.
                var baseLine = posY - (fontMetrics.ascent + fontMetrics.descent) / 2

                if (i == 0) {
                    // The top label is pushed down 10dp so it stays inside the view.
                    baseLine += getDp(10)
                }

                textPaint.textAlign = Paint.Align.RIGHT
                textPaint.color = textColor
                canvas.drawText(yText.unitTool("", 0), leftOffset, baseLine, textPaint)
            }
        }
    }

    /**
     * Starting from 0 keeps max ≥ 0 and min ≤ 0, so the zero line is always within range. Example:
     * largest totalBuy 100 and largest totalSell 50 give max 110 and min -55.
     */
    fun setData(datas: List<LHBDataTotalInfo>) {
        mData = datas
        // Recompute the range from scratch for each new data set
        max = 0F
        min = 0F
        datas.forEach {
            max = with(max) { maxOf(it.totalBuy, this) }
            // maxOf is used here because min tracks the largest totalSell and is only negated
            // after the loop.
            min = with(min) { maxOf(it.totalSell, this) }
        }
        max *= 1.1F
        min *= 1.1F
        min *= -1
        invalidate()
    }
}
