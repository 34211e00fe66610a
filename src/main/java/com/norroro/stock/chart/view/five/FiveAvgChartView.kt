/*
 * Draws a stacked chart of price data as an Android View: a main area (SimpleFiveAvgChart) above a
 * volume subplot, each a FiveAvgIndexInfo that is sized by its proportion of the view height.
 * setKLineData stores the list and calls calculation, which computes the unit height, the visible
 * inclusive range mStartDataIndex..mEndDataIndex and each index's max and min over that range;
 * onDraw then makes several passes over the index list (background, header info, preparation,
 * per-item content, borders) and draws a crosshair last. TouchHelper reports gestures back through
 * onScale, onScroll, onSingleTapUp and onLongPress, which change the item width, the visible
 * range, the index list or the long-press state and then redraw. Nothing is drawn until
 * calculationDrawNumber has run once after layout and set mIsGetWidth.
 */
package com.norroro.stock.chart.view.five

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
import kotlin.math.floor

/**
 * Implements TouchHelper.OnListener so the helper built below can report scale, scroll, tap and
 * long-press gestures back into this view.
 */
class FiveAvgChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr), TouchHelper.OnListener {

    /**
     * Replaced as a whole by setKLineData; the start, end and highlight indexes all point into
     * this list.
     */
    private val mKLineData = mutableListOf<KLineInfo>() //数据

    /**
     * Both spacing values start at 0, so in the slot-width sums used for drawing and hit testing
     * each item's slot is just its drawn width.
     */
    private var candlestickDefaultSpace = 0     //蜡烛默认间隔
    /**
     * Caps how many items the visible range may hold; calculationDrawRangeByScale and onScroll
     * both size the range from it.
     */
    private var mShowCandlestickNumber = DEFAULT_AVG_LINE_NUMBER      //最大绘制数量
    private val candlestickMaxWidth = CANDLESTICK_MAX_WIDTH.dp2px(context).toFloat()            //蜡烛实体宽度最大值
    internal val candlestickCalculationMinWidth = CANDLESTICK_MIN_WIDTH.dp2px(context).toFloat() //蜡烛实体宽度最小计算值
    /**
     * Below candlestickCalculationMinWidth the chart switches to line mode, and this three-quarter
     * value is the smallest width a pinch can reach; e.g. a 4 px calculation minimum gives a 3 px
     * floor.
     */
    private val candlestickMinWidth = candlestickCalculationMinWidth / 4 * 3                     //蜡烛实体宽度最小显示值
    /**
     * Starts from a dp default, but calculationDrawNumber replaces it with a value derived from
     * the view width.
     */
    internal var mCandlestickWidth = K_LINE_DEFAULT_WIDTH.dp2px(context).toFloat() //蜡烛实体宽度
    private var mCandlestickSpace = candlestickDefaultSpace                        //蜡烛间隔

    /**
     * Start and end form an inclusive range; when the list is empty, end is -1 and start is 0, so
     * start > end and the draw loop is skipped.
     */
    private var mStartDataIndex: Int = 0            //蜡烛绘制开始数据索引
    private var mEndDataIndex: Int = 0              //蜡烛绘制截至数据索引
    private var mYangLineIsFill = true              //阳线蜡烛是否需要填充颜色,true:填充 false:不填充
    /**
     * Set only by onScale; while true, drawing and hit testing use candlestickCalculationMinWidth
     * as the slot width instead of mCandlestickWidth.
     */
    private var mKLineIsLine =
        false                   //蜡烛是否显示为直线，true: 显示为直线， false：显示为日K或者周K

    /**
     * Gates onDraw until a width has been computed from a measured view size.
     */
    private var mIsGetWidth = false

    private val mAvgViewColor = FiveAvgViewColor(context)
    private val mFiveAvgViewDimen = FiveAvgViewDimen(context)

    //绘制画笔
    private val mLinePaint = Paint().apply {
        style = Paint.Style.STROKE
        isAntiAlias = true
        isDither = true
    }

    //文字绘制笔
    private val mTextPaint = Paint().apply {
        isAntiAlias = true
        isDither = true
        if (!isInEditMode) {
            typeface = ResourcesCompat.getFont(context, R.font.numregular)
        }
    }

    //Path路径池
    private val mPathPool = PathPool()
    private val mRectPool = RectPool()

    //触摸处理
    private val mTouchHelper = TouchHelper(context, this, this, false)

    //指标的名称生成实现
    private val mIndexNameConfig = IndexNameConfig(context)

    /**
     * The helper, the main chart and the index list all share one pair of Path and Rect pools plus
     * the same colour, dimension and name objects.
     */
    private val mIndexInfoHelper =
        FiveAvgIndexInfoHelper(mPathPool, mRectPool, mAvgViewColor, mFiveAvgViewDimen, mIndexNameConfig)

    /**
     * The list built from this main chart is positional: element 0 is always laid out as the main
     * area with mainTopSpace above it and dateSpace below it, and each later element gets
     * subplotSpace above it. onSingleTapUp may replace elements in place.
     */
    private val mAvgChart = SimpleFiveAvgChart(mPathPool, mRectPool, mAvgViewColor, mFiveAvgViewDimen, mIndexNameConfig)

    //指标集合， 主图一个
    private val mFiveAvgChartIndexList = mutableListOf<FiveAvgIndexInfo>(
        mAvgChart,
        mIndexInfoHelper.createKLineIndexInfo(FiveAvgChartIndex.FiveAvgVolume)
    )

    //点击选择数值的回调
    private var mOnValueSelectedListener: OnValueSelectedListener? = null

    //长按K线高亮的数据
    private var mCurrentDataIndex = -1

    //长按时长按点位置
    private var mLongPressX = -1f
    /**
     * -1 marks no long press; onDraw's range check and the <= 0 test in findAvgIndexInfo both
     * treat it as no crosshair.
     */
    private var mLongPressY = -1f

    //每等份的高度
    private var mSubplotHeight: Float = 0f

    //长按触点所在上次位置
    private var mLastTouchIndex: Int = -1

    /**
     * Posted so the computation runs after the view is attached, when width and height are likely
     * known; until then onDraw returns early.
     */
    init {
        post {
            calculationDrawNumber()
            calculationMainAndSubplotHeight()
        }
    }

    /**
     * Lets the touch helper advance an ongoing fling on each animation frame.
     */
    override fun computeScroll() {
        super.computeScroll()
        mTouchHelper.computeScrollOffset()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return mTouchHelper.onTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) return
        // Without a computed item width nothing is drawn, not even the background.
        if (!mIsGetWidth) return

        val left = paddingStart.toFloat()
        val right = width.toFloat() - paddingEnd
        val top = paddingTop.toFloat()
        val bottom = height.toFloat() - paddingBottom

        var mainTop = top
        // Covers a draw that happens before the heights were computed with a real view height.
        if (mSubplotHeight <= 0f) {
            calculationMainAndSubplotHeight()
        }
        var mainBottom = top

        val lineSpace = mFiveAvgViewDimen.borderLineStrokeWidth

        //背景边框
        var isMain = true
        // Lays the areas out top to bottom; e.g. with top 0, mainTopSpace 20, proportion 3, unit
        // height 100 and dateSpace 30 the main area spans 20..350, and a proportion-1 subplot
        // after subplotSpace 10 spans 360..460.
        for (indexInfo in mFiveAvgChartIndexList) {
            if (isMain) {
                //主图
                mainTop = mainBottom + mFiveAvgViewDimen.mainTopSpace  //主图间隔的地方填充
                mainBottom = mainTop + indexInfo.proportion * mSubplotHeight + mFiveAvgViewDimen.dateSpace //预留日期间隔
            } else {
                //副图
                mainTop = mainBottom + mFiveAvgViewDimen.subplotSpace //副图间隔的地方填充
                mainBottom = mainTop + indexInfo.proportion * mSubplotHeight
            }

            mLinePaint.apply {
                strokeWidth = mFiveAvgViewDimen.borderLineStrokeWidth
                color = mAvgViewColor.borderLineColor
            }
            indexInfo.drawBackground(canvas, left, mainTop, right, mainBottom, mLinePaint, mTextPaint)
            isMain = false
        }
        //没有数据时只绘制背景
        if (mKLineData.isEmpty()) return

        // The highlighted item during a long press, otherwise the last visible item.
        val currentData = getCurrentData()

        isMain = true
        mainTop = top
        //在每个指标上方的间隔内绘制当前指标信息
        for (indexInfo in mFiveAvgChartIndexList) {
            // Header info goes in the gap above each area, inset by the border width so it does
            // not overlap the border lines.
            val topSpace = if (isMain) mFiveAvgViewDimen.mainTopSpace else mFiveAvgViewDimen.subplotSpace
            mainBottom = mainTop + topSpace
            val valueHorizontalSpace = mFiveAvgViewDimen.valueHorizontalSpace
            val valueVerticalSpace = mFiveAvgViewDimen.valueVerticalSpace
            indexInfo.drawCurrentIndexInfo(
                canvas,
                left,
                mainTop + mFiveAvgViewDimen.borderLineStrokeWidth,
                right,
                mainBottom - mFiveAvgViewDimen.borderLineStrokeWidth,
                mLinePaint,
                mTextPaint,
                lineSpace,
                3,
                valueHorizontalSpace,
                valueVerticalSpace,
                currentData,
                mKLineIsLine
            )
            // Skips past the area body, plus the date strip for the main area, so the next
            // iteration's gap begins at that area's bottom.
            mainTop = if (isMain) {
                mainBottom + indexInfo.proportion * mSubplotHeight + mFiveAvgViewDimen.dateSpace //预留日期间隔
            } else {
                mainBottom + indexInfo.proportion * mSubplotHeight
            }
            isMain = false
        }

        //记录绘制的上边距
        val centreTop = top
        isMain = true
        mainBottom = centreTop
        //绘制内容前的准备
        for (indexInfo in mFiveAvgChartIndexList) {
            // Repeats the layout of the background pass so each index prepares with the same
            // bounds it will draw in.
            if (isMain) {
                mainTop = mainBottom + mFiveAvgViewDimen.mainTopSpace
                mainBottom = mainTop + indexInfo.proportion * mSubplotHeight + mFiveAvgViewDimen.dateSpace
            } else {
                mainTop = mainBottom + mFiveAvgViewDimen.subplotSpace
                mainBottom = mainTop + indexInfo.proportion * mSubplotHeight
            }
            indexInfo.beforeDrawItemContent(
                canvas,
                left, mainTop,
                right, mainBottom,
                mLinePaint,
                mCandlestickWidth,
                mCandlestickSpace.toFloat(),
                currentData,
                mKLineIsLine
            )
            isMain = false
        }

        // In line mode every slot uses the fixed minimum width, whatever the scaled width is.
        val drawSpace = if (mKLineIsLine) candlestickCalculationMinWidth else mCandlestickWidth

        //开始绘制图形
        val dataStart = mStartDataIndex
        var dataEnd = mEndDataIndex
        // Number of items actually drawn; fewer than the cap when the data is short.
        val actualKLineSize = Math.min(
            dataEnd - dataStart + 1,
            mShowCandlestickNumber
        )

        val drawHorizontalSpace = right - left
        // With a full range the last slot begins one slot in from the right border; otherwise
        // items are packed from the left, e.g. 10 items, 6 px slots, no spacing and a 1 px border
        // put the last slot at x = 55.
        var drawX =
            if (actualKLineSize == mShowCandlestickNumber) {
                //当数据足够的时候，可以整个画布的水平宽度展现
                drawHorizontalSpace - mFiveAvgViewDimen.borderLineStrokeWidth - drawSpace
            } else {
                //当数据不足时候按照真实宽度绘制
                ((drawSpace + mCandlestickSpace) * (actualKLineSize - 1)) + mFiveAvgViewDimen.borderLineStrokeWidth
            }
        val drawOffsetX = drawSpace / 2
        // Negative step that moves one slot to the left per item.
        val drawSkipX = -mCandlestickSpace - drawSpace

        //保存画布状态
        canvas.save()
        //将画布X轴移动到实际显示的起始位置
        canvas.translate(drawX, 0f)
        // Draws from the last visible item backwards: the first iteration gets isLast = true, and
        // both the canvas translation and drawX shift left by one slot each step until dataStart
        // has been drawn.
        if (dataStart <= dataEnd) {
            var isLast = true
            //从最后一个数据往前绘制
            while (true) {
                val data = mKLineData[dataEnd]
                isMain = true
                mainBottom = centreTop
                for (indexInfo in mFiveAvgChartIndexList) {
                    if (isMain) {
                        mainTop = mainBottom + mFiveAvgViewDimen.mainTopSpace
                        mainBottom = mainTop + indexInfo.proportion * mSubplotHeight + mFiveAvgViewDimen.dateSpace
                    } else {
                        mainTop = mainBottom + mFiveAvgViewDimen.subplotSpace
                        mainBottom = mainTop + indexInfo.proportion * mSubplotHeight
                    }
                    indexInfo.drawItemContent(
                        canvas,
                        left,
                        mainTop,
                        right,
                        mainBottom,
                        mTextPaint,
                        mLinePaint,
                        data,
                        isLast,
                        mYangLineIsFill,
                        drawX,
                        drawSpace,
                        drawOffsetX,
                        mKLineIsLine
                    )
                    isMain = false
                }
                //将画布平移
                canvas.translate(drawSkipX, 0f)
                drawX += drawSkipX
                // Checked before the decrement so dataStart itself is drawn before the loop exits.
                if (dataEnd == dataStart) {
                    break
                }
                dataEnd--

                isLast = false
            }
        }

        //恢复canvas位置
        canvas.restore()

        //画图形边框
        for (indexInfo in mFiveAvgChartIndexList) {

            // Resets style and width on the shared paint, because that same paint was handed to
            // every item drawer above; the earlier save/restore has already undone the
            // translation, so borders use view coordinates.
            mLinePaint.apply {
                style = Paint.Style.STROKE
                strokeWidth = mFiveAvgViewDimen.borderLineStrokeWidth
            }
            indexInfo.afterDrawItemContent(canvas, mLinePaint)
        }

        //绘制十字线
        if (mLongPressX in left..right && mLongPressY in top..bottom) {

            //绘制十字线
            mLinePaint.color = mAvgViewColor.highlightLineColor
            mLinePaint.strokeWidth = mFiveAvgViewDimen.highlightLineWidth


            //水平线
            canvas.drawLine(
                left,
                mLongPressY,
                right,
                mLongPressY,
                mLinePaint
            )
            //垂直线
            canvas.drawLine(
                mLongPressX,
                top + mFiveAvgViewDimen.mainTopSpace,
                mLongPressX,
                bottom,
                mLinePaint
            )

            //draw left of Y value
            findAvgIndexInfo()?.let {
                // The touched area and a fraction from findAvgIndexInfo are turned into left and
                // right axis labels at the crosshair height; a null or empty result skips that
                // label.
                val value = it.first.getCurrentLeftValue(it.second)
                if (!value.isNullOrEmpty()) {
                    CanvasTools.drawHighlightLeftOrRightValue(
                        canvas,
                        left,
                        right,
                        top,
                        bottom,
                        mLongPressX,
                        mLongPressY,
                        top + mFiveAvgViewDimen.mainTopSpace + mSubplotHeight * mFiveAvgChartIndexList.first().proportion + mFiveAvgViewDimen.maxOrMinPriceTextPaddingLine,
                        mRectPool,
                        value,
                        mTextPaint,
                        mAvgViewColor.highlightLineBgColor,
                        mFiveAvgViewDimen.ordinateTextSize,
                        mAvgViewColor.highlightLineTextColor,
                        true
                    )
                }

                //draw right of Y value
                val rightValue = it.first.getCurrentRightValue(it.second)
                if (!rightValue.isNullOrEmpty()) {
                    CanvasTools.drawHighlightLeftOrRightValue(
                        canvas,
                        left,
                        right,
                        top,
                        bottom,
                        mLongPressX,
                        mLongPressY,
                        top + mFiveAvgViewDimen.mainTopSpace + mSubplotHeight * mFiveAvgChartIndexList.first().proportion,
                        mRectPool,
                        rightValue,
                        mTextPaint,
                        mAvgViewColor.highlightLineBgColor,
                        mFiveAvgViewDimen.ordinateTextSize,
                        mAvgViewColor.highlightLineTextColor,
                        false
                    )
                }
            }

            //绘制底部的时间
            val date = DateTools.toyyyy_MM_dd_HH_mm(currentData.dataTime)

            // The date label is placed against the lower edge of the main area's body, just above
            // its date strip.
            CanvasTools.drawHighlightBottomValue(
                canvas,
                left,
                right,
                top,
                bottom,
                mLongPressX,
                top + mFiveAvgViewDimen.mainTopSpace + mSubplotHeight * mFiveAvgChartIndexList.first().proportion,
                mRectPool,
                date,
                mTextPaint,
                mAvgViewColor.highlightLineBgColor,
                mFiveAvgViewDimen.ordinateTextSize,
                mAvgViewColor.highlightLineTextColor,
                mFiveAvgViewDimen.textPaddingLine
            )
        }
    }

    /**
     * A new size invalidates the stored crosshair position, so the long press is cleared before
     * the item width and unit height are recomputed.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        finishLongPress()
        calculationDrawNumber()
        calculationMainAndSubplotHeight()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mTouchHelper.onDetachedFromWindow()
    }

    /**
     * 设置数据
     */
    fun setKLineData(klineData: List<KLineInfo>) {
        //如果新数据比老数据少了，那么清除长按选择
        val oldDataSize = mKLineData.size
        // A shorter list can leave the highlighted index past the new end, so the long press is
        // cleared first.
        if (klineData.size < oldDataSize) {
            finishLongPress()
        }
        mKLineData.clear()
        mKLineData.addAll(klineData)

        //重新计算绘制区间，以及最大值最小值
        calculation()
        //请求重新绘制
        postInvalidate()
    }

    /**
     * 设置选择值的监听
     */
    fun setOnValueSelectedListener(onValueSelectedListener: OnValueSelectedListener) {
        mOnValueSelectedListener = onValueSelectedListener
    }

    /**
     * 设置是否显示均价线
     */
    fun setAvgPriceEnabled(enabled: Boolean) {
        // Skips the redraw when the setting is unchanged.
        if (mAvgChart.isAvgPriceEnabled() == enabled) return
        mAvgChart.setEnabledAvgPrice(enabled)
        postInvalidate()
    }

    /**
     * Close the long press
     */
    fun closeLongPress() {
        finishLongPress()
    }

    /**
     * 计算相关数据
     */
    private fun calculation() {
        //计算主图高度
        calculationMainAndSubplotHeight()
        //计算最终绘制范围
        calculationDrawRangeByScale()
        //计算最大值最小值
        calculationMaxAndMin()
    }

    /**
     * 计算最终绘制范围
     */
    private fun calculationDrawRangeByScale() {
        //重新计算绘制范围
        var dataLength = mEndDataIndex
        val show = mShowCandlestickNumber
        var startIndex = 0
        val endIndex: Int
        //当数据充足时候，可以填充满
        if (mKLineData.size > show) {
            // An end of 0 (first load) or one past the new data snaps to the last item; e.g. 2000
            // items and 1204 shown give 796..1999.
            if (dataLength == 0 || dataLength > mKLineData.size - 1) {
                dataLength = mKLineData.size - 1
            }
            val firstShownIndex = dataLength - show + 1
            if (firstShownIndex >= 0) {
                startIndex = firstShownIndex
                endIndex = dataLength
            } else {
                // The anchor sits too close to the start, so the range is pinned to the first
                // items instead; e.g. 1500 items and end 1000 give 0..1203.
                endIndex = show - 1
            }
        } else {
            // All data fits, so the whole list is shown; an empty list yields 0..-1.
            endIndex = mKLineData.size - 1
        }
        //设置绘制范围
        mStartDataIndex = startIndex
        mEndDataIndex = endIndex
    }

    /**
     * 计算主图和副图区域的高度
     */
    private fun calculationMainAndSubplotHeight() {
        // Unit height = (view height - subplot gaps - mainTopSpace - dateSpace) / sum of
        // proportions; e.g. 1000 px, two areas, gap 10, mainTopSpace 20, dateSpace 30 and
        // proportions summing to 4 give (1000-10-20-30)/4 = 235.
        val viewHeight = height - paddingTop - paddingBottom
        //主图和副图的比例之和
        var indexProportion = 0
        for (indexInfo in mFiveAvgChartIndexList) {
            indexProportion += indexInfo.proportion
        }
        //每等份的单个高度
        mSubplotHeight =
            (viewHeight - (mFiveAvgViewDimen.subplotSpace * (mFiveAvgChartIndexList.size - 1) * 1f) - mFiveAvgViewDimen.mainTopSpace - mFiveAvgViewDimen.dateSpace) / indexProportion
    }

    /**
     * 计算最大值最小值
     */
    private fun calculationMaxAndMin() {
        // With no data each index gets default bounds so the background can still be drawn.
        if (mKLineData.isEmpty()) {
            //当数据为空的时候，给一个默认最大值最小值，让界面可以绘制
            mFiveAvgChartIndexList.forEach { it.calculationEmpty() }
            return
        }
        var startIndex = mStartDataIndex
        val endIndex = mEndDataIndex


        // Each index is seeded with the first visible item, then fed every item from start to end
        // inclusive, then finalised; the Before, per-item, After order is required by every
        // caller.
        val firstData = mKLineData[startIndex]
        mFiveAvgChartIndexList.forEach { it.calculationMaxAndMinBefore(firstData) }

        if (startIndex <= endIndex) {
            while (true) {
                val dataTemp = mKLineData[startIndex++]
                mFiveAvgChartIndexList.forEach { it.calculationMaxAndMin(dataTemp) }
                if (startIndex > endIndex) {
                    break
                }
            }
        }
        mFiveAvgChartIndexList.forEach { it.calculationMaxAndMinAfter() }
    }

    /**
     * 计算蜡烛实体宽度
     */
    private fun calculationDrawNumber() {
        //计算蜡烛实体宽度
        val drawWidth = width - paddingStart - paddingEnd
        // Width = (drawable width - two border widths) / DEFAULT_AVG_LINE_NUMBER; e.g. 1208 px of
        // drawable width and a 2 px border give 1204 / 1204 = 1 px.
        mCandlestickWidth =
            (drawWidth - 2 * mFiveAvgViewDimen.borderLineStrokeWidth) / DEFAULT_AVG_LINE_NUMBER
        mIsGetWidth = true
        invalidate()
    }

    /**
     * 缩放改变
     */
    override fun onScale(scaleFactor: Float) {
        // The scaled width is clamped: above the maximum it is capped, and below the calculation
        // minimum it enters line mode and is floored at candlestickMinWidth.
        var candlestickWidth = mCandlestickWidth * scaleFactor
        mCandlestickWidth = candlestickWidth
        mKLineIsLine = false

        if (candlestickWidth > candlestickMaxWidth) {
            mCandlestickWidth = candlestickMaxWidth
        } else if (candlestickWidth < candlestickCalculationMinWidth) {
            if (candlestickWidth < candlestickMinWidth) {
                candlestickWidth = candlestickMinWidth
                mCandlestickWidth = candlestickWidth
            }
            mKLineIsLine = true
        }

        // Recomputes the width and the range, then the max and min for the new range, before
        // redrawing.
        calculationDrawNumber()
        calculationDrawRangeByScale()
        calculationMaxAndMin()
        invalidate()
    }

    /**
     * 滑动改变
     */
    override fun onScroll(scrollX: Float) {
        // minDataIndex starts as the last valid index and ends as the new end index; maxDataIndex
        // is the lowest allowed start.
        var minDataIndex = mKLineData.size - 1
        var maxDataIndex = 0


        //根据滑动距离计算需要移动多少个数据位置
        var dataOffset: Int
        var startDataIndex = mStartDataIndex
        if (scrollX >= 0f) {
            // Rounds the scrolled slot count away from zero once a quarter slot is passed; e.g. a
            // 6 px width and 2 px of scroll give 0.33 + 0.75 = 1.08, so one item, and -2 px gives
            // -1.
            dataOffset = (scrollX / (mCandlestickWidth) + 0.75f).toInt()
        } else {
            dataOffset = (scrollX / (mCandlestickWidth) - 0.75f).toInt()
        }
        startDataIndex += dataOffset
        //如果滑动时候数据为负，那么算数据0
        if (startDataIndex < 0) startDataIndex = 0
        // minDataIndex becomes the new end index, clamped to the last item, and start is rederived
        // from it. With 2000 items and 1204 shown, start 900 gives end 2103, which is clamped to
        // 1999, so start becomes 796.
        val endDataIndex = startDataIndex + mShowCandlestickNumber - 1

        //超过最大值，那么算数据最大值
        if (endDataIndex <= minDataIndex) {
            minDataIndex = endDataIndex
        }
        // Re-deriving start from the clamped end keeps the range at full length whenever enough
        // data exists.
        startDataIndex = minDataIndex - mShowCandlestickNumber + 1

        //数据至少数据从0 开始
        if (startDataIndex < maxDataIndex) {
            // With fewer items than the cap, the derived start goes negative and is pinned to 0.
            startDataIndex = maxDataIndex
        }

        //如果到底了立刻停止，防止快速滚动到底上下弹动
        if (startDataIndex == 0 || minDataIndex == (mKLineData.size - 1)) {
            // Stops an ongoing fling at either end of the data, so it does not keep pushing
            // against the clamp.
            mTouchHelper.forceFinished(true)
        }

        mStartDataIndex = startDataIndex
        mEndDataIndex = minDataIndex
        // Only the range moved, so only max and min need recomputing before the redraw.
        calculationMaxAndMin()
        invalidate()
    }

    /**
     * 点击
     */
    override fun onSingleTapUp(touchX: Float, touchY: Float) {
        // Walks the same stacking as onDraw; only a tap strictly inside an area body, not in a gap
        // or the date strip, counts.
        var top = paddingTop.toFloat()
        for (index in mFiveAvgChartIndexList.indices) {
            val indexInfo = mFiveAvgChartIndexList[index]
            top += if (index == 0) mFiveAvgViewDimen.mainTopSpace else mFiveAvgViewDimen.subplotSpace
            val bottom = top + indexInfo.proportion * mSubplotHeight
            if (touchY > top && touchY < bottom) {
                //点击指标上的点位，并且允许切换，那么切换
                if (!mIndexInfoHelper.canSwitch(indexInfo)) return
                //切换下一个指标数据
                mFiveAvgChartIndexList[index] = mIndexInfoHelper.nextIndex(indexInfo)
                calculationMaxAndMin()
                invalidate()
                break;
            }
            top = if (index == 0) bottom + mFiveAvgViewDimen.dateSpace else bottom

        }
    }

    /**
     * 长按
     */
    override fun onLongPress(touchX: Float, touchY: Float, isFinish: Boolean) {
        // Release clears the crosshair and tells the listener nothing is selected.
        if (isFinish) {
            finishLongPress()
            invalidate()
            return
        }
        if (mKLineData.isEmpty()) return

        val candlestickSpace = mCandlestickSpace
        val drawSpace = if (mKLineIsLine) candlestickCalculationMinWidth else mCandlestickWidth
        //计算高亮的数据索引以及x轴位移
        val start = mStartDataIndex
        val end = mEndDataIndex
        // Hit testing starts just inside the left border, and the touch X is clamped to the
        // drawable width.
        val x = paddingStart + mFiveAvgViewDimen.borderLineStrokeWidth
        val endX = width - paddingEnd.toFloat()
        var inputX = touchX
        if (inputX < x) {
            inputX = x
        }
        if (inputX > endX) {
            inputX = endX
        }

        val itemWidth = drawSpace + candlestickSpace
        // Slot index from the left edge plus the range start; e.g. origin 1, 6 px slots and a
        // touch at 40 give floor(39 / 6) = 6, so start + 6.
        val dataIndex = floor((inputX - x) / itemWidth).toInt() + start
        // Touches at or past the last visible item snap to its right edge, x + count * slot width
        // - spacing.
        if (dataIndex >= end) {
            //当超过数据时候，算数据最后一个
            mLongPressX = x + (end - start + 1) * itemWidth - candlestickSpace
            mCurrentDataIndex = end
        } else {
            mLongPressX = inputX
            mCurrentDataIndex = dataIndex
        }
        //把总的数据给出去
        mOnValueSelectedListener?.onValueSelected(getCurrentData())

        //计算Y轴位移
        val top = paddingTop.toFloat() + mFiveAvgViewDimen.mainTopSpace
        val bottom = (height - paddingBottom).toFloat()
        var inputY = touchY
        if (inputY < top) {
            inputY = top
        }
        if (inputY > bottom) {
            inputY = bottom
        }
        var subTop = top
        var isMain = true

        // A touch inside an area body keeps its Y; a touch in the gap below an area snaps to that
        // area's bottom when the previous press was in it, otherwise to the next area's top, which
        // keeps the line from jumping back and forth across the gap.
        for ((index, indexInfo) in mFiveAvgChartIndexList.withIndex()) {
            val subBottom = subTop + (indexInfo.proportion * mSubplotHeight)
            if (inputY in subTop..subBottom) {
                mLongPressY = inputY
                mLastTouchIndex = index
                break
            }

            if (isMain) {
                // The gap below the main area also includes the date strip.
                subTop = subBottom + mFiveAvgViewDimen.dateSpace + mFiveAvgViewDimen.subplotSpace
            } else {
                subTop = subBottom + mFiveAvgViewDimen.subplotSpace
            }

            //中间边界值判断
            if (inputY in subBottom..subTop) {
                mLongPressY = if (mLastTouchIndex == index) subBottom else subTop
                break
            }

            isMain = false
        }

        invalidate()
    }

    /**
     * 获取蜡烛的实际的宽度
     */
    override fun getCandlestickWidth(): Float {
        return mCandlestickWidth
    }

    /**
     * Returns the area under the crosshair and how high the crosshair sits in it, 1 at the top and
     * 0 at the bottom; e.g. an area spanning 20..320 and Y = 95 give 1 - 75/300 = 0.75.
     */
    private fun findAvgIndexInfo(): Pair<FiveAvgIndexInfo, Float>? {
        val touchX = mLongPressX
        val touchY = mLongPressY
        if (touchX <= 0f || touchY <= 0f) return null
        var currentTop = paddingTop.toFloat() + mFiveAvgViewDimen.mainTopSpace
        var currentBottom: Float
        var isMain = true
        for (indexInfo in mFiveAvgChartIndexList) {
            currentBottom = currentTop + (indexInfo.proportion * mSubplotHeight)
            if (touchY in currentTop..currentBottom) {
                val percent = 1 - ((touchY - currentTop) / (currentBottom - currentTop))
                return Pair(indexInfo, percent)
            }
            if (isMain) {
                currentTop = currentBottom + mFiveAvgViewDimen.dateSpace + mFiveAvgViewDimen.subplotSpace
            } else {
                currentTop = currentBottom + mFiveAvgViewDimen.subplotSpace
            }
            isMain = false
        }

        return null
    }

    /**
     * Callers check for an empty list first, because both last() and indexing throw on an empty
     * list.
     */
    private fun getCurrentData(): KLineInfo {
        val index = if (mCurrentDataIndex < 0) {
            mEndDataIndex
        } else {
            mCurrentDataIndex
        }
        // A stored index past the current size falls back to the last item.
        return if (index >= mKLineData.size) {
            mKLineData.last()
        } else {
            mKLineData[index]
        }
    }

    /**
     * Runs on release, on resize and when the data shrinks, so the listener can receive
     * onNothingSelected even when no press was active.
     */
    private fun finishLongPress() {
        mLongPressX = -1f
        mLongPressY = -1f
        mCurrentDataIndex = -1
        mLastTouchIndex = -1
        mOnValueSelectedListener?.onNothingSelected()
    }

    /**
     * The three width constants are dp values converted with dp2px; DEFAULT_AVG_LINE_NUMBER is
     * both the visible item cap and the divisor for the item width.
     */
    companion object {
        private const val K_LINE_DEFAULT_WIDTH = 6
        private const val CANDLESTICK_MAX_WIDTH = 20
        private const val CANDLESTICK_MIN_WIDTH = 1
        private const val CANDLESTICK_SPACE = 0
        private const val DEFAULT_AVG_LINE_NUMBER = 1204

    }

}
