/*
 * Custom View that draws a price-by-volume distribution, with price on the vertical axis and
 * volume as horizontal line length. setData stores the data, finds the largest volume plus 10%
 * headroom as the full-width scale, and requests a redraw. onSizeChanged builds two horizontal
 * gradient shaders that span the current width. onDraw maps every price to a y value within the
 * chart price range and draws, in order: the edge price labels, one line per volume bucket,
 * translucent bands chosen by cmIndex, and a dashed average-cost line with its label. One Paint is
 * reused and reconfigured step by step, so the order of the steps inside onDraw matters.
 */
package com.zenvora.chart.chart

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.github.mikephil.charting.utils.Utils
import com.zenvora.base.ktx.getNormalTypeFace
import com.zenvora.base.utils.getDp
import com.zenvora.base.utils.round
import com.zenvora.design.ColorService
import com.zenvora.http.bean.CMdistributeData

class CMDistributeChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Both shaders stay null until the first onSizeChanged, because they need the view width.
     */
    private var redshader: LinearGradient? = null
    private var blueshader: LinearGradient? = null

    /**
     * Serves both as the stroke width of each volume line and as the per-line spacing unit in
     * onDraw.
     */
    private val RADIUS: Float = 2f


    @get:ColorInt
    @Suppress("PropertyName")
    private val blue by lazy { Color.parseColor("#994f92ec") }

    @get:ColorInt
    @Suppress("PropertyName")
    private val gray by lazy { Color.parseColor("#B5B5B5") }


    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = RADIUS
        strokeCap = Paint.Cap.SQUARE
    }
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = gray
        textSize = getDp(10f)
        typeface = getNormalTypeFace(context)
        textAlign = Paint.Align.RIGHT
    }

    private val path by lazy {
        Path()
    }

    private val pathDashPathEffect by lazy {
        DashPathEffect(floatArrayOf(5f, 5f), 5f)
    }

    /**
     * ascent is negative, so this value is usually negative too; subtracting it from a y value
     * shifts the baseline down by half the text height and centres the text on that y.
     */
    private val textOffset = (textPaint.fontMetrics.run { descent + ascent } / 2)
    private var mData: CMdistributeData? = null

    @get:ColorInt
    private val redcolors by lazy {
        intArrayOf(
            Color.parseColor("#29fba77e"), Color.parseColor("#F66E48")
        )
    }

    @get:ColorInt
    private val bluecolors by lazy {
        intArrayOf(
            Color.parseColor("#294F92EC"), Color.parseColor("#4F92EC")
        )
    }

    private val margin by lazy {
        getDp(8f)
    }

    private val marginBottom by lazy {
        getDp(12f)
    }

    private val lineHeight by lazy { getDp(0.5f) }

    private val rectHeight by lazy {
        getDp(16f)
    }

    @SuppressLint("DrawAllocation")
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Each gradient runs from its translucent first colour at x 0 to its solid second colour
        // at the right edge; CLAMP holds the end colours beyond that range.
        redshader = LinearGradient(
            0f, 8f, w.toFloat(), 8f, redcolors, null, Shader.TileMode.CLAMP
        )
        blueshader = LinearGradient(
            0f, 8f, w.toFloat(), 8f, bluecolors, null, Shader.TileMode.CLAMP
        )
    }

    /**
     * Set by setData to 1.1 times the largest volume. For example, a largest volume of 50 gives
     * 55, so the longest line spans about 91% of the width.
     */
    private var max = 0.0f
    override fun onDraw(canvas: Canvas) {
        mData?.let { data ->
            val span = data.vol.size
            textPaint.color = gray
            canvas.drawText(
                data.chartMaxPrice.round(), width - margin, margin - textOffset, textPaint
            )

            canvas.drawText(
                data.chartMinPrice.round(),
                width - margin,
                height - 2 * textOffset - marginBottom,
                textPaint
            )

            // All y values use height * (chartMaxPrice - p) / cha, so chartMaxPrice maps to 0 and
            // chartMinPrice maps to height. For example, with a range of 12 to 10 and a height of
            // 200, a price of 11 maps to a y of 100.
            val cha = data.chartMaxPrice - data.chartMinPrice
            val degree = data.maxPrice - data.minPrice
            val price = data.closePrice

            val priceY = height * (data.chartMaxPrice - data.averageCost) / cha //均线所在位置

            paint.pathEffect = null
            paint.strokeWidth = RADIUS


            // Pixel height covered by the minPrice..maxPrice span of the buckets.
            val distributeHeight = height * degree / cha

            // Price step between consecutive buckets, so bucket i starts at minPrice + i *
            // degree2y.
            val degree2y = degree / span
            // When every line fits at RADIUS thickness, the leftover height is shared across span
            // - 1 gaps. For example, a height of 100 with 10 buckets gives 100 > 20, so (100 - 20)
            // / 9 ≈ 8.9; otherwise the height is simply split evenly.
            val distance = if (distributeHeight > (span * RADIUS)) {
                (distributeHeight - RADIUS * span) / (span - 1)
            } else {
                distributeHeight / span
            }

            //画各价位的成交量分布线
            data.vol.forEachIndexed { i, cm ->
                val percentage = cm.toFloat()
                //起始值
                val start = data.minPrice + i * degree2y

                val yY = height * (data.chartMaxPrice - start) / cha


                //线长
                val end = width * percentage / max

                // The colour depends on whether the bucket start lies below closePrice.
                paint.color = ColorService.getProfitOrLossColor(start < price)

                canvas.drawLine(0f, yY + distance, end, yY + distance, paint)
            }

            // From here the paint fills at alpha 51 of 255, so the bands stay translucent over the
            // lines.
            paint.style = Paint.Style.FILL
            paint.alpha = 51

            // Tracks the lower edge of the next band, starting at the pixel row of minPrice.
            var y = height * (data.chartMaxPrice - data.minPrice) / cha //前一个柱体y轴最的位置


            val end = height * (data.chartMaxPrice - data.maxPrice) / cha //最高价所在位置

            // cmIndex is read as two pairs of bucket indices, [0,1] and [2,3]. Each pair marks a
            // price range filled with the red gradient, and the gap below it is filled with the
            // blue gradient.
            for (i in 0..1) {
                val x1_min = data.minPrice + data.cmIndex[i * 2] * degree2y
                val x2_max = data.minPrice + data.cmIndex[i * 2 + 1] * degree2y

                val y_min = height * (data.chartMaxPrice - x1_min) / cha
                val y_max = height * (data.chartMaxPrice - x2_max) / cha

                // A pair that starts at minPrice draws nothing and leaves y unchanged.
                if (x1_min > data.minPrice) { //起始值高于最低价
                    paint.shader = blueshader //天蓝
                    canvas.drawRect(0f, y, width.toFloat(), y_min, paint)

                    paint.shader = redshader
                    canvas.drawRect(0f, y_min, width.toFloat(), y_max, paint)
                    y = y_max
                }

                // True only on the second pass. After the last pair, the blue gradient fills up to
                // maxPrice and the average line is drawn; the break then ends the loop.
                if (i + 1 >= 2) {
                    //画剩余到最高价的矩形
                    paint.shader = blueshader
                    canvas.drawRect(0f, y, width.toFloat(), end, paint)
                    //画平均值
                    paint.pathEffect = pathDashPathEffect

                    path.reset()
                    path.moveTo(0f, priceY)
                    path.lineTo(width.toFloat(), priceY)

                    // Clears the band settings so the dashed line draws in solid blue. Of these
                    // settings, the top of onDraw resets only pathEffect and strokeWidth on the
                    // next draw.
                    paint.shader = null
                    paint.alpha = 255
                    paint.color = blue
                    paint.style = Paint.Style.STROKE
                    paint.strokeWidth = lineHeight

                    canvas.drawPath(path, paint)

                    // 画平均线的 Label
                    textPaint.color = Color.WHITE
                    // The label background reuses the blue paint as a rectHeight-tall box that
                    // sits above the average line and is aligned to the right edge.
                    paint.style = Paint.Style.FILL

                     data.averageCost.run {
                        round()
                    }.let { value ->
                         val textWidth = Utils.calcTextWidth(textPaint, value).toFloat()
                        val startX = width - textWidth
                        val endX = width.toFloat()
                        val startY = priceY - rectHeight
                        canvas.drawRect(startX, startY, endX, priceY, paint)
                        // With right-aligned text, x = width puts the text against the right edge,
                        // and the y value centres it inside the box.
                        canvas.drawText(value,
                            width.toFloat(),
                            priceY - textOffset - rectHeight / 2f,
                            textPaint)
                    }

                    break
                }
            }
        }
    }

    fun setData(data: CMdistributeData) {
        // Reset before scanning, so the largest volume from an earlier data set cannot carry over.
        max = 0f
        mData = data
        data.vol.forEach { vol ->
            max = Math.max(max, vol.toFloat())
        }

        max *= 1.1f

        invalidate()
    }

}
