/*
 * Draws a radar chart of eight factor scores over a background bitmap, with one closed polygon per
 * score entry, each in its own issue color. setData turns each entry into eight values in a fixed
 * order, records the largest value across all entries, keys each list by a color and invalidates.
 * onDraw then lays out the bitmap, the eight labels and the polygons around one shared center.
 * Every value is scaled by the shared maximum, so the polygons stay comparable.
 */
package com.zenvora.vip.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Paint.ANTI_ALIAS_FLAG
import android.graphics.Paint.Align
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.zenvora.base.utils.getBitmapByResid
import com.zenvora.base.utils.getDp
import com.zenvora.http.bean.PortfolioHistoryScore
import com.zenvora.vip.R
import kotlin.math.cos
import kotlin.math.sin

/*
* Classname:SpiderView
*/
class SpiderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        const val ANGLE = 45f
        const val radiusRatio = 0.34904015f
        const val paddingRatio = 0.15008727f
    }

    /**
     * Horizontal inset of the background bitmap on each side; the remaining width is the base for
     * the radius, the padding and every label position.
     */
    private val IMAGE_MARGIN = getDp(40)
    private val TEXT_MARGIN = getDp(8)
    private val DISTENT_TO_HOLE = getDp(20)
    private val DISTENT_TO_RECT = getDp(8)

    /**
     * Filled only by setData and keyed by a color from colors; onDraw draws just the colors that
     * have an entry.
     */
    private val colorDataMap: HashMap<Int, ArrayList<Float>> by lazy { HashMap() }

    /**
     * Five colors, so setData takes at most five scores, one per index.
     */
    private val colors: ArrayList<Int> by lazy {
        ArrayList<Int>().apply {
            add(ContextCompat.getColor(context, R.color.issue1))
            add(ContextCompat.getColor(context, R.color.issue2))
            add(ContextCompat.getColor(context, R.color.issue3))
            add(ContextCompat.getColor(context, R.color.issue4))
            add(ContextCompat.getColor(context, R.color.issue5))
        }
    }

    /**
     * Largest factor value across every list from the last setData, shared as the scale by all
     * polygons.
     */
    private var max = 0f
    private val paint = Paint(ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = getDp(1)
    }

    private val textPaint = Paint(ANTI_ALIAS_FLAG).apply {
        textSize = getDp(12)
        style = Paint.Style.FILL
    }

    private val path = Path()

    override fun onDraw(canvas: Canvas) {
        val imageWidth = width - 2 * IMAGE_MARGIN
        val centerWidth = width / 2
        canvas.drawBitmap(
            getBitmapByResid(resources, R.drawable.bg_spider, imageWidth.toInt()),
            ((width - imageWidth) / 2).toFloat(),
            0f, paint
        )
        val radius = imageWidth * radiusRatio
        val padding = imageWidth * paddingRatio
        // Half of ascent plus descent is negative, so subtracting it moves a baseline down and
        // centers the text vertically on the given y.
        val adjust = (textPaint.fontMetrics.descent + textPaint.fontMetrics.ascent) / 2
        // Offset on each axis for the diagonal spokes, about 0.707 * radius, so the diagonal
        // labels line up with the 45° vertices.
        val d = radius * sin(Math.toRadians(ANGLE.toDouble())).toFloat()
        // Vertical center of the chart; it lands close to padding + radius because 2 *
        // (radiusRatio + paddingRatio) is just below 1.
        val dy = imageWidth - padding - radius

        textPaint.color = Color.BLACK
        textPaint.textAlign = Align.CENTER
        canvas.drawText("盈利因子", centerWidth.toFloat(), padding, textPaint)

        canvas.drawText("分析师预期因子", centerWidth.toFloat(), padding + 2 * radius - adjust + TEXT_MARGIN, textPaint)
        // Left-side labels end at their x and right-side labels start at theirs, so the text runs
        // away from the chart.
        textPaint.textAlign = Align.RIGHT
        canvas.drawText("交投因子", centerWidth - radius, dy - adjust, textPaint)
        canvas.drawText("动量反转因子", centerWidth - d - TEXT_MARGIN, dy + d, textPaint)
        canvas.drawText("衍生因子", centerWidth - d - TEXT_MARGIN, dy - d, textPaint)
        textPaint.textAlign = Align.LEFT
        canvas.drawText("估值因子", centerWidth + radius, dy - adjust, textPaint)
        canvas.drawText("趋势因子", centerWidth + d + TEXT_MARGIN, dy + d, textPaint)
        canvas.drawText("成长因子", centerWidth + d + TEXT_MARGIN, dy - d, textPaint)

        // Scales values so that the largest one of the current data reaches
        // radius - DISTENT_TO_RECT, because DISTENT_TO_HOLE + max * unit equals that. Every point
        // sits at least DISTENT_TO_HOLE from the center.
        val unit = (radius - DISTENT_TO_HOLE - DISTENT_TO_RECT) / max
        // One closed polygon per issue, a vertex every ANGLE degrees around the center
        colors.forEach { color ->
            paint.color = color
            path.reset()
            colorDataMap[color]?.forEachIndexed { index, value ->
                val r = DISTENT_TO_HOLE + value * unit
                // Angles grow clockwise on screen because y points down: index 0 is right, 2
                // bottom, 4 left and 6 top, the same spots where the matching labels are drawn.
                val x = r * cos(Math.toRadians((index * ANGLE).toDouble())).toFloat()
                val y = r * sin(Math.toRadians((index * ANGLE).toDouble())).toFloat()
                if (index == 0) {
                    path.moveTo(centerWidth + x, dy + y)
                } else {
                    path.lineTo(centerWidth + x, dy + y)
                }
            }
            // If this color has no data, the path stays empty after the reset and nothing is
            // drawn.
            path.close()
            canvas.drawPath(path, paint)
        }
    }

    fun setData(info: List<PortfolioHistoryScore>) {
        colorDataMap.clear()
        max = 0f
        // The order of the adds must match the spoke angles in onDraw: valuation at index 0
        // (right) round to growth at 7 (top right). Null factors count as 0.
        info.forEachIndexed { index, score ->
            val list = ArrayList<Float>()
            list.add(score.valuationFactor ?: 0f)
            list.add(score.trendFactor ?: 0f)
            list.add(score.expectationFactor ?: 0f)
            list.add(score.reverseFactor ?: 0f)
            list.add(score.crossFactor ?: 0f)
            list.add(score.derivationFactor ?: 0f)
            list.add(score.profitFactor ?: 0f)
            list.add(score.growthFactor ?: 0f)
            list.forEach { max = Math.max(max, it) }
            colorDataMap[colors[index]] = list
        }
        invalidate()
    }
}
