/*
 * Draws a scrollable, zoomable candlestick chart as a vertical stack of panes: a main plot
 * followed by subplots, each drawn by a KLineIndexInfo object over the visible data window
 * mStartDataIndex..mEndDataIndex of mKLineData. TouchHelper turns raw touches into the onScale,
 * onScroll, onSingleTapUp and onLongPress callbacks. Each callback changes the candle width, the
 * window, the pane list or the crosshair, then recomputes and invalidates. Pane heights, the
 * visible range and per-pane max/min must be recomputed in that order, because max/min reads the
 * range. Each layout loop uses the same vertical rule: the first pane sits mainTopSpace below the
 * top padding and is followed by the date row, and every later pane starts subplotSpace below the
 * pane above it.
 */
package com.norroro.stock.chart.view.kline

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
import com.norroro.stock.chart.view.IndexNameConfig
import com.norroro.stock.chart.view.OnLastValueChangeListener
import com.norroro.stock.chart.view.OnTabNameClickListener
import com.norroro.stock.chart.view.pool.PathPool
import com.norroro.stock.chart.view.pool.RectPool
import com.norroro.stock.chart.view.touch.TouchHelper
import com.zenvora.chart.R

/**
 * A View that also receives TouchHelper callbacks; every touch event is handed to mTouchHelper,
 * which calls back into the OnListener overrides below.
 */
class KLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), TouchHelper.OnListener {
    /** KLineData集合 */
    private val mKLineData = mutableListOf<KLineInfo>()

    /**开始绘制数据的Index*/
    private var mStartDataIndex = 0

    /**结束绘制数据的Index*/
    private var mEndDataIndex = 0

    /**屏幕可以显示多少根蜡烛*/
    private var mShowCandlestickNumber = DEFAULT_K_LINE_NUMBER


    /**
     * Sizes here are in dp and are converted per instance below; LOAD_MORE_SIZE is how close the
     * window's start index may get to 0 before onScroll asks for older data.
     */
    companion object {
        /** K线蜡烛最大宽度 */
        private const val CANDLESTICK_MAX_WIDTH = 20

        /** K线蜡烛最小宽度 */
        private const val CANDLESTICK_MIN_WIDTH = 1

        /** K线蜡烛默认宽度 */
        private const val K_LINE_DEFAULT_WIDTH = 5

        /**蜡烛默认间隔*/
        private const val CANDLESTICK_SPACE = 2

        /**默认K线显示根数*/
        private const val DEFAULT_K_LINE_NUMBER = 300

        /**剩余这些根数时 开始加载更多*/
        private const val LOAD_MORE_SIZE = 30
    }

    /** K线蜡烛最大宽度 */
    private val candlestickMaxWidth = CANDLESTICK_MAX_WIDTH.dp2px(context)

    /** K线蜡烛计算最小宽度 */
    private val candlestickCalculationMinWidth = CANDLESTICK_MIN_WIDTH.dp2px(context)

    /** K线蜡烛绘制最小宽度 */
    private val candlestickMinWidth = candlestickCalculationMinWidth / 4 * 3

    /** K线蜡烛宽度 */
    private var mCandlestickWidth = K_LINE_DEFAULT_WIDTH.dp2px(context)

    /** 间隔默认宽度 */
    private val candlestickDefaultSpace = CANDLESTICK_SPACE.dp2px(context)

    /** 间隔宽度 */
    private var mCandlestickSpace = candlestickDefaultSpace

    /**阳线是否填充*/
    private var mYangLineIsFill = true
    /**
     * Colour and dimension holders shared by the view and by every pane created through
     * mIndexInfoListHelper.
     */
    private val mKLineViewColor = KLineViewColor(context)//颜色 画笔颜色等
    private val mKLineViewDimen = KLineViewDimen(context)
    private val mLinePaint = Paint().apply {
        style = Paint.Style.STROKE
        isAntiAlias = true
        isDither = true
    }
    private val mTextPaint = Paint().apply {
        isAntiAlias = true
        isDither = true
        if (!isInEditMode) {
            typeface = ResourcesCompat.getFont(context, R.font.numregular)
        }
    }
    /**
     * Pooled Path and Rect objects; drawDate acquires one Rect per call and releases it when done.
     */
    private val mPathPool = PathPool()
    private val mRectPool = RectPool()

    /**
     * The view is passed both as the host view and as the listener that receives scale, scroll,
     * tap and long-press callbacks.
     */
    private val mTouchHelper = TouchHelper(context, this, this)

    private val indexNameConfig = IndexNameConfig(context)
    /**
     * Creates pane objects for a KLineIndex and decides whether a pane can cycle to another index
     * and which one comes next.
     */
    private val mIndexInfoListHelper = IndexInfoListHelper(
        mPathPool,
        mRectPool,
        mKLineViewColor,
        mKLineViewDimen,
        indexNameConfig
    )

    /**
     * Default pane order; entry 0 is always laid out as the main plot, with the date row placed
     * under it.
     */
    private val mKLineVolumeList = mutableListOf(
        mIndexInfoListHelper.createKLineIndexInfo(KLineIndex.KLine),
        mIndexInfoListHelper.createKLineIndexInfo(KLineIndex.Volume),
        mIndexInfoListHelper.createKLineIndexInfo(KLineIndex.MACD),
        mIndexInfoListHelper.createKLineIndexInfo(KLineIndex.KDJ)
    )


    /**主副图高度*/
    private var mSubplotHeight: Float = mKLineViewDimen.subplotHeight

    /**获取到宽度 开始绘制*/
    private var mIsGetWidth: Boolean = false

    /**当前长按操作绘制的点*/
    private var mCurrentDataIndex = -1

    /**
     * The value -1 means no crosshair; onDraw's bounds test and findAvgIndexInfo's positive check
     * both exclude it.
     */
    private var mLongPressX = -1f
    private var mLongPressY = -1f

    /**
     * Index of the pane the long press last landed in, used to decide which pane edge the
     * crosshair sticks to when the finger is in a gap.
     */
    private var mLastTouchIndex = -1

    /**当前线图绘制 （蜡烛宽度小于计算最小宽度时 绘制线图）*/
    private var mKLineIsLine: Boolean = false


    private var mOnTabNameClickListener: OnTabNameClickListener<KLineIndex>? = null
    private var mOnValueSelectedListener: OnLastValueChangeListener? = null

    private var mLoadMoreEnabled = true
    private var mOnKLineViewLoadMoreListener: OnKLineViewLoadMoreListener? = null

    /**
     * Posted so that it runs after the first layout pass, when width and height are known; before
     * that both would be computed from zero.
     */
    init {
        post {
            calculationDrawNumber()
            calculationMainAndSubplotHeight()
        }
    }

    /**
     * Gives TouchHelper a chance to advance any running fling on each animation frame.
     */
    override fun computeScroll() {
        super.computeScroll()
        mTouchHelper.computeScrollOffset()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return mTouchHelper.onTouchEvent(event)
    }


    /**
     * Draws in passes that repeat the same vertical layout: pane backgrounds, the date row, pane
     * header text, the pre-content step, the candles from newest to oldest, the post-content step,
     * and finally the long-press crosshair and its labels.
     */
    override fun onDraw(canvas: Canvas?) {
        canvas ?: return
        // Nothing is drawn until calculationDrawNumber has set the candle count from the real
        // width.
        if (!mIsGetWidth) {
            return
        }
        val paddingLeft = paddingStart.toFloat()
        val paddingRight = paddingEnd.toFloat()
        val paddingTop = paddingTop.toFloat()
        val paddingBottom = paddingBottom.toFloat()
        // actualWidth and actualHeight are right and bottom coordinates inside the padding, not
        // sizes.
        val actualWidth = width - paddingRight
        val actualHeight = height - paddingBottom
        val subplotSpace = mKLineViewDimen.subplotSpace
        val subplotHeight = mSubplotHeight
        val borderLineStrokeWidth = mKLineViewDimen.borderLineStrokeWidth

        var tempY = paddingTop
        var isMainPlot = true
        // Backgrounds are drawn even when there is no data, so empty panes still show their
        // borders.
        mKLineVolumeList.forEach { item ->
            val startY = if (isMainPlot) tempY + mKLineViewDimen.mainTopSpace else tempY + subplotSpace
            val stopY = startY + item.proportion * subplotHeight
            val paint = mTextPaint
            val linePaint = mLinePaint
            linePaint.strokeWidth = mKLineViewDimen.borderLineStrokeWidth
            linePaint.color = mKLineViewColor.borderLineColor
            item.drawBackground(
                canvas, paddingLeft, startY, actualWidth, stopY, linePaint, paint
            )
            // Only the main pane is followed by the date row; subplots are separated only by the
            // subplotSpace added at the start of the next iteration.
            tempY = if (isMainPlot) stopY + mKLineViewDimen.dateSpace else stopY
            isMainPlot = false
        }

        if (mKLineData.isEmpty()) {
            return
        }
        //绘制日期
        val dateStartY = paddingTop + mKLineViewDimen.mainTopSpace + mKLineVolumeList[0].proportion * subplotHeight
        val dateStopY = dateStartY + mKLineViewDimen.dateSpace
        drawDate(canvas, paddingLeft, dateStartY, actualWidth, dateStopY)

        // Either the candle under the crosshair or, with no long press, the newest visible candle;
        // it feeds the header text and the pre-content step.
        val currentData = getCurrentData()
        tempY = paddingTop
        isMainPlot = true
        // Header text is drawn in the gap above each pane, between tempY and the pane's top, inset
        // by the border stroke width on both sides.
        mKLineVolumeList.forEach { item ->
            val startY = if (isMainPlot) tempY + mKLineViewDimen.mainTopSpace else tempY + subplotSpace
            val stopY = startY + item.proportion * subplotHeight

            //在图上方的间隔区域内绘制当前指标信息
            item.drawCurrentIndexInfo(
                canvas,
                paddingLeft,
                tempY + mKLineViewDimen.borderLineStrokeWidth,
                actualWidth,
                startY - mKLineViewDimen.borderLineStrokeWidth,
                mLinePaint,
                mTextPaint,
                borderLineStrokeWidth,
                3,
                mKLineViewDimen.valueHorizontalSpace,
                mKLineViewDimen.valueVerticalSpace,
                currentData,
                mKLineIsLine
            )
            tempY = if (isMainPlot) stopY + mKLineViewDimen.dateSpace else stopY
            isMainPlot = false
        }

        tempY = paddingTop
        isMainPlot = true
        mKLineVolumeList.forEach { item ->
            val startY = if (isMainPlot) tempY + mKLineViewDimen.mainTopSpace else tempY + subplotSpace
            val stopY = startY + item.proportion * subplotHeight
            item.beforeDrawItemContent(
                canvas,
                paddingLeft,
                startY,
                actualWidth,
                stopY,
                mLinePaint,
                mCandlestickWidth,
                mCandlestickSpace,
                currentData,
                mKLineIsLine
            )
            tempY = if (isMainPlot) stopY + mKLineViewDimen.dateSpace else stopY
            isMainPlot = false
        }
        //绘制蜡烛
        val candlestickDrawWidth = if (mKLineIsLine) candlestickCalculationMinWidth else mCandlestickWidth
        val startDataIndex = mStartDataIndex
        val endDataIndex = mEndDataIndex
        val allWidth = actualWidth - paddingLeft
        val mShowCandlestickNumber = mShowCandlestickNumber
        // The number of candles actually drawn, which is lower than the capacity when the data is
        // short.
        val mDrawCount = Math.min(endDataIndex - startDataIndex + 1, mShowCandlestickNumber)
        // A full window is right-aligned at the inner border. A short one is left-aligned: the
        // newest candle goes at border + (width + space) × (count − 1). For example, width 5,
        // space 2 and 10 candles put it at border + 63.
        var candlestickOriginalX = if (mDrawCount == mShowCandlestickNumber) {
            allWidth - mKLineViewDimen.borderLineStrokeWidth - candlestickDrawWidth
        } else {
            mKLineViewDimen.borderLineStrokeWidth + (candlestickDrawWidth + mCandlestickSpace) * (mDrawCount - 1)
        }
        val candlestickHalfWidth = candlestickDrawWidth / 2
        // Negative step: drawing runs right to left, from endDataIndex down to startDataIndex.
        val candlestickDrawSpace = -mCandlestickSpace - candlestickDrawWidth

        // The canvas translation and candlestickOriginalX advance by the same step on each candle,
        // so they always hold the same x offset.
        canvas.save()
        canvas.translate(candlestickOriginalX, 0f)
        var index = endDataIndex
        // True only for the first candle drawn, which is the newest visible one at endDataIndex.
        var isLast = true
        // The index is read and then decremented, so each iteration handles the candle it read.
        while (index in startDataIndex..endDataIndex) {
            val indexI = index--
            val item = mKLineData[indexI]
            var tempY = paddingTop

            var isMainPlot = true
            // Here the lambda parameter index is a pane object, not a data position; each candle
            // is drawn into every pane in turn.
            mKLineVolumeList.forEach { index ->
                val startY = if (isMainPlot) tempY + mKLineViewDimen.mainTopSpace else tempY + subplotSpace
                val stopY = startY + index.proportion * subplotHeight

                index.drawItemContent(
                    canvas,
                    paddingLeft,
                    startY,
                    actualWidth,
                    stopY,
                    mTextPaint,
                    mLinePaint,
                    item,
                    isLast,
                    mYangLineIsFill,
                    candlestickOriginalX,
                    candlestickDrawWidth,
                    candlestickHalfWidth,
                    mKLineIsLine
                )
                tempY = if (isMainPlot) stopY + mKLineViewDimen.dateSpace else stopY
                isMainPlot = false
            }
            canvas.translate(candlestickDrawSpace, 0f)
            candlestickOriginalX += candlestickDrawSpace
            isLast = false
            //处理绘制越界问题
            if (indexI == startDataIndex) {
                break
            }
        }
        // Restores the canvas to undo the accumulated translation before drawing elements at
        // absolute positions.
        canvas.restore()

        //蜡烛绘制完成后的内容
        mKLineVolumeList.forEach { index ->
            mLinePaint.let {
                it.style = Paint.Style.STROKE
                it.strokeWidth = mKLineViewDimen.borderLineStrokeWidth
            }
            index.afterDrawItemContent(canvas, mLinePaint)

        }

        //长按 绘制十字线 和文字
        if (paddingLeft <= mLongPressX && mLongPressX <= actualWidth && paddingTop <= mLongPressY && mLongPressY <= actualHeight) {
            mLinePaint.color = mKLineViewColor.highlightLineColor
            mLinePaint.strokeWidth = mKLineViewDimen.highlightLineWidth

            canvas.drawLine(paddingLeft, mLongPressY, actualWidth, mLongPressY, mLinePaint)
            canvas.drawLine(mLongPressX, paddingTop + mKLineViewDimen.mainTopSpace, mLongPressX, actualHeight, mLinePaint)


            // Finds the pane under the crosshair's y position and the relative height of that
            // point inside the pane, which the pane turns into left and right axis values.
            val findAvgIndexInfo = findAvgIndexInfo()
            if (findAvgIndexInfo != null) {
                val first = findAvgIndexInfo.first
                // The left value label is positioned relative to the bottom of the main pane plus
                // a text padding; the right value label uses the bare bottom.
                val currentLeftValue = first.getCurrentLeftValue(findAvgIndexInfo.second)
                if (!currentLeftValue.isNullOrEmpty()) {
                    CanvasTools.drawHighlightLeftOrRightValue(
                        canvas,
                        paddingLeft,
                        actualWidth,
                        paddingTop,
                        actualHeight,
                        mLongPressX,
                        mLongPressY,
                        paddingTop + mKLineViewDimen.mainTopSpace + mSubplotHeight * mKLineVolumeList.first().proportion + mKLineViewDimen.maxOrMinPriceTextPaddingLine,
                        mRectPool,
                        currentLeftValue,
                        mTextPaint,
                        mKLineViewColor.highlightLineBgColor,
                        mKLineViewDimen.ordinateTextSize,
                        mKLineViewColor.highlightLineTextColor,
                        true
                    )

                }
                val currentRightValue = first.getCurrentRightValue(findAvgIndexInfo.second)
                if (!currentRightValue.isNullOrEmpty()) {
                    CanvasTools.drawHighlightLeftOrRightValue(
                        canvas,
                        paddingLeft,
                        actualWidth,
                        paddingTop,
                        actualHeight,
                        mLongPressX,
                        mLongPressY,
                        paddingTop + mKLineViewDimen.mainTopSpace + mSubplotHeight * mKLineVolumeList.first().proportion,
                        mRectPool,
                        currentRightValue,
                        mTextPaint,
                        mKLineViewColor.highlightLineBgColor,
                        mKLineViewDimen.ordinateTextSize,
                        mKLineViewColor.highlightLineTextColor,
                        false
                    )

                }
            }

            // The date label under the vertical line shows the crosshair candle's time, placed
            // relative to the bottom of the main pane.
            val dateTime = DateTools.toyyyy_MM_dd(currentData.dataTime)
            //绘制底部横坐标
            CanvasTools.drawHighlightBottomValue(
                canvas,
                paddingLeft,
                actualWidth,
                paddingTop,
                actualHeight,
                mLongPressX,
                paddingTop + mKLineViewDimen.mainTopSpace + mSubplotHeight * mKLineVolumeList.first().proportion,
                mRectPool,
                dateTime,
                mTextPaint,
                mKLineViewColor.highlightLineBgColor,
                mKLineViewDimen.ordinateTextSize,
                mKLineViewColor.highlightLineTextColor,
                mKLineViewDimen.textPaddingLine
            )

        }
    }


    /**
     * A new size makes the stored crosshair coordinates meaningless, so the crosshair is cleared
     * before the candle count and layout are recomputed.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        finishLongPress()
        calculationDrawNumber()
        calculation()
    }

    /**
     * Forwards detach to TouchHelper.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mTouchHelper.onDetachedFromWindow()
    }

    /**没有加载更多*/
    fun setNewData(klineData: List<KLineInfo>) {
        setKLineData(klineData)
    }

    /**加载更多  传来的 klineData前置数据*/
    fun setLoadMoreData(newDataSize: Int, klineData: List<KLineInfo>) {
        //重新计算显示区域
        val startDataIndex = mStartDataIndex + newDataSize
        val endDataIndex = mEndDataIndex + newDataSize
        // setKLineData resets and recalculates the window, which is why the shifted indices are
        // saved first and written back afterwards.
        setKLineData(klineData)
        mStartDataIndex = startDataIndex
        mEndDataIndex = endDataIndex
        calculation()
        postInvalidate()
    }

    /**klineData 集合新的数据 包括追加在前面的数据        */
    fun setKLineData(klineData: List<KLineInfo>) {
        resetData()
        val dataSize = mKLineData.size
        if (klineData.size < dataSize) {
            finishLongPress()
        }

        mKLineData.clear()
        mKLineData.addAll(klineData)

        calculation()

        postInvalidate()
    }

    /**
     * Recomputes with the current window kept, because a non-zero end index is preserved by
     * calculationDrawRangeByScale.
     */
    fun updateData() {
        calculation()
        postInvalidate()
    }

    fun setOnValueSelectedListener(onValueSelectedListener: OnLastValueChangeListener) {
        this.mOnValueSelectedListener = onValueSelectedListener
    }

    /**
     * Rebuilds the pane list in the given order, skipping UNKNOWN entries; the first remaining
     * entry becomes the main plot.
     */
    fun setConfig(config: List<KLineIndex>) {
        mKLineVolumeList.clear()
        val createConfig = config.map {
            if (it == KLineIndex.UNKNOWN) null else mIndexInfoListHelper.createKLineIndexInfo(
                it
            )
        }.filter {
            it != null
        }.filterNotNull()
        mKLineVolumeList.addAll(createConfig)
        calculation()
        invalidate()
    }

    /**
     * UNKNOWN removes the pane at position; a position at or past the end appends a pane, a
     * negative position is ignored, and any other position replaces that pane.
     */
    fun updateConfig(position: Int, kLineIndex: KLineIndex) {
        if (kLineIndex == KLineIndex.UNKNOWN) {
            mKLineVolumeList.removeAt(position)
        } else {
            if (position >= mKLineVolumeList.size) {
                mKLineVolumeList.add(mIndexInfoListHelper.createKLineIndexInfo(kLineIndex))
            } else if (position < 0) {
                return
            } else {
                mKLineVolumeList[position] = mIndexInfoListHelper.createKLineIndexInfo(kLineIndex)
            }
        }
        calculation()
        invalidate()
    }

    fun setOnTabNameClickListener(onTabNameClickListener: OnTabNameClickListener<KLineIndex>) {
        this.mOnTabNameClickListener = onTabNameClickListener
    }

    fun setLoadMoreEnabled(enabled: Boolean) {
        mLoadMoreEnabled = enabled
    }

    fun setOnLoadMoreListener(onKLineViewLoadMoreListener: OnKLineViewLoadMoreListener) {
        mOnKLineViewLoadMoreListener = onKLineViewLoadMoreListener
    }

    fun closeLongPress() {
        finishLongPress()
    }


    /**
     * 计算区域  计算最大，最小值  计算主副图高度
     */
    private fun calculation() {
        calculationMainAndSubplotHeight()
        calculationDrawRangeByScale()
        calculationMaxAndMin()
    }

    /**根据触摸或者缩放 重新计算绘制区域*/
    private fun calculationDrawRangeByScale() {
        val mEndIndex = mEndDataIndex
        val mShowCandlestickNumber = mShowCandlestickNumber
        var newEndIndex = mShowCandlestickNumber - 1
        var newStartIndex = 0
        if (mKLineData.isEmpty()) {
            mStartDataIndex = 0
            mEndDataIndex = 0
            return
        }
        //是否大于绘制的最大范围
        if (mKLineData.size > mShowCandlestickNumber) {
            val endDataIndex = if (mEndIndex == 0) {
                mKLineData.size - 1
            } else mEndIndex
            val startDataIndex = endDataIndex - mShowCandlestickNumber + 1
            if (startDataIndex >= 0) {
                newStartIndex = startDataIndex
                newEndIndex = endDataIndex
            }
        } else {
            newEndIndex = mKLineData.size - 1
        }
        mStartDataIndex = newStartIndex
        mEndDataIndex = newEndIndex
    }


    /**计算主副图高度*/
    private fun calculationMainAndSubplotHeight() {
        val heightBelowTop = height - paddingTop
        val len = mKLineVolumeList.sumOf { it.proportion }
        mSubplotHeight =
            (heightBelowTop - paddingBottom - mKLineViewDimen.subplotSpace * (mKLineVolumeList.size - 1) * 1f - mKLineViewDimen.mainTopSpace - mKLineViewDimen.dateSpace) / len

    }

    /** 计算最大，最小值*/
    private fun calculationMaxAndMin() {
        if (mKLineData.isEmpty()) {
            return
        }
        var startDataIndex = mStartDataIndex
        val endDataIndex = mEndDataIndex
        val firstItem = mKLineData[startDataIndex]
        mKLineVolumeList.forEach {
            it.calculationMaxAndMinBefore(firstItem)
        }
        while (startDataIndex <= endDataIndex) {
            val indexI = startDataIndex++
            mKLineVolumeList.forEach {
                it.calculationMaxAndMin(mKLineData[indexI])
            }
        }
        mKLineVolumeList.forEach {
            it.calculationMaxAndMinAfter()
        }
    }

    /**
     * Fits as many candles as the default gap allows into the inner width, then stretches the gap
     * so they fill the width exactly. For example, 700 px, width 5 and gap 2 give 100 candles and
     * a gap of (700 − 500) / 99 ≈ 2.02.
     */
    private fun calculationDrawNumber() {
        val specWidth =
            width - paddingStart - paddingEnd - 2 * mKLineViewDimen.borderLineStrokeWidth
        val candlestickDefaultSpace = candlestickDefaultSpace
        val candlestickDrawWidth =
            if (mKLineIsLine) candlestickCalculationMinWidth else mCandlestickWidth
        val mShowCandlestickNumber =
            Math.floor((specWidth / (candlestickDefaultSpace + candlestickDrawWidth)).toDouble())
                .toInt()
        mCandlestickSpace = (specWidth - candlestickDrawWidth * mShowCandlestickNumber) / (mShowCandlestickNumber - 1)
        this.mShowCandlestickNumber = mShowCandlestickNumber
        // From this point onDraw is allowed to draw.
        mIsGetWidth = true
        invalidate()
    }

/********************************* 触摸回调-----start *********************************/

    /**
     * 捏拉伸 设置 K线宽度    针对变大变小导致 K线宽度 过大的 不合理性 进行 计算，变大变小 呼应最大 最小值 宽度
     * @param scaleFactor       捏拉伸缩放比例
     */
    override fun onScale(scaleFactor: Float) {
        mCandlestickWidth *= scaleFactor
        mKLineIsLine = false
        if (mCandlestickWidth > candlestickMaxWidth) {
            //取最大值，不能再变大
            mCandlestickWidth = candlestickMaxWidth
        } else if (mCandlestickWidth < candlestickCalculationMinWidth) {
            //取最小值，蜡烛显示为最小，再缩小则显示为线图
            if (mCandlestickWidth < candlestickMinWidth) {
                //取最小值，不能再变小
                mCandlestickWidth = candlestickMinWidth
            }
            //蜡烛变为线图
            mKLineIsLine = true
        }

        calculationDrawNumber()
        calculationDrawRangeByScale()
        calculationMaxAndMin()
        invalidate()
    }

    /**拖动 左右滑动 onScroll
     * @param scrollX         X轴移动距离
     */
    override fun onScroll(scrollX: Float) {
        var startDataIndex = mStartDataIndex
        val sizeM = mKLineData.size - 1 //减一 是因为 size  不计算 0  而有了 0  所有要减1
        // Rounds away from zero with a 0.75 bias, dividing by the candle width alone. For example,
        // a drag of 4 px at width 5 gives 0.8 + 0.75 = 1.55, so one candle; a drag of 1 px gives
        // 0.95, so none.
        val n = if (scrollX >= 0) (scrollX / mCandlestickWidth + 0.75f).toInt() else (scrollX / mCandlestickWidth - 0.75f).toInt()

        var moveX = mStartDataIndex + n

        if (moveX < 0) {
            moveX = 0
        }

        var endDataIndex = moveX + mShowCandlestickNumber - 1
        if (endDataIndex > sizeM) {
            endDataIndex = sizeM
        }

        startDataIndex = endDataIndex - mShowCandlestickNumber + 1
        if (startDataIndex < 0) {
            startDataIndex = 0
        }


        // Fires on every scroll step while the window starts within LOAD_MORE_SIZE candles of the
        // oldest item, so the listener can receive repeated calls.
        if (mLoadMoreEnabled && startDataIndex <= LOAD_MORE_SIZE) {
            mOnKLineViewLoadMoreListener?.loadMore()
        }
        //滑到最左或最右时 停止滑动
        if (startDataIndex == 0 || endDataIndex == mKLineData.size - 1) {
            mTouchHelper.forceFinished(true)
        }
        // The load-more and stop-fling steps above still run with empty data; only the window
        // update is skipped.
        if (mKLineData.isEmpty()) {
            return
        }
        mStartDataIndex = startDataIndex
        mEndDataIndex = endDataIndex
        // Reports the newest visible candle after each scroll.
        mOnValueSelectedListener?.onLastValueChanged(mKLineData[endDataIndex])
        calculationMaxAndMin()
        invalidate()
    }

    /**单击点击事件 主要处理切换 tab 切换的点击事件
     * @param touchX         触摸点X
     * @param touchY         触摸点Y
     */
    override fun onSingleTapUp(touchX: Float, touchY: Float) {
        val startY = paddingTop
        val paddingLeft = paddingLeft
        val paddingRight = paddingEnd
        val actualWidth = width - paddingRight
        val subplotSpace = mKLineViewDimen.subplotSpace

        var tempY2 = startY.toFloat()

        var isMainPlot = true
        mKLineVolumeList.forEachIndexed { index, item ->
            val stopY = if (isMainPlot) tempY2 + mKLineViewDimen.mainTopSpace else tempY2 + subplotSpace
            val stopY2 = stopY + item.proportion * mSubplotHeight
            if (touchY > tempY2 && touchY < stopY) {
                if (item.canSwitch() && item.isClickInName(paddingLeft.toFloat(), tempY2, actualWidth.toFloat(), stopY, touchX, touchY, mTextPaint)) {
                    //回调 点击 切换类型相关 按钮
                    mOnTabNameClickListener?.onTabNameClick(index, item.indexInfo)
                }
                // A header tap ends handling even when it misses the name or the pane cannot
                // switch.
                return
            } else if (touchY > stopY && touchY < stopY2) {
                if (!mIndexInfoListHelper.canSwitch(item)) {
                    return
                }
                mKLineVolumeList[index] = mIndexInfoListHelper.nextIndex(item)

                calculationMaxAndMin()
                invalidate()
                return
            }
            //主图下方加上日期区域的高度
            val startDate = if (isMainPlot) stopY2 + mKLineViewDimen.dateSpace else stopY2
            tempY2 = startDate
            isMainPlot = false
        }
    }


    /**
     * 长按事件
     * @param touchX          竖线X
     * @param touchY          竖线Y
     * @param isFinish 长按是否结束
     */
    override fun onLongPress(touchX: Float, touchY: Float, isFinish: Boolean) {
        if (isFinish) {
            finishLongPress()
            invalidate()
            return
        }
        if (mKLineData.isEmpty()) {
            return
        }

        val candlestickSpace = mCandlestickSpace

        val candlestickDrawWidth = if (mKLineIsLine) candlestickCalculationMinWidth else mCandlestickWidth
        val startDataIndex = mStartDataIndex
        val endDataIndex = mEndDataIndex

        val originalX = paddingStart + mKLineViewDimen.borderLineStrokeWidth
        val stopX = width - paddingEnd

        var x = touchX
        if (x < originalX) {
            x = originalX
        }
        if (x > stopX) {
            x = stopX.toFloat()
        }

        val itemWidth = candlestickDrawWidth + candlestickSpace

        val index = Math.floor(((x - originalX) / itemWidth).toDouble()).toInt()
        // Past the last visible candle, the vertical line snaps to that candle's right edge and
        // selects endDataIndex.
        if (index + startDataIndex > endDataIndex) {
            mLongPressX = originalX + (endDataIndex - startDataIndex + 1) * itemWidth - candlestickSpace
            mCurrentDataIndex = endDataIndex
        } else {
            mCurrentDataIndex = startDataIndex + index
            mLongPressX = x

        }
        mOnValueSelectedListener?.onValueSelected(getCurrentData())

        val startYDrawLine = paddingTop + mKLineViewDimen.mainTopSpace
        val stopYDrawLine = height - paddingBottom
        var y = touchY
        if (y < startYDrawLine) {
            y = startYDrawLine
        }
        if (y > stopYDrawLine) {
            y = stopYDrawLine.toFloat()
        }

        // The pane scan starts at the main pane's top; the next pane starts after the date row and
        // gap for the main pane, and after only the gap for subplots.
        var tempY = startYDrawLine
        val subplotSpace = mKLineViewDimen.subplotSpace

        var isMainPlot = true
        for ((index, item) in mKLineVolumeList.withIndex()) {
            val stopY2 = tempY + item.proportion * mSubplotHeight
            if (tempY <= y && y <= stopY2) {
                mLongPressY = y
                mLastTouchIndex = index
                break
            }


            tempY = if (isMainPlot) {
                stopY2 + mKLineViewDimen.dateSpace + subplotSpace
            } else {
                stopY2 + subplotSpace
            }
            //落在图之间的间隔里 吸附到上一次所在图的边上
            if (stopY2 <= y && y <= tempY) {
                mLongPressY = if (mLastTouchIndex != index) {
                    tempY
                } else {
                    stopY2
                }
                break
            }
            isMainPlot = false
        }
        invalidate()
    }

    /********************************* 触摸回调-----end *********************************/

    /**获取 当前蜡烛宽度*/
    override fun getCandlestickWidth() = mCandlestickWidth

    /**绘制X轴 日期*/
    private fun drawDate(canvas: Canvas, startX: Float, startY: Float, stopX: Float, stopY: Float) {
        mTextPaint.let {
            it.textSize = mKLineViewDimen.dateTextSize
            it.color = mKLineViewColor.dateTextColor
        }
        val rect = mRectPool.acquire()
        val startDate = mKLineData[mStartDataIndex].kLineDate
        mTextPaint.getTextBounds(startDate, 0, startDate.length, rect)
        canvas.drawText(startDate, startX + mKLineViewDimen.textPaddingLine, startY + rect.height() + mKLineViewDimen.datePaddingTop, mTextPaint)
        val middleDate = mKLineData[(mEndDataIndex - mStartDataIndex) / 2 + mStartDataIndex].kLineDate
        mTextPaint.getTextBounds(middleDate, 0, middleDate.length, rect)
        canvas.drawText(middleDate, startX + (stopX - startX - rect.width()) / 2, startY + rect.height() + mKLineViewDimen.datePaddingTop, mTextPaint)
        val endDate = mKLineData[mEndDataIndex].kLineDate
        mTextPaint.getTextBounds(endDate, 0, endDate.length, rect)
        canvas.drawText(endDate, stopX - rect.width() - mKLineViewDimen.textPaddingLine, startY + rect.height() + mKLineViewDimen.datePaddingTop, mTextPaint)
        mRectPool.release(rect)
    }

    /** 计算长按点所在 的主|副图的 上下线的 占比
     * @return 返回值     范围[0-1]   first   KLineIndexInfo   second 长按点所在 的主|副图的 上下线的 占比
     */
    private fun findAvgIndexInfo(): Pair<KLineIndexInfo, Float>? {
        if (mLongPressX > 0 && mLongPressY > 0) {
            var avgY = paddingTop + mKLineViewDimen.mainTopSpace
            val subplotSpace = mKLineViewDimen.subplotSpace
            val subplotHeight = mSubplotHeight
            var isMainPlot = true
            for (item in mKLineVolumeList) {
                val avgY2 = avgY + item.proportion * subplotHeight
                if (avgY <= mLongPressY && mLongPressY <= avgY2) {
                    return Pair(item, 1 - (mLongPressY - avgY) / (avgY2 - avgY))
                }
                avgY = if (isMainPlot) {
                    avgY2 + mKLineViewDimen.dateSpace + subplotSpace
                } else {
                    avgY2 + subplotSpace
                }
                isMainPlot = false
            }
        }
        return null
    }

    /** 获取x线 所在 线 的KLineData 信息 处理X 越界 问题*/
    private fun getCurrentData(): KLineInfo {
        val currentDataIndex: Int = if (mCurrentDataIndex < 0) {
            mEndDataIndex
        } else {
            mCurrentDataIndex
        }

        return if (currentDataIndex >= mKLineData.size) {
            mKLineData.last()
        } else {
            mKLineData[currentDataIndex]
        }
    }

    /**
     * 长按结束 */
    private fun finishLongPress() {
        mLongPressX = -1f
        mLongPressY = -1f
        mCurrentDataIndex = -1
        mLastTouchIndex = -1
        mOnValueSelectedListener?.onNothingSelected()
    }


    /**根据KLineData集合 重置 数据计算 使用的一些index 和集合*/
    private fun resetData() {
        mStartDataIndex = 0
        mEndDataIndex = 0
    }
}
