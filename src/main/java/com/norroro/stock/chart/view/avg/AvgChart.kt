/*
 * Draws the intraday price chart: a closing-price line, an optional average-price line, a grid
 * with price and percentage labels, and fixed session-time labels, all scaled around a reference
 * price. The range is built in order: calculationMaxAndMinBefore on the first item,
 * calculationMaxAndMin on each item, then calculationMaxAndMinAfter to pad it and centre it on the
 * reference. calculationEmpty replaces that sequence when there is no data. Drawing then runs
 * drawBackground, drawCurrentIndexInfo (which acquires one path per index line),
 * beforeDrawItemContent, drawItemContent per item, and afterDrawItemContent. All of these share
 * mOpenPrice, mMaxValue, mMinValue, priceItem and the pooled paths.
 */
package com.norroro.stock.chart.view.avg

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import com.norroro.stock.chart.ChartConstants
import com.norroro.stock.chart.data.KLineInfo
import com.norroro.stock.chart.tools.CanvasTools
import com.norroro.stock.chart.tools.DecimalFormatTools
import com.norroro.stock.chart.view.IndexLineInfo
import com.norroro.stock.chart.view.IndexNameConfig
import com.norroro.stock.chart.view.pool.PathPool
import com.norroro.stock.chart.view.pool.RectPool
import com.zenvora.base.utils.NumberFormatUtils

/**
 * Paths and Rects come from the pools, and every acquire in this class is paired with a release,
 * within the same method or in afterDrawItemContent.
 */
internal class AvgChart(private val pathPool: PathPool, private val rectPool: RectPool,
                        private val avgViewColor: AvgViewColor,
                        private val avgViewDimen: AvgViewDimen,
                        private val indexNameConfig: IndexNameConfig
) : AvgIndexInfo {


    /**
     * 根据设定的值给出上下浮动百分比
     * 目的是不管分时图上下如何波动，时刻都有上下空隙，不会撑到图表顶部
     */
    companion object {
        /**
         * Padding as a fraction of the reference price: with a reference of 10, 0.01 is added
         * above the maximum and below the minimum, and the half-range is never less than 0.01.
         */
        private const val LINE_TOP_BOTTOM_SPACE = 0.001f
    }

    /**
     * 参考价：昨收，昨收无效时取开盘价
     */
    private var mOpenPrice: Float = 1f

    // 图表中最大值
    private var mMaxValue: Float = 1f * (1 + LINE_TOP_BOTTOM_SPACE)

    // 图表中最小值
    private var mMinValue: Float = 1f * (1 - LINE_TOP_BOTTOM_SPACE)

    /**
     * Pixels per unit of price, set in beforeDrawItemContent as the plot height divided by (max -
     * min).
     */
    private var priceItem: Float = 0f//数值

    /**
     * Holds the closing-price line; it is replaced by a pooled path in beforeDrawItemContent and
     * returned to the pool in afterDrawItemContent.
     */
    private var mAvgPath = Path()//分时价格线


    //均价配置
    private var mAvgPriceEnabled = true

    //均价
    private val avgPriceLineInfo = object : IndexLineInfo {
        override val lineColor: Int get() {
            return avgViewColor.avgPriceTextColor
        }

        override fun getIndexValue(kLineInfo: KLineInfo): Float {
            return kLineInfo.avgPrice
        }

        override val name: String get() {
            return "均价"
        }

    }

    /**
     * 辅助指标线
     */
    private val indexLineInfoList = mutableListOf<IndexLineInfo>(
            avgPriceLineInfo
    )

    //辅助指标线
    private val indexLineInfoPath = mutableMapOf<IndexLineInfo, Path>()


    /**
     * Resets to a reference of 1 with the range 0.999..1.001, so the percentage labels and the
     * vertical scale still have a non-zero span when there is no data.
     */
    override fun calculationEmpty() {
        mOpenPrice = 1f
        mMaxValue = 1f * (1 + LINE_TOP_BOTTOM_SPACE)

        // 图表中最小值
        mMinValue = 1f * (1 - LINE_TOP_BOTTOM_SPACE)
    }

    override val indexInfo: AvgChartIndex get() {
        return AvgChartIndex.AvgChart
    }

    /**
     * Must run on the first item before calculationMaxAndMin. The reference is the previous close,
     * or the open price when the previous close is infinite or NaN, and the range starts at this
     * item's close.
     */
    override fun calculationMaxAndMinBefore(kLineInfo: KLineInfo) {
        mOpenPrice = if (
                kLineInfo.preCLosePrice.isInfinite() || kLineInfo.preCLosePrice.isNaN()) {
            kLineInfo.openPrice
        } else {
            kLineInfo.preCLosePrice
        }
        mMaxValue = kLineInfo.closePrice
        mMinValue = kLineInfo.closePrice
    }

    /**
     * Widens the range with each close and, when enabled, with each index value. A NaN average
     * price fails both comparisons, so it never moves the range.
     */
    override fun calculationMaxAndMin(kLineInfo : KLineInfo) {
        if (kLineInfo.closePrice > mMaxValue) {
            mMaxValue = kLineInfo.closePrice
        }
        if (kLineInfo.closePrice < mMinValue) {
            mMinValue = kLineInfo.closePrice
        }

        if (mAvgPriceEnabled) {
            indexLineInfoList.forEach {
                val value = it.getIndexValue(kLineInfo)
                if (value > mMaxValue) {
                    mMaxValue = value
                }
                if (value < mMinValue) {
                    mMinValue = value
                }
            }
        }
    }

    /**
     * Example with reference 10 and closes from 9.8 to 10.3: padding gives 9.79..10.31. The
     * minimum-span check leaves this unchanged. offsetMax is 0.31 and offsetMin is 0.21, so min
     * becomes 9.69 and the reference sits exactly at the vertical centre.
     */
    override fun calculationMaxAndMinAfter() {

        // 保持最大值和最小值与昨收的距离一样
        mMaxValue += mOpenPrice * LINE_TOP_BOTTOM_SPACE
        mMinValue -= mOpenPrice * LINE_TOP_BOTTOM_SPACE
        if (mMinValue < 0) {
            mMinValue = 0f
            // After clamping to zero, the maximum mirrors the reference, giving the range
            // 0..2×reference, which is already symmetric.
            mMaxValue = mOpenPrice + (mOpenPrice - mMinValue)
        }

        mMaxValue = mMaxValue.coerceAtLeast(mOpenPrice * (1f + LINE_TOP_BOTTOM_SPACE))
        mMinValue = mMinValue.coerceAtMost(mOpenPrice * (1f - LINE_TOP_BOTTOM_SPACE))

        val offsetMax = mMaxValue - mOpenPrice

        val offsetMin = mOpenPrice - mMinValue
        if (offsetMax >= offsetMin) {
            mMinValue = mOpenPrice - offsetMax
        } else {
            mMaxValue = mOpenPrice + offsetMin
        }
    }

    override fun drawBackground(canvas: Canvas, startX: Float, startY: Float, stopX: Float, stopY: Float, linePaint: Paint, textPaint: Paint) {

        linePaint.strokeWidth = avgViewDimen.borderLineStrokeWidth
        linePaint.color = avgViewColor.borderLineColor
        linePaint.style = Paint.Style.STROKE

        val path = pathPool.acquire()

        // The bottom dateSpace band is kept free for the time labels drawn by drawDate.
        val stopHeight = stopY - avgViewDimen.dateSpace

        // A stroke is centred on its path, so the vertical edges are moved in by half the stroke
        // width to keep them fully visible.
        val offset = avgViewDimen.borderLineStrokeWidth / 2

        path.reset()
        path.moveTo(startX + offset, startY)
        path.lineTo(stopX - offset, startY)
        path.lineTo(stopX - offset, stopHeight)
        path.lineTo(startX + offset, stopHeight)
        path.close()
        canvas.drawPath(path, linePaint)


        //画分割竖线
        val numberOfVerticalLines = 5
        // Five positions make four columns; only the three inner ones are drawn because the border
        // already covers both edges. A width of 400 puts the lines at x = 100, 200 and 300.
        val addWidthV = (stopX - startX) / (numberOfVerticalLines - 1)
        linePaint.color = avgViewColor.dashLineColor
        linePaint.pathEffect = avgViewDimen.dashPathEffect
        for (i in 0 until numberOfVerticalLines) {
            if (i == 1 || i == 2 || i == 3) {
                val linePathV = pathPool.acquire()
                val x = startX + i * addWidthV
                linePathV.moveTo(x, startY)
                linePathV.lineTo(x, stopHeight)
                canvas.drawPath(linePathV, linePaint)
                pathPool.release(linePathV)
            }
        }
        // Both paints are shared with later drawing, so the dash effect is cleared here and after
        // each dashed line below.
        linePaint.pathEffect = null


        // 左侧代表昨收和涨跌幅的字体颜色
        val numberOfHorizontalLines = 5
        // Four equal rows: row 0 is the maximum, row 2 the reference (the range is symmetric
        // around it), and row 4 the minimum.
        val horizontalAddHeight = (stopHeight - startY) / (numberOfHorizontalLines - 1)
        textPaint.color = avgViewColor.ordinateTextColor
        textPaint.textSize = avgViewDimen.ordinateTextSize
        var left: String
        var right: String
        val leftOrdinateTextLeft = startX + avgViewDimen.textPaddingLine
        for (i in 0 until numberOfHorizontalLines) {
            val y = startY + (i * horizontalAddHeight)
            when (i) {
                0 -> {
                    //最大值与涨幅
                    left = DecimalFormatTools.retainTwoDecimalPlaces(mMaxValue)
                    val rect = rectPool.acquire()
                    textPaint.getTextBounds(left, 0, left.length, rect)
                    textPaint.color = avgViewColor.redColor
                    // The baseline is one text height plus padding below the top line, so the
                    // label sits inside the plot.
                    val height = y + rect.height() + avgViewDimen.textPaddingLine //baseline
                    canvas.drawText(left, leftOrdinateTextLeft, height, textPaint)

                    // Example: a max of 10.31 against a reference of 10 gives 0.031. A zero
                    // reference makes the ratio infinite or NaN, and "0.00%" is shown instead.
                    val ratio = (mMaxValue - mOpenPrice) / mOpenPrice
                    if (ratio.isInfinite() || ratio.isNaN()) {
                        right = "0.00%"
                    } else {
                        right = NumberFormatUtils.numberToPercentage(ratio)
                    }
                    textPaint.getTextBounds(right, 0, right.length, rect)
                    canvas.drawText(right, stopX - rect.width() - avgViewDimen.textPaddingLine, height, textPaint)
                    rectPool.release(rect)
                }
                2 -> {
                    //画左侧横线
                    val linePathH = pathPool.acquire()
                    linePathH.moveTo(startX, y)
                    linePathH.lineTo(stopX, y)

                    linePaint.pathEffect = avgViewDimen.dashPathEffect
                    linePaint.color = avgViewColor.highlightDashLineColor
                    linePaint.strokeWidth = avgViewDimen.borderLineStrokeWidth
                    canvas.drawPath(linePathH, linePaint)
                    linePaint.pathEffect = null
                    pathPool.release(linePathH)

                    left = DecimalFormatTools.retainTwoDecimalPlaces(mOpenPrice)
                    val rect = rectPool.acquire()
                    textPaint.getTextBounds(left, 0, left.length, rect)

                    textPaint.color = avgViewColor.grayColor
                    // 上下居中
                    val baseline = y + rect.height() / 2
                    canvas.drawText(left,
                            leftOrdinateTextLeft,
                            baseline,
                            textPaint)


                    //画右侧涨幅值
                    textPaint.getTextBounds("0.00%", 0, 5, rect)
                    canvas.drawText("0.00%",
                            stopX - rect.width() - avgViewDimen.textPaddingLine,
                            baseline,
                            textPaint)
                    rectPool.release(rect)
                }
                4 -> {
                    //画最小值
                    left = DecimalFormatTools.retainTwoDecimalPlaces(mMinValue)
                    textPaint.color = avgViewColor.greenColor
                    // The baseline is padding above the bottom line, so the minimum label sits
                    // inside the plot.
                    val height = y - avgViewDimen.textPaddingLine
                    canvas.drawText(left, leftOrdinateTextLeft, height, textPaint)

                    val ratio = (mMinValue - mOpenPrice) / mOpenPrice
                    if (ratio.isInfinite() || ratio.isNaN()) {
                        right = "0.00%"
                    } else {
                        right = NumberFormatUtils.numberToPercentage(ratio)
                    }
                    val rect = rectPool.acquire()
                    textPaint.getTextBounds(right, 0, right.length, rect)
                    canvas.drawText(right, stopX - rect.width() - avgViewDimen.textPaddingLine, height, textPaint)
                    rectPool.release(rect)
                }
                else -> {
                    //其余虚线
                    val linePathH = pathPool.acquire()
                    linePathH.moveTo(startX, y)
                    linePathH.lineTo(stopX, y)

                    linePaint.color = avgViewColor.dashLineColor
                    linePaint.pathEffect = avgViewDimen.dashPathEffect
                    canvas.drawPath(linePathH, linePaint)
                    linePaint.pathEffect = null
                    pathPool.release(linePathH)
                }
            }
        }

        pathPool.release(path)
        // The time labels go in the band between the plot bottom and stopY.
        drawDate(canvas, startX, stopHeight, stopX, stopY, textPaint)
    }

    override fun drawCurrentIndexInfo(canvas: Canvas,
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
                                      kLineInfo: KLineInfo, kLineIsLine: Boolean
    ) {
        val closeValue = kLineInfo.closePrice
        val currentOffsetValue: Float = closeValue - mOpenPrice
        val sb = StringBuilder("最新价：")
        sb.append(NumberFormatUtils.priceNumberFormat(closeValue)).append(ChartConstants.EMPTY_STR)
        // A plus sign is added only when the close is above the reference. An equal or lower close
        // gets no added sign.
        sb.append(if (closeValue > mOpenPrice) "+" else "").append(NumberFormatUtils.priceNumberFormat(currentOffsetValue)).append(ChartConstants.EMPTY_STR)

        val differenceRatio: Float = currentOffsetValue / mOpenPrice
        if (differenceRatio.isInfinite() || differenceRatio.isNaN()) {
            sb.append("0.00%")
        } else {
            sb.append(NumberFormatUtils.numberToPercentage(differenceRatio))
        }

        val text = sb.toString()
        textPaint.textSize = avgViewDimen.currentValueTextSize
        // Red when above the reference, green when below, gray when equal.
        textPaint.color = if (closeValue > mOpenPrice) {
            avgViewColor.redColor
        } else {
            if (closeValue < mOpenPrice) avgViewColor.greenColor else avgViewColor.grayColor
        }
        var valueStartX = startX + indexNameConfig.marginStart
        // The value returned by the helper is added to valueStartX, so each following text starts
        // after the previous one.
        valueStartX += CanvasTools.drawTextInVerticalCenter(canvas, valueStartX, startY, stopY, text, textPaint, rectPool)

        //判断是否绘制均线 均价
        if (!mAvgPriceEnabled) {
            return
        }
        valueStartX += indexValueHorizontalSpace

        indexLineInfoList.forEach {
            val indexValue = it.getIndexValue(kLineInfo)
            val valueText = if (indexValue.isNaN() || indexValue.isInfinite()) {
                "--"
            } else {
                NumberFormatUtils.priceNumberFormat(indexValue)
            }
            val text = it.name + "：" + valueText
            textPaint.color = it.lineColor
            valueStartX += CanvasTools.drawTextInVerticalCenter(canvas, valueStartX, startY, stopY, text, textPaint, rectPool) +
                    indexValueHorizontalSpace
            // These are the paths that drawItemContent extends and afterDrawItemContent strokes
            // and releases. This method must therefore run before the items for the index lines to
            // appear.
            indexLineInfoPath[it] = pathPool.acquire()
        }

    }


    /**
     * 画分时底部时间
     */
    private fun drawDate(canvas: Canvas, leftTop: Float, top: Float, rightBottom: Float, bottom: Float, mChartPaint: Paint) {

        mChartPaint.textSize = avgViewDimen.dateTextSize
        mChartPaint.color = avgViewColor.dateTextColor

        // Three fixed labels: left-aligned, centred and right-aligned, each with its baseline one
        // text height plus datePaddingTop below the plot bottom.
        val text = "9:30"
        val rect = rectPool.acquire()
        mChartPaint.getTextBounds(text, 0, text.length, rect)
        canvas.drawText(text
                , leftTop + avgViewDimen.textPaddingLine
                , top + rect.height() + avgViewDimen.datePaddingTop, mChartPaint)

        val text1 = "11:30/13:00"
        mChartPaint.getTextBounds(text1, 0, text1.length, rect)
        canvas.drawText(text1
                , (leftTop + (rightBottom - leftTop - rect.width()) / 2)
                , top + rect.height() + avgViewDimen.datePaddingTop, mChartPaint)

        val text2 = "15:00"
        mChartPaint.getTextBounds(text2, 0, text2.length, rect)
        canvas.drawText(text2, rightBottom - rect.width() - avgViewDimen.textPaddingLine,
                top + rect.height() + avgViewDimen.datePaddingTop, mChartPaint)
        rectPool.release(rect)
    }

    override fun beforeDrawItemContent(canvas: Canvas, startX: Float , startY: Float , stopX: Float , stopY: Float , paint: Paint , candlestickWidth: Float , candlestickWidthSpace: Float , kLineInfo: KLineInfo , kLineIsLine : Boolean) {
        val dete = mMaxValue - mMinValue
        val stopHeight = stopY - avgViewDimen.dateSpace  //画到多高
        // Example: a plot 300 px high over the range 9.69..10.31 gives about 483.9 px per unit of
        // price.
        priceItem = (stopHeight - startY) / dete
        mAvgPath = pathPool.acquire()
    }

    override fun drawItemContent(canvas: Canvas, startX: Float , startY: Float , stopX: Float , stopY: Float , textPaint: Paint , linePaint: Paint , kLineInfo: KLineInfo , isFirst: Boolean , yangLineIsFill : Boolean , totalTranslateX: Float , candlestickWidth : Float , halfCandlestickWidth : Float, kLineIsLine : Boolean) {


        val stopHeight = stopY - avgViewDimen.dateSpace
        val centerX = startX + halfCandlestickWidth + totalTranslateX
        // The maximum maps to startY and the minimum to stopHeight. With max 10.31, a close of 10
        // and 483.9 px per unit, y is startY + 150.
        val priceY = priceItem * (mMaxValue - kLineInfo.closePrice) + startY
        if (isFirst) {
            // A first point below the plot bottom starts the path at the bottom. Later points
            // below the bottom are skipped, so the line joins straight across them.
            if (priceY <= stopHeight) {
                mAvgPath.moveTo(centerX, priceY)
            } else {
                mAvgPath.moveTo(centerX, stopHeight)
            }
        } else {
            if (priceY <= stopHeight) {
                mAvgPath.lineTo(centerX, priceY)
            }
        }

        //添加均价等path路径
        if (mAvgPriceEnabled) {
            indexLineInfoPath.forEach {
                val indexValue = it.key.getIndexValue(kLineInfo)
                val indexPriceY = priceItem * (mMaxValue - indexValue) + startY
                val path = it.value
                if (isFirst) {
                    // A NaN index value fails this test, so a first NaN starts the path at the
                    // bottom and later NaNs are skipped.
                    if (indexPriceY <= stopHeight) {
                        path.moveTo(centerX, indexPriceY)
                    } else {
                        path.moveTo(centerX, stopHeight)
                    }
                } else {
                    if (indexPriceY <= stopHeight) {
                        path.lineTo(centerX, indexPriceY)
                    }
                }
            }
        }
    }

    override fun afterDrawItemContent(canvas: Canvas, paint: Paint) {

        // 线
        paint.color = avgViewColor.avgLineColor
        paint.strokeWidth = avgViewDimen.avgLineStrokeWidth
        canvas.drawPath(mAvgPath, paint)
        pathPool.release(mAvgPath)

        //画均线 均价
        if (mAvgPriceEnabled) {
            indexLineInfoPath.forEach {
                val color = it.key.lineColor
                val path = it.value
                paint.color = color
                canvas.drawPath(path, paint)
                pathPool.release(path)
            }
        }
        // The map is cleared even when the average line is disabled, so drawCurrentIndexInfo fills
        // it again for the next draw.
        indexLineInfoPath.clear()
    }


    /**
     * @param percentage 百分比
     * 根据x坐标的百分比获取当前Value
     */
    private fun getCurrentValue(percentage: Float): Float {
        // Input outside 0..1 is clamped to the range ends. Inside it, the mapping is linear from
        // min at 0 to max at 1: with 9.69..10.31, 0.5 gives 10.0, the reference.
        if (percentage >= 1f) {
            return mMaxValue
        }
        if (percentage <= 0f) {
            return mMinValue
        }
        return mMinValue + (mMaxValue - mMinValue) * percentage
    }

    override fun getCurrentLeftValue(percentage: Float): String {
        return NumberFormatUtils.priceNumberFormat(getCurrentValue(percentage))
    }

    override fun getCurrentRightValue(percentage: Float): String {
        val currentValue = getCurrentValue(percentage)
        // Example: a percentage of 1 gives 10.31 against 10, which is 3.1%. A zero reference shows
        // "0.00%".
        val ratio = (currentValue - mOpenPrice) / mOpenPrice
        return if (ratio.isInfinite() || ratio.isNaN()) "0.00%" else NumberFormatUtils.numberToPercentage(ratio)
    }

    /**
     * 是否显示均价线
     */
    fun setEnabledAvgPrice(enabled: Boolean) {
        // Read by the range calculation and the drawing methods, so a change shows on the next
        // full calculation and draw.
        mAvgPriceEnabled = enabled
    }

    fun isAvgPriceEnabled(): Boolean {
        return mAvgPriceEnabled
    }

    override val proportion: Int get() {
        return 3
    }

}
