/*
 * Draws an intraday average-price line chart whose vertical scale is centred on the previous
 * close. Callers first run calculationMaxAndMinBefore with the first item, then
 * calculationMaxAndMin for each item, then calculationMaxAndMinAfter, which widens the range and
 * makes it symmetric. Drawing then runs drawBackground for the border, grid, price labels and time
 * axis. Next come beforeDrawItemContent, drawItemContent for each item, and afterDrawItemContent.
 * mMaxValue, mMinValue and mOpenPrice are shared by all these steps, so the range must be settled
 * before anything is drawn. Paths and rects are borrowed from the shared pools and handed back
 * after use.
 */
package com.norroro.stock.chart.view.avg.simlpe

import android.graphics.Canvas
import android.graphics.Paint

import com.norroro.stock.chart.data.KLineInfo
import com.norroro.stock.chart.tools.DecimalFormatTools
import com.norroro.stock.chart.view.pool.PathPool
import com.norroro.stock.chart.view.pool.RectPool
import com.zenvora.base.utils.NumberFormatUtils

class SimpleAvgChart(
    private val pathPool: PathPool,
    private val rectPool: RectPool,
    private val simpleAvgViewColor: SimpleAvgViewColor,
    private val simpleAvgViewDimen: SimpleAvgViewDimen,
) : SimpleAvgIndexInfo {

    /**
     * 区间内最大最小值
     */
    private var mMaxWithinRange: KLineInfo?  = null
    private var mMinWithinRange: KLineInfo? = null

    /**
     * 昨日收盘价作为中间的value
     */
    private var mOpenPrice: Float = 1F

    /**
     * 最大最小值，至少超出昨日收盘价上下1%，并以昨日收盘价上下对称
     */
    private var mMaxValue: Float = 1F * (1F + LINE_TOP_BOTTOM_SPACE)
    /**
     * Before any data arrives, the default open price of 1 gives a range of 0.99 to 1.01.
     */
    private var mMinValue: Float = 1F * (1F - LINE_TOP_BOTTOM_SPACE)

    /**
     * 均线路径
     */
    private var mAvgPath = pathPool.acquire()

    /**
     * 单位价格对应的高度
     */
    private var priceItem = 0F

    /**
     * 宽度的一半
     */
    private var halfWidth = 0F


    override val indexInfo: SimpleAvgChartIndex
        get() = SimpleAvgChartIndex.AvgChart

    /**
     * Must run before calculationMaxAndMin so the range starts from the first item's close and not
     * from an earlier data set.
     */
    override fun calculationMaxAndMinBefore(kLineInfo: KLineInfo) {
        /**
         * 昨日收盘价作为中间的value
         */
        mOpenPrice = kLineInfo.preCLosePrice

        /**
         * 以第一条数据的收盘价作为最大最小值的初始值
         */
        mMaxValue = kLineInfo.closePrice
        mMinValue = kLineInfo.closePrice
        mMaxWithinRange = kLineInfo
        mMinWithinRange = kLineInfo
    }

    /**
     * Only close prices widen the range; high and low prices play no part in the scale.
     */
    override fun calculationMaxAndMin(
        kLineInfo: KLineInfo,
    ) {
        if (kLineInfo.closePrice > mMaxValue) {
            mMaxValue = kLineInfo.closePrice
            mMaxWithinRange = kLineInfo
        }
        if (kLineInfo.closePrice < mMinValue) {
            mMinValue = kLineInfo.closePrice
        }

        if (kLineInfo.closePrice < (mMinWithinRange?.closePrice ?: Float.MIN_VALUE)) {
            mMinWithinRange = kLineInfo
        }
    }

    /**
     * Example with an open price of 10 and closes from 9.95 to 10.30: max = max(10.30, 10.10) =
     * 10.30 and min = min(9.95, 9.90) = 9.90. maxDelta 0.30 beats minDelta 0.10, so min becomes
     * 9.70, giving a range of 9.70 to 10.30.
     */
    override fun calculationMaxAndMinAfter() {
        mMaxValue = mMaxValue.coerceAtLeast(mOpenPrice * (1 + LINE_TOP_BOTTOM_SPACE))
        mMinValue = mMinValue.coerceAtMost(mOpenPrice * (1 - LINE_TOP_BOTTOM_SPACE))

        val maxDelta = mMaxValue - mOpenPrice
        val minDelta = mOpenPrice - mMinValue
        // The larger side sets both halves, so the open price always sits exactly in the middle of
        // the range.
        if (maxDelta >= minDelta) {
            mMinValue = mOpenPrice - maxDelta
        } else {
            mMaxValue = mOpenPrice + minDelta
        }
    }

    override fun drawBackground(
        canvas: Canvas,
        startX: Float,
        startY: Float,
        stopX: Float,
        stopY: Float,
        linePaint: Paint,
        textPaint: Paint,
    ) {
        /**
         * 绘制边框
         */
        linePaint.apply {
            strokeWidth = simpleAvgViewDimen.borderLineStrokeWidth
            color = simpleAvgViewColor.borderLineColor
            style = Paint.Style.STROKE
        }
        val topLinePath = pathPool.acquire()
        // The bottom dateSpace band is left free for the time labels that drawDate writes below
        // this line.
        val stopYLine = stopY - simpleAvgViewDimen.dateSpace
        // Insetting by half the stroke width keeps the left and right stroke edges inside the
        // view.
        val fix = simpleAvgViewDimen.borderLineStrokeWidth / 2
        topLinePath.apply {
            reset()
            moveTo(startX + fix, startY)
            lineTo(stopX - fix, startY)
            lineTo(stopX - fix, stopYLine)
            lineTo(startX + fix, stopYLine)
            close()
        }
        canvas.drawPath(topLinePath, linePaint)

        val space = (stopYLine - startY) / 4

        val left = startX + simpleAvgViewDimen.textPaddingLine
        /**
         * 绘制虚线和文字
         */
        textPaint.apply {
            color = simpleAvgViewColor.ordinateTextColor
            textSize = simpleAvgViewDimen.ordinateTextSize
        }
        for (i in 0..4) {
            val top = startY + i * space
            when (i) {
                /**
                 * 第一行最大值， 竖向偏移一个文字高度加上边距值
                 */
                0 -> {
                    val maxValue = DecimalFormatTools.retainTwoDecimalPlaces(mMaxValue)
                    val rect = rectPool.acquire()
                    textPaint.getTextBounds(maxValue, 0, maxValue.length, rect)
                    textPaint.color = simpleAvgViewColor.redColor
                    // The baseline sits one text height plus padding below the top line, so the
                    // label stays inside the border.
                    val textTop = top + rect.height() + simpleAvgViewDimen.textPaddingLine
                    canvas.drawText(
                        maxValue,
                        left,
                        textTop,
                        textPaint
                    )
                    // The change is relative to the open price: a max of 10.30 over an open of 10
                    // passes 0.03.
                    val maxPercent =
                        NumberFormatUtils.numberToPercentage((mMaxValue - mOpenPrice) / mOpenPrice)
                    textPaint.getTextBounds(maxPercent, 0, maxPercent.length, rect)
                    canvas.drawText(
                        maxPercent,
                        stopX - rect.width() - simpleAvgViewDimen.textPaddingLine,
                        textTop,
                        textPaint
                    )
                    rectPool.release(rect)
                }
                2 -> {
                    val path = pathPool.acquire()
                    path.apply {
                        moveTo(startX, top)
                        lineTo(stopX, top)
                    }
                    linePaint.apply {
                        pathEffect = simpleAvgViewDimen.dashPathEffect
                        color = simpleAvgViewColor.highlightDashLineColor
                        /**
                         * 使用边框线宽度
                         */
                        strokeWidth = simpleAvgViewDimen.borderLineStrokeWidth
                    }
                    canvas.drawPath(path, linePaint)
                    // Clearing the effect keeps later strokes made with this shared paint solid.
                    linePaint.pathEffect = null
                    pathPool.release(path)

                    val middleNumber = mOpenPrice
                    val number = DecimalFormatTools.retainTwoDecimalPlaces(middleNumber)
                    val rect = rectPool.acquire()
                    textPaint.getTextBounds(number, 0, number.length, rect)
                    textPaint.color = simpleAvgViewColor.grayColor
                    /**
                     * 垂直居中
                     */
                    val textTop = top + rect.height() / 2
                    canvas.drawText(
                        number,
                        left,
                        textTop,
                        textPaint
                    )
                    // The fixed label is correct here because this middle line always equals the
                    // open price.
                    textPaint.getTextBounds("0.00%", 0, 5, rect)
                    canvas.drawText(
                        "0.00%",
                        stopX - rect.width() - simpleAvgViewDimen.textPaddingLine,
                        textTop,
                        textPaint
                    )
                    rectPool.release(rect)
                }
                4 -> {
                    val minValue = DecimalFormatTools.retainTwoDecimalPlaces(mMinValue)
                    textPaint.color = simpleAvgViewColor.greenColor
                    // On the bottom line the baseline is lifted by the padding so the text sits
                    // above the border.
                    canvas.drawText(minValue, left, top - simpleAvgViewDimen.textPaddingLine, textPaint)
                    val minPercent =
                        NumberFormatUtils.numberToPercentage((mMinValue - mOpenPrice) / mOpenPrice)

                    val rect = rectPool.acquire()
                    textPaint.getTextBounds(minPercent, 0, minPercent.length, rect)
                    canvas.drawText(
                        minPercent,
                        stopX - rect.width() - simpleAvgViewDimen.textPaddingLine,
                        top - simpleAvgViewDimen.textPaddingLine,
                        textPaint
                    )
                    rectPool.release(rect)
                }
                else -> {
                    val linePath = pathPool.acquire()
                    linePath.moveTo(startX, top)
                    linePath.lineTo(stopX, top)
                    linePaint.pathEffect = simpleAvgViewDimen.dashPathEffect
                    linePaint.color = simpleAvgViewColor.dashLineColor
                    canvas.drawPath(linePath, linePaint)
                    linePaint.pathEffect = null
                    pathPool.release(linePath)
                }
            }
        }
        // Released only after the loop, because the border path was already drawn with it.
        pathPool.release(topLinePath)

        /**
         * 绘制日期刻度
         */
        drawDate(
            canvas,
            startX,
            stopYLine,
            stopX,
            stopY,
            textPaint
        )
    }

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
        /**
         * 最新价：价格  涨跌额  涨跌幅
         */
        val middleNumber = kLineInfo.closePrice
        val difference = middleNumber - mOpenPrice
        // Example with an open price of 10 and a close of 10.2: the change is 0.2, the ratio is
        // 0.02, and the colour below turns red.
        val result =
            "最新价：" + NumberFormatUtils.priceNumberFormat(middleNumber) + "  " + NumberFormatUtils.priceNumberFormat(
                difference
            ) + "  " + NumberFormatUtils.numberToPercentage(difference / mOpenPrice)
        textPaint.textSize = simpleAvgViewDimen.currentValueTextSize
        textPaint.color = when {
            middleNumber > mOpenPrice -> {
                simpleAvgViewColor.redColor
            }
            middleNumber < mOpenPrice -> {
                simpleAvgViewColor.greenColor
            }
            else -> {
                simpleAvgViewColor.grayColor
            }
        }
        canvas.drawText(
            result,
            startX,
            stopY - simpleAvgViewDimen.mainValuePaddingBottom,
            textPaint
        )
    }

    override fun beforeDrawItemContent(
        canvas: Canvas,
        startX: Float,
        startY: Float,
        stopX: Float,
        stopY: Float,
        paint: Paint,
        candlestickWidth: Float,
        candlestickWidthSpace: Float,
        kLineInfo: KLineInfo,
        kLineIsLine: Boolean
    ) {
        /**
         * 计算单位价格对应的高度、宽度的一半，并获取新的均线路径
         */
        val delta = mMaxValue - mMinValue

        // Pixels per price unit over the plot height without the date band. With 200 px and a
        // range of 0.6 it is about 333.3. The range is at least 2% of a positive open price, so
        // delta is not zero.
        priceItem = (stopY - simpleAvgViewDimen.dateSpace - startY) / delta
        halfWidth = (stopX - startX) / 2
        mAvgPath = pathPool.acquire()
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
        kLineIsLine: Boolean,
    ) {

        val stopYLine = stopY - simpleAvgViewDimen.dateSpace
        // X is the centre of the item slot, shifted by the current scroll offset.
        val left = startX + halfCandlestickWidth + totalTranslateX
        // The max price maps to startY and the min to stopYLine. With max 10.30, a close of 10 and
        // 333.3 px per unit, the point lies 100 px below startY.
        var top = (mMaxValue - kLineInfo.closePrice) * priceItem + startY

        mAvgPath.apply {
            // The first point is clamped to the bottom line so the path always gets a start point.
            if (isFirst) {
                if (top <= stopYLine) {
                    moveTo(left, top)
                } else {
                    top = stopYLine
                    moveTo(left, top)
                }
            } else {
                // Later points below the bottom line add no segment, so the next accepted point
                // joins from the last one kept.
                if (top <= stopYLine) {
                    lineTo(left, top)
                }
            }
        }
    }

    /**
     * Strokes the path built by drawItemContent and returns it to the pool; the next
     * beforeDrawItemContent takes a new one.
     */
    override fun afterDrawItemContent(canvas: Canvas, paint: Paint) {
        /**
         * 绘制均线
         */
        val color = simpleAvgViewColor.avgLineColor
        val path = mAvgPath

        paint.apply {
            setColor(color)
            strokeWidth = simpleAvgViewDimen.avgLineStrokeWidth
        }

        canvas.drawPath(path, paint)
        pathPool.release(path)
    }

    /**
     * Writes three fixed time labels below startY, which here is the bottom border line: one
     * left-aligned, one centred and one right-aligned to stopX, all reusing one measured rect.
     */
    private fun drawDate(
        canvas: Canvas,
        startX: Float,
        startY: Float,
        stopX: Float,
        stopY: Float,
        textPaint: Paint
    ) {
        textPaint.apply {
            textSize = simpleAvgViewDimen.dateTextSize
            color = simpleAvgViewColor.dateTextColor
        }

        val rect = rectPool.acquire()
        /**
         * 左侧日期
         */
        var leftDate = "9:30"
        textPaint.getTextBounds(leftDate, 0, leftDate.length, rect)
        canvas.drawText(
            leftDate,
            startX,
            startY + rect.height() + simpleAvgViewDimen.datePaddingTop,
            textPaint
        )
        /**
         * 居中日期
         */
        leftDate = "11:30/13:00"
        textPaint.getTextBounds(leftDate, 0, leftDate.length, rect)
        canvas.drawText(
            leftDate,
            startX + (stopX - startX - rect.width()) / 2,
            startY + rect.height() + simpleAvgViewDimen.datePaddingTop,
            textPaint
        )

        /**
         * 右侧日期
         */
        leftDate = "15:00 "
        textPaint.getTextBounds(leftDate, 0, leftDate.length, rect)
        canvas.drawText(
            leftDate,
            stopX - rect.width(),
            startY + rect.height() + simpleAvgViewDimen.datePaddingTop,
            textPaint
        )

        rectPool.release(rect)
    }

    override fun getCurrentLeftValue(percentage: Float): String {
        return NumberFormatUtils.priceNumberFormat(getCurrentValue(percentage))
    }

    /**
     * Example with a range of 9.70 to 10.30 and an open of 10: 0.25 gives 9.85, so (9.85 − 10) /
     * 10 = −0.015 is formatted.
     */
    override fun getCurrentRightValue(percentage: Float): String {
        return NumberFormatUtils.numberToPercentage(
            (getCurrentValue(
                percentage
            ) - mOpenPrice) / mOpenPrice
        )
    }

    override val proportion: Int = 3

    /**
     * 通过百分比计算当前的value
     */
    private fun getCurrentValue(percentage: Float): Float {
        // Values outside 0..1 are clamped to the range ends, and values inside are linear from min
        // at 0 to max at 1.
        return when {
            percentage >= 1F -> mMaxValue
            percentage <= 0F -> mMinValue
            else -> mMinValue + (mMaxValue - mMinValue) * percentage
        }
    }

    companion object {
        private const val LINE_TOP_BOTTOM_SPACE = 0.01F
    }
}
