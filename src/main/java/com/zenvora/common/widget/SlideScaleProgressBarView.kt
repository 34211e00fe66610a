/*
 * Draws a horizontal range bar over a list of kline quotes, with two draggable handles that mark
 * an inclusive start and end index, and date labels above them. setData, setSeason and updateRange
 * fill mData and set the indices, then invalidate. onDraw recomputes barWidth and distent (pixels
 * per index), and onTouchEvent later divides finger X by distent, so touch mapping depends on a
 * prior draw. During a drag, onTouchEvent changes the indices, redraws and reports TYPE_DOWN,
 * TYPE_MOVE and TYPE_CANCEL to the listener. showMsg sets moveToLimit, which ignores further moves
 * until the gesture ends.
 */
package com.zenvora.common.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

import com.zenvora.base.ktx.app.showShortToast
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.getDp
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.common.PAGE_RANGE_KLINE_SIZE
import com.zenvora.common.R
import com.zenvora.design.ColorService
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.TimeRangeData
import com.zenvora.http.bean.ZLTJSeason

class SlideScaleProgressBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {


    /**
     * X of the ACTION_DOWN; moveX is measured from it.
     */
    private var downX: Float = 0F
    private var barWidth: Float = 0f
    /**
     * Bar height in px; margin is the bar's top Y, which leaves the space above it for the date
     * labels.
     */
    private val barHight = 14.getDp()
    private val margin = 28.getDp()
    /**
     * Half the handle size; drawSlide decodes the handle bitmap at 2 * imageRadius wide and uses
     * this value to keep handles and arrows inside the bar.
     */
    private val imageRadius = 7.getDp()
    /**
     * Written only in onDraw and read by onTouchEvent to convert between X and index.
     */
    private var distent: Float = 0f
    private val lineHeight = 8.getDp()
    private val lineInterval = 0.5f.getDp()
    /**
     * Finger offset from downX in the current gesture. Its sign picks the drag direction, and
     * drawSlide also reads it to decide which overlapping label gives way.
     */
    private var moveX: Float = 0f
    /**
     * Part of moveX already turned into index changes; reset to 0 on UP or CANCEL.
     */
    private var lastMoveX: Float = 0f
    private val disableColor = Color.parseColor("#999999")
    private val lineColor = Color.parseColor("#999999")
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { //style的默认值 FILL
        style = Paint.Style.FILL
    }
    /**
     * The three bitmaps are rebuilt on every drawSlide call. Arrow and label background exist only
     * in isF10 mode and are null otherwise.
     */
    private var bitmap: Bitmap? = null
    private var arrowBitmap: Bitmap? = null
    private var rectBitmap: Bitmap? = null

    /**
     * Reused by getTextBounds for the start date; its height sizes the non-F10 label background.
     */
    private val bounds: Rect by lazy {
        Rect(0, 0, 0, 0)
    }

    /**
     * Quotes the bar spans; index i is drawn at X = i * distent.
     */
    private val mData: ArrayList<KlineQuote> by lazy {
        ArrayList<KlineQuote>()
    }
    private var bgProgressColor: Int = 0
    private var progressColor: Int = 0
    private var textColor: Int = 0
    private var slideSrc: Int = 0
    /**
     * Chooses between two layouts: tick marks, bitmap label backgrounds and arrows, versus plain
     * filled rects behind the labels.
     */
    private var isF10: Boolean = false
    private var isGray: Boolean = false
    /**
     * Extra gap kept between the two date labels when one is pushed away from the other.
     */
    private var slideMargin: Float = 0f
    private var textTopMargin: Float = 0f

    /**
     * When true, the selection is filled with disableColor and onTouchEvent returns false, so no
     * gesture is handled; the setter redraws.
     */
    var isDisable = false
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Largest endIndex - startIndex allowed in a single-handle drag, default 69, which the toast
     * reports as 70 trading days. RANGE is how many trailing quotes setData selects, default 60.
     */
    private var maxInterval: Int = 0
    private var RANGE: Int = 0
    /**
     * Inclusive indices into mData of the first and last selected quote.
     */
    private var startIndex: Int = 0
    private var endIndex: Int = 0

    private var moveLeftSlide: Boolean = false// 手指单击位置在左侧滑块 内
    private var moveRightSlide: Boolean = false // 手指单击位置在右侧滑块 内
    private var moveLeftRightSlide: Boolean = false // 手指单击位置在左右侧滑块 内
    private var moveToLimit:Boolean = false  // 已移动到极限

    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    /**
     * (descent + ascent) / 2 is negative, so a baseline of y - offset centres text vertically on
     * y; ascent -12 and descent 3 give -4.5, a baseline 4.5 px below y.
     */
    private var offset = 0f

    init {
        val array =
            context.obtainStyledAttributes(attrs, R.styleable.SlideScaleProgressBarView)
        bgProgressColor =
            array.getColor(
                R.styleable.SlideScaleProgressBarView_progress_bg,
                Color.parseColor("#DEDEDE")
            )
        // In the layout preview a resource color is read in place of ColorService.profitColor.
        progressColor =
            array.getColor(
                R.styleable.SlideScaleProgressBarView_progress,
                if (isInEditMode) ContextCompat.getColor(
                    context,
                    R.color.ds_profit
                ) else ColorService.profitColor
            )
        textColor =
            array.getColor(
                R.styleable.SlideScaleProgressBarView_progress_text,
                Color.parseColor("#73000000")
            )
        slideSrc =
            array.getResourceId(R.styleable.SlideScaleProgressBarView_progress_slide, R.drawable.ic_slide)

        isF10 = array.getBoolean(R.styleable.SlideScaleProgressBarView_isF10, false)
        isGray = array.getBoolean(R.styleable.SlideScaleProgressBarView_isGray, false)

        slideMargin =
            array.getDimension(R.styleable.SlideScaleProgressBarView_slide_margin, 0f)
        textTopMargin = array.getDimension(R.styleable.SlideScaleProgressBarView_text_topMargin, 8.getDp())
        maxInterval = array.getInteger(R.styleable.SlideScaleProgressBarView_max_interval, 69)
        RANGE = array.getInteger(R.styleable.SlideScaleProgressBarView_range, 60)

        textPaint.textSize = array.getDimension(R.styleable.SlideScaleProgressBarView_text_size, 13.getDp())
        // Must follow the textSize assignment, because font metrics depend on the text size.
        offset = (textPaint.fontMetrics.descent + textPaint.fontMetrics.ascent) / 2
        array.recycle()
    }


    override fun onDraw(canvas: Canvas) {
        canvas.also {
            barWidth = width.toFloat()
            // distent is the pixel width of one index step. N quotes span N-1 gaps, so width 300
            // with 4 quotes gives 100. With fewer than two quotes the whole width counts as one step.
            distent = if (mData.size < 2) barWidth else barWidth / (mData.size - 1)
            drawDate(it)

            // Full-width background first, then the selection on top from startIndex * distent to
            // endIndex * distent; distent 100 with indices 1 and 3 fills 100..300.
            paint.color = bgProgressColor
            it.drawRect(0f, margin, barWidth, margin + barHight, paint)
            paint.color = if (isDisable) disableColor else progressColor
            it.drawRect(
                distent * startIndex + 0f,
                margin,
                distent * endIndex + 0f,
                margin + barHight,
                paint
            )
            drawSlide(it)
        }
    }

    /**
     * In F10 mode with at least 12 quotes (divide > 3), draws four ticks and dates at indices 0,
     * divide - 1 and 2 * divide - 1, plus the last quote at the right edge. Otherwise it draws
     * only the first and last dates at the two edges. For 30 quotes, divide is 10 and the labels
     * use indices 0, 9, 19 and 29.
     */
    private fun drawDate(canvas: Canvas) {
        textPaint.color = textColor
        val divide = mData.size / 3
        if (divide > 3 && isF10) {
            paint.color = lineColor
            for (i in 0..3) {
                val index = if (i == 0) 0 else i * divide - 1
                val tempX = index * distent
                when (i) {
                    0 -> {
                        textPaint.textAlign = Paint.Align.LEFT
                        val tempY = margin - lineInterval * 2 - lineHeight
                        canvas.drawRect(
                            tempX,
                            tempY,
                            tempX + lineInterval * 2,
                            margin - lineInterval * 2,
                            paint
                        )
                        canvas.drawText(
                            mData[index].time().time2YearMonth(),
                            tempX,
                            textTopMargin - offset,
                            textPaint
                        )
                    }
                    // The right tick sits flush with barWidth, and its right-aligned label shows
                    // mData.last() whatever index was computed.
                    3 -> {
                        textPaint.textAlign = Paint.Align.RIGHT
                        val tempY = margin - lineInterval * 2 - lineHeight
                        canvas.drawRect(
                            barWidth - lineInterval * 2,
                            tempY,
                            barWidth,
                            margin - lineInterval * 2,
                            paint
                        )
                        canvas.drawText(
                            mData.last().time().time2YearMonth(),
                            barWidth,
                            textTopMargin - offset,
                            textPaint
                        )
                    }
                    else -> {
                        textPaint.textAlign = Paint.Align.CENTER
                        val tempY = margin - lineInterval * 2 - lineHeight
                        canvas.drawRect(
                            tempX - lineInterval,
                            tempY,
                            tempX + lineInterval,
                            margin - lineInterval * 2,
                            paint
                        )
                        canvas.drawText(
                            mData[index].time().time2YearMonth(),
                            tempX,
                            textTopMargin - offset,
                            textPaint
                        )
                    }
                }

            }
        } else {
            val startDate: String
            val endDate: String
            // With no data, both labels show the current month.
            if (mData.isEmpty()) {
                startDate = System.currentTimeMillis().time2YearMonth()
                endDate = startDate
            } else {
                startDate = mData.first().time().time2YearMonth()
                endDate =
                    mData.last().time().time2YearMonth()
            }
            textPaint.textAlign = Paint.Align.LEFT
            canvas.drawText(startDate, 0f, textTopMargin - offset, textPaint)
            textPaint.textAlign = Paint.Align.RIGHT
            canvas.drawText(endDate, barWidth, textTopMargin - offset, textPaint)
        }
    }

    // 绘制两个日期标签、箭头以及两个滑块
    private fun drawSlide(canvas: Canvas) {
        // F10 labels that are not gray use the nature color on their bitmap background; every
        // other case uses white over the filled rect.
        textPaint.color =
            if (isF10 && !isGray) if (isInEditMode) ContextCompat.getColor(
                context,
                R.color.ds_nature
            ) else ColorService.natureColor else Color.WHITE

        textPaint.textAlign = Paint.Align.CENTER
        // x and y are the pixel positions of the start and end handles. With empty data they
        // become 0 and distent, and distent then equals barWidth.
        var x = distent * startIndex
        var y = distent * endIndex
        val xDate: String
        val yDate: String
        if (mData.isEmpty()) {
            xDate = System.currentTimeMillis().time2YearMonth()
            yDate = xDate
            x = 0f
            y = distent
        } else {
            xDate = mData[startIndex].time().time2YearMonth()
            yDate = mData[endIndex].time().time2YearMonth()
        }

        textPaint.getTextBounds(xDate, 0, xDate.length, bounds)
        // The gray background comes from getBitmapBySrc3 (drawable rendered to bitmap); the normal
        // one is decoded straight from the resource.
        rectBitmap = if (isF10)
            if (isGray)
                getBitmapBySrc3(R.drawable.bg_slide_text_gray)
            else
                getBitmapBySrc(R.drawable.bg_slide_text)
        else null
        val bgRectHeight = rectBitmap?.height?.toFloat() ?: 0f
        val bgRectWidth = rectBitmap?.width?.toFloat() ?: 0f

        // Half label widths: in F10 mode both equal half the background bitmap's width, otherwise
        // each is half its measured text width.
        val xDateOffset = if (isF10) bgRectWidth / 2 else textPaint.measureText(xDate) / 2
        val yDateOffset = if (isF10) bgRectWidth / 2 else textPaint.measureText(yDate) / 2
        paint.color = if (isDisable) disableColor else progressColor

        val xDateY = textTopMargin - offset
        val yDateY = textTopMargin - offset

        arrowBitmap = if (isF10) if (isGray) getBitmapBySrc(R.drawable.ic_slide_arrow_gray)
        else getBitmapBySrc(R.drawable.ic_slide_arrow) else null
        val arrowBitmapWidth = arrowBitmap?.width?.toFloat()?.div(2) ?: 0f

        // Arrow positions and label centres start at the handle positions. The branches below
        // shift them so labels stay inside 0..barWidth and do not overlap.
        var arrowXStart = x
        var arrowXEnd = y
        // 日期标签的中心位置
        var xDateX = x
        var yDateX = y

        // 左侧日期超出左边界
        if (x < xDateOffset) {
            // Arrows are kept at least imageRadius from the edges, matching the handle clamping.
            arrowXStart = if (x < imageRadius) imageRadius else x

            if (y + yDateOffset > barWidth) {
                yDateX = barWidth - yDateOffset
                arrowXEnd = if (imageRadius > barWidth - y) barWidth - imageRadius else y
            } else if (y - yDateOffset <= 2 * xDateOffset + slideMargin) {
                yDateX = 2 * xDateOffset + yDateOffset + slideMargin
                arrowXEnd =
                    if (y < 2 * xDateOffset + slideMargin + imageRadius) 2 * xDateOffset + slideMargin + imageRadius else y
            }
            xDateX = xDateOffset

        } else if (y + yDateOffset > barWidth) { // 右侧日期超出右边界

            yDateX = barWidth - yDateOffset
            arrowXEnd = if (imageRadius > barWidth - y) barWidth - imageRadius else y

            // Mirror of the left case: when the pinned right label would collide, the left label
            // is placed just left of it.
            if (x + xDateOffset >= barWidth - yDateOffset * 2 - slideMargin) {
                xDateX = barWidth - yDateOffset * 2 - xDateOffset - slideMargin
                arrowXStart =
                    if (x > barWidth - yDateOffset * 2 - imageRadius - slideMargin) barWidth - yDateOffset * 2 - imageRadius - slideMargin else x
            }
        } else {
            // 滑块间隙小于 日期标签长度 <= 两倍
            if (y - x < xDateOffset * 2) {

                // 向右移动
                if (moveX > 0) {
                    val yDateLeft = y - yDateOffset
                    arrowXStart =
                        if (yDateLeft - slideMargin - x < imageRadius) yDateLeft - slideMargin - imageRadius else x
                    xDateX = yDateLeft - xDateOffset - slideMargin

                    if (xDateX < xDateOffset) {
                        yDateX = xDateOffset * 2 + slideMargin + yDateOffset
                        xDateX = xDateOffset
                    }

                }
                // 向左移动或未移动
                else {
                    val xDateRight = x + xDateOffset
                    arrowXEnd =
                        if (y < xDateRight + slideMargin + imageRadius) xDateRight + slideMargin + imageRadius else y
                    yDateX = xDateRight + yDateOffset + slideMargin

                    if (yDateX > barWidth - yDateOffset) {
                        yDateX = barWidth - yDateOffset
                        xDateX = barWidth - yDateOffset * 2 - xDateOffset - slideMargin
                    }
                }
            }
        }
        // F10: backgrounds are drawn at the top, arrows just below them at bgRectHeight, and text
        // is centred vertically in the background.
        if (isF10) {
            rectBitmap?.let {
                canvas.drawBitmap(it, xDateX - xDateOffset, 0f, paint)
                canvas.drawBitmap(it, yDateX - yDateOffset, 0f, paint)
            }
            arrowBitmap?.let {
                canvas.drawBitmap(it, arrowXStart - arrowBitmapWidth + 0, bgRectHeight, paint)
                canvas.drawBitmap(it, arrowXEnd - arrowBitmapWidth + 0, bgRectHeight, paint)
            }
            val dateY = bgRectHeight / 2 - offset
            canvas.drawText(xDate, xDateX, dateY, textPaint)
            canvas.drawText(yDate, yDateX, dateY, textPaint)
        } else {
            // Non-F10: a filled rect of label width from the top to textHeight - offset sits
            // behind each date.
            val textHeight = bounds.height().toFloat()
            canvas.drawRect(
                xDateX - xDateOffset, 0f,
                xDateX + xDateOffset, textHeight - offset, paint
            )
            canvas.drawText(
                xDate,
                xDateX,
                xDateY,
                textPaint
            )
            canvas.drawRect(
                yDateX - yDateOffset, 0f,
                yDateX + yDateOffset, textHeight - offset, paint
            )
            canvas.drawText(yDate, yDateX, yDateY, textPaint)
        }


        // Handle bitmap is decoded on each draw, scaled through getBitmapBySrc toward a width of 2
        // * imageRadius.
        bitmap = getBitmapBySrc(slideSrc,imageRadius.toInt()*2)


        bitmap?.also {
            // Handle left X: centred on x, flush right of x when x < imageRadius, and ending at x
            // when centring would cross barWidth. Vertically it is centred on the bar.
            canvas.drawBitmap(
                it,
                if (x < imageRadius) x else x - if (x + imageRadius > barWidth) imageRadius * 2 else imageRadius,
                margin - (it.height - barHight) / 2,
                paint
            )
            canvas.drawBitmap(
                it,
                if (y < imageRadius) y else y - if (y + imageRadius > barWidth) imageRadius * 2 else imageRadius,
                margin - (it.height - barHight) / 2,
                paint
            )
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isDisable) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x

                // One-based index under the finger; distent 10 and x 35 give 4.
                val index = (event.x / distent).toInt() + 1

                // Hit test with a tolerance of 10% of the quote count plus 1; for 50 quotes delta
                // is 6, so a touch at index 20 with startIndex 18 grabs the left handle. Touches
                // strictly between both tolerance zones drag the whole range.
                if (startIndex > 2 || endIndex >= 1) {
                    val delta = (mData.size * 10 / 100 + 1) // 容差

                    moveLeftSlide = index <= startIndex + delta && startIndex - delta <= index
                    moveRightSlide = index <= endIndex + delta && endIndex - delta <= index
                    moveLeftRightSlide =
                        index < endIndex - delta && startIndex + delta + 1 <= index
                } else {
                    moveLeftSlide = false
                    moveRightSlide = false
                }
                mListener?.click(TYPE_DOWN)
            }
            MotionEvent.ACTION_MOVE -> {
                moveX = event.x - downX

                // Absolute index under the finger, used by single-handle drags; the range drag
                // uses the relative dIndex instead.
                val invokeIndex = event.x / distent
                val index = invokeIndex.toInt()
                val dx = (moveX - lastMoveX)
                // dIndex counts whole steps moved since the last recorded X value. Truncation toward
                // zero means a dx under one step moves nothing in this branch.
                val dIndex = (dx / distent).toInt()
                // Width before this event's change, used for limit checks and to keep the range
                // width while dragging both handles.
                val interval = endIndex - startIndex
                if (!moveToLimit) {
                    // 调位两侧滑块
                    if (moveLeftRightSlide) {
                        // Both handles shift by the same whole steps. At either end the range is
                        // clamped with its width kept; 50 quotes, interval 10, start 2 and dIndex
                        // -5 give start 0, end 10.
                        startIndex += dIndex
                        endIndex += dIndex
                        if (startIndex < 0) {
                            endIndex = interval
                            startIndex = 0
                        }
                        if (endIndex > mData.size - 1) {
                            endIndex = mData.size - 1
                            startIndex = endIndex - interval
                        }
                    } else {
                        // 右
                        if (moveX > 0) {
                            // A single handle jumps to the finger index, clamped to the data and
                            // to one step from the other handle. An interval already over
                            // maxInterval, or at most 1, triggers the toast, snaps to the limit
                            // and freezes the gesture through moveToLimit.
                            if (moveRightSlide) {
                                moveLeftSlide = false
                                if (interval > maxInterval) { // 最大可选区间
                                    showMsg(true)
                                    endIndex = startIndex + maxInterval
                                } else {
                                    endIndex = if (index > mData.size - 1) mData.size - 1 else index
                                }

                            } else if (moveLeftSlide) {
                                moveRightSlide = false
                                if (interval <= 1) { // 最小可选区间
                                    showMsg(false)
                                    startIndex = endIndex - 1
                                } else {
                                    startIndex = if (index > endIndex - 1) endIndex - 1 else index
                                }
                            }
                        } else if (moveX < 0) {
                            if (moveLeftSlide) {
                                moveRightSlide = false
                                if (interval > maxInterval) {
                                    showMsg(true)
                                    startIndex = endIndex - maxInterval
                                } else {
                                    startIndex = if (index < 0) 0 else index
                                }
                            } else if (moveRightSlide) {
                                moveLeftSlide = false
                                if (interval <= 1) {
                                    showMsg(false)
                                    endIndex = startIndex + 1
                                } else {
                                    endIndex = if (index < startIndex + 1) startIndex + 1 else index
                                }
                            }
                        }
                    }
                    // record the X value consumed by this move
                    lastMoveX = if (moveLeftRightSlide) lastMoveX + dIndex * distent else moveX
                    invalidate()

                    // Listener gets the new range on every accepted move, after invalidate queues
                    // a redraw.
                    mListener?.click(TYPE_MOVE, TimeRangeData(mData, startIndex, endIndex))
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // 结束移动
                moveRightSlide = false
                moveLeftSlide = false
                moveToLimit = false
                lastMoveX = 0f
                mListener?.click(TYPE_CANCEL, TimeRangeData(mData, startIndex, endIndex))
            }
        }
        return true
    }

    private fun showMsg(large: Boolean) {
        // Set before the toast; while true, ACTION_MOVE changes nothing until UP or CANCEL.
        moveToLimit = true
        showShortToast(
            if (large) "最大可选择${maxInterval + 1}个交易日" else "最小可选择2个交易日")
    }

    // 按目标宽度缩放解码图片资源，width 为 0 时不缩放
    private fun getBitmapBySrc(
        drawableSrc: Int,
        width: Int = 0,
    ): Bitmap? {
        // First pass reads only the bounds. When width is given, inDensity takes the bounds width
        // and inTargetDensity the requested width, so their ratio sets the decode scale.
        val option: BitmapFactory.Options = BitmapFactory.Options()
        option.inJustDecodeBounds = true
        BitmapFactory.decodeResource(resources, drawableSrc, option)
        option.inJustDecodeBounds = false
        if (width != 0) {
            option.inDensity = option.outWidth
            option.inTargetDensity = width
        }

        return BitmapFactory.decodeResource(resources, drawableSrc, option)
    }

    private fun getBitmapBySrc3(drawableSrc: Int): Bitmap? {
        // Renders the drawable into a bitmap at its intrinsic size; the result is null only when
        // getDrawable returns null.
        return ContextCompat.getDrawable(context, drawableSrc)?.toBitmap()
    }


    /**
     * Receives TYPE_DOWN with no range, and TYPE_MOVE and TYPE_CANCEL with a TimeRangeData of
     * mData and both indices.
     */
    private var mListener: OnItemClickListener? = null


    fun setOnItemTouchListener(clickListener: OnItemClickListener) {
        mListener = clickListener
    }

    /**
     * Replaces mData with subData and clamps the indices: a start past the end becomes 0, an end
     * past the end becomes the last index, a negative start 0 and a negative end the last index.
     * Ten quotes with start 12 and end -1 give 0 and 9. The returned range carries the input's
     * endX and endY.
     */
    fun updateRange(timeRangeData: TimeRangeData): TimeRangeData {
        mData.clear()
        timeRangeData.subData.forEach {
            mData.add(it)
        }

        startIndex = if (timeRangeData.startIndex > mData.size - 1) 0 else timeRangeData.startIndex
        endIndex =
            if (timeRangeData.endIndex > mData.size - 1) mData.size - 1 else timeRangeData.endIndex

        if (startIndex < 0) {
            startIndex = 0
        }
        if (endIndex < 0) {
            endIndex = mData.size - 1
        }
        invalidate()

        return TimeRangeData(mData, startIndex, endIndex).also {
            it.endX = timeRangeData.endX
            it.endY = timeRangeData.endY
        }
    }

    /**
     * Selects the last RANGE quotes of the trimmed data; with 150 quotes and RANGE 60 this gives
     * indices 90..149, and fewer than RANGE quotes select all.
     */
    fun setData(data: List<KlineQuote>) {
        initData(data)
        startIndex = if (mData.size < RANGE) 0 else mData.size - RANGE
        endIndex = mData.size - 1
        invalidate()
    }

    /**
     * data must not be empty, since last() throws on an empty list. Lists longer than
     * PAGE_RANGE_KLINE_SIZE keep only their trailing PAGE_RANGE_KLINE_SIZE quotes.
     */
    private fun initData(data: List<KlineQuote>) {
        mData.clear()
        lastTradeTime = data.last().time()

        val dataSize = data.size
        if (data.size > PAGE_RANGE_KLINE_SIZE) {
            data.forEachIndexed { index, klineQuote ->
                if (index >= dataSize - PAGE_RANGE_KLINE_SIZE) mData.add(klineQuote)
            }
        } else {
            data.forEach {
                mData.add(it)
            }
        }
    }

    /**
     * Time of the last quote given to initData.
     */
    private var lastTradeTime: Long? = null

    fun getCurrentTimeRange(): TimeRangeData {
        return TimeRangeData(mData, startIndex, endIndex)
    }

    /**
     * startIndex becomes the first index whose time is at or after lastWholeQuarterStartDate, and
     * endIndex the first at or after lastWholeQuarter. Each is set only when the first quote is
     * earlier than that bound and otherwise stays 0; the == 0 guard keeps the first match. Times
     * 1..10 with bounds 4 and 8 give 3 and 7. The view is then disabled, fixing the selection.
     */
    fun setSeason(klines: List<KlineQuote>, zltjSeason: ZLTJSeason) {

        initData(klines)
        startIndex = 0
        endIndex = 0
        val lastWholeQuarterStartDate = zltjSeason.lastWholeQuarterStartDate
        val lastWholeQuarter = zltjSeason.lastWholeQuarter
        mData.forEachIndexed { index, klineQuote ->
            if (klineQuote.time() >= lastWholeQuarterStartDate && startIndex == 0 && mData[0].time() < lastWholeQuarterStartDate)
                startIndex = index
            if (klineQuote.time() >= lastWholeQuarter && endIndex == 0 && mData[0].time() < lastWholeQuarter)
                endIndex = index
        }
        isDisable = true
    }

    companion object {
        const val MIN_INTERVAL = 1
        /**
         * Event codes passed as the first argument to the listener's click.
         */
        const val TYPE_DOWN = 1
        const val TYPE_MOVE = 2
        const val TYPE_CANCEL = 3
        const val TAG = "SlideScaleProgressBarView"
    }


}
