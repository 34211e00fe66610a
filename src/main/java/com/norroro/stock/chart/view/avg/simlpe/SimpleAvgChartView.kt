/*
 * Draws a multi-area average chart: a main area followed by stacked sub-areas, each backed by a
 * SimpleAvgIndexInfo that draws its own background, value header, per-item content and highlight
 * values. Data set through setKLineData is copied in, then heights, the visible index window and
 * per-area min/max are computed before a redraw. onDraw walks the areas top to bottom several
 * times, and draws items from the newest visible one leftward by shifting the canvas. TouchHelper
 * turns touches into onScroll, onScale, onSingleTapUp and onLongPress callbacks, which move the
 * window, resize items, switch an area's indicator or place a crosshair.
 */
package com.norroro.stock.chart.view.avg.simlpe

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.core.content.res.ResourcesCompat

import com.norroro.stock.chart.data.KLineInfo
import com.norroro.stock.chart.tools.CanvasTools
import com.norroro.stock.chart.tools.DateTools
import com.norroro.stock.chart.tools.dp2px
import com.norroro.stock.chart.view.pool.PathPool
import com.norroro.stock.chart.view.pool.RectPool
import com.norroro.stock.chart.view.touch.TouchHelper
import com.zenvora.chart.R
import kotlin.math.floor
import kotlin.math.min

/**
 * Acts as its own TouchHelper listener, so every gesture on the view ends in one of the override
 * callbacks below.
 */
@SuppressLint("ViewConstructor", "ClickableViewAccessibility")
class SimpleAvgChartView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), TouchHelper.OnListener {
    private var candlestickDefaultSpace = CANDLESTICK_SPACE
    private val mKLineData: MutableList<KLineInfo> = mutableListOf() //数据数组
    /**
     * Caps the size of the visible index window. calculationDrawNumber divides the usable width by
     * the same constant, so at default width a full window spans the view.
     */
    private var mShowCandlestickNumber: Int = DEFAULT_AVG_LINE_NUMBER //需要显示的蜡烛数量

    /**
     * Item widths are kept in pixels, converted from dp once at construction.
     */
    private val candlestickMaxWidth = CANDLESTICK_MAX_WIDTH.dp2px(context)
    internal val candlestickCalculationMinWidth = CANDLESTICK_MIN_WIDTH.dp2px(context)
    /**
     * Replaced after layout by calculationDrawNumber, and scaled by onScale.
     */
    internal var mCandlestickWidth = K_LINE_DEFAULT_WIDTH.dp2px(context) //蜡烛宽度默认
    private var mCandlestickSpace: Int = candlestickDefaultSpace //蜡烛间隔
    private var mYangLineIsFill = true //阳线是否填充
    /**
     * Set only in calculationDrawNumber. onDraw draws nothing until then, because before layout
     * the view width and height are still zero.
     */
    private var mIsGetWidth = false; //是否拿到View的宽度值

    private val mSimpleAvgViewColor = SimpleAvgViewColor(context)
    private val mSimpleAvgViewDimen = SimpleAvgViewDimen(context)

    //画线画笔
    private val mLinePaint = Paint().apply {
        this.style = Paint.Style.STROKE
        isAntiAlias = true
        isDither = true
    }

    //文本画笔
    private val mTextPaint = Paint().apply {
        isAntiAlias = true
        isDither = true
        if (!isInEditMode) typeface =
            ResourcesCompat.getFont(context, R.font.numregular)
    }

    // 列表路径缓存池
    private val mPathPool = PathPool();

    // 列表矩形缓存池
    private val mRectPool = RectPool();

    // 触摸监听
    private val mTouchHelper = TouchHelper(context, this, this, false)
    /**
     * Builds the area infos from the shared pools, colors and dimens, and decides in onSingleTapUp
     * whether an area can be switched and to what.
     */
    private val mIndexInfoHelper: SimpleAvgIndexInfoHelper = SimpleAvgIndexInfoHelper(
        mPathPool, mRectPool, mSimpleAvgViewColor, mSimpleAvgViewDimen
    )
    /**
     * Element 0 is the main area. Every layout loop gives it mainTopSpace above it and dateSpace
     * below it, and gives every later area subplotSpace above it.
     */
    private val mAvgChartIndexList: MutableList<SimpleAvgIndexInfo> = mutableListOf(
        mIndexInfoHelper.createKLineIndexInfo(SimpleAvgChartIndex.AvgChart),
        mIndexInfoHelper.createKLineIndexInfo(SimpleAvgChartIndex.AvgTurnVolume)
    )

    /**
     * Both indices are inclusive bounds of the visible window in mKLineData.
     */
    private var mStartDataIndex: Int = 0 //数据开始的下标
    private var mEndDataIndex: Int = 0 //数据结束的下标

    // 每个指标的CanvasHeight
    private var mSubplotHeight: Float = 0f //单位比例对应的高度

    /**
     * -1 means nothing is selected, so the header shows the item at mEndDataIndex.
     */
    private var mCurrentDataIndex: Int = -1
    /**
     * Stays -1 while no long press is active, which keeps the crosshair out of bounds and makes
     * findAvgIndexInfo return null.
     */
    private var mLongPressX: Float = -1f
    private var mLongPressY: Float = -1f
    /**
     * Area last touched inside its content band; onLongPress uses it to decide which side of a gap
     * to snap to.
     */
    private var mLastTouchIndex: Int = -1
    /**
     * True when scaling went below candlestickCalculationMinWidth; items are then laid out at that
     * minimum width instead of mCandlestickWidth.
     */
    private var mKLineIsLine: Boolean = false

    companion object {
        private const val CANDLESTICK_MAX_WIDTH = 20
        private const val CANDLESTICK_MIN_WIDTH = 1
        private const val K_LINE_DEFAULT_WIDTH = 6
        private const val CANDLESTICK_SPACE = 0
        private const val DEFAULT_AVG_LINE_NUMBER = 240
    }

    init {
        // Deferred with post so it runs after layout, once width and height are known.
        post {
            calculationDrawNumber()
            calculationMainAndSubplotHeight()
        }
    }

    override fun computeScroll() {
        super.computeScroll()
        // Lets TouchHelper advance its fling on each frame.
        mTouchHelper.computeScrollOffset()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // All touch handling is delegated; the return value comes from TouchHelper.
        return mTouchHelper.onTouchEvent(event)
    }

    /**
     * Draws in four passes over the areas (backgrounds, value headers, pre-content setup, per-item
     * content), then the long-press crosshair and its value labels. Each pass recomputes the same
     * vertical layout.
     */
    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) return
        if (!mIsGetWidth) return

        // Content bounds inside the padding; every area spans the full width between mLeft and
        // mRight.
        val mLeft = paddingStart.toFloat()
        val mRight = width - paddingEnd.toFloat()
        val mTop = paddingTop.toFloat()
        val mBottom = height - paddingBottom.toFloat()
        var contentTop: Float
        var lastContentBottom: Float = mTop

        //===================画边框和背景===================
        var isFirst = true
        val subplotHeight = mSubplotHeight
        val borderLineStrokeWidth = mSimpleAvgViewDimen.borderLineStrokeWidth
        // Example: with mTop 0, mainTopSpace 40, dateSpace 20, subplotSpace 40, proportions 3 and
        // 1 and unit height 100, the main area spans 40..360 including its date strip, and the
        // sub-area spans 400..500.
        for (index in mAvgChartIndexList) {
            if (isFirst) {
                contentTop = lastContentBottom + mSimpleAvgViewDimen.mainTopSpace
                lastContentBottom =
                    contentTop + index.proportion * subplotHeight + mSimpleAvgViewDimen.dateSpace
            } else {
                contentTop = lastContentBottom + mSimpleAvgViewDimen.subplotSpace
                lastContentBottom = contentTop + index.proportion * subplotHeight
            }
            index.drawBackground(canvas, mLeft, contentTop, mRight, lastContentBottom,
                mLinePaint.apply {
                    this.strokeWidth = mSimpleAvgViewDimen.borderLineStrokeWidth
                    this.color = mSimpleAvgViewColor.borderLineColor
                }, mTextPaint
            )
            isFirst = false
        }

        //===================绘制最新数据===================
        if (mKLineData.isEmpty()) return
        // Shows either the long-pressed item or the newest visible item. Its date is also used for
        // the bottom crosshair label.
        val dataIndex = if (mCurrentDataIndex < 0) mEndDataIndex else mCurrentDataIndex // 点击数据或最后一条数据
        val kLineInfo = mKLineData[dataIndex]
        var contentBottom: Float
        var lastListBottomLimit = mTop
        isFirst = true
        for (index in mAvgChartIndexList) {
            // 指标信息绘制在每个区域上方的间隔内
            contentTop = lastListBottomLimit
            // The header text goes into the gap above each area (mainTopSpace or subplotSpace),
            // not into the area itself.
            contentBottom = contentTop + if (isFirst) {
                mSimpleAvgViewDimen.mainTopSpace
            } else {
                mSimpleAvgViewDimen.subplotSpace
            }

            val top = contentTop + borderLineStrokeWidth
            // Inset by the border stroke so the text stays clear of the border lines.
            val bottom = contentBottom - borderLineStrokeWidth
            index.drawCurrentIndexInfo(canvas, mLeft, top, mRight, bottom,
                mLinePaint, mTextPaint,
                borderLineStrokeWidth, 3,
                mSimpleAvgViewDimen.valueHorizontalSpace,
                mSimpleAvgViewDimen.valueVerticalSpace, kLineInfo, mKLineIsLine
            )
            // Moves past the area body, plus the date strip for the main area, so the next header
            // sits in the next gap.
            lastListBottomLimit = contentBottom + index.proportion * subplotHeight
            if (isFirst) lastListBottomLimit += mSimpleAvgViewDimen.dateSpace
            isFirst = false
        }

        //===================绘制内容前的准备===================
        var lastContentBottom1 = mTop
        isFirst = true
        for (index in mAvgChartIndexList) {
            if (isFirst) {
                contentTop = lastContentBottom1 + mSimpleAvgViewDimen.mainTopSpace
                lastContentBottom1 =
                    contentTop + index.proportion * subplotHeight + mSimpleAvgViewDimen.dateSpace
            } else {
                contentTop = lastContentBottom1 + mSimpleAvgViewDimen.subplotSpace
                lastContentBottom1 = contentTop + index.proportion * subplotHeight
            }
            // Gives each area the selected item and the item width before per-item drawing,
            // presumably for scales that depend on them.
            index.beforeDrawItemContent(
                canvas, mLeft, contentTop, mRight, lastContentBottom1, mLinePaint,
                mCandlestickWidth, mCandlestickSpace.toFloat(), kLineInfo, mKLineIsLine
            )
            isFirst = false
        }

        //===================绘制每条数据的内容===================
        val mRectLeft = mLeft //画布左边坐标X
        val mRectRight = mRight // 画布右边坐标X
        // In line mode every item takes candlestickCalculationMinWidth, whatever the scaled width.
        val contentWidth: Float = if (mKLineIsLine) candlestickCalculationMinWidth else mCandlestickWidth // 蜡烛方块的宽度
        var startCanvasOffset: Float //开始蜡烛时的 画布偏移量
        val drawStartDataIndex = mStartDataIndex // 第一次绘制蜡烛时的下标
        val drawEndDataIndex = mEndDataIndex // 最后一次绘制蜡烛时的下标
        val mVisibleDataWidth = mRectRight - mRectLeft
        val singleDrawContentWidth = mCandlestickSpace + contentWidth // 每次绘制内容需要的宽度

        val halfContentWidth = contentWidth / 2 //蜡烛宽度的一半
        val singleMoveOffset = -singleDrawContentWidth //单独绘制前的画布偏移
        // Number of items actually drawn, at most mShowCandlestickNumber.
        val min = min(
            (drawEndDataIndex - drawStartDataIndex + 1),
            mShowCandlestickNumber
        )
        // A full window right-aligns the newest item against the right border. Otherwise the items
        // are packed from the left. Example: 100 items of width 4 with space 0 and border 1 put
        // the newest at offset 4*99+1 = 397.
        startCanvasOffset = if (min == mShowCandlestickNumber) {
            mVisibleDataWidth - borderLineStrokeWidth - contentWidth
        } else {
            (contentWidth + mCandlestickSpace) * (min - 1) + borderLineStrokeWidth
        }

        // Saved so the cumulative translation below is undone by restore.
        canvas.save()
        canvas.translate(startCanvasOffset, 0f)
        if (drawStartDataIndex <= drawEndDataIndex) {
            // Iterates from newest to oldest; each item is drawn at the current translation with
            // the same left and right bounds.
            var index = drawEndDataIndex
            while (true) {
                val isLastItem = index == drawEndDataIndex
                val nextIndex = index - 1
                val kLineInfo = mKLineData[index]
                var lastContentBottom2 = mTop
                var isFirst2 = true
                for (simpleAvgIndexInfo in mAvgChartIndexList) {
                    contentTop = lastContentBottom2 + if (isFirst2) {
                        mSimpleAvgViewDimen.mainTopSpace
                    } else {
                        mSimpleAvgViewDimen.subplotSpace
                    }
                    contentBottom = contentTop + if (isFirst2) {
                        simpleAvgIndexInfo.proportion * subplotHeight + mSimpleAvgViewDimen.dateSpace
                    } else {
                        simpleAvgIndexInfo.proportion * subplotHeight
                    }
                    simpleAvgIndexInfo.drawItemContent(
                        canvas, mLeft, contentTop, mRight, contentBottom, mTextPaint,
                        mLinePaint, kLineInfo, isLastItem, mYangLineIsFill, startCanvasOffset,
                        contentWidth, halfContentWidth, mKLineIsLine
                    )
                    isFirst2 = false
                    lastContentBottom2 = contentBottom
                }
                // Shifts left by one item width plus spacing, and startCanvasOffset tracks the
                // running offset passed to the areas.
                canvas.translate(singleMoveOffset, 0f) //画布偏移一个元素的位置
                startCanvasOffset += singleMoveOffset
                // Checked after drawing, so the start index is drawn before the loop exits.
                if (index == drawStartDataIndex) {
                    break
                }
                index = nextIndex
            }
        }
        canvas.restore()

        //还原画笔
        for (index in mAvgChartIndexList) {
            // Hands back a paint reset to stroke style and border width after the per-item
            // drawing.
            index.afterDrawItemContent(canvas, mLinePaint.apply {
                this.style = Paint.Style.STROKE
                this.strokeWidth = mSimpleAvgViewDimen.borderLineStrokeWidth
            })
        }

        // An inactive long press stores -1 coordinates, which are outside these bounds, so the
        // crosshair is skipped.
        if (mLongPressX !in mLeft..mRight || mLongPressY !in mTop..mBottom) return

        //绘制面板交叉线
        mLinePaint.color = mSimpleAvgViewColor.highlightLineColor
        mLinePaint.strokeWidth = mSimpleAvgViewDimen.highlightLineWidth
        // The vertical line starts below the top header space, at the main area's top.
        canvas.drawLine(mLeft, mLongPressY, mRight, mLongPressY, mLinePaint); // 横线
        canvas.drawLine(
            mLongPressX, mTop + mSimpleAvgViewDimen.mainTopSpace, // 竖线
            mLongPressX, mBottom, mLinePaint
        )

        // 刻度计算
        findAvgIndexInfo()?.let { (index, percentage) ->
            val leftValue = index.getCurrentLeftValue(percentage)
            // The left label's baseline is the main area's bottom plus
            // maxOrMinPriceTextPaddingLine; the right label uses the bare bottom.
            if (!leftValue.isNullOrEmpty()) {
                CanvasTools.drawHighlightLeftOrRightValue(
                    canvas,
                    mLeft,
                    mRight,
                    mTop,
                    mBottom,
                    mLongPressX,
                    mLongPressY,
                    mTop + mSimpleAvgViewDimen.mainTopSpace + mSubplotHeight * mAvgChartIndexList.first().proportion + mSimpleAvgViewDimen.maxOrMinPriceTextPaddingLine, //计算左侧刻度所在的纵坐标
                    mRectPool,
                    leftValue,
                    mTextPaint,
                    mSimpleAvgViewColor.highlightLineBgColor,
                    mSimpleAvgViewDimen.ordinateTextSize,
                    mSimpleAvgViewColor.highlightLineTextColor,
                    true
                )
            }

            // Both values come from the area under the crosshair at the same vertical percentage,
            // so they can be empty for areas that have no scale on that side.
            val rightValue = index.getCurrentRightValue(percentage)
            if (!rightValue.isNullOrEmpty()) {
                CanvasTools.drawHighlightLeftOrRightValue(
                    canvas,
                    mLeft,
                    mRight,
                    mTop,
                    mBottom,
                    mLongPressX,
                    mLongPressY,
                    mTop + mSimpleAvgViewDimen.mainTopSpace + mSubplotHeight * mAvgChartIndexList.first().proportion, //计算右侧刻度所在的纵坐标
                    mRectPool,
                    rightValue,
                    mTextPaint,
                    mSimpleAvgViewColor.highlightLineBgColor,
                    mSimpleAvgViewDimen.ordinateTextSize,
                    mSimpleAvgViewColor.highlightLineTextColor,
                    false
                )
            }
        }

        // 底部数据坐标系
        CanvasTools.drawHighlightBottomValue(
            canvas,
            mLeft,
            mRight,
            mTop,
            mBottom,
            mLongPressX,
            mTop + mSimpleAvgViewDimen.mainTopSpace + mSubplotHeight * mAvgChartIndexList.first().proportion, //主图底部的纵坐标
            mRectPool,
            DateTools.toyyyy_MM_dd_HH_mm(kLineInfo.dataTime),
            mTextPaint,
            mSimpleAvgViewColor.highlightLineBgColor,
            mSimpleAvgViewDimen.ordinateTextSize,
            mSimpleAvgViewColor.highlightLineTextColor,
            mSimpleAvgViewDimen.textPaddingLine
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Lets TouchHelper release its state when the view leaves the window.
        mTouchHelper.onDetachedFromWindow()
    }

    /**
     * 设置本地数据
     */
    fun setKLineData(klineData: List<KLineInfo>) {
        // Copies the entries into the view's own list, so later changes to the caller's list do
        // not affect the chart.
        mKLineData.clear()
        mKLineData.addAll(klineData)
        this.calculation()
        this.invalidate()
    }

    /**
     * 计算高度、绘制范围以及最大值和最小值
     */
    private fun calculation() {
        // Order matters: the min/max pass reads mStartDataIndex and mEndDataIndex, which are set
        // by calculationDrawRangeByScale.
        this.calculationMainAndSubplotHeight()
        this.calculationDrawRangeByScale()
        this.calculationMaxAndMin()
    }

    /**
     * 根据显示数量计算当前数据的开始/结束下标
     */
    private fun calculationDrawRangeByScale() {
        // 总共有500条数据，但是只能展示多少条数据
        val drawDataNumber = mShowCandlestickNumber

        // Keeps the previous end index where possible. An end index of 0 or past the data is
        // treated as "show the newest".
        var endDataIndex = mEndDataIndex
        // Example with 240 visible: 500 items and end 0 give end 499 and start 260; end 100 gives
        // start -139, so the window is clamped to 0..239; 50 items give 0..49.
        val startDataIndex = if (mKLineData.size > drawDataNumber) {
            if (endDataIndex == 0 || endDataIndex > mKLineData.size - 1) endDataIndex = mKLineData.size - 1
            // 起始绘制下标 = 绘制末尾下标 - 能显示的元素数量 + 1
            val startDataIndex = endDataIndex - drawDataNumber + 1
            if (startDataIndex < 0) {
                endDataIndex = drawDataNumber - 1
                0
            } else startDataIndex
        } else { // 如果当前有50条数据，而能装下100条数据
            endDataIndex = mKLineData.size - 1
            0
        }
        mStartDataIndex = startDataIndex
        mEndDataIndex = endDataIndex
    }

    /**
     * 计算每个列表的高度
     */
    private fun calculationMainAndSubplotHeight() {
        // Available height minus one subplotSpace per divider, mainTopSpace and dateSpace, divided
        // by the sum of proportions. Example: 500 - 40 - 40 - 20 = 400 over proportions 3+1 gives
        // 100 per unit.
        val allCanvasHeight =
            (height - paddingTop - paddingBottom) // 画布高度
        var totalProportion = 0
        for (simpleAvgIndexInfo in mAvgChartIndexList) {
            totalProportion += simpleAvgIndexInfo.proportion
        }
        val numberOfDividers = (mAvgChartIndexList.size - 1) * 1.0f
        mSubplotHeight =
            (allCanvasHeight - mSimpleAvgViewDimen.subplotSpace * numberOfDividers - mSimpleAvgViewDimen.mainTopSpace - mSimpleAvgViewDimen.dateSpace).toFloat() / totalProportion
    }

    /**
     * 计算每一个指标的最大值和最小值
     */
    private fun calculationMaxAndMin() {
        // Nothing to scan without data; otherwise mStartDataIndex is a valid index.
        if (mKLineData.isEmpty()) return
        val drawStartDataIndex = mStartDataIndex // 第一次绘制蜡烛时的下标
        val drawEndDataIndex = mEndDataIndex // 最后一次绘制蜡烛时的下标
        // Each area is first seeded with the first visible item, then fed every visible item, then
        // allowed to finish its range in calculationMaxAndMinAfter.
        val kLineInfo = mKLineData[drawStartDataIndex]
        for (simpleAvgIndexInfo in mAvgChartIndexList) {
            simpleAvgIndexInfo.calculationMaxAndMinBefore(kLineInfo)
        }
        var index = drawStartDataIndex
        while (index <= drawEndDataIndex) { // 计算每个指标最大值最小值
            val kLineInfo1 = mKLineData[index]
            for (simpleAvgIndexInfo in mAvgChartIndexList) {
                simpleAvgIndexInfo.calculationMaxAndMin(kLineInfo1)
            }
            index++
        }
        for (simpleAvgIndexInfo in mAvgChartIndexList) {
            simpleAvgIndexInfo.calculationMaxAndMinAfter()
        }
    }

    /**
     * 通过 View 的宽度计算蜡烛宽度
     */
    private fun calculationDrawNumber() {
        // Fits DEFAULT_AVG_LINE_NUMBER items between the borders. Example: 960 px wide with a
        // border of 0 gives 4 px per item.
        mCandlestickWidth =
            ((width - paddingStart - paddingEnd) - 2 * mSimpleAvgViewDimen.borderLineStrokeWidth) / DEFAULT_AVG_LINE_NUMBER // 能显示的蜡烛数等于折线数
        mIsGetWidth = true
        this.invalidate()
    }

    /**
     * 蜡烛缩放
     */
    override fun onScale(scaleFactor: Float) {
        // Scales the width, caps it at candlestickMaxWidth, and below
        // candlestickCalculationMinWidth switches to line mode with a floor of
        // candlestickMinWidth.
        mCandlestickWidth *= scaleFactor
        mKLineIsLine = false
        when {
            mCandlestickWidth > candlestickMaxWidth -> mCandlestickWidth = candlestickMaxWidth
            mCandlestickWidth < candlestickCalculationMinWidth -> {
                if (mCandlestickWidth < candlestickMinWidth) {
                    mCandlestickWidth = candlestickMinWidth
                }
                mKLineIsLine = true
            }
        }
        calculationDrawNumber()
        calculationDrawRangeByScale()
        calculationMaxAndMin()
        invalidate()
    }

    /**
     * Three quarters of the calculation minimum, e.g. 3 px becomes 2.25 px. It is initialized
     * during construction, in declaration order, so it already holds its value before any gesture
     * callback.
     */
    private val candlestickMinWidth: Float = candlestickCalculationMinWidth / 4 * 3

    /**
     * 滑动
     */
    override fun onScroll(scrollX: Float) {
        // Converts pixels to whole items with a 0.75 bias away from zero before truncation. With
        // width 4, scrollX 10 gives 2.5+0.75 = 3 items and scrollX -10 gives -3.
        val addIndex =
            if (scrollX >= 0) (scrollX / mCandlestickWidth + 0.75f).toInt() else (scrollX / mCandlestickWidth - 0.75f).toInt()
        val dataSize = mKLineData.size - 1
        var startIndex = mStartDataIndex
        startIndex += addIndex

        if (startIndex < 0) startIndex = 0
        // Keeps the window at mShowCandlestickNumber items while clamping it to the data. Example:
        // 500 items, start 255 moved by +10 gives end 504, clamped to 499, and start 260.
        var endIndex = startIndex + mShowCandlestickNumber - 1
        if (endIndex > dataSize) endIndex = dataSize
        startIndex = endIndex - mShowCandlestickNumber + 1
        if (startIndex < 0) startIndex = 0
        // Stops the fling at either edge so inertia does not keep producing scroll calls.
        if (startIndex == 0 || endIndex == mKLineData.size - 1) mTouchHelper.forceFinished(true) // 当展示首尾数据时，取消惯性效果
        mStartDataIndex = startIndex
        mEndDataIndex = endIndex
        calculationMaxAndMin()
        invalidate()
    }

    /**
     * 点击
     */
    override fun onSingleTapUp(touchX: Float, touchY: Float) {
        // Hit bands include the gaps: the first band covers its body plus mainTopSpace and
        // dateSpace, and each later band covers its body plus subplotSpace. Only the y coordinate
        // decides the hit.
        var listTopLimit = paddingTop.toFloat()
        val subplotHeight = mSubplotHeight
        for ((position, simpleAvgIndexInfo) in mAvgChartIndexList.withIndex()) {
            val listBottomLimit = listTopLimit + simpleAvgIndexInfo.proportion * subplotHeight +
                if (position == 0) mSimpleAvgViewDimen.mainTopSpace + mSimpleAvgViewDimen.dateSpace else mSimpleAvgViewDimen.subplotSpace
            if (touchY > listTopLimit && touchY < listBottomLimit) { //是否点击了当前项
                if (!mIndexInfoHelper.canSwitch(simpleAvgIndexInfo)) return // 不可切换时直接返回
                // Swaps in the next indicator for that area; its range must be recomputed before
                // drawing.
                mAvgChartIndexList[position] = mIndexInfoHelper.nextIndex(simpleAvgIndexInfo)
                calculationMaxAndMin()
                invalidate()
                return
            }
            listTopLimit = listBottomLimit
        }
    }

    /**
     * 长按
     */
    override fun onLongPress(touchX: Float, touchY: Float, isFinish: Boolean) {
        // On release, clears the selection and all crosshair state so the header falls back to the
        // newest item.
        if (isFinish) {
            mCurrentDataIndex = -1
            mLongPressX = -1f
            mLongPressY = -1f
            mLastTouchIndex = -1 //上一次触摸的索引
            invalidate()
            return
        }

        val avgLineSpace = mCandlestickSpace
        // Uses the same item width as onDraw, so hit positions match the drawn items.
        val avgLineWidth: Float = if (mKLineIsLine) candlestickCalculationMinWidth else mCandlestickWidth
        val drawStartDataIndex = mStartDataIndex
        var drawEndDataIndex = mEndDataIndex
        val canvasLeftX = paddingStart + mSimpleAvgViewDimen.borderLineStrokeWidth
        val canvasRightX = width - paddingEnd

        // Clamps x between the left border and the right padding edge.
        val mHighlightX = if (touchX < canvasLeftX) canvasLeftX else {
            if (touchX > canvasRightX) canvasRightX.toFloat() else touchX
        }

        val k = avgLineSpace + avgLineWidth
        // Item under the finger, counted from the window start. Example: left 1, step 4, touch 101
        // gives slot 25, so with start 260 the selected index is 285.
        val clickPositionIndex = floor(((mHighlightX - canvasLeftX) / k).toDouble()).toInt()
        val highlightLineIndex = drawStartDataIndex + clickPositionIndex
        // Past the last drawn item, the crosshair snaps to that item's right edge and selects it.
        if (highlightLineIndex >= drawEndDataIndex) {
            mLongPressX =
                canvasLeftX + (drawEndDataIndex - drawStartDataIndex + 1) * k - avgLineSpace
        } else {
            drawEndDataIndex = highlightLineIndex
            mLongPressX = mHighlightX
        }
        mCurrentDataIndex = drawEndDataIndex

        // Clamps y between the main area's top and the bottom padding edge.
        val canvasTopLimitY = paddingTop + mSimpleAvgViewDimen.mainTopSpace
        val canvasBottomLimitY = height - paddingBottom
        var mHighlightY = touchY
        if (mHighlightY < canvasTopLimitY) mHighlightY = canvasTopLimitY
        if (mHighlightY > canvasBottomLimitY) mHighlightY = canvasBottomLimitY.toFloat()
        var dataSubjectTopLimit = canvasTopLimitY
        var dataSubjectIsMain = true
        val subplotHeight = mSubplotHeight
        for ((position, simpleAvgIndexInfo) in mAvgChartIndexList.withIndex()) {
            val dataSubjectBottomLimit = dataSubjectTopLimit + simpleAvgIndexInfo.proportion * subplotHeight
            // Inside an area body the finger y is used as is and that area is remembered.
            if (dataSubjectTopLimit <= mHighlightY && mHighlightY <= dataSubjectBottomLimit) { // 找到手指点击的指标区域
                mLongPressY = mHighlightY
                mLastTouchIndex = position
                break
            } else {
                val maxOrMin: Float
                val halfSpace: Float
                val onceSpace: Float
                // The gap below the main area is dateSpace plus subplotSpace; below a sub-area it
                // is only subplotSpace.
                if (dataSubjectIsMain) {
                    maxOrMin = dataSubjectBottomLimit
                    halfSpace = mSimpleAvgViewDimen.subplotSpace
                    onceSpace = mSimpleAvgViewDimen.dateSpace
                } else {
                    maxOrMin = dataSubjectBottomLimit
                    halfSpace = 0f
                    onceSpace = mSimpleAvgViewDimen.subplotSpace
                }
                // In a gap, y snaps to the next area's top when the finger came from elsewhere, or
                // to this area's bottom when it came from this area. If y matches no band,
                // mLongPressY keeps its previous value.
                if (maxOrMin <= mHighlightY && mHighlightY <= maxOrMin + halfSpace + onceSpace) {
                    //手指位于两个区域之间的间隔时，若与上次触摸的区域不同则取下一区域的顶部，否则取当前区域的底部
                    mLongPressY =
                        if (mLastTouchIndex != position) maxOrMin + halfSpace + onceSpace else maxOrMin
                    break
                }
                dataSubjectTopLimit = maxOrMin + halfSpace + onceSpace
            }
            dataSubjectIsMain = false
        }
        invalidate()
    }

    override fun getCandlestickWidth(): Float = mCandlestickWidth

    /**
     * Returns the area under the crosshair and how high the crosshair sits in it, or null when
     * there is no active press or the y is in a gap.
     */
    private fun findAvgIndexInfo(): Pair<SimpleAvgIndexInfo, Float>? {
        val touchX = mLongPressX
        val touchY = mLongPressY
        if (touchX <= 0 || touchY <= 0) return null
        var layerTopLimitY = paddingTop + mSimpleAvgViewDimen.mainTopSpace
        var layerIsMain = true
        val avgChartHeight = mSubplotHeight  // 除去顶部额外间隔和底部额外间隔，蜡烛线、指标本身的画布高度
        for (mAvgChartIndexInfo in mAvgChartIndexList) {
            var nextLayerTopLimitY =
                layerTopLimitY + mAvgChartIndexInfo.proportion * avgChartHeight
            if (layerTopLimitY <= touchY && touchY <= nextLayerTopLimitY) {
                val percentage =
                    1 - (touchY - layerTopLimitY) / (nextLayerTopLimitY - layerTopLimitY) // 计算百分比
                return Pair(mAvgChartIndexInfo, percentage)
            }
            // Skips the gap below this area, which is larger below the main area because of its
            // date strip.
            nextLayerTopLimitY +=
                if (layerIsMain) mSimpleAvgViewDimen.dateSpace + mSimpleAvgViewDimen.subplotSpace else mSimpleAvgViewDimen.subplotSpace
            layerTopLimitY = nextLayerTopLimitY
            layerIsMain = false
        }
        return null
    }

}
