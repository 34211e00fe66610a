/*
 * Computes and draws the main price chart panel of a K-line view: it scans the visible candles for
 * a price range, pads that range, and maps prices to pixels. It then draws each candle, either as
 * a candlestick or as a point on one closing-price polyline, and labels the highest and lowest
 * candles. The shared fields carry state between calls, so the expected order is
 * calculationMaxAndMinBefore, then calculationMaxAndMin for each candle, then
 * calculationMaxAndMinAfter. Drawing then runs beforeDrawItemContent, drawItemContent for each
 * candle with isFirst set on the first, and finally afterDrawItemContent. Paths and rects come
 * from the injected pools and are released after use.
 */
package com.norroro.stock.chart.view.kline.main

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import com.norroro.stock.chart.data.KLineInfo
import com.norroro.stock.chart.tools.CanvasTools
import com.norroro.stock.chart.tools.DataTools
import com.norroro.stock.chart.tools.DecimalFormatTools
import com.norroro.stock.chart.view.IndexNameConfig
import com.norroro.stock.chart.view.kline.KLineIndex
import com.norroro.stock.chart.view.kline.KLineIndexInfo
import com.norroro.stock.chart.view.kline.KLineViewColor
import com.norroro.stock.chart.view.kline.KLineViewDimen
import com.norroro.stock.chart.view.pool.PathPool
import com.norroro.stock.chart.view.pool.RectPool
import kotlin.math.max
import kotlin.math.min

/**
 * 主图指标
 */
open class BaseMainKLine(
    private val pathPool: PathPool,
    private val rectPool: RectPool,
    private val kLineViewColor: KLineViewColor,
    private val kLineViewDimen: KLineViewDimen,
    private val indexNameConfig: IndexNameConfig
) : KLineIndexInfo {

    companion object {
        //最大值、最小值上下各留出中值0.5%的间距，用于上下端画K线时不让画出顶部
        private const val LINE_TOP_BOTTOM_SPACE = 0.005f
    }

    /**
     * Padded upper bound of the price axis after calculationMaxAndMinAfter; before that it holds
     * the raw highest high.
     */
    private var mMaxValue = 0f//最大值
    private var mMinValue = 0f//最小值
    /**
     * Pixels per price unit, set in beforeDrawItemContent from the current range; drawItemContent
     * relies on it.
     */
    private var mPriceRangeItem = 0f//每单位价格对应的高度

    /**
     * Half of the chart width, used to decide on which side of a candle the high or low label is
     * placed.
     */
    private var halfWidth = 0f

    /**
     * Closing-price polyline built across drawItemContent calls in line mode; it stays null in
     * candlestick mode, so the path calls become no-ops.
     */
    private var kLinePath: Path? = null

    // 当前范围内最高价、最低价所在的K线
    private var mMaxWithinRange: KLineInfo? = null
    /**
     * Unlike mMinValue, this is seeded with the first candle itself, so it tracks the candle with
     * the lowest low.
     */
    private var mMinWithinRange: KLineInfo? = null

    /**
     * The base class reports UNKNOWN; subclasses override this, and canSwitch and the drawn name
     * follow it.
     */
    override val indexInfo: KLineIndex get() {
        return KLineIndex.UNKNOWN
    }

    override fun canSwitch(): Boolean {
        return indexInfo.canSwitch
    }

    override fun isClickInName(
        startX: Float,
        startY: Float,
        stopX: Float,
        stopY: Float,
        touchX: Float,
        touchY: Float,
        textPaint: Paint
    ): Boolean {
        // Measures the bounds the index name occupies and hit-tests the touch point, truncated to
        // ints, against them; the rect goes back to the pool before returning.
        var rect = rectPool.acquire()
        CanvasTools.getDrawTextBounds(
            startX,
            startY,
            stopY,
            textPaint,
            indexInfo.indexName,
            indexNameConfig,
            rect,
            canSwitch()
        )
        var contains = rect.contains(touchX.toInt(), touchY.toInt())
        rectPool.release(rect)
        return contains
    }

    /**
     * 在计算最大，最小值之前的初始化
     */
    override fun calculationMaxAndMinBefore(firstKLineInfo: KLineInfo) {
        // Seeding the max with the low and the min with the high means the first real high and low
        // seen in calculationMaxAndMin replace them, unless the candle's high equals its low.
        mMaxValue = firstKLineInfo.lowerPrice
        mMinValue = firstKLineInfo.highPrice

        mMaxWithinRange = firstKLineInfo
        mMinWithinRange = firstKLineInfo
    }

    /**
     * 计算最大，最小值
     */
    override fun calculationMaxAndMin(kLineInfo: KLineInfo) {
        // Strictly greater, so on ties the earliest candle with the top high keeps the max marker.
        if (kLineInfo.highPrice > mMaxValue) {
            mMaxValue = kLineInfo.highPrice
            mMaxWithinRange = kLineInfo
        }
        if (kLineInfo.lowerPrice < mMinValue) {
            mMinValue = kLineInfo.lowerPrice
        }
        // The marker candle is chosen by comparing against its own low, not against mMinValue.
        if (kLineInfo.lowerPrice < (mMinWithinRange?.lowerPrice ?: Float.MIN_VALUE)) {
            mMinWithinRange = kLineInfo
        }
    }

    /**
     * 最大值、最小值计算完后调用
     */
    override fun calculationMaxAndMinAfter() {
        // 以最大、最小值的中值为基准，上下各留出间距，最小值不低于0
        var mMinValue = mMinValue
        // The local copies shadow the fields, so the fields are written only once, at the end,
        // with the final padded values.
        var mMaxValue = mMaxValue
        val center = mMinValue + (mMaxValue - mMinValue) / 2
        // Example: with min 10 and max 20, center is 15 and space is 0.075, giving a range of
        // 9.925 to 20.075.
        val space = LINE_TOP_BOTTOM_SPACE * center
        mMaxValue += space
        mMinValue -= space
        // When padding drops below zero, the minimum is clamped to 0 and the maximum becomes twice
        // the center, so the center stays in the middle of the axis.
        if (mMinValue < 0) {
            mMinValue = 0f
            mMaxValue = center - mMinValue + center
        }
        // These bounds keep the range at least 1% of the center wide. A flat series with min = max
        // = 10 still gets 9.95 to 10.05, so the divisor in beforeDrawItemContent is nonzero
        // whenever the center is nonzero.
        this.mMaxValue = max(mMaxValue, center * (1 + LINE_TOP_BOTTOM_SPACE))
        this.mMinValue = min(mMinValue, center * (1 - LINE_TOP_BOTTOM_SPACE))
    }

    /**
     * 背景 （边框，幅度刻度）
     */
    override fun drawBackground(
        canvas: Canvas,
        startX: Float,
        startY: Float,
        stopX: Float,
        stopY: Float,
        linePaint: Paint,
        textPaint: Paint
    ) {
        /***************  绘制边框 ************/
        linePaint.strokeWidth = kLineViewDimen.borderLineStrokeWidth
        linePaint.color = kLineViewColor.borderLineLineColor
        linePaint.style = Paint.Style.STROKE
        // The border is a closed rectangle path around the whole panel, drawn with the stroke
        // style set just above.
        var path = pathPool.acquire()
        path.reset()
        path.moveTo(startX, startY)
        path.lineTo(stopX, startY)
        path.lineTo(stopX, stopY)
        path.lineTo(startX, stopY)
        path.lineTo(startX, startY)
        canvas.drawPath(path, linePaint)

        // Splits the height into four bands, giving five levels. Level 0 labels the max, level 4
        // labels the min, and levels 1 to 3 get dashed lines without text.
        val ySpace = (stopY - startY) / 4
        /***************  绘制价格刻度文字 ************/
        var textX = startX + kLineViewDimen.textPaddingLine
        textPaint.color = kLineViewColor.ordinateTextColor
        textPaint.textSize = kLineViewDimen.ordinateTextSize
        for (i in 0..4) {
            var y = startY + ySpace * i
            var text: String
            if (i == 0) {// 最大值，最上面那个
                text = DecimalFormatTools.retainTwoDecimalPlaces(mMaxValue)
                var textRect = rectPool.acquire()
                textPaint.getTextBounds(text, 0, text.length, textRect)
                textPaint.color = kLineViewColor.redColor
                // The text baseline is pushed down by the text height plus padding, so the max
                // label sits inside the panel below the top border.
                canvas.drawText(text, textX, y + textRect.height() + kLineViewDimen.textPaddingLine, textPaint)
                rectPool.release(textRect)
            } else if (i == 4) {// 最小值，最下面那个
                text = DecimalFormatTools.retainTwoDecimalPlaces(mMinValue)
                textPaint.color = kLineViewColor.greenColor
                // The baseline is raised by the padding, so the min label sits just above the
                // bottom border.
                canvas.drawText(text, textX, y - kLineViewDimen.textPaddingLine, textPaint)
            } else {
                /***************  绘制虚线 ************/
                var pathTemp = pathPool.acquire()
                pathTemp.moveTo(startX, y)
                pathTemp.lineTo(stopX, y)
                linePaint.color = kLineViewColor.dashLineColor
                linePaint.pathEffect = kLineViewDimen.dashPathEffect
                canvas.drawPath(pathTemp, linePaint)
                // The dash effect is cleared right after use, so later strokes with this shared
                // paint, such as the next border, are solid.
                linePaint.pathEffect = null
                pathPool.release(pathTemp)
            }
        }

        pathPool.release(path)
    }

    /**
     * 当前选中项的指标信息
     */
    final override fun drawCurrentIndexInfo(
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
        // The base drawing entry is final and always routes through the open
        // drawMainCurrentIndexInfo, which is the hook subclasses override; its returned Float is
        // discarded here.
        drawMainCurrentIndexInfo(
            canvas,
            startX,
            startY,
            stopX,
            stopY,
            linePaint,
            textPaint,
            marginTop,
            span,
            indexValueHorizontalSpace,
            indexValueVerticalSpace,
            kLineInfo,
            kLineIsLine
        )
    }

    /**
     * 绘制内容之前的初始化
     */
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
        // Must run after calculationMaxAndMinAfter. Example: a 400 px tall panel with range 9.925
        // to 20.075 gives about 39.4 px per price unit.
        mPriceRangeItem = (stopY - startY) / (mMaxValue - mMinValue)
        halfWidth = (stopX - startX) / 2
    }

    /**
     * 绘制子项内容
     */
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
        // Y grows downward, so a price equal to mMaxValue maps to startY and one equal to
        // mMinValue maps to stopY. Example: with the numbers above, a high of 15 lands about 200
        // px below startY.
        val highPriceY = startY + mPriceRangeItem * (mMaxValue - kLineInfo.highPrice)
        val openPriceY = startY + mPriceRangeItem * (mMaxValue - kLineInfo.openPrice)
        val closePriceY = startY + mPriceRangeItem * (mMaxValue - kLineInfo.closePrice)
        val lowerPriceY = startY + mPriceRangeItem * (mMaxValue - kLineInfo.lowerPrice)

        val realTotalTranslateX = totalTranslateX + halfCandlestickWidth
        //  当前位置已在坐标系左侧边外，从坐标系左边开始
        val realCandlestickX = if (realTotalTranslateX >= 0) realTotalTranslateX else halfCandlestickWidth
        // Only a first call in line mode acquires a fresh path. Later calls extend it with lineTo,
        // and afterDrawItemContent draws and releases it.
        if (isFirst) {
            if (kLineIsLine) {
                kLinePath = pathPool.acquire()
                kLinePath?.reset()
            }
            kLinePath?.moveTo(realCandlestickX, closePriceY)
        } else {
            kLinePath?.lineTo(realCandlestickX, closePriceY)
        }
        // In line mode no body or wick is drawn; only the polyline point is added. The max and min
        // labels below are still drawn in both modes.
        if (!kLineIsLine) {
            drawCandlestick(
                canvas = canvas,
                kLineInfo = kLineInfo,
                highPriceY = highPriceY,
                lowerPriceY = lowerPriceY,
                closePriceY = closePriceY,
                openPriceY = openPriceY,
                mCandlestickWidth = candlestickWidth,
                linePaint = linePaint,
                yangLineIsFill = yangLineIsFill
            )
        }
        drawMaxOrMinPrice(
            canvas,
            kLineInfo,
            totalTranslateX,
            halfWidth,
            highPriceY,
            lowerPriceY,
            candlestickWidth,
            textPaint
        )

        // 绘制复权信息
        if (kLineInfo.adjustFlag) {
            // Draws an underlined "S" centered in the candle width near the bottom of the panel;
            // underline is switched off again because the text paint is shared.
            textPaint.color = kLineViewColor.adjustColor
            textPaint.textSize = kLineViewDimen.adjustTextSize
            textPaint.isUnderlineText = true
            var rect = rectPool.acquire()
            val text = "S"
            textPaint.getTextBounds(text, 0, text.length, rect)
            canvas.drawText(
                text,
                (candlestickWidth - rect.width()) / 2,
                stopY - kLineViewDimen.maxOrMinPriceTextPaddingLine,
                textPaint
            )
            textPaint.isUnderlineText = false
            rectPool.release(rect)
        }
    }

    /**
     * 绘制内容之后调用
     */
    override fun afterDrawItemContent(canvas: Canvas, paint: Paint) {
        // The stroke width is set even when no path exists. When a path exists, it is drawn once,
        // returned to the pool and cleared, so the next frame starts a new one.
        paint.strokeWidth = kLineViewDimen.indexLineStrokeWidth
        kLinePath?.let {
            paint.color = kLineViewColor.kLineIsLineColor
            canvas.drawPath(it, paint)
            pathPool.release(it)
            kLinePath = null
        }
    }

    /**
     * 绘制当前指标信息
     */
    open fun drawMainCurrentIndexInfo(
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
    ): Float {
        // Draws the index name with the pooled rect and returns the value from CanvasTools, so
        // subclasses can extend the drawing from there.
        return CanvasTools.drawIndicatorName(
            canvas,
            startX,
            startY,
            stopY,
            linePaint,
            textPaint,
            rectPool,
            indexInfo.indexName,
            indexNameConfig,
            canSwitch()
        )
    }

    private fun drawCandlestick(
        canvas: Canvas,
        kLineInfo: KLineInfo,
        highPriceY: Float,
        lowerPriceY: Float,
        closePriceY: Float,
        openPriceY: Float,
        mCandlestickWidth: Float,
        linePaint: Paint,
        yangLineIsFill: Boolean
    ) {
        var color: Int
        // Up candles are red and down candles green; the stroke style chosen here is always
        // replaced by the branch that follows.
        if (DataTools.kLineInfoIsUp(kLineInfo)) {
            if (!yangLineIsFill) {
                linePaint.style = Paint.Style.STROKE
            }
            color = kLineViewColor.redColor
        } else {
            /**
             * 始终填充阴线
             */
            color = kLineViewColor.greenColor
        }
        linePaint.color = color
        // 中心点
        val center = mCandlestickWidth / 2
        // Filled candles draw one wick from high to low, and the body drawn afterwards covers its
        // middle.
        if (kLineInfo.closePrice <= kLineInfo.openPrice || yangLineIsFill) {// 阴线
            linePaint.style = Paint.Style.FILL_AND_STROKE
            // 画最大值与最小值之间线
            canvas.drawLine(center, highPriceY, center, lowerPriceY, linePaint)
        } else {
            // For a hollow up candle, the wick is split at close and open so no line runs through
            // the empty body.
            linePaint.style = Paint.Style.STROKE
            // 画最大值与最小值之间线
            canvas.drawLine(center, highPriceY, center, closePriceY, linePaint)
            canvas.drawLine(center, openPriceY, center, lowerPriceY, linePaint)
        }
        // A doji has zero body height, so it is drawn as a horizontal line instead of an empty
        // rect.
        if (kLineInfo.openPrice == kLineInfo.closePrice) {
            canvas.drawLine(0f, openPriceY, mCandlestickWidth, closePriceY, linePaint)
        } else {
            // 画开收之间的矩阵
            canvas.drawRect(0f, openPriceY, mCandlestickWidth, closePriceY, linePaint)
        }
    }

    /**
     * 绘制最大或最小值符号
     */
    private fun drawMaxOrMinPrice(
        canvas: Canvas,
        kLineInfo: KLineInfo,
        totalTranslateX: Float,
        halfWidth: Float,
        highPriceY: Float,
        lowerPriceY: Float,
        mCandlestickWidth: Float,
        textPaint: Paint
    ) {
        // Only the candles chosen in calculationMaxAndMin get a label; a candle that is both max
        // and min gets only the max label.
        if (mMinWithinRange == kLineInfo || mMaxWithinRange == kLineInfo) {
            textPaint.color = kLineViewColor.maxOrMinPriceTextColor
            textPaint.textSize = kLineViewDimen.ordinateTextSize
            if (mMaxWithinRange == kLineInfo) {// 绘制最大值
                // Past the middle of the chart, the label goes to the left of the candle with the
                // arrow pointing right toward it; otherwise it goes to the right with the arrow
                // pointing left.
                val text = if (totalTranslateX > halfWidth) {
                    "${kLineInfo.highPrice} →"
                } else {
                    "← ${kLineInfo.highPrice}"
                }
                val rect = rectPool.acquire()
                textPaint.getTextBounds(text, 0, text.length, rect)
                // The max label's baseline sits one text height plus padding below the high, so
                // the text hangs under the top of the wick.
                val y = highPriceY + rect.height() + kLineViewDimen.maxOrMinPriceTextPaddingLine
                canvas.drawText(
                    text,
                    if (totalTranslateX > halfWidth) {
                        -rect.width() - mCandlestickWidth
                    } else {
                        mCandlestickWidth
                    },
                    y,
                    textPaint
                )
                rectPool.release(rect)
            } else {// 绘制最小值
                val text = if (totalTranslateX > halfWidth) {
                    "${kLineInfo.lowerPrice} →"
                } else {
                    "← ${kLineInfo.lowerPrice}"
                }
                val rect = rectPool.acquire()
                // The min label's baseline sits the padding above the low point, so it rests on
                // the bottom of the wick.
                val y = lowerPriceY - kLineViewDimen.maxOrMinPriceTextPaddingLine
                canvas.drawText(
                    text,
                    if (totalTranslateX > halfWidth) {
                        // Text bounds are measured only when the width is needed to right-align
                        // the label to the left of the candle.
                        textPaint.getTextBounds(text, 0, text.length, rect)
                        -rect.width() - 3f
                    } else {
                        mCandlestickWidth
                    },
                    y,
                    textPaint
                )
                rectPool.release(rect)
            }
        }
    }

    /**
     * 获取当前位置左侧指标信息
     */
    override fun getCurrentLeftValue(percentage: Float): String? {
        // The main panel exposes no left-side value in the base class.
        return null
    }

    /**
     * 获取当前位置右侧指标信息
     */
    override fun getCurrentRightValue(percentage: Float): String? {
        // Nor any right-side value; both return null until a subclass overrides them.
        return null
    }


    protected val maxValue: Float get() {
        return mMaxValue
    }

    protected val minValue: Float get() {
        return mMinValue
    }

    /**
     * Lets a subclass replace the range after padding. mPriceRangeItem picks up the new values
     * only at the next beforeDrawItemContent.
     */
    protected fun setMaxAndMinValue(paramsMaxValue: Float, paramsMinValue: Float) {
        this.mMaxValue = paramsMaxValue
        this.mMinValue = paramsMinValue
    }

    protected val priceRangeItem: Float get() {
        return mPriceRangeItem
    }

    /**
     * A fixed value of 55 is reported for every instance of the base class.
     */
    override val proportion: Int get() {
        return 55
    }
}
