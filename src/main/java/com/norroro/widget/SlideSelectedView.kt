/*
 * Draws a horizontal track of evenly spaced entries from a data list and lets the user pick a
 * sub-range with two draggable sliders, each topped by a rounded label showing its entry's time
 * and a small pointer triangle. calculationDrawNumber turns the view width into the track bounds
 * and the per-entry step, then initData and calculationSlider fill the cached slider, label and
 * triangle geometry that onDraw only reads. Touches go from onTouchEvent into the gesture
 * detector; onDown picks the left slider, the right slider or the whole range, and onScroll turns
 * finger travel into whole steps, updates mStartIndex and mEndIndex and recomputes that geometry.
 * The listener hears onStart, onMoved, onMinSize and onEnd around a drag, and nothing is drawn
 * until setData has given entries and the view has a positive track width.
 */
package com.norroro.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import kotlin.math.abs

/**
 * The view is its own gesture listener, so the detector built in init calls back into onDown and
 * onScroll below; onFling, onLongPress, onShowPress and onSingleTapUp do nothing.
 */
class SlideSelectedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr), GestureDetector.OnGestureListener {
    /**
     * Shared by the track, selected segment, ticks, label backgrounds and triangles, so its color
     * is set again before each of those draws.
     */
    private val mLinePaint: Paint
    /**
     * Used for tick labels, slider label text and as the bitmap paint; its textAlign changes
     * between draws, so each drawText call sets it first.
     */
    private val mTextPaint: Paint
    /**
     * Scratch objects reused on every frame: mRect receives text bounds in drawSlider and mPath
     * holds the label triangle.
     */
    private val mRect = Rect()
    private val mPath = Path()
    /**
     * Each entry is one tick, and slider positions, mMin and mMax are indices into this list.
     */
    private val mData = mutableListOf<SlideSelectedData>()

    /**
     * Insets the track from the padded edges so a slider centred on the first or last tick and its
     * label can overhang the track ends.
     */
    private val mTrackPaddingLeft: Float
    private val mTrackPaddingRight: Float
    /**
     * mTrackLeft and mTrackRight stay 0 until calculationDrawNumber knows the width; mTrackTop and
     * mTrackBottom are fixed in init as a band dp2px(9) tall starting dp2px(40) from the top.
     */
    private var mTrackLeft = 0f
    private var mTrackTop: Float
    private var mTrackRight = 0f
    private var mTrackBottom: Float

    /**
     * Half the base width of a label's pointer triangle, also used in calculationSlider as the
     * margin that keeps the triangle inside its label.
     */
    private var mTriangleHalfWidth: Float

    // 1 white , 其他 dark
    private var themeStyle = 1

    // 2 3 4 5
    private var showDateNumber = 3

    /**
     * The drawable is cast to BitmapDrawable, so construction fails if the resource is another
     * drawable type; the bitmap's size is the slider's size.
     */
    private val sliderBitmap: Bitmap =
        (ContextCompat.getDrawable(context, R.drawable.ic_slide_slider) as BitmapDrawable).bitmap

    /**
     * Stays false until calculationDrawNumber has found a positive track width; until then onDraw
     * only retries that calculation.
     */
    private var mIsGetWidth = false
    /**
     * Placeholder step of 10 until the width is known; onScroll also uses it as the least finger
     * travel that moves anything.
     */
    private var mScaleWidth = 10f // 刻度之间的间隔
    //最小时间间隔
    private var mMinRange = 1
    /**
     * mMin and mMax bound every drag; setData floors mMin at 0 and caps mMax at the last index
     * only when the list is not empty.
     */
    private var mMin = -1 // 外部可传，从零开始的数据位置,默认data第一个
    private var mMax = -1 // 外部可传，从零开始的数据位置,默认data最后一个
    /**
     * -1 means no data; otherwise the tick under the left slider.
     */
    private var mStartIndex = -1 // mData中的左边滑块位置
    /**
     * Cached geometry written by calculationSlider and read by onDraw, onDown and the other
     * slider's label placement.
     */
    private val mStartSliderRectF = RectF()
    private val mStartTimeRectF = RectF()
    private val mStartTimeTrianglePointF = PointF()

    private var mEndIndex = -1 // mData中的右边滑块位置
    private val mEndSliderRectF = RectF()
    private val mEndTimeRectF = RectF()
    private val mEndTimeTrianglePointF = PointF()

    private var mTrackColor = Color.parseColor("#DEDEDE")

    // 用户选中滑动的部分的颜色
    private var mSelectedTrackColor = Color.parseColor("#4F92EC")

    // 刻度线的颜色
    private var mScaleColor = Color.parseColor("#999999")

    // 选中时间背景色
    private var mSelectedTimeBg = Color.parseColor("#424242")

    // 选中时间文字颜色
    private var mSelectedTextColor = Color.WHITE

    /**
     * Chosen once in init from the timeRectWidth attribute: 1 gives dp2px(73), any other value
     * dp2px(40).
     */
    private var mTimeRectWidth: Float // 选中时间矩形宽度

    private val mGestureDetector: GestureDetectorCompat

    // 按下时是否落在滑块或选中区域上
    private var mInLongPress = false

    // 上次处理滑动时的触摸x坐标
    private var mLastTouchX = 0F

    // 当前拖动的是否为左/右滑块
    private var mSlideLeft = false
    private var mSlideRight = false

    /**
     * Built once from the -1 indices present at construction and never reassigned; callbacks and
     * getSelectedRange hand out copy(mStartIndex, mEndIndex) instead.
     */
    private val mSlideSelectedRangeData = SlideSelectedRangeData(mStartIndex, mEndIndex)

    var onSlideSelectedListener: OnSlideSelectedListener? = null

    /**
     * Paints and fixed sizes are set first, then XML attributes, theme colors and the label width,
     * then the gesture detector and a deferred geometry pass.
     */
    init {
        //线
        mLinePaint = Paint()
        mLinePaint.style = Paint.Style.FILL
        mLinePaint.isAntiAlias = true
        mLinePaint.isDither = true
        // 字
        mTextPaint = Paint()
        mTextPaint.style = Paint.Style.FILL
        mTextPaint.isAntiAlias = true
        mTextPaint.isDither = true
        mTextPaint.textSize = sp2px(11, context)
        // 其他
        mTrackPaddingLeft = dp2px(32, context)
        mTrackPaddingRight = dp2px(32, context)
        mTrackTop = dp2px(40, context)
        mTrackBottom = mTrackTop + dp2px(9, context)
        mTriangleHalfWidth = dp2px(6, context)
        // Defaults to 2, so the narrow label is used unless the attribute is exactly 1.
        var timeRectWidth = 2
        // Read before the theme branch so an XML themeStyle decides the colors and background
        // below.
        context.obtainStyledAttributes(attrs, R.styleable.SlideSelectedView).apply {
            themeStyle = getInt(R.styleable.SlideSelectedView_themeStyle, themeStyle)
            showDateNumber = getInt(R.styleable.SlideSelectedView_showDateNumber, showDateNumber)
            timeRectWidth = getInt(R.styleable.SlideSelectedView_timeRectWidth, timeRectWidth)
        }.recycle()

        // Every value other than 1 selects the dark palette and background.
        if (themeStyle != 1) {
            mTrackColor = Color.parseColor("#424242")
            mSelectedTrackColor = Color.parseColor("#4F92EC")
            mScaleColor = Color.parseColor("#999999")
            mSelectedTimeBg = Color.WHITE
            mSelectedTextColor = Color.parseColor("#323232")
            setBackgroundResource(R.drawable.bg_time_slide_selected_dark)
        } else {
            setBackgroundResource(R.drawable.bg_time_slide_selected_white)
        }
        mTimeRectWidth = if (timeRectWidth == 1) dp2px(73, context)
        else dp2px(40, context)

        mGestureDetector = GestureDetectorCompat(context, this)
        // Sample entries so the layout editor preview shows a populated control.
        if (isInEditMode) {
            setData(
                listOf(
                    SlideSelectedData("09:30", "09:30"),
                    SlideSelectedData("10:00", "10:30"),
                    SlideSelectedData("10:30", "10:30"),
                    SlideSelectedData("11:00", "10:30"),
                    SlideSelectedData("11:30", "11:30"),
                    SlideSelectedData("13:00", "13:30"),
                    SlideSelectedData("13:30", "13:30"),
                    SlideSelectedData("14:00", "13:30"),
                    SlideSelectedData("14:30", "13:30"),
                    SlideSelectedData("15:00", "15:00"),
                )
            )
        }
        // Deferred until after the first layout, when width is known; onSizeChanged and onDraw
        // also retry the same calculation.
        post {
            calculationDrawNumber()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The action is masked so pointer index bits do not hide MOVE and UP.
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_MOVE -> {
                // Only a drag accepted in onDown stops the parent from intercepting, so scrolling
                // containers keep their own gestures otherwise.
                if (mInLongPress) {
                    parent.requestDisallowInterceptTouchEvent(
                        true
                    )
                }
            }
            // UP always releases the parent, and onEnd fires only for a gesture onDown accepted,
            // once per gesture since the flag is cleared here.
            MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(false)
                if (mInLongPress) {
                    onSlideSelectedListener?.onEnd(mSlideSelectedRangeData.copy(mStartIndex, mEndIndex))
                }
                mInLongPress = false
            }
            else -> {
            }
        }
        // For ACTION_DOWN the detector returns onDown's result; returning false there makes the
        // view miss the rest of that gesture.
        return mGestureDetector.onTouchEvent(event)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Track bounds and step depend on width, so every size change rebuilds all slider and
        // label geometry.
        calculationDrawNumber()
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) return
        // Draws nothing on this pass; calculationDrawNumber invalidates again once it succeeds.
        if (!mIsGetWidth) {
            calculationDrawNumber()
            return
        }
        if (mData.isEmpty()) return
        //初始用到的变量
        var trackLeft = mTrackLeft
        var trackTop = mTrackTop
        var trackRight = mTrackRight
        var trackBottom = mTrackBottom
        var scaleWidth = mScaleWidth

        // 绘制日期长条
        mLinePaint.color = mTrackColor
        mLinePaint.style = Paint.Style.FILL_AND_STROKE
        canvas.drawRect(trackLeft, trackTop, trackRight, trackBottom, mLinePaint)

        // 绘制选中日期长条
        mLinePaint.color = mSelectedTrackColor
        // Spans from the start tick to the end tick; with trackLeft 32, step 48, start 2 and end 5
        // it covers x 128 to 272.
        canvas.drawRect(
            trackLeft + mStartIndex * scaleWidth,
            trackTop,
            trackLeft + mEndIndex * scaleWidth,
            trackBottom,
            mLinePaint
        )

        // 绘制表盘和刻度线,x轴坐标对应
        val context = context
        // Ticks run from dp2px(28) to dp2px(36), just above the track at dp2px(40), with tick
        // labels on a baseline at dp2px(24).
        val lineTop = dp2px(28, context)
        val lineBottom = dp2px(36, context)
        mLinePaint.strokeWidth = dp2px(1, context)
        mTextPaint.color = mScaleColor
        mTextPaint.textAlign = Paint.Align.CENTER
        mLinePaint.color = mScaleColor

        val timeY = dp2px(24, context)
        //从0开始需要-1
        val lastIndex = mData.size  - 1
        // Four labels at the ends and thirds: 10 entries give labelled ticks at 0, 3, 6 and 9.
        if (showDateNumber == 4) {
            // 固定4个
            val index1 = mData.size / 3
            val index2 = index1 * 2
            // The else-if chain takes the first match, so a position equal to several chosen
            // indices gets one tick and at most one label.
            for (position in 0 until mData.size) {
                val offsetX = trackLeft + position * scaleWidth
                if (position == 0) {
                    canvas.drawLine(offsetX, lineTop, offsetX, lineBottom, mLinePaint)
                    val time = mData.first().time
                    // The first label is left-aligned from dp2px(8) left of its tick so it extends
                    // inward; the last one mirrors this with right alignment.
                    canvas.drawText(time, offsetX - dp2px(8, context), timeY, mTextPaint.apply {
                        textAlign = Paint.Align.LEFT
                    })
                } else if (position == index1) {
                    canvas.drawLine(offsetX, lineTop, offsetX, lineBottom, mLinePaint)
                    val time = mData[index1].time
                    canvas.drawText(time, offsetX, timeY, mTextPaint.apply {
                        textAlign = Paint.Align.CENTER
                    })
                } else if (position == index2) {
                    canvas.drawLine(offsetX, lineTop, offsetX, lineBottom, mLinePaint)
                    val time = mData[index2].time
                    canvas.drawText(time, offsetX, timeY, mTextPaint.apply {
                        textAlign = Paint.Align.CENTER
                    })
                } else if (position == lastIndex) {
                    canvas.drawLine(offsetX, lineTop, offsetX, lineBottom, mLinePaint)
                    val time = mData.last().time
                    canvas.drawText(time, offsetX + dp2px(8, context), timeY, mTextPaint.apply {
                        textAlign = Paint.Align.RIGHT
                    })
                }
            }
        } else {
            // 绘制首尾和中间刻度，showDateNumber为5时显示五个时间
            val index1 = mData.size / 2 + mData.size % 2
            var index = index1 / 2 + index1 % 2
            val index2 = index1 + ((lastIndex - index1) / 2 + (lastIndex - index1) % 2)
            for (position in 0 until mData.size) {
                val offsetX = trackLeft + position * scaleWidth
                if (position == 0) {
                    canvas.drawLine(offsetX, lineTop, offsetX, lineBottom, mLinePaint)
                    val time = mData.first().time
                    canvas.drawText(time, offsetX - dp2px(8, context), timeY, mTextPaint.apply {
                        textAlign = Paint.Align.LEFT
                    })
                } else  if (position == index) {
                    canvas.drawLine(offsetX, lineTop, offsetX, lineBottom, mLinePaint)
                    // All five ticks are always drawn, but index and index2 get labels only when
                    // showDateNumber is 5; other values label three ticks.
                    if (showDateNumber == 5) {
                        val time = mData[index].time
                        canvas.drawText(time, offsetX, timeY, mTextPaint.apply {
                            textAlign = Paint.Align.CENTER
                        })
                    }
                } else if (position == index1) {
                    canvas.drawLine(offsetX, lineTop, offsetX, lineBottom, mLinePaint)
                    val time = mData[index1].time
                    canvas.drawText(time, offsetX, timeY, mTextPaint.apply {
                        textAlign = Paint.Align.CENTER
                    })
                } else if (position == index2) {
                    canvas.drawLine(offsetX, lineTop, offsetX, lineBottom, mLinePaint)
                    if (showDateNumber == 5) {
                        val time = mData[index2].time
                        canvas.drawText(time, offsetX, timeY, mTextPaint.apply {
                            textAlign = Paint.Align.CENTER
                        })
                    }
                } else if (position == lastIndex) {
                    canvas.drawLine(offsetX, lineTop, offsetX, lineBottom, mLinePaint)
                    val time = mData.last().time
                    canvas.drawText(time, offsetX + dp2px(8, context), timeY, mTextPaint.apply {
                        textAlign = Paint.Align.RIGHT
                    })
                }
            }
        }

        // Start is drawn before end, so where the two overlap the end slider and its label cover
        // the start ones.
        drawSlider(canvas, mStartIndex, mStartSliderRectF, mStartTimeRectF, mStartTimeTrianglePointF)
        drawSlider(canvas, mEndIndex, mEndSliderRectF, mEndTimeRectF, mEndTimeTrianglePointF)
    }

    /**
     * Flags are reset on every down, so a drag's mode is chosen only here and in onScroll's
     * direction check.
     */
    override fun onDown(e: MotionEvent): Boolean {
        mLastTouchX = e.x
        mInLongPress = false
        mSlideLeft = false
        mSlideRight = false

        // End is tested before start and both may match when the widened hit zones overlap;
        // onScroll then picks one by drag direction.
        if (isTouchSlider(mEndSliderRectF, e)) {
            mInLongPress = true
            mSlideRight = true
        }
        if (isTouchSlider(mStartSliderRectF, e)) {
            mInLongPress = true
            mSlideLeft = true
        }

        // A touch strictly between the two slider rects sets only mInLongPress, which onScroll
        // treats as moving the whole range.
        if (mStartSliderRectF.right < e.x && mEndSliderRectF.left > e.x) {
            mInLongPress = true
        }

        // onStart fires once for each accepted down; a touch elsewhere returns false and the view
        // drops the rest of the gesture.
        return if (mInLongPress) {
            onSlideSelectedListener?.onStart(mSlideSelectedRangeData.copy(mStartIndex, mEndIndex))
            true
        } else {
            mInLongPress = false
            false
        }
    }

    override fun onFling(
        e1: MotionEvent,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return false
    }

    override fun onScroll(
        downEvent: MotionEvent,
        currentEvent: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        // Claims the gesture from the parent as soon as movement is detected.
        parent.requestDisallowInterceptTouchEvent(true)

        // Positive when the finger moved left since the last handled position; under one step
        // mLastTouchX is kept so small moves add up until they reach a step.
        val offsetX = mLastTouchX - currentEvent.x
        if (abs(offsetX) < mScaleWidth) return true
        mLastTouchX = currentEvent.x
        onScroll(offsetX)
        return true
    }

    override fun onLongPress(e: MotionEvent) {
    }

    override fun onShowPress(e: MotionEvent) {
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    /**
     * Replaces all entries and selection; an empty list leaves both indices at -1 and, with
     * default arguments, mMax at -1, which makes onScroll ignore drags.
     */
    fun setData(
        dataList: List<SlideSelectedData>,
        selectedStart: Int = 0,
        selectedEnd: Int = dataList.size - 1,
        min: Int = 0,
        max: Int = dataList.size - 1,
    ) {
        mData.clear()
        mStartIndex = -1
        mEndIndex = -1
        mMin = min
        mMax = max
        if (dataList.isNotEmpty()) {
            mData.addAll(dataList)
            mStartIndex = selectedStart
            mEndIndex = selectedEnd
            // selectedStart is only floored at 0 and selectedEnd only capped at mMax; neither is
            // checked against the other or against mMin.
            if (selectedStart < 0) mStartIndex = 0
            // mMax is capped first so the end index is then limited by the capped value.
            if (mMax > dataList.size - 1) {
                mMax = dataList.size - 1
            }
            if (mEndIndex >= mMax) {
                mEndIndex = mMax
            }
            if (mMin < 0) {
                mMin = 0
            }
        }
        // Recomputes geometry for the new entry count; before layout this returns early and the
        // deferred or size-change pass does it.
        calculationDrawNumber()
        invalidate()
    }

    /**
     * Returns a snapshot, so later setData calls do not change a list already handed out.
     */
    fun getData(): List<SlideSelectedData> = mData.toList()

    // 设置可滑动的最小时间间隔，例如1则表示1-2是最小间隔，即选择时间最小差值
    fun setMinRange(minRange: Int) {
        // Read by onScroll as the least index gap between sliders; it does not move sliders
        // already placed.
        mMinRange = minRange
    }

    // 返回用户选中的范围
    fun getSelectedRange(): SlideSelectedRangeData {
        // Returns copy with the live indices, not the shared field.
        return mSlideSelectedRangeData.copy(mStartIndex, mEndIndex)
    }

    // 根据控件宽度计算刻度间隔和滑块位置
    private fun calculationDrawNumber() {
        // With 400 px width, no view padding, track paddings of 32 px each and 8 entries: track
        // width 336 and step 336 / 7 = 48.
        if (mData.isEmpty()) return
        val trackWidth: Float = (width - paddingStart
                - paddingEnd - mTrackPaddingLeft - mTrackPaddingRight)
        if (trackWidth <= 0f) return
        mTrackLeft = paddingStart + mTrackPaddingLeft
        mTrackRight = this.width - paddingEnd - mTrackPaddingRight
        // coerceAtLeast(1) keeps a single entry from dividing by zero; that entry's tick sits at
        // trackLeft.
        mScaleWidth = trackWidth * 1.0f / (mData.size - 1).coerceAtLeast(1)
        mIsGetWidth = true
        initData()
        invalidate()
    }

    /**
     * Runs calculationSlider once with each slider as the lead; the follower pass does not
     * recompute its slider rect, so two calls are needed to place both and separate both labels.
     */
    private fun initData() {
        val trackLeft = mTrackLeft
        val trackRight = mTrackRight
        calculationSlider(
            trackLeft, mTrackTop, trackRight, mTrackBottom, mScaleWidth,
            mStartIndex, mStartSliderRectF, mStartTimeRectF, mStartTimeTrianglePointF,
            mEndIndex, mEndSliderRectF, mEndTimeRectF, mEndTimeTrianglePointF,
            isStart = true, isSlide = true
        )
        calculationSlider(
            trackLeft, mTrackTop, trackRight, mTrackBottom, mScaleWidth,
            mEndIndex, mEndSliderRectF, mEndTimeRectF, mEndTimeTrianglePointF,
            mStartIndex, mStartSliderRectF, mStartTimeRectF, mStartTimeTrianglePointF,
            isStart = false, isSlide = true
        )
    }

    //绘制滑动和选中时间
    private fun drawSlider(
        canvas: Canvas,
        slideIndex: Int,
        sliderRectF: RectF,
        timeRectF: RectF,
        timeTrianglePointF: PointF,
    ) {

        // Placed at the cached rect's top-left; mTextPaint only serves as the bitmap paint here.
        canvas.drawBitmap(sliderBitmap, sliderRectF.left, sliderRectF.top, mTextPaint)

        /**  绘制日期 */
        mLinePaint.color = mSelectedTimeBg
        val left = timeRectF.left
        val top = timeRectF.top
        val right = timeRectF.right
        val bottom = timeRectF.bottom
        val corner = dp2px(2, context)

        QmxCanvasCompat.drawRoundRect(
            canvas, left, top, right, bottom, corner, corner, mLinePaint
        )

        // The triangle's base is at top + dp2px(19), inside the dp2px(20) label, and its tip at
        // top + dp2px(25), pointing down to the slider.
        val x = timeTrianglePointF.x
        mPath.reset()
        mPath.moveTo(x, top + dp2px(25, context))
        mPath.lineTo(x + mTriangleHalfWidth, top + dp2px(19, context))
        mPath.lineTo(x - mTriangleHalfWidth, top + dp2px(19, context))
        mPath.close()
        canvas.drawPath(mPath, mLinePaint)

        mTextPaint.color = mSelectedTextColor
        mTextPaint.textAlign = Paint.Align.CENTER
        // Requires a valid index; onDraw returns on empty data before calling this.
        val text = mData[slideIndex].time
        mTextPaint.getTextBounds(text, 0, text.length, mRect)
        val textHeight = mRect.height()
        // Baseline puts the text's height plus half the spare height below the top: rect height 20
        // and text height 8 give top + 14.
        val dateY = top + textHeight + (timeRectF.height() - textHeight) / 2.toFloat()
        canvas.drawText(text, timeRectF.left + timeRectF.width() / 2, dateY, mTextPaint)
    }

    //根据index得到滑动位置
    private fun calculationSliderByIndex(
        trackLeft: Float,
        trackTop: Float,
        trackRight: Float,
        trackBottom: Float,
        scaleWidth: Float,
        index: Int,
        outRectF: RectF,
    ): RectF {
        // Centres the bitmap on the tick horizontally and on the track band vertically.
        val bitmapWidth = sliderBitmap.width.toFloat()
        val bitmapHeight = sliderBitmap.height

        val left = trackLeft + scaleWidth * index - bitmapWidth / 2.toFloat()
        // A 30 px bitmap on a 9 px band at 40 gets top 40 - (30 - 9) / 2 = 29.5.
        val top =
            trackTop - (bitmapHeight.toFloat() - (trackBottom - trackTop)) / 2.toFloat()
        val right = left + bitmapWidth
        val bottom = top + bitmapHeight

        outRectF.set(left, top, right, bottom)
        return outRectF
    }

    //根据index绘制选中时间,并限制时间矩形的位置
    private fun calculationSelectedTimeByIndex(
        trackLeft: Float,
        trackTop: Float,
        trackRight: Float,
        trackBottom: Float,
        sliderRectF: RectF,
        index: Int,
        outRectF: RectF,
    ): RectF {
        // Centres a label on its slider, then clamps it to a span half a slider wider than the
        // track on each side.
        val halfSliderWidth = sliderRectF.width() / 2
        val timeRectWidth = mTimeRectWidth
        val timeRectHeight = dp2px(20, context)

        // 时间定位矩形框的位置限制 // 不超出日期长条
        var left = trackLeft - halfSliderWidth
        var right = trackRight + halfSliderWidth
        // 矩形随滑块变化而变化
        val sLeft = sliderRectF.left + halfSliderWidth - timeRectWidth / 2

        if (sLeft < left) {
            // 滑块偏左边超过日期长条时，从左边开始固定
        } else {
            left = sLeft
        }
        // Applied after the left clamp, so if the label is wider than the allowed span the right
        // bound wins.
        if (left + timeRectWidth > right) {
            // 当左边定位发现不能超过时，直接从右开始固定
            left = right - timeRectWidth
        }

        // The label sits dp2px(28) above the slider's top edge and is dp2px(20) tall.
        val top = sliderRectF.top - dp2px(28, context)
        right = left + timeRectWidth
        val bottom = top + timeRectHeight
        outRectF.set(left, top, right, bottom)
        return outRectF
    }


    // 根据滑动距离移动左滑块、右滑块或整个选中区域
    private fun onScroll(scrollX: Float) {
        //数据为空或只有一条数据
        if (mMin < 0 || mMax < 0 || mMax <= mMin) return

        // Moves by whole steps; mMin and mMax bound every result, and a move that would break
        // mMinRange reports onMinSize and changes nothing.
        val min = mMin
        val max = mMax
        // Rounds to the nearest step away from zero: step 48 and travel 70 give 1, travel -100
        // gives -2; onScroll only calls with travel of at least one step.
        val scaleWidth = mScaleWidth
        // 滑动距离换算为刻度数，四舍五入
        val trueScrollX: Int = if (scrollX >= 0) (scrollX / scaleWidth + 0.5f).toInt() else (scrollX / scaleWidth - 0.5f).toInt()

        // When both sliders were hit, moving left keeps only the left slider and moving right
        // keeps only the right; a cleared flag stays cleared until the next down.
        if (scrollX > 0) {
            // 向左滑动且按在左滑块上，只移动左滑块
            if (mSlideLeft) mSlideRight = false
        } else if (scrollX < 0) {
            // 向右滑动且按在右滑块上，只移动右滑块
            if (mSlideRight) mSlideLeft = false
        }

        if (mSlideLeft) {
            mSlideRight = false
            val startIndex = mStartIndex
            val leftIndex = min
            // The left slider may range from mMin up to mMinRange ticks before the end slider.
            val rightIndex = mEndIndex - mMinRange

            // Finger left by one step with start 3 gives 2; start 3, end 5, mMinRange 1 and two
            // steps right give 5, above 4, so onMinSize fires.
            val offsetIndex = startIndex - trueScrollX
            // Past mMin it snaps to mMin, unless even mMin would break the gap.
            if (offsetIndex < leftIndex) {
                if (leftIndex > rightIndex) {
                    onSlideSelectedListener?.onMinSize()
                    return
                }
                mStartIndex = leftIndex
            } else if (offsetIndex > rightIndex) {
                // Returning here skips onMoved and invalidate, so nothing changes on screen.
                onSlideSelectedListener?.onMinSize()
                return
            } else {
                mStartIndex = offsetIndex
            }
            val trackLeft = mTrackLeft
            val trackRight = mTrackRight
            calculationSlider(
                trackLeft, mTrackTop, trackRight, mTrackBottom, mScaleWidth,
                mStartIndex, mStartSliderRectF, mStartTimeRectF, mStartTimeTrianglePointF,
                mEndIndex, mEndSliderRectF, mEndTimeRectF, mEndTimeTrianglePointF,
                isStart = true, isSlide = true
            )
        } else if (mSlideRight) {
            val endIndex = mEndIndex
            // The right slider may range from mMinRange ticks after the start slider up to mMax.
            val leftIndex = mStartIndex + mMinRange
            val rightIndex = max

            val offsetIndex = endIndex - trueScrollX
            // Too close to the start reports onMinSize and returns without moving; past mMax snaps
            // to mMax.
            if (offsetIndex < leftIndex) {
                onSlideSelectedListener?.onMinSize()
                return
            } else if (offsetIndex > rightIndex) {
                mEndIndex = rightIndex
            } else {
                mEndIndex = offsetIndex
            }
            val trackLeft = mTrackLeft
            val trackRight = mTrackRight
            calculationSlider(
                trackLeft, mTrackTop, trackRight, mTrackBottom, mScaleWidth,
                mEndIndex, mEndSliderRectF, mEndTimeRectF, mEndTimeTrianglePointF,
                mStartIndex, mStartSliderRectF, mStartTimeRectF, mStartTimeTrianglePointF,
                isStart = false, isSlide = true
            )
        } else {
            // 整体移动选中区域，保持区间长度
            val startIndex = mStartIndex
            // Shifts both indices by the same step and clamps at mMin or mMax while keeping their
            // distance.
            val endIndex = mEndIndex
            val leftIndex = min
            val rightIndex = max

            val offsetStartIndex = startIndex - trueScrollX
            val offsetEndIndex = endIndex - trueScrollX
            // Start 2, end 5, mMin 0 and three steps left give -1, so the range becomes 0 to 3.
            if (offsetStartIndex < leftIndex) {
                mStartIndex = leftIndex
                mEndIndex = leftIndex + endIndex - startIndex
                // If the range is longer than mMin to mMax, the right bound wins and start may
                // fall below mMin.
                if (mEndIndex > rightIndex) {
                    mStartIndex = rightIndex - endIndex + startIndex
                    mEndIndex = rightIndex
                }
            } else if (offsetEndIndex > rightIndex) {
                mStartIndex = rightIndex - endIndex + startIndex
                mEndIndex = rightIndex
            } else {
                mStartIndex = offsetStartIndex
                mEndIndex = offsetEndIndex
            }
            val trackLeft = mTrackLeft
            val trackRight = mTrackRight
            calculationSlider(
                trackLeft, mTrackTop, trackRight, mTrackBottom, mScaleWidth,
                mStartIndex, mStartSliderRectF, mStartTimeRectF, mStartTimeTrianglePointF,
                mEndIndex, mEndSliderRectF, mEndTimeRectF, mEndTimeTrianglePointF,
                isStart = true, isSlide = true, isSlideAll = true
            )
        }
        // Reached only after an accepted move; it reports the new indices and redraws.
        onSlideSelectedListener?.onMoved(mSlideSelectedRangeData.copy(mStartIndex, mEndIndex))
        invalidate()
    }

    // 滑动移动计算 [上面的复杂业务逻辑简化为：左右滑块计算时绘制自己，另一个作为参数传入]
    // isStart:当前是否为左边
    // isSlide:是否重新计算滑块位置并联动另一个滑块
    // isSlideAll:是否整体移动选中区域
    private fun calculationSlider(
        trackLeft: Float,
        trackTop: Float,
        trackRight: Float,
        trackBottom: Float,
        scaleWidth: Float,
        index: Int,
        sliderRectF: RectF,
        timeRectF: RectF,
        timeTrianglePointF: PointF,
        index2: Int,
        slider2RectF: RectF,
        time2RectF: RectF,
        time2TrianglePointF: PointF,
        isStart: Boolean,
        isSlide: Boolean,
        isSlideAll: Boolean = false,
    ) {
        // 计算滑块位置
        if (isSlideAll || isSlide) {
            // The lead pass recomputes its slider rect; the follower pass does so only when the
            // whole range moved, otherwise it reuses the rect cached earlier.
            calculationSliderByIndex(
                trackLeft, trackTop, trackRight, trackBottom,
                scaleWidth, index, sliderRectF
            )
        }
        // 确定三角形的位置
        var rightX = sliderRectF.left + sliderRectF.width() / 2

        //根据index绘制选中时间,并限制时间矩形的位置
        calculationSelectedTimeByIndex(
            trackLeft, trackTop, trackRight, trackBottom,
            sliderRectF, index, timeRectF
        )

        // The start label must end 4 px before the other label's left edge; the lead pass compares
        // with the other label as it was before this move.
        if (isStart) {
            // 左边时间不能动态覆盖右边时间位置
            if (timeRectF.right > time2RectF.left) {
                val timeRectFWidth = timeRectF.width()
                timeRectF.right = time2RectF.left - 4
                timeRectF.left = timeRectF.right - timeRectFWidth
            }

            // Keeps the triangle at least two half widths inside the label's right edge, so a
            // shifted label still holds its pointer.
            if (rightX + mTriangleHalfWidth + mTriangleHalfWidth > timeRectF.right) {
                // 左边的三角形不能超出时间矩形右边
                rightX =
                    timeRectF.right - mTriangleHalfWidth - mTriangleHalfWidth
            }
        } else {
            // Mirror rule for the end label: it must start 4 px after the start label, with the
            // triangle kept inside its left edge.
            if (timeRectF.left < time2RectF.right) {
                val timeRectFWidth = timeRectF.width()
                timeRectF.left = time2RectF.right + 4
                timeRectF.right = timeRectF.left + timeRectFWidth
            }
            if (rightX - mTriangleHalfWidth - mTriangleHalfWidth < timeRectF.left) {
                rightX =
                    timeRectF.left + mTriangleHalfWidth + mTriangleHalfWidth
            }
        }
        // Only x is stored; drawSlider takes the triangle's height from the label's top.
        timeTrianglePointF.x = rightX

        // Recurses once with roles swapped, isStart flipped and isSlide false, so the other label
        // is rebuilt from its slider and pushed off the label placed just now.
        if (isSlide) {
            calculationSlider(
                trackLeft, trackTop, trackRight, trackBottom, scaleWidth,
                index2, slider2RectF, time2RectF, time2TrianglePointF,
                index, sliderRectF, timeRectF, timeTrianglePointF,
                isStart = !isStart, isSlide = false, isSlideAll = isSlideAll
            )
        }
    }

    // 按钮拖动的位置，扩大矩形热区
    private fun isTouchSlider(rect: RectF, e: MotionEvent): Boolean {
        // Tests x only, with the hit zone widened by one slider width each side: a 30 px slider at
        // left 100 accepts x from 70 to 160.
        val gap = rect.width()
        val left = rect.left - gap
        val right = rect.right + gap
        return left <= e.x && e.x <= right
    }
}
