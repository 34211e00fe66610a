/*
 * Renders a stacked chart of KLineInfo data: a main price panel above a volume panel, with pinch
 * scaling, horizontal scrolling, tap-to-switch panel index and a long-press crosshair.
 * setKLineData copies the list and runs calculation(), which derives the per-unit panel height,
 * the visible index window (mStartDataIndex..mEndDataIndex) and each panel's extremes. onDraw lays
 * panels out top to bottom at proportion times the unit height and hands drawing to each
 * AvgIndexInfo in phases: background, header values, pre-content, one call per visible item from
 * right to left, then post-content, with the crosshair drawn last. TouchHelper reports gestures
 * back through the OnListener callbacks. Those callbacks change the window, the item width or the
 * long-press fields, then invalidate. Any change to the window must be followed by
 * calculationMaxAndMin() before the next draw.
 */
package com.norroro.stock.chart.view.avg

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
import com.norroro.stock.chart.view.OnValueSelectedListener
import com.norroro.stock.chart.view.pool.PathPool
import com.norroro.stock.chart.view.pool.RectPool
import com.norroro.stock.chart.view.touch.TouchHelper
import com.zenvora.chart.R
import kotlin.math.min

/**
 * The view is both the host and the listener passed to TouchHelper, so gesture results come back
 * into onScale, onScroll, onSingleTapUp and onLongPress below.
 */
class AvgChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr), TouchHelper.OnListener {

    /**
     * All widths here are in dp and are converted with dp2px when the fields are built;
     * DEFAULT_AVG_LINE_NUMBER is also the divisor used to derive the item width from the view
     * width.
     */
    companion object {
        //K线蜡烛图默认宽度
        private const val K_LINE_DEFAULT_WIDTH = 6

        //K线蜡烛图默认最大宽度
        private const val CANDLESTICK_MAX_WIDTH = 20

        //K线蜡烛图默认最小宽度
        private const val CANDLESTICK_MIN_WIDTH = 1

        //默认蜡烛图显示的数量
        private const val DEFAULT_AVG_LINE_NUMBER = 240

        //默认蜡烛图的间距
        private const val CANDLESTICK_SPACE = 0
    }

    //K线数据
    private val mKLineData = mutableListOf<KLineInfo>()

    //屏幕设置显示蜡烛图的数量
    private var mShowCandlestickNumber = DEFAULT_AVG_LINE_NUMBER

    //是否已经获取到控件宽度
    private var mIsGetWidth = false

    //蜡烛图最大宽度
    private val candlestickMaxWidth = CANDLESTICK_MAX_WIDTH.dp2px(context).toFloat()

    //蜡烛图最小计算宽度（触发折线图的计算宽度）
    internal val candlestickCalculationMinWidth = CANDLESTICK_MIN_WIDTH.dp2px(context).toFloat()

    //蜡烛图最小宽度
    private val candlestickMinWidth = candlestickCalculationMinWidth / 4 * 3

    //当前屏幕的蜡烛图宽度
    internal var mCandlestickWidth = K_LINE_DEFAULT_WIDTH.dp2px(context).toFloat()

    //默认蜡烛图间距
    private var candlestickDefaultSpace = CANDLESTICK_SPACE

    //当前蜡烛图间距
    private var mCandlestickSpace = candlestickDefaultSpace

    //是否需要折线图绘制
    private var mKLineIsLine = false

    //阳线是否填充
    private var mYangLineIsFill = true

    //颜色值配置表
    private val mAvgViewColor = AvgViewColor(context)

    //尺寸参数配置表
    private val mAvgViewDimen = AvgViewDimen(context)

    //画笔
    private val mLinePaint = Paint().apply {
        style = Paint.Style.STROKE
        isAntiAlias = true
        isDither = true

    }

    //画笔
    private val mTextPaint = Paint().apply {
        //抗锯齿
        isAntiAlias = true
        //防抖动
        isDither = true
        // isInEditMode is true in the layout preview, where the custom font resource is not
        // loaded, so the paint keeps its default typeface there.
        if (!isInEditMode) {
            typeface = ResourcesCompat.getFont(context, R.font.numregular)
        }
    }

    /**
     * Both pools are passed to the index helper and to the main chart, so every panel takes its
     * Path and Rect objects from the same shared pools.
     */
    private val mPathPool = PathPool()
    private val mRectPool = RectPool()

    //触摸事件处理(控制滚动)
    private val mTouchHelper = TouchHelper(context, this, this, false)

    /**
     * Receives the selected item on each long-press move and onNothingSelected whenever
     * finishLongPress clears the selection.
     */
    private var mOnValueSelectedListener: OnValueSelectedListener? = null

    private val mIndexNameConfig = IndexNameConfig(context)

    //指标信息
    private val mIndexInfoHelper = AvgIndexInfoHelper(mPathPool, mRectPool, mAvgViewColor, mAvgViewDimen, mIndexNameConfig)

    //主图对象
    private val mAvgChart = AvgChart(mPathPool, mRectPool, mAvgViewColor, mAvgViewDimen, mIndexNameConfig)

    //主图和副图指标
    private val mAvgChartIndexList =
        mutableListOf<AvgIndexInfo>(mAvgChart, mIndexInfoHelper.createKLineIndexInfo(AvgChartIndex.AvgVolume))

    //---------------------------内部参数----------------------------

    //最多显示数据的范围
    private var mStartDataIndex = 0
    /**
     * Both window indices are inclusive; with n items and a full window, start = end -
     * mShowCandlestickNumber + 1.
     */
    private var mEndDataIndex = 0

    //每个比例单位所占的高度
    private var mSubplotHeight = 0f

    //长按时x和y的位置
    private var mLongPressX = -1f
    /**
     * -1 marks "no long press"; onDraw's range check and findAvgIndexInfo's positive check both
     * reject it, so no crosshair is drawn.
     */
    private var mLongPressY = -1f

    //当前选中的数据位置
    private var mCurrentDataIndex = -1

    //最后触摸的指标位置
    private var mLastTouchIndex = -1

    /**
     * Width and height are still 0 during construction, so the sizing runs in a posted block after
     * the first layout pass.
     */
    init {
        //布局完成后计算蜡烛图宽度和各指标高度
        post {
            calculationDrawNumber()
            calculationMainAndSubplotHeight()
        }
    }

    /**
     * Forwarding each frame lets TouchHelper advance a fling, which in turn calls onScroll.
     */
    override fun computeScroll() {
        super.computeScroll()
        mTouchHelper.computeScrollOffset()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return mTouchHelper.onTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas?) {
        canvas ?: return
        // mIsGetWidth is set only by calculationDrawNumber, so nothing is drawn until the item
        // width has been derived from a real width.
        if (!mIsGetWidth) {
            return
        }
        //得到有效的绘制区域(只能在onDraw中才能精准获取到位置)
        val paddingLeft = paddingStart.toFloat()
        val paddingRight = paddingEnd.toFloat()
        val paddingTop = paddingTop.toFloat()
        val paddingBottom = paddingBottom.toFloat()
        // These are right and bottom edge coordinates, not sizes; every panel spans
        // paddingLeft..canDrawWidth.
        val canDrawWidth = width - paddingRight
        val canDrawHeight = height - paddingBottom

        //手动更新测量
        if (mSubplotHeight <= 0f) {
            // If the posted sizing ran while the height was still 0, the unit height is recomputed
            // here before any panel is laid out.
            calculationMainAndSubplotHeight()
        }
        //每个比例单位的实际高
        val mSubplotHeight = mSubplotHeight

        var doubleCanvasLineWidth = mAvgViewDimen.borderLineStrokeWidth

        //------------------------ 绘制背景层------------------------
        var top = paddingTop
        var isFirst = true
        // Background pass. The first panel starts mainTopSpace below the top and reserves
        // dateSpace under its plot area; each later panel starts subplotSpace below the previous
        // bottom. Example: mainTopSpace 20, unit 210, proportion 3, dateSpace 30 gives the main
        // panel 20..680 from the top padding.
        mAvgChartIndexList.forEach {
            val itemTop = if (isFirst) {
                top + mAvgViewDimen.mainTopSpace
            } else {
                top + mAvgViewDimen.subplotSpace
            }
            val bottom = if (isFirst) {
                itemTop + it.proportion * mSubplotHeight + mAvgViewDimen.dateSpace
            } else {
                itemTop + it.proportion * mSubplotHeight

            }
            mLinePaint.apply {
                strokeWidth = mAvgViewDimen.borderLineStrokeWidth
                color = mAvgViewColor.borderLineColor
            }
            it.drawBackground(canvas, paddingLeft, itemTop, canDrawWidth, bottom, mLinePaint, mTextPaint)
            top = bottom
            isFirst = false
        }

        //如果没有数据，直接不需要画K线
        if (mKLineData.isNullOrEmpty()) {
            return
        }
        //得到当前数据
        val currentData = getCurrentData()

        //------------------------绘制当前蜡烛图的显示值-----------------------------
        top = paddingTop
        isFirst = true
        mAvgChartIndexList.forEach {
            var currentTop = if (isFirst) {
                top + mAvgViewDimen.mainTopSpace
            } else {
                top + mAvgViewDimen.subplotSpace
            }

            val textTop = top + mAvgViewDimen.borderLineStrokeWidth

            val bottom = currentTop - mAvgViewDimen.borderLineStrokeWidth

            val labelLineLeftPadding = mAvgViewDimen.valueHorizontalSpace
            val lineSpace = mAvgViewDimen.valueVerticalSpace

            // Passed to every panel as its column count for laying out the header values.
            val column = 3

            //绘制蜡烛图的顶部文字
            it.drawCurrentIndexInfo(
                canvas,
                paddingLeft,
                textTop,
                canDrawWidth,
                bottom,
                mLinePaint,
                mTextPaint,
                doubleCanvasLineWidth,
                column,
                labelLineLeftPadding,
                lineSpace,
                currentData,
                mKLineIsLine
            )
            if (isFirst) {
                currentTop += it.proportion * mSubplotHeight
                currentTop += mAvgViewDimen.dateSpace
            } else {
                currentTop += it.proportion * mSubplotHeight
            }
            top = currentTop
            isFirst = false
        }

        //--------------------------画蜡烛图---------------------------------
        top = paddingTop
        isFirst = true
        // Pre-content pass, using the same geometry as the background pass, so each panel can
        // prepare before the per-item calls.
        mAvgChartIndexList.forEach {
            val itemTop = if (isFirst) {
                top + mAvgViewDimen.mainTopSpace
            } else {
                top + mAvgViewDimen.subplotSpace
            }
            val bottom = if (isFirst) {
                itemTop + it.proportion * mSubplotHeight + mAvgViewDimen.dateSpace
            } else {
                itemTop + it.proportion * mSubplotHeight
            }
            //提前绘制
            it.beforeDrawItemContent(
                canvas,
                paddingLeft,
                itemTop,
                canDrawWidth,
                bottom,
                mLinePaint,
                mCandlestickWidth,
                mCandlestickSpace.toFloat(),
                currentData,
                mKLineIsLine
            )

            top = bottom
            isFirst = false
        }

        // In line mode each point advances by the minimum calculation width instead of the scaled
        // item width.
        val drawCandlestickWidth = if (mKLineIsLine) candlestickCalculationMinWidth else mCandlestickWidth

        //索引和数据一致
        val startIndex = mStartDataIndex
        val endIndex = mEndDataIndex
        val showWidthContent = canDrawWidth - paddingLeft


        val showCandlestickNumber = mShowCandlestickNumber

        //需要留一点偏移量
        val paddingWidth = mAvgViewDimen.borderLineStrokeWidth

        //当前数据的大小，有可能小于默认分页大小
        val realDataSize = min((endIndex - startIndex) + 1, showCandlestickNumber)
        //如果数据没有超过一页，则从左侧按实际数量计算偏移量
        var realCurrentOffse = if (realDataSize == showCandlestickNumber) {
            showWidthContent - paddingWidth - drawCandlestickWidth
        } else {
            (realDataSize - 1) * (drawCandlestickWidth + mCandlestickSpace) + paddingWidth
        }

        val halfCandlestickWidth = drawCandlestickWidth / 2
        // Each step moves one item width plus spacing to the left, so items are drawn newest
        // first.
        val translateWidth = -mCandlestickSpace - drawCandlestickWidth
        canvas.save()
        canvas.translate(realCurrentOffse, 0f)
        // The do-while walks endIndex down to startIndex inclusive; the guard keeps it from
        // running on an inverted window such as 0..-1.
        if (startIndex <= endIndex) {
            //需要绘制的数据，需要从结束位置开始绘制
            var index = endIndex
            var isFirstCandle = true
            do {
                val data = mKLineData[index]

                var currentTop = paddingTop
                var isFirstContent = true
                mAvgChartIndexList.forEach {
                    val itemTop = if (isFirstContent) {
                        currentTop + mAvgViewDimen.mainTopSpace
                    } else {
                        currentTop + mAvgViewDimen.subplotSpace
                    }
                    val bottom = if (isFirstContent) {
                        itemTop + it.proportion * mSubplotHeight + mAvgViewDimen.dateSpace
                    } else {
                        itemTop + it.proportion * mSubplotHeight
                    }
                    it.drawItemContent(
                        canvas,
                        paddingLeft,
                        itemTop,
                        canDrawWidth,
                        bottom,
                        mTextPaint,
                        mLinePaint,
                        data,
                        isFirstCandle,
                        mYangLineIsFill,
                        realCurrentOffse,
                        drawCandlestickWidth,
                        halfCandlestickWidth,
                        mKLineIsLine
                    )
                    currentTop = bottom
                    isFirstContent = false
                }

                //位置需要向左偏移
                canvas.translate(translateWidth, 0f)
                //绘制位置偏移量也需要改变
                realCurrentOffse += translateWidth
                index = index - 1
                isFirstCandle = false
            } while (index != startIndex - 1)
        }
        // Restores the translation so the post-content pass and the crosshair use untranslated
        // coordinates.
        canvas.restore()

        //-------------------------绘制可见范围内的内容----------------------------
        mAvgChartIndexList.forEach {
            // The style is reset to STROKE before each post-content call, since the item calls may
            // leave the shared paint in another style.
            mLinePaint.apply {
                style = Paint.Style.STROKE
                strokeWidth = mAvgViewDimen.borderLineStrokeWidth
            }
            it.afterDrawItemContent(canvas, mLinePaint)
        }

        //----------------------------绘制长按的焦点位置，长按是超出了画布的，所以需要在最后一步绘制------
        if (mLongPressX in paddingLeft..canDrawWidth && mLongPressY in paddingTop..canDrawHeight) {
            //设置长按线段颜色和宽度
            mLinePaint.color = mAvgViewColor.highlightLineColor
            mLinePaint.strokeWidth = mAvgViewDimen.highlightLineWidth
            //横着的线段
            canvas.drawLine(paddingLeft, mLongPressY, canDrawWidth, mLongPressY, mLinePaint)

            //竖着的直线
            canvas.drawLine(mLongPressX, paddingTop + mAvgViewDimen.mainTopSpace, mLongPressX, canDrawHeight, mLinePaint)

            //绘制左边的刻度值
            findAvgIndexInfo()?.also { pair ->

                //左边刻度值获取成功
                pair.first.getCurrentLeftValue(pair.second).takeIf { !it.isNullOrEmpty() }?.also { left ->
                    CanvasTools.drawHighlightLeftOrRightValue(
                        canvas,
                        paddingLeft,
                        canDrawWidth,
                        paddingTop,
                        canDrawHeight,
                        mLongPressX,
                        mLongPressY,
                        paddingTop + mAvgViewDimen.mainTopSpace + mAvgChartIndexList.first().proportion * mSubplotHeight + mAvgViewDimen.maxOrMinPriceTextPaddingLine,
                        mRectPool, left, mTextPaint, mAvgViewColor.highlightLineBgColor, mAvgViewDimen.ordinateTextSize, mAvgViewColor.highlightLineTextColor, true
                    )
                }

                //右边刻度值获取成功
                pair.first.getCurrentRightValue(pair.second).takeIf { !it.isNullOrEmpty() }?.also { right ->
                    CanvasTools.drawHighlightLeftOrRightValue(
                        canvas,
                        paddingLeft,
                        canDrawWidth,
                        paddingTop,
                        canDrawHeight,
                        mLongPressX,
                        mLongPressY,
                        paddingTop + mAvgViewDimen.mainTopSpace + mAvgChartIndexList.first().proportion * mSubplotHeight,
                        mRectPool,
                        right,
                        mTextPaint,
                        mAvgViewColor.highlightLineBgColor,
                        mAvgViewDimen.ordinateTextSize,
                        mAvgViewColor.highlightLineTextColor, false
                    )
                }
            }

            //绘制底部刻度值(时间)
            CanvasTools.drawHighlightBottomValue(
                canvas,
                paddingLeft,
                canDrawWidth,
                paddingTop,
                canDrawHeight,
                mLongPressX,
                paddingTop + mAvgViewDimen.mainTopSpace + mSubplotHeight * mAvgChartIndexList.first().proportion,
                mRectPool,
                DateTools.toyyyy_MM_dd_HH_mm(currentData.dataTime),
                mTextPaint,
                mAvgViewColor.highlightLineBgColor,
                mAvgViewDimen.ordinateTextSize,
                mAvgViewColor.highlightLineTextColor,
                mAvgViewDimen.textPaddingLine
            )
        }
    }

    /**
     * A size change makes the stored press coordinates meaningless, so the long press is cleared
     * before the width and heights are recomputed.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        //尺寸变化时关闭长按并重新计算蜡烛图宽度
        finishLongPress()
        calculationDrawNumber()
        calculationMainAndSubplotHeight()
    }

    //控件销毁
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mTouchHelper.onDetachedFromWindow()
    }

    override fun getCandlestickWidth(): Float {
        return mCandlestickWidth
    }

    /**
     * The incoming list is copied, so later changes to the caller's list do not affect the view
     * until this is called again.
     */
    fun setKLineData(klineData: List<KLineInfo>) {
        val oldDataSize = mKLineData.size
        //需要在数据设置到视图前，如果有长按，需要关闭
        if (klineData.size < oldDataSize) {
            finishLongPress()
        }
        mKLineData.clear()
        mKLineData.addAll(klineData)
        // Heights, then the window, then the extremes; the extremes depend on the window, so this
        // order must be kept.
        calculation()
        postInvalidate()
    }

    fun setOnValueSelectedListener(onValueSelectedListener: OnValueSelectedListener) {
        mOnValueSelectedListener = onValueSelectedListener
    }

    /**
     * Returns early when the state is unchanged, which avoids a redraw.
     */
    fun setAvgPriceEnabled(enabled: Boolean) {
        if (mAvgChart.isAvgPriceEnabled() == enabled) {
            return
        }
        mAvgChart.setEnabledAvgPrice(enabled)
        postInvalidate()
    }

    fun closeLongPress() {
        finishLongPress()
    }


    /**
     * 计算主图和子图高度
     */
    private fun calculationMainAndSubplotHeight() {
        // Unit height = (drawable height - subplotSpace*(panels-1) - mainTopSpace - dateSpace) /
        // sum of proportions. Example: 900 - 10 - 20 - 30 = 840 over a proportion sum of 4 gives
        // 210 per unit.
        val top = paddingTop
        val bottom = paddingBottom
        val canDrawHeight = height - top - bottom
        //除开留给日期的高度，剩余的作为主图和副图的显示
        var subplotCount = 0
        mAvgChartIndexList.forEach {
            subplotCount += it.proportion
        }
        //每个比例单位所占高度
        mSubplotHeight =
            (canDrawHeight - (mAvgViewDimen.subplotSpace * ((mAvgChartIndexList.size - 1) * 1f)) - mAvgViewDimen.mainTopSpace - mAvgViewDimen.dateSpace) / subplotCount
    }

    /**
     * 所有数据计算
     */
    private fun calculation() {
        calculationMainAndSubplotHeight()
        calculationDrawRangeByScale()
        calculationMaxAndMin()
    }

    /**
     * 根据缩放得到绘制的数据范围
     */
    private fun calculationDrawRangeByScale() {
        //得到偏移量和绘制数量
        var startIndex = 0
        var endIndex = mEndDataIndex

        //当前显示数量
        val currentDrawNumber = mShowCandlestickNumber
        // Example: 300 items, page 240, end 0 gives end 299 and start 60. With 100 items the else
        // branch gives 0..99.
        if (mKLineData.size > currentDrawNumber) {
            //如果endIndex位置为0
            if (endIndex == 0 || endIndex > mKLineData.size - 1) {
                endIndex = mKLineData.size - 1
            }
            startIndex = endIndex - currentDrawNumber + 1
            // If the end is too far left to fill a page, the window is pinned to the first page,
            // 0..count-1.
            if (startIndex < 0) {
                startIndex = 0
                endIndex = currentDrawNumber - 1
            }
        } else {
            //如果当前绘制的真实数据小于默认的绘制数据，则需要计算真实数据的范围
            startIndex = 0
            endIndex = mKLineData.size - 1
        }
        mStartDataIndex = startIndex
        mEndDataIndex = endIndex
    }

    /**
     * 计算数据的最大值和最小值
     */
    private fun calculationMaxAndMin() {
        //如果数据为空，需要重置
        if (mKLineData.isNullOrEmpty()) {
            mAvgChartIndexList.forEach {
                it.calculationEmpty()
            }
            //数据为空，不再执行后续的计算，直接返回
            return
        }
        //绘制范围
        val startIndex = mStartDataIndex
        val endIndex = mEndDataIndex
        //1. 得到第一个需要绘制的数据
        val firstKLineInfo = mKLineData[startIndex]
        mAvgChartIndexList.forEach {
            it.calculationMaxAndMinBefore(firstKLineInfo)
        }
        //2. 得到第一个和最后一个需要绘制的数据范围
        if (startIndex <= endIndex) {
            //遍历绘制范围内的数据
            var currentStartIndex = startIndex
            // Inclusive walk from startIndex to endIndex, feeding each item to every panel.
            do {
                val lineInfo = mKLineData[currentStartIndex]
                mAvgChartIndexList.forEach {
                    it.calculationMaxAndMin(lineInfo)
                }
                currentStartIndex++
            } while (currentStartIndex != endIndex + 1)
        }

        //3. 处理最大值最小值的情况，主要处理各个指标额外需要对比的信息
        mAvgChartIndexList.forEach {
            it.calculationMaxAndMinAfter()
        }
    }

    /**
     * 根据默认显示根数计算蜡烛图宽度
     */
    private fun calculationDrawNumber() {
        val left = paddingStart
        val right = paddingEnd
        val drawWidth = width - left - right
        //蜡烛图宽度
        mCandlestickWidth = (drawWidth - (mAvgViewDimen.borderLineStrokeWidth * 2)) / DEFAULT_AVG_LINE_NUMBER
        mIsGetWidth = true
        invalidate()
    }

    /**
     * The scaled width is capped at the maximum. Below the line-mode threshold it switches to line
     * drawing and is floored at three quarters of that threshold. Example: threshold 3 px, width
     * 4, factor 0.2 gives 0.8, which is raised to 2.25 with line mode on.
     */
    override fun onScale(scaleFactor: Float) {
        //计算缩放后的蜡烛图宽度
        var currentWidth = scaleFactor * mCandlestickWidth

        mKLineIsLine = false//重置折线图逻辑
        if (currentWidth > candlestickMaxWidth) {
            currentWidth = candlestickMaxWidth
        } else if (currentWidth < candlestickCalculationMinWidth) {
            //预留一点触发折现图的余量
            if (currentWidth < candlestickMinWidth) {
                currentWidth = candlestickMinWidth
            }
            mKLineIsLine = true
        }

        mCandlestickWidth = currentWidth
        calculationDrawNumber()
        //重新计算当前移动的范围
        calculationDrawRangeByScale()
        //重新计算最高和最低
        calculationMaxAndMin()
        invalidate()
    }

    /**
     * Converts a drag distance into a new window and stops the fling once either end of the data
     * is reached.
     */
    override fun onScroll(scrollX: Float) {
        //计算偏移量
        val startIndex = mStartDataIndex
        var maxIndex = mKLineData.size - 1
        //计算索引对应的偏移量
        var currentIndex = if (scrollX >= 0) startIndex + (scrollX / mCandlestickWidth + 0.75f).toInt() else startIndex + (scrollX / mCandlestickWidth - 0.75f).toInt()
        //最小值0
        if (currentIndex < 0) {
            currentIndex = 0
        }
        //最大索引
        val size = mKLineData.size - 1

        //右边界处理
        val showIndexNumber = currentIndex + mShowCandlestickNumber - 1
        // If a full window fits after currentIndex, the end becomes currentIndex + count - 1, which
        // covers count items. Otherwise the end stays at the last index.
        if (showIndexNumber <= size) {
            //需要最多绘制的数据最多比总数少几个
            maxIndex = showIndexNumber
        }
        //得到当前数据显示最小边界
        val currentMinIndex = maxIndex - mShowCandlestickNumber + 1
        val minIndex = if (currentMinIndex > 0) {
            currentMinIndex
        } else {
            0
        }
        //左右的边界处理
        val index = maxIndex
        // Hitting the first item or the last index calls forceFinished, so a fling stops at the
        // boundary instead of continuing to report scrolls.
        if (minIndex == 0 || index == size) {
            //到达边界时停止滚动
            mTouchHelper.forceFinished(true)
        }
        // The window start is taken back from the end by the count, not from currentIndex, so the
        // window keeps its size near the right edge.
        currentIndex = minIndex
        mStartDataIndex = currentIndex
        mEndDataIndex = index

        calculationMaxAndMin()
        invalidate()
    }

    /**
     * Tap bands start at paddingTop and are stacked at proportion times the unit height with no
     * spacing added, so a tap picks the panel whose band holds touchY.
     */
    override fun onSingleTapUp(touchX: Float, touchY: Float) {

        //切换指标
        var top = paddingTop.toFloat()
        //计算副图的高度
        val mSubplotHeight = this.mSubplotHeight
        mAvgChartIndexList.forEachIndexed { index, baseAvgChartIndexInfo ->
            val bottom = top + baseAvgChartIndexInfo.proportion * mSubplotHeight

            if (touchY > top && touchY < bottom) {
                //不能切换跳过
                if (!mIndexInfoHelper.canSwitch(baseAvgChartIndexInfo)) {
                    return
                }
                // The panel is swapped in place for the helper's next index; its extremes must be
                // rebuilt, hence the recalculation.
                mAvgChartIndexList[index] = mIndexInfoHelper.nextIndex(baseAvgChartIndexInfo)
                //需要重新计算最值
                calculationMaxAndMin()
                invalidate()
                return
            } else {
                top = bottom
            }
        }
    }

    /**
     * isFinish marks the end of the gesture: the selection is cleared and the crosshair removed.
     */
    override fun onLongPress(touchX: Float, touchY: Float, isFinish: Boolean) {
        if (isFinish) {
            finishLongPress()
            invalidate()
            return
        }
        if (mKLineData.isNullOrEmpty()) {
            return
        }

        //得到单个蜡烛图的宽度+间距
        val candlestickSpace = mCandlestickSpace
        // The same step width as onDraw, so the hit index matches the drawn positions in both
        // candle and line mode.
        val candlestickWidth = if (mKLineIsLine) candlestickCalculationMinWidth else mCandlestickWidth
        //索引和数据一致
        val startIndex = mStartDataIndex
        val endIndex = mEndDataIndex

        //得到长按实际的范围
        val left = paddingStart + mAvgViewDimen.borderLineStrokeWidth
        val right = width - paddingEnd
        //触摸边界保护
        val newTouchX = when {
            touchX < left -> {
                left
            }
            touchX > right -> {
                right.toFloat()
            }
            else -> touchX
        }

        // Example: width 3, space 0, 31 px from the left edge gives 10, plus startIndex.
        val touchIndex = ((newTouchX - left) / (candlestickWidth + candlestickSpace)).toInt() + startIndex
        if (touchIndex >= endIndex) {
            val candlestickNumber = endIndex - startIndex + 1
            // A press past the last item snaps the vertical line to that item's right edge: left +
            // n*(width+space) - space.
            mLongPressX = (left + candlestickNumber * (candlestickWidth + candlestickSpace) - candlestickSpace)
        } else {
            mLongPressX = newTouchX
        }
        mCurrentDataIndex = if (touchIndex >= endIndex) {
            endIndex
        } else {
            touchIndex
        }
        //通知选中的数据
        mOnValueSelectedListener?.onValueSelected(getCurrentData())
        //y坐标需要找到最接近的那一个
        val subTop = paddingTop + mAvgViewDimen.mainTopSpace
        val subBottom = height - paddingBottom
        //边界处理
        val newTouchY = when {
            touchY < subTop -> {
                subTop
            }
            touchY > subBottom -> {
                subBottom.toFloat()
            }
            else -> touchY
        }
        var top = subTop.toFloat()
        val mSubplotHeight = this.mSubplotHeight
        var isFirst = true
        // Walks the panels with the same spacing as onDraw. A point inside a panel keeps its exact
        // Y and records that panel index.
        for ((index, baseAvgChartIndexInfo) in mAvgChartIndexList.withIndex()) {
            val bottom = top + baseAvgChartIndexInfo.proportion * mSubplotHeight
            if (top <= newTouchY && newTouchY <= bottom) {
                //直接范围的距离
                mLongPressY = newTouchY
                mLastTouchIndex = index
                break
            }
            //确定点击的在两个之间范围的那条线里
            if (isFirst) {
                top = bottom + mAvgViewDimen.dateSpace + mAvgViewDimen.subplotSpace
            } else {
                top = bottom + mAvgViewDimen.subplotSpace
            }
            // A point in the gap after a panel snaps to the next panel's top, unless the previous
            // press was in this panel, in which case it snaps to this panel's bottom.
            if (bottom <= newTouchY && newTouchY <= top) {
                mLongPressY = if (mLastTouchIndex != index) {
                    top
                } else {
                    bottom
                }
                break
            }
            isFirst = false
        }
        //重绘长按
        invalidate()
    }

    /**
     * Returns the panel under the crosshair and how high the press is in it, or null when no press
     * is active or it falls in a gap.
     */
    private fun findAvgIndexInfo(): Pair<AvgIndexInfo, Float>? {
        val pressedTouchX = mLongPressX
        val pressedTouchY = mLongPressY
        if (pressedTouchX > 0f && pressedTouchY > 0f) {
            var top = paddingTop + mAvgViewDimen.mainTopSpace.toFloat()
            val mSubplotHeight = this.mSubplotHeight
            var isFirst = true
            mAvgChartIndexList.forEach { baseAvgChartIndexInfo ->
                //每个的最底部
                val bottom = top + baseAvgChartIndexInfo.proportion * mSubplotHeight
                //当前位置区间判断
                if (pressedTouchY in top..bottom) {
                    //根据y轴的点，直接得到需要查找的索引Info
                    return baseAvgChartIndexInfo to (1 - (pressedTouchY - top) / (bottom - top))
                }
                if (isFirst) {
                    top = bottom + mAvgViewDimen.dateSpace + mAvgViewDimen.subplotSpace
                } else {
                    top = bottom + mAvgViewDimen.subplotSpace
                }

                isFirst = false

            }
        }
        return null
    }

    /**
     * Callers check that the list is non-empty first: -1 falls back to the window end, and an
     * index past the list returns the last item.
     */
    private fun getCurrentData(): KLineInfo {
        var currentDataIndex = mCurrentDataIndex
        if (currentDataIndex < 0) {
            currentDataIndex = mEndDataIndex
        }
        return if (currentDataIndex >= mKLineData.size) {
            mKLineData.last()
        } else {
            mKLineData[currentDataIndex]
        }
    }

    /**
     * 重置长按信息
     */
    private fun finishLongPress() {
        mLongPressX = -1f
        mLongPressY = -1f
        mCurrentDataIndex = -1
        mLastTouchIndex = -1
        mOnValueSelectedListener?.onNothingSelected()
    }
}
