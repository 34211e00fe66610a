/*
 * Draws a five-day intraday price chart: a bordered grid with date labels, price and percent
 * labels on the horizontal lines, a close-price line and the enabled index lines. Before drawing,
 * the caller runs either calculationEmpty, or calculationMaxAndMinBefore, then
 * calculationMaxAndMin for each bar, then calculationMaxAndMinAfter. Together these set mMaxValue
 * and mMinValue symmetric around mOpenPrice. Drawing then goes through drawBackground,
 * drawCurrentIndexInfo, beforeDrawItemContent, drawItemContent for each bar, and
 * afterDrawItemContent. drawCurrentIndexInfo and beforeDrawItemContent take paths from pathPool,
 * and afterDrawItemContent strokes and returns them.
 */
package com.norroro.stock.chart.view.five

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import com.norroro.stock.chart.ChartConstants
import com.norroro.stock.chart.data.KLineInfo
import com.norroro.stock.chart.tools.CanvasTools
import com.norroro.stock.chart.tools.DecimalFormatTools
import com.norroro.stock.chart.view.IndexLineInfo
import com.norroro.stock.chart.view.IndexNameConfig
import com.norroro.stock.chart.view.pool.PathPool
import com.norroro.stock.chart.view.pool.RectPool
import com.zenvora.base.utils.NumberFormatUtils

class SimpleFiveAvgChart(
    private val pathPool: PathPool,
    private val rectPool: RectPool,
    private val avgViewColor: FiveAvgViewColor,
    private val fiveAvgViewDimen: FiveAvgViewDimen,
    private val indexNameConfig: IndexNameConfig
) : FiveAvgIndexInfo {

    /**
     * Centre price of the chart and divisor of every percentage; the default of 1 gives a narrow
     * band around 1 until data arrives.
     */
    private var mOpenPrice: Float = 1f

    private var halfWidth: Float = 0f
    /**
     * Pixels per unit of price, set in beforeDrawItemContent and used by drawItemContent to turn
     * prices into y coordinates.
     */
    private var priceItem: Float = 0f

    // 最大值和最小值都扩大0.1%
    private var mMaxValue: Float =
        mOpenPrice * (1 + LINE_TOP_BOTTOM_SPACE)
    private var mMinValue: Float =
        mOpenPrice * (1 - LINE_TOP_BOTTOM_SPACE)

    /**
     * Controls whether the index lines widen the price range, appear in the headline and get paths
     * to draw.
     */
    private var mAvgPriceEnabled: Boolean = true

    private val avgPriceLineInfo = object : IndexLineInfo {
        override fun getIndexValue(kLineInfo: KLineInfo): Float = kLineInfo.avgPrice

        override val lineColor: Int
            get() = avgViewColor.avgPriceTextColor

        override val name: String
            get() = "均价"
    }

    private val mFiveDateList = mutableListOf<String>()

    /**
     * Each entry widens the range, shows as name and value in the headline, and gets its own
     * pooled path while drawing.
     */
    private val indexLineInfoList = mutableListOf<IndexLineInfo>(
        avgPriceLineInfo
    )

    private var mFiveAvgLinePath: Path = Path()

    // 指数线
    private val indexLineInfoPath = mutableMapOf<IndexLineInfo, Path>()

    /** 上一个分时的日期 */
    private var mLastDate = ""

    override val proportion = 3

    /**
     * With no data, resets the chart to a band of 0.1% on either side of a price of 1.
     */
    override fun calculationEmpty() {
        mOpenPrice = 1f
        mMaxValue = mOpenPrice * (1 + LINE_TOP_BOTTOM_SPACE)
        mMinValue = mOpenPrice * (1 - LINE_TOP_BOTTOM_SPACE)
    }

    override val indexInfo: FiveAvgChartIndex get() = FiveAvgChartIndex.FiveAvgChart


    /**
     * Seeds the pass from the first bar: its previous close becomes the centre, the range starts
     * at its close, and the date list restarts with its date.
     */
    override fun calculationMaxAndMinBefore(kLineInfo: KLineInfo) {
        mOpenPrice = kLineInfo.preCLosePrice
        mMaxValue = kLineInfo.closePrice
        mMinValue = kLineInfo.closePrice
        mFiveDateList.clear()
        mLastDate = kLineInfo.dateFormat
        mFiveDateList.add(mLastDate)
    }

    /**
     * Widens the range to include this bar's close and, when enabled, each index value.
     */
    override fun calculationMaxAndMin(kLineInfo: KLineInfo) {
        if (kLineInfo.closePrice > mMaxValue) {
            mMaxValue = kLineInfo.closePrice
        }
        if (kLineInfo.closePrice < mMinValue) {
            mMinValue = kLineInfo.closePrice
        }

        if (mAvgPriceEnabled) {
            indexLineInfoList.forEach {
                val indexValue = it.getIndexValue(kLineInfo)
                if (indexValue > mMaxValue) {
                    mMaxValue = indexValue
                }
                if (indexValue < mMinValue) {
                    mMinValue = indexValue
                }
            }
        }

        // A date is appended only when it differs from the previous bar's date, so bars must
        // arrive grouped by day; each new group adds one column label.
        val dateFormat = kLineInfo.dateFormat
        if (mLastDate != dateFormat) {
            mLastDate = dateFormat
            mFiveDateList.add(dateFormat)
        }
    }

    /**
     * Example: open 10 and closes from 9.8 to 10.1 give padded bounds 10.11 and 9.79; the upper
     * gap 0.11 is smaller than the lower gap 0.21, so the max becomes 10.21, giving the range 9.79
     * to 10.21.
     */
    override fun calculationMaxAndMinAfter() {
        mMaxValue += mOpenPrice * LINE_TOP_BOTTOM_SPACE
        mMinValue -= mOpenPrice * LINE_TOP_BOTTOM_SPACE

        // 当最小值比0小，则设置最小值为0
        if (mMinValue < 0) {
            mMinValue = 0f
            // Doubling the open keeps the band symmetric around the open when the floor is clamped
            // to 0; the steps below then keep min 0 and max 2 × open.
            mMaxValue = mOpenPrice + (mOpenPrice - 0f)
        }

        // 保持最大值和最小值与中线的距离相等
        mMaxValue = mMaxValue.coerceAtLeast(mOpenPrice * (1 + LINE_TOP_BOTTOM_SPACE))
        mMinValue = mMinValue.coerceAtMost(mOpenPrice * (1 - LINE_TOP_BOTTOM_SPACE))

        // The smaller side is stretched to match the larger one, so the open always sits exactly
        // on the middle grid line.
        if (mMaxValue - mOpenPrice < mOpenPrice - mMinValue) {
            mMaxValue = mOpenPrice + (mOpenPrice - mMinValue)
        } else {
            mMinValue = mOpenPrice - (mMaxValue - mOpenPrice)
        }
    }

    /**
     * Draws the border, four dashed column separators, one date under each filled column, and five
     * horizontal rows labelled with price on the left and percent change on the right.
     */
    override fun drawBackground(
        canvas: Canvas,
        startX: Float, startY: Float, stopX: Float, stopY: Float,
        linePaint: Paint,
        textPaint: Paint
    ) {
        linePaint.apply {
            strokeWidth = fiveAvgViewDimen.borderLineStrokeWidth
            color = avgViewColor.borderLineColor
            style = Paint.Style.STROKE
        }

        val path = pathPool.acquire()
        path.run {
            // The bottom strip of height dateSpace is kept for dates, so the border ends above it.
            val stopYFormatX = stopY - fiveAvgViewDimen.dateSpace
            // Insets by half the stroke so the border stroke stays inside the given bounds.
            val lineStartX: Float = startX + fiveAvgViewDimen.borderLineStrokeWidth / 2
            val lineStopX: Float = stopX - fiveAvgViewDimen.borderLineStrokeWidth / 2
            reset()
            moveTo(lineStartX, startY)
            lineTo(lineStopX, startY)
            lineTo(lineStopX, stopYFormatX)
            lineTo(lineStartX, stopYFormatX)
            // 闭合图形，绘制第四条边，以实现图形绘制
            close()
            canvas.drawPath(this, linePaint)
        }

        // 绘制虚线竖线
        val xLineInterval = (stopX - startX) / 5
        var lastCoordinateX = startX

        linePaint.color = avgViewColor.dashLineColor
        linePaint.pathEffect = fiveAvgViewDimen.dashPathEffect

        // i from 0 to 5 gives six column edges; only the four inner edges get lines, because edges
        // 0 and 5 sit on the border.
        for (i in 0..5) {
            val coordinateX = startX + xLineInterval * i
            if (i == 1 || i == 2 || i == 3 || i == 4) {
                pathPool.acquire().run {
                    moveTo(coordinateX, startY)
                    lineTo(coordinateX, stopY - fiveAvgViewDimen.dateSpace)
                    canvas.drawPath(this, linePaint)
                    pathPool.release(this)
                }
            }

            // 绘制分时日期
            if (i > mFiveDateList.size || i == 0) {
                lastCoordinateX = coordinateX
                continue
            }

            drawDate(
                canvas,
                lastCoordinateX,
                stopY - fiveAvgViewDimen.dateSpace,
                coordinateX,
                stopY,
                mFiveDateList[i - 1], textPaint
            )

            lastCoordinateX = coordinateX
        }

        // 绘制的Y轴坐标线线条间的距离
        linePaint.pathEffect = null
        // Four gaps give five rows, from the top border (i = 0) down to the top of the date strip
        // (i = 4).
        val yLineInterval = (stopY - fiveAvgViewDimen.dateSpace - startY) / 4
        val coordinateX = startX + fiveAvgViewDimen.textPaddingLine

        textPaint.run {
            color = avgViewColor.ordinateTextColor
            textSize = fiveAvgViewDimen.ordinateTextSize
        }

        // 绘制5条横向坐标线及Y轴数值
        for (i in 0 until 5) {
            val coordinateY = startY + yLineInterval * i

            // Rows 0 and 4 lie on the border, so they get only labels; row 2 is the highlighted
            // open-price line; rows 1 and 3 are plain dashed lines.
            when (i) {
                2 -> {
                    pathPool.acquire().run {
                        moveTo(startX, coordinateY)
                        lineTo(stopX, coordinateY)
                        linePaint.pathEffect = fiveAvgViewDimen.dashPathEffect
                        linePaint.color = avgViewColor.highlightDashLineColor
                        // 第三个Index为中轴线，所以线和虚线颜色无法统一时，中轴需要单独设置一次
                        linePaint.strokeWidth = fiveAvgViewDimen.borderLineStrokeWidth
                        canvas.drawPath(this, linePaint)
                        linePaint.pathEffect = null
                        pathPool.release(this)

                        val yAxisCenterText = DecimalFormatTools.retainTwoDecimalPlaces(mOpenPrice)
                        val rect: Rect = rectPool.acquire()
                        textPaint.getTextBounds(yAxisCenterText, 0, yAxisCenterText.length, rect)
                        textPaint.color = avgViewColor.grayColor
                        // Shifting by half the text height centres the label on the middle line.
                        val yAxisCenterTextY = coordinateY + rect.height() / 2
                        // 绘制中线的价格和涨跌幅
                        canvas.drawText(yAxisCenterText, coordinateX, yAxisCenterTextY, textPaint)

                        // The middle line is the open price itself, so its change is always zero.
                        val yAxisCenterPercentageText = "0.00%"
                        textPaint.getTextBounds(
                            yAxisCenterPercentageText,
                            0,
                            yAxisCenterPercentageText.length,
                            rect
                        )
                        canvas.drawText(
                            yAxisCenterPercentageText,
                            stopX - rect.width() - fiveAvgViewDimen.textPaddingLine,
                            yAxisCenterTextY,
                            textPaint
                        )
                        rectPool.release(rect)
                    }
                }

                0 -> {
                    val yAxisHeightText = DecimalFormatTools.retainTwoDecimalPlaces(mMaxValue)
                    val rect: Rect = rectPool.acquire()
                    textPaint.getTextBounds(yAxisHeightText, 0, yAxisHeightText.length, rect)
                    // The top label's baseline is one text height plus padding below the border,
                    // which keeps it inside the chart.
                    val yAxisCenterTextY = coordinateY + rect.height() + fiveAvgViewDimen.textPaddingLine
                    // Values above the open are coloured red and values below it green.
                    textPaint.color = avgViewColor.redColor

                    // 绘制Y坐标值
                    canvas.drawText(yAxisHeightText, coordinateX, yAxisCenterTextY, textPaint)

                    // 绘制Y坐标为值百分比
                    val yAxisHeightPercentageText = NumberFormatUtils.numberToPercentage(
                        (mMaxValue - mOpenPrice) / mOpenPrice
                    )
                    textPaint.getTextBounds(
                        yAxisHeightPercentageText,
                        0,
                        yAxisHeightPercentageText.length,
                        rect
                    )
                    canvas.drawText(
                        yAxisHeightPercentageText,
                        stopX - rect.width() - fiveAvgViewDimen.textPaddingLine,
                        yAxisCenterTextY,
                        textPaint
                    )
                    rectPool.release(rect)
                }

                4 -> {
                    val yAxisDepthText = DecimalFormatTools.retainTwoDecimalPlaces(mMinValue)
                    textPaint.color = avgViewColor.greenColor
                    // The bottom label's baseline sits padding above the bottom line.
                    val yAxisDepthTextY = coordinateY - fiveAvgViewDimen.textPaddingLine

                    // 绘制Y坐标值
                    canvas.drawText(yAxisDepthText, coordinateX, yAxisDepthTextY, textPaint)

                    // 绘制Y坐标为值百分比
                    val yAxisDepthPercentageText = NumberFormatUtils.numberToPercentage(
                        (mMinValue - mOpenPrice) / mOpenPrice
                    )
                    val rect: Rect = rectPool.acquire()
                    textPaint.getTextBounds(
                        yAxisDepthPercentageText,
                        0,
                        yAxisDepthPercentageText.length,
                        rect
                    )
                    canvas.drawText(
                        yAxisDepthPercentageText,
                        stopX - rect.width() - fiveAvgViewDimen.textPaddingLine,
                        yAxisDepthTextY,
                        textPaint
                    )
                    rectPool.release(rect)
                }

                else -> {
                    pathPool.acquire().run {
                        moveTo(startX, coordinateY)
                        lineTo(stopX, coordinateY)
                        linePaint.color = avgViewColor.dashLineColor
                        linePaint.pathEffect = fiveAvgViewDimen.dashPathEffect
                        canvas.drawPath(this, linePaint)
                        linePaint.pathEffect = null
                        pathPool.release(this)
                    }
                }
            }
        }
        // The border path is returned to the pool only after all the lines and labels are drawn.
        pathPool.release(path)
    }

    /**
     * Draws a headline of the latest price, its signed change and its percent change from the
     * open, joined with ChartConstants.EMPTY_STR, followed by name and value for each index line.
     * It also acquires a fresh path for each index line, so it must run before drawItemContent for
     * those lines to be built.
     */
    override fun drawCurrentIndexInfo(
        canvas: Canvas,
        startX: Float,
        startY: Float,
        stopX: Float,
        stopY: Float,
        linePaint: Paint,
        textPaint: Paint,
        marginTop: Float,
        span: Int,
        indexValueHorizontalSpace: Float,
        indexValueVerticalSpace: Float,
        kLineInfo: KLineInfo,
        kLineIsLine: Boolean
    ) {
        val closePrice = kLineInfo.closePrice
        val closeIncreaseAndDecrease = closePrice - mOpenPrice
        "最新价：${NumberFormatUtils.priceNumberFormat(kLineInfo.closePrice)}${ChartConstants.EMPTY_STR}${
            if (closePrice > mOpenPrice) {
                "+"
            } else {
                ""
            }
        }${NumberFormatUtils.priceNumberFormat(closeIncreaseAndDecrease)}${ChartConstants.EMPTY_STR}${
            NumberFormatUtils.numberToPercentage(
                closeIncreaseAndDecrease / mOpenPrice
            )
        }".run {
            textPaint.textSize = fiveAvgViewDimen.currentValueTextSize
            // Colour follows direction against the open: red above, green below, gray when equal.
            textPaint.color =
                when {
                    closePrice > mOpenPrice -> {
                        avgViewColor.redColor
                    }
                    closePrice < mOpenPrice -> {
                        avgViewColor.greenColor
                    }
                    else -> {
                        avgViewColor.grayColor
                    }
                }

            // valueEndX is advanced by the value drawTextInVerticalCenter returns plus
            // indexValueHorizontalSpace, so the next text starts after the previous one.
            var valueEndX = startX + indexNameConfig.marginStart
            valueEndX += CanvasTools.drawTextInVerticalCenter(
                canvas,
                valueEndX, startY, stopY,
                this, textPaint, rectPool
            ) + indexValueHorizontalSpace

            // Returning here leaves indexLineInfoPath empty, so drawItemContent and
            // afterDrawItemContent draw no index lines.
            if (!mAvgPriceEnabled) {
                return
            }
            indexLineInfoList.forEach { indexLineInfo ->
                val indexValue = indexLineInfo.getIndexValue(kLineInfo)
                "${indexLineInfo.name}：${NumberFormatUtils.priceNumberFormat(indexValue)}".run {
                    textPaint.color = indexLineInfo.lineColor
                    valueEndX += CanvasTools.drawTextInVerticalCenter(
                        canvas,
                        valueEndX, startY, stopY,
                        this, textPaint, rectPool
                    ) + indexValueHorizontalSpace
                    // Each call replaces the entry with a new pooled path, which
                    // afterDrawItemContent later releases.
                    indexLineInfoPath[indexLineInfo] = pathPool.acquire()
                }
            }
        }
    }

    /**
     * Example: a plot height of 200 px over the range 9.79 to 10.21 (0.42) gives priceItem ≈ 476
     * px per unit of price.
     */
    override fun beforeDrawItemContent(
        canvas: Canvas,
        startX: Float, startY: Float, stopX: Float, stopY: Float,
        paint: Paint,
        candlestickWidth: Float,
        candlestickWidthSpace: Float,
        kLineInfo: KLineInfo,
        kLineIsLine: Boolean
    ) {
        val priceInterval = mMaxValue - mMinValue
        // 减去日期坐标系的位置，得到纯Y轴可使用的空间
        priceItem = (stopY - fiveAvgViewDimen.dateSpace - startY) / priceInterval

        // 计算蜡烛图中线位置
        halfWidth = (stopX - startX) / 2

        // 创建新的
        mFiveAvgLinePath = pathPool.acquire()
    }

    override fun drawItemContent(
        canvas: Canvas,
        startX: Float,
        startY: Float,
        stopX: Float,
        stopY: Float,
        textPaint: Paint,
        linePaint: Paint,
        kLineInfo: KLineInfo,
        isFirst: Boolean,
        yangLineIsFill: Boolean,
        totalTranslateX: Float,
        candlestickWidth: Float,
        halfCandlestickWidth: Float,
        kLineIsLine: Boolean
    ) {
        val stopYFormatXValue = stopY - fiveAvgViewDimen.dateSpace
        val startXFormatXValue = startX + halfCandlestickWidth + totalTranslateX
        // y = startY + (max − close) × priceItem; with startY 0, max 10.21, close 10.0 and
        // priceItem 476, y ≈ 100, the middle of the plot.
        val priceY = startY + (mMaxValue - kLineInfo.closePrice) * priceItem

        // The first point starts the path, clamped to the plot bottom if it falls below; later
        // points below the bottom are skipped instead of joined.
        if (isFirst) {
            if (priceY <= stopYFormatXValue) {
                mFiveAvgLinePath.moveTo(startXFormatXValue, priceY)
            } else {
                mFiveAvgLinePath.moveTo(startXFormatXValue, stopYFormatXValue)
            }
        } else {
            if (priceY <= stopYFormatXValue) {
                mFiveAvgLinePath.lineTo(startXFormatXValue, priceY)
            }
        }

        if (mAvgPriceEnabled) {
            indexLineInfoPath.forEach { (indexLineInfo, path) ->
                val gapIndexValue = indexLineInfo.getIndexValue(kLineInfo)
                // Index lines are clamped against stopY rather than the top of the date strip used
                // for the price line.
                val indexLineValue = startY + (mMaxValue - gapIndexValue) * priceItem
                if (isFirst) {
                    if (indexLineValue <= stopY) {
                        path.moveTo(startXFormatXValue, indexLineValue)
                    } else {
                        path.moveTo(startXFormatXValue, stopY)
                    }
                } else {
                    if (indexLineValue <= stopY) {
                        path.lineTo(startXFormatXValue, indexLineValue)
                    }
                }
            }
        }
    }

    /**
     * Strokes the price line and each index line in its own colour, returns their paths to the
     * pool, and clears the map so the next pass starts empty.
     */
    override fun afterDrawItemContent(canvas: Canvas, paint: Paint) {
        // 绘制分时价格线
        paint.run {
            color = avgViewColor.avgLineColor
            strokeWidth = fiveAvgViewDimen.avgLineStrokeWidth
            canvas.drawPath(mFiveAvgLinePath, this)
            pathPool.release(mFiveAvgLinePath)

            // 绘制指数线
            if (mAvgPriceEnabled) {
                indexLineInfoPath.forEach {
                    color = it.key.lineColor
                    canvas.drawPath(it.value, this)
                    pathPool.release(it.value)
                }
            }
            // Cleared even when disabled, so no stale paths carry into the next pass.
            indexLineInfoPath.clear()
        }
    }

    /**
     * Price at a vertical fraction of the range, for the left axis.
     */
    override fun getCurrentLeftValue(percentage: Float): String {
        val mostValue = getCurrentValue(percentage)

        return NumberFormatUtils.priceNumberFormat(mostValue)
    }

    /**
     * The same fraction as a percent change from the open, for the right axis.
     */
    override fun getCurrentRightValue(percentage: Float): String {
        val mostValue = getCurrentValue(percentage)

        return NumberFormatUtils.numberToPercentage(
            (mostValue - mOpenPrice) / mOpenPrice
        )
    }

    /**
     * Takes effect on the next range calculation and drawing pass.
     */
    fun setEnabledAvgPrice(enabled: Boolean) {
        mAvgPriceEnabled = enabled
    }

    fun isAvgPriceEnabled() = mAvgPriceEnabled

    /**
     * 绘制Date分时
     */
    private fun drawDate(
        canvas: Canvas,
        startX: Float, startY: Float, stopX: Float, stopY: Float,
        dateText: String,
        textPaint: Paint
    ) {
        textPaint.run {
            textSize = fiveAvgViewDimen.dateTextSize
            color = avgViewColor.dateTextColor
        }

        val rect: Rect = rectPool.acquire()
        textPaint.getTextBounds(dateText, 0, dateText.length, rect)
        // x centres the text in the column; for example, a column 100 px wide with text 40 px wide
        // starts at startX + 30. y puts the baseline one text height plus datePaddingTop below the
        // top of the date strip.
        canvas.drawText(
            dateText,
            startX + (stopX - startX - rect.width()) / 2,
            startY + rect.height() + fiveAvgViewDimen.datePaddingTop,
            textPaint
        )
        rectPool.release(rect)
    }

    /**
     * Linear in the fraction, with 0 at the minimum and 1 at the maximum, clamped outside that;
     * with the range 9.79 to 10.21, 0.5 gives 10.0.
     */
    private fun getCurrentValue(percentage: Float): Float {
        return when {
            percentage >= 1 -> {
                mMaxValue
            }
            percentage <= 0 -> {
                mMinValue
            }
            else -> {
                val priceInterval = mMaxValue - mMinValue
                mMinValue + priceInterval * percentage
            }
        }
    }

    companion object {
        /**
         * Padding added above and below the range, as a fraction (0.1%) of the open price.
         */
        private const val LINE_TOP_BOTTOM_SPACE = 0.001f
    }
}
