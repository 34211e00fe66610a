/*
 * Draws the MA5, MA10, MA20 and MA60 moving-average lines and their labels on top of the base main
 * candlestick chart. For each candle, calculationMaxAndMin widens the base price range with the
 * finite MA values. drawMainCurrentIndexInfo writes the MA labels after the base header text and,
 * unless the chart is drawn as a line, takes one Path per MA from the pool. drawItemContent
 * extends those paths candle by candle, and afterDrawItemContent strokes them, returns them to the
 * pool and clears the map. The header must therefore be drawn before the items in each pass, or no
 * MA line is plotted.
 */
package com.norroro.stock.chart.view.kline.main

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import com.norroro.stock.chart.data.KLineInfo
import com.norroro.stock.chart.tools.CanvasTools
import com.norroro.stock.chart.view.IndexLineInfo
import com.norroro.stock.chart.view.IndexNameConfig
import com.norroro.stock.chart.view.kline.KLineIndex
import com.norroro.stock.chart.view.kline.KLineViewColor
import com.norroro.stock.chart.view.kline.KLineViewDimen
import com.norroro.stock.chart.view.pool.PathPool
import com.norroro.stock.chart.view.pool.RectPool
import com.zenvora.base.utils.NumberFormatUtils
import kotlin.math.max
import kotlin.math.min

class KLineKLine(
    private val pathPool: PathPool,
    private val rectPool: RectPool,
    private val kLineViewColor: KLineViewColor,
    private val kLineViewDimen: KLineViewDimen,
    indexNameConfig: IndexNameConfig,
) : BaseMainKLine(pathPool, rectPool, kLineViewColor, kLineViewDimen, indexNameConfig) {

    /**
     * The order of this list sets both the left-to-right label order and the order of the range
     * scan.
     */
    private val indexLineInfoList = mutableListOf<IndexLineInfo>()
    /**
     * Filled only between drawMainCurrentIndexInfo and afterDrawItemContent; while it is empty,
     * drawItemContent adds no MA points.
     */
    private val indexLineInfoPath = mutableMapOf<IndexLineInfo, Path>()

    /**
     * Each entry reads one field of priceMA, and the colour getter reads kLineViewColor on every
     * access, so a colour change shows on the next draw.
     */
    private val ma5LineInfo = object : IndexLineInfo {
        override fun getIndexValue(kLineInfo: KLineInfo): Float = kLineInfo.priceMA.ma5
        override val name: String = "MA5"
        override val lineColor: Int
            get() = kLineViewColor.ma5Color
    }

    private val ma10LineInfo = object : IndexLineInfo {
        override fun getIndexValue(kLineInfo: KLineInfo): Float = kLineInfo.priceMA.ma10
        override val name: String = "MA10"
        override val lineColor: Int
            get() = kLineViewColor.ma10Color
    }

    private val ma20LineInfo = object : IndexLineInfo {
        override fun getIndexValue(kLineInfo: KLineInfo): Float = kLineInfo.priceMA.ma20
        override val name: String = "MA20"
        override val lineColor: Int
            get() = kLineViewColor.ma20Color
    }

    private val ma60LineInfo = object : IndexLineInfo {
        override fun getIndexValue(kLineInfo: KLineInfo): Float = kLineInfo.priceMA.ma60
        override val name: String = "MA60"
        override val lineColor: Int
            get() = kLineViewColor.ma60Color
    }

    init {
        indexLineInfoList.add(ma5LineInfo)
        indexLineInfoList.add(ma10LineInfo)
        indexLineInfoList.add(ma20LineInfo)
        indexLineInfoList.add(ma60LineInfo)
    }

    override val indexInfo: KLineIndex
        get() = KLineIndex.KLine

    /**
     * The base range is computed first, so maxValue and minValue already cover the candle.
     * Non-finite MA values are skipped so they cannot stretch the range. For example, a base max
     * of 12.0 with MA20 at 12.5 gives a new max of 12.5.
     */
    override fun calculationMaxAndMin(kLineInfo: KLineInfo) {
        super.calculationMaxAndMin(kLineInfo)
        var newMaxValue = maxValue
        var newMinValue = minValue
        indexLineInfoList.forEach { indexLineInfo ->
            val indexValue = indexLineInfo.getIndexValue(kLineInfo)
            if (!indexValue.isInfinite() && !indexValue.isNaN()) {
                newMaxValue = max(newMaxValue, indexValue)
                newMinValue = min(newMinValue, indexValue)
            }
        }
        setMaxAndMinValue(newMaxValue, newMinValue)
    }

    override fun drawMainCurrentIndexInfo(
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
        kLineIsLine: Boolean,
    ): Float {
        // The value returned by the base call is used as the width already taken by its text, so
        // the MA labels start after it.
        val afterDrawIndexValue = super.drawMainCurrentIndexInfo(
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
        // Set once before the loop because all four labels share this size.
        textPaint.textSize = kLineViewDimen.indexValueTextSize
        // For example, startX 10, a base width of 50 and a gap of 8 put the first label at x = 68.
        var startX2 = startX + afterDrawIndexValue + indexValueHorizontalSpace
        indexLineInfoList.forEach { indexLineInfo ->
            val indexValue = indexLineInfo.getIndexValue(kLineInfo)
            // NaN or infinite values are shown as "NAME:--" instead of a number.
            val text = if (indexValue.isInfinite() || indexValue.isNaN()) {
                "${indexLineInfo.name}:--"
            } else {
                "${indexLineInfo.name}:" + NumberFormatUtils.priceNumberFormat(indexValue)
            }
            textPaint.color = indexLineInfo.lineColor
            // The returned amount plus the gap advances x, so each label sits right after the
            // previous one, and the final x is returned to the caller.
            startX2 += CanvasTools.drawTextInVerticalCenter(
                canvas,
                startX2,
                startY,
                stopY,
                text,
                textPaint,
                rectPool
            ) + indexValueHorizontalSpace
            // Paths are only taken in candlestick mode, so in line mode the map stays empty and no
            // MA lines are drawn.
            if (!kLineIsLine) {
                val path = pathPool.acquire()
                indexLineInfoPath[indexLineInfo] = path
            }
        }
        return startX2
    }

    override fun drawItemContent(
        canvas: Canvas,
        startX: Float,
        startY: Float,
        stopX: Float,
        stopY: Float,
        textPaint: Paint,
        linePaint:
        Paint,
        kLineInfo: KLineInfo,
        isFirst: Boolean,
        yangLineIsFill:
        Boolean,
        totalTranslateX: Float,
        candlestickWidth:
        Float,
        halfCandlestickWidth: Float,
        kLineIsLine: Boolean,
    ) {
        super.drawItemContent(
            canvas,
            startX,
            startY,
            stopX,
            stopY,
            textPaint,
            linePaint,
            kLineInfo,
            isFirst,
            yangLineIsFill,
            totalTranslateX,
            candlestickWidth,
            halfCandlestickWidth,
            kLineIsLine
        )
        // x is the centre of the candle. If translation pushes it below zero it falls back to half
        // a candle width, e.g. translate −30 with half width 5 gives −25, which becomes 5.
        var start = totalTranslateX + halfCandlestickWidth
        if (start < 0f) {
            start = halfCandlestickWidth
        }
        indexLineInfoPath.forEach { (indexLineInfo, path) ->
            val top = startY + (maxValue - indexLineInfo.getIndexValue(kLineInfo)) * priceRangeItem
            // The first candle starts each path, clamped to stopY when the point falls below the
            // area. For later candles, points below stopY are skipped, so the line joins straight
            // across them.
            if (isFirst) {
                if (top <= stopY) {
                    path.moveTo(start, top)
                } else {
                    path.moveTo(start, stopY)
                }
            } else {
                if (top <= stopY) {
                    path.lineTo(start, top)
                }
            }
        }
    }

    /**
     * Each path is stroked in its MA colour and then released, and the map is cleared so the next
     * pass must acquire fresh paths.
     */
    override fun afterDrawItemContent(canvas: Canvas, paint: Paint) {
        super.afterDrawItemContent(canvas, paint)
        paint.strokeWidth = kLineViewDimen.indexLineStrokeWidth
        indexLineInfoPath.forEach { (indexLineInfo, path) ->
            paint.color = indexLineInfo.lineColor
            canvas.drawPath(path, paint)
            pathPool.release(path)
        }
        indexLineInfoPath.clear()
    }
}
