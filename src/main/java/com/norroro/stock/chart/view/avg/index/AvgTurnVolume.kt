/*
 * Draws the turnover (成交额) subplot of the intraday chart as one bar per item, scaled from minValue
 * up to the largest turnVolume seen. maxValue must be gathered through calculationMaxAndMinBefore
 * and calculationMaxAndMin before beforeDrawItemContent, because that method turns the range into
 * a pixel scale and a bar width. drawItemContent then uses the scale and width for each item.
 * afterDrawItemContent strokes any paths held in indexLineInfoPath. Paths and rects are borrowed
 * from the shared pools and returned after use.
 */
package com.norroro.stock.chart.view.avg.index

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import com.norroro.stock.chart.data.KLineInfo
import com.norroro.stock.chart.view.IndexLineInfo
import com.norroro.stock.chart.view.IndexNameConfig
import com.norroro.stock.chart.view.avg.AvgChartIndex
import com.norroro.stock.chart.view.avg.AvgIndexInfo
import com.norroro.stock.chart.view.avg.AvgViewColor
import com.norroro.stock.chart.view.avg.AvgViewDimen
import com.norroro.stock.chart.view.pool.PathPool
import com.norroro.stock.chart.view.pool.RectPool
import com.zenvora.base.utils.NumberFormatUtils

/**
 * 分时图-成交额
 */
class AvgTurnVolume(
    private val pathPool: PathPool,
    private val rectPool: RectPool,
    private val avgViewColor: AvgViewColor,
    private val avgViewDimen: AvgViewDimen,
    private val indexNameConfig: IndexNameConfig
) : AvgIndexInfo {

    // 最大成交值
    private var maxValue: Long = 0

    // 最小成交值
    private var minValue: Long = 0

    // 单位值的像素高度
    private var priceItem = 0f

    // 成交量单元宽度
    private var volumeWidth = 0f

    /**
     * Maps each overlay line to the path built up across items. afterDrawItemContent draws these
     * paths, releases them to pathPool and clears the map.
     */
    private val indexLineInfoPath: MutableMap<IndexLineInfo, Path> = mutableMapOf()

    /**
     * With no data both bounds fall back to zero.
     */
    override fun calculationEmpty() {
        maxValue = 0
        minValue = 0
    }

    /**
     * Only maxValue is reset here. minValue is never set to anything but 0, so bars are measured
     * from a zero baseline.
     */
    override fun calculationMaxAndMinBefore(kLineInfo: KLineInfo) {
        maxValue = 0
    }

    /**
     * Keeps a running maximum, so turnovers 300, 800 and 500 leave maxValue at 800.
     */
    override fun calculationMaxAndMin(kLineInfo: KLineInfo) {
        if (kLineInfo.turnVolume > maxValue) {
            maxValue = kLineInfo.turnVolume
        }
    }

    override fun calculationMaxAndMinAfter() {
    }

    override val indexInfo: AvgChartIndex
        get() = AvgChartIndex.AvgTurnVolume

    override fun drawBackground(
        canvas: Canvas,
        startX: Float,
        startY: Float,
        stopX: Float,
        stopY: Float,
        linePaint: Paint,
        textPaint: Paint
    ) {
        // Insetting the frame by half the stroke width keeps its left and right strokes inside the
        // subplot bounds.
        val lineHalfWidth = avgViewDimen.borderLineStrokeWidth / 2
        val path = pathPool.acquire()
        path.moveTo(startX + lineHalfWidth, startY)
        path.lineTo(stopX - lineHalfWidth, startY)
        path.lineTo(stopX - lineHalfWidth, stopY)
        path.lineTo(startX + lineHalfWidth, stopY)
        path.close()
        canvas.drawPath(path, linePaint)
        pathPool.release(path)

        // Size and color are set before getTextBounds, so the measured height matches the label as
        // drawn.
        textPaint.textSize = avgViewDimen.subplotOrdinateTextSize
        textPaint.color = avgViewColor.subplotOrdinateTextColor

        val max = NumberFormatUtils.numberFormat(maxValue)
        val bounds = rectPool.acquire()
        textPaint.getTextBounds(max, 0, max.length, bounds)
        // The baseline is pushed down by the text height, so the max label sits just below the top
        // edge plus padding.
        canvas.drawText(
            max,
            startX + avgViewDimen.textPaddingLine,
            startY + avgViewDimen.textPaddingLine + bounds.height(),
            textPaint
        )
        rectPool.release(bounds)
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
        // 先绘指标文本
        val indexText = "成交额：${NumberFormatUtils.numberFormat(kLineInfo.turnVolume)}"
        val textBounds = rectPool.acquire()
        textPaint.getTextBounds(indexText, 0, indexText.length, textBounds)
        textPaint.color = avgViewColor.normalValueTextColor
        textPaint.textSize = avgViewDimen.currentValueTextSize

        // The baseline sits textPaddingLine above the bottom edge, at the left edge.
        canvas.drawText(indexText, startX, stopY - avgViewDimen.textPaddingLine, textPaint)
        rectPool.release(textBounds)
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
        // In line mode bars have no gap; otherwise volumeRectSpace (1f) is taken out of each slot.
        val intervalAvgVolume = if (kLineIsLine) {
            0f
        } else {
            avgViewDimen.volumeRectSpace
        }
        // This is pixels per unit of turnover: a 100 px area with max 800 and min 0 gives 0.125.
        // If max equals min, the float division by zero yields an infinite or NaN scale.
        priceItem = (stopY - startY) / (maxValue - minValue)
        // For example, a candlestick width of 6 and a spacing of 2 in bar mode give 6 + 2 - 1 = 7.
        volumeWidth = candlestickWidth + candlestickWidthSpace - intervalAvgVolume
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

        // With scale 0.125, startY 0 and turnover 500, the bar top is 0.125 * (800 - 500) = 37.5,
        // so larger turnover gives a taller bar.
        val startTopY = priceItem * (maxValue - kLineInfo.turnVolume) + startY
        // A point that scrolls to a negative x is pulled back to the half-width, so it stays
        // inside the left edge.
        var lineX = halfCandlestickWidth + totalTranslateX
        if (lineX < 0) {
            lineX = halfCandlestickWidth
        }
        indexLineInfoPath.forEach { (line, path) ->
            val lineValue = line.getIndexValue(kLineInfo)
            val lineY =
                priceItem * (maxValue - lineValue) + startY
            // The first item starts each path, clamped to stopY. Later points below stopY are
            // skipped, not clamped.
            if (isFirst) {
                if (lineY <= stopY) {
                    path.moveTo(lineX, lineY)
                } else {
                    path.moveTo(lineX, stopY)
                }
            } else {
                if (lineY < stopY) {
                    path.lineTo(lineX, lineY)
                }
            }

        }

        val color: Int
        // Rising items are red and drawn as outlines when yangLineIsFill is false. Falling items
        // are green and unchanged items gray, and both are filled.
        if (kLineInfo.closePrice > kLineInfo.openPrice) {
            // 画空心
            if (!yangLineIsFill) {
                linePaint.style = Paint.Style.STROKE
            }
            color = avgViewColor.redColor
        } else if (kLineInfo.closePrice < kLineInfo.openPrice) {
            // 画实心
            linePaint.style = Paint.Style.FILL_AND_STROKE
            color = avgViewColor.greenColor
        } else {
            linePaint.style = Paint.Style.FILL_AND_STROKE
            color = avgViewColor.grayColor
        }
        linePaint.color = color
        linePaint.strokeWidth = avgViewDimen.borderLineStrokeWidth
        // When totalTranslateX is positive, the right edge moves in by volumeRectSpace. The first
        // bar is also narrowed by two stroke widths.
        val leftMargin =
            if (totalTranslateX > 0f) startX - avgViewDimen.volumeRectSpace else startX
        canvas.drawRect(
            startX,
            startTopY,
            if (isFirst) leftMargin + volumeWidth - avgViewDimen.borderLineStrokeWidth * 2 else leftMargin + volumeWidth,
            stopY,
            linePaint
        )
    }

    /**
     * Clearing after release keeps returned paths from being drawn again on the next pass.
     */
    override fun afterDrawItemContent(canvas: Canvas, paint: Paint) {
        indexLineInfoPath.forEach { (line, path) ->
            paint.color = line.lineColor
            canvas.drawPath(path, paint)
            pathPool.release(path)
        }
        indexLineInfoPath.clear()
    }

    /**
     * This subplot's relative height share is 1.
     */
    override val proportion: Int get() {
        return 1
    }

    /**
     * Formats the axis value at a fraction of the vertical range.
     */
    override fun getCurrentLeftValue(percentage: Float): String? {
        return NumberFormatUtils.numberFormat(getCurrentValue(percentage))
    }

    /**
     * This subplot has no right-side axis label.
     */
    override fun getCurrentRightValue(percentage: Float): String? {
        return null
    }

    /**
     * 获取当前值
     */
    private fun getCurrentValue(percentage: Float): Long {
        // Fractions at or beyond the ends clamp to the bounds. In between, the result is (max -
        // min) * percentage with no minValue added, e.g. 800 * 0.25 = 200.
        return when {
            percentage >= 1 -> {
                maxValue
            }
            percentage <= 0 -> {
                minValue
            }
            else -> {
                val value = maxValue - minValue
                ((value) * percentage).toLong()
            }
        }
    }
}
