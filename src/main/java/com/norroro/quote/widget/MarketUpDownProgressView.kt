/*
 * Draws a horizontal bar split by three counts into a red-gradient up segment, a gray zero segment
 * and a green-gradient down segment, each as wide as its share of the total. Callers pass counts
 * to update, which clears the cached gradients and invalidates. onDraw then takes the
 * three-segment path, or the two-segment path when any count is zero. Both paths share one Paint
 * and one Path, so each step sets its own shader and color first, and white slanted gaps are
 * painted last over the joins.
 */
package com.norroro.quote.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.os.Build
import android.util.AttributeSet
import android.view.View

class MarketUpDownProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    View(context, attrs, defStyle) {

    /**
     * Shared by every drawing step, so each step sets both shader and color before it draws and
     * nothing carries over from the previous segment.
     */
    private val mPaint = Paint().apply {
        isAntiAlias = true
        isDither = true
        style = Paint.Style.FILL
        strokeWidth = 2f
    }

    /**
     * All three start at 1, so before the first update the bar shows three roughly equal segments.
     */
    private var upCount = 1
    private var downCount = 1
    private var zeroCount = 1
    private var totalCount = upCount + zeroCount + downCount
    /**
     * Width of one gap between segments; each slanted edge of a gap spans twice this across.
     */
    private val mRectSpace = 6.0f
    /**
     * Cached shaders, built on first use and dropped by update so the next draw rebuilds them.
     */
    private var mUpLinearGradient: LinearGradient? = null
    private var mDownLinearGradient: LinearGradient? = null
    /**
     * Reused for every gap shape; drawSpace resets it before each use.
     */
    private val mPath = Path()

    init {
        // Sample counts so the layout editor preview shows a filled bar.
        if (isInEditMode) {
            update(400, 400, 400)
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null) return
        // startX and startY are the inner top-left corner, while width and height below are the
        // inner right and bottom edges, not sizes.
        val startX = 0.0f + paddingLeft
        val startY = 0.0f + paddingTop
        val width = width.toFloat() - paddingRight
        val height = height.toFloat() - paddingBottom
        // Half the inner height, used as the corner radius so segment ends are fully rounded; an
        // inner height of 20 gives a radius of 10.
        val radio = (height - startY) / 2
        // Branches are tried in order, so with up and zero both 0 the first branch runs and
        // drawTwo paints the down segment alone across the full width.
        when {
            upCount == 0 -> {
                drawTwo(
                    canvas,
                    startX,
                    startY,
                    width,
                    height,
                    radio,
                    zeroCount,
                    Color.parseColor("#FF999999"),
                    downCount,
                    Color.parseColor("#FF2CA93F")
                )
            }
            zeroCount == 0 -> {
                drawTwo(
                    canvas,
                    startX,
                    startY,
                    width,
                    height,
                    radio,
                    upCount,
                    Color.parseColor("#FFE6353A"),
                    downCount,
                    Color.parseColor("#FF2CA93F")
                )
            }
            downCount == 0 -> {
                drawTwo(
                    canvas,
                    startX,
                    startY,
                    width,
                    height,
                    radio,
                    upCount,
                    Color.parseColor("#FFE6353A"),
                    zeroCount,
                    Color.parseColor("#FF999999")
                )
            }
            else -> {
                draw(canvas, startX, startY, width, height, radio)
            }
        }
    }

    /**
     * An all-zero input falls back to 1,1,1, so totalCount is never 0 when draw and drawTwo divide
     * by it.
     */
    fun update(upCount: Int, downCount: Int, zeroCount: Int) {
        this.downCount = downCount
        this.upCount = upCount
        this.zeroCount = zeroCount
        totalCount = this.upCount + this.downCount + this.zeroCount
        if (totalCount == 0) {
            this.downCount = 1
            this.upCount = 1
            this.zeroCount = 1
            totalCount = 3
        }
        // Dropping the cached shaders makes the next draw build them again from the current
        // bounds.
        mUpLinearGradient = null
        mDownLinearGradient = null
        invalidate()
    }

    /**
     * Paints the up, zero and down segments from left to right, then lays the two gaps over the
     * joins so they cover the segment edges.
     */
    private fun draw(
        canvas: Canvas,
        startX: Float,
        startY: Float,
        width: Float,
        height: Float,
        radio: Float
    ) {
        val totalWidth = (width - startX - mRectSpace - mRectSpace) * 1.0f
        // With inner width 306 and counts 1,1,1, totalWidth is 294 and upRight is 98.
        val upRight: Float = startX + totalWidth * upCount / totalCount
        drawLeftRect(
            canvas,
            getLeftLinearGradient(width),
            Color.parseColor("#FFE6353A"),
            startX,
            startY,
            upRight,
            height,
            radio,
            true
        )
        // The gray segment also takes one gap width; in the same example zeroRight is 98 + 98 + 6
        // = 202, so the down segment runs from 202 to 306.
        val zeroRight: Float = upRight + totalWidth * zeroCount / totalCount + mRectSpace

        // The gray middle is a plain rectangle, so the shader must be cleared or the up gradient
        // set just before would paint over the gray.
        mPaint.color = Color.parseColor("#FF999999")
        mPaint.shader = null
        canvas.drawRect(upRight, startY, zeroRight, height, mPaint)
        drawRightRect(
            canvas,
            getRightLinearGradient(startX, width),
            Color.parseColor("#FF2CA93F"),
            zeroRight,
            startY,
            width,
            height,
            radio,
            true
        )
        // Gaps come after all segments so the white shapes sit on top of both neighbouring ends.
        drawSpace(canvas, upRight, startY, height)
        drawSpace(canvas, zeroRight, startY, height)
    }

    /**
     * Used when one count is zero, so totalCount here equals leftCount plus rightCount. If one of
     * the two remaining counts is also zero, a single segment fills the whole width.
     */
    private fun drawTwo(
        canvas: Canvas,
        startX: Float,
        startY: Float,
        width: Float,
        height: Float,
        radio: Float,
        leftCount: Int,
        leftColor: Int,
        rightCount: Int,
        rightColor: Int
    ) {
        // A lone segment takes the full width, and passing false keeps both of its ends rounded.
        if (rightCount == 0) {
            drawLeftRect(
                canvas,
                getLeftLinearGradient(width),
                leftColor,
                startX,
                startY,
                width,
                height,
                radio,
                false
            )
            return
        }
        if (leftCount == 0) {
            drawRightRect(
                canvas,
                getRightLinearGradient(startX, width),
                rightColor,
                startX,
                startY,
                width,
                height,
                radio,
                false
            )
            return
        }
        // Only one gap here; inner width 306 with counts 1 and 2 gives totalWidth 300 and upRight
        // 100 + 6 = 106, where the right segment begins.
        val totalWidth = (width - startX - mRectSpace) * 1.0f
        val upRight: Float = startX + totalWidth * leftCount / totalCount + mRectSpace
        drawLeftRect(canvas, getLeftLinearGradient(width), leftColor, startX, startY, upRight,
            height, radio, true)
        drawRightRect(canvas, getRightLinearGradient(startX, width), rightColor, upRight,
            startY, width, height, radio, true)
        drawSpace(canvas, upRight, startY, height)
    }

    /**
     * Returns null whenever upCount is 0, which is when the left segment is gray, and the Paint's
     * plain color shows instead. The gradient runs from x 0 to the given right edge and mirrors
     * beyond it.
     */
    private fun getLeftLinearGradient(leftRight: Float): LinearGradient? {
        return if (upCount == 0) null else mUpLinearGradient
            ?: LinearGradient(
                0f,
                0f,
                leftRight,
                0f,
                Color.parseColor("#FFE6353A"),
                Color.parseColor("#FFFF5459"),
                Shader.TileMode.MIRROR
            ).also {
                mUpLinearGradient = it
            }
    }

    /**
     * Same rule keyed on downCount, so a gray right segment in drawTwo paints in its plain color.
     */
    private fun getRightLinearGradient(leftLeft: Float, leftRight: Float): LinearGradient? {
        return if (downCount == 0) null else mDownLinearGradient
            ?: LinearGradient(
                leftLeft,
                0f,
                leftRight,
                0f,
                Color.parseColor("#FF33B547"),
                Color.parseColor("#FF2CA93F"),
                Shader.TileMode.MIRROR
            ).also {
                mDownLinearGradient = it
            }
    }

    /**
     * On API 21+ draws a pill with radius radio; with drawSpace it then overdraws a square block
     * on the right end so only the left end stays rounded. The block starts at the later of right
     * minus 2·radio and the midpoint, so it never reaches left of the segment's middle. Older APIs
     * draw a plain rectangle inset by one gap on the left.
     */
    private fun drawLeftRect(
        canvas: Canvas, linearGradient: LinearGradient?, colorInt: Int,
        leftLeft: Float, leftTop: Float,
        leftRight: Float, leftBottom: Float, radio: Float, drawSpace: Boolean
    ) {
        mPaint.shader = linearGradient
        mPaint.color = colorInt
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(leftLeft, leftTop, leftRight, leftBottom, radio, radio, mPaint)
            if (drawSpace) {
                canvas.drawRect(maxOf(leftRight - 2 * radio, (leftLeft + leftRight) / 2), leftTop,
                    leftRight, leftBottom, mPaint)
            }
        } else {
            canvas.drawRect(leftLeft + mRectSpace, leftTop, leftRight, leftBottom, mPaint)
        }
    }

    /**
     * Mirror of drawLeftRect: the square block covers the left end, ending at the earlier of left
     * plus 2·radio and the midpoint, so only the right end stays rounded.
     */
    private fun drawRightRect(
        canvas: Canvas, linearGradient: LinearGradient?, colorInt: Int,
        leftLeft: Float,
        leftTop: Float, leftRight: Float, leftBottom: Float, radio: Float, drawSpace: Boolean
    ) {
        mPaint.shader = linearGradient
        mPaint.color = colorInt
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(leftLeft, leftTop, leftRight, leftBottom, radio, radio, mPaint)
            if (drawSpace) {
                canvas.drawRect(leftLeft, leftTop, minOf(leftLeft + 2 * radio, (leftLeft + leftRight) / 2),
                    leftBottom, mPaint)
            }
        } else {
            canvas.drawRect(leftLeft, leftTop, leftRight, leftBottom, mPaint)
        }
    }

    /**
     * Draws a white parallelogram leaning left: its top runs from x to x + 2·mRectSpace and its
     * bottom from x − mRectSpace to x + mRectSpace, so x 98 gives a top of 98–110 and a bottom of
     * 92–104.
     */
    private fun drawSpace(canvas: Canvas, zeroRight: Float, startY: Float, height: Float) {
        mPaint.color = Color.WHITE
        // Without clearing the shader, the last segment's gradient would paint over the white.
        mPaint.shader = null
        mPath.reset()
        mPath.moveTo(zeroRight, startY)
        mPath.lineTo(zeroRight - mRectSpace, height)
        mPath.lineTo(zeroRight + mRectSpace, height)
        mPath.lineTo(zeroRight + mRectSpace * 2, startY)
        mPath.close()
        canvas.drawPath(mPath, mPaint)
    }
}
