/*
 * Draws a volume subplot: one bar per kline item, scaled from minValue up to the largest volume
 * seen, with the scale maximum labelled top-left and the selected item's volume shown beside a
 * name header. The calculation calls run first: calculationMaxAndMinBefore resets maxValue and
 * calculationMaxAndMin raises it for each item. Drawing then goes through beforeDrawItemContent,
 * which derives the pixel scale and bar width, and drawItemContent for each item, which draws the
 * bar and extends the paths in indexLineInfoPath. Finally afterDrawItemContent strokes those paths
 * and returns them to pathPool. All displayed volumes are divided by 100 first.
 */
package com.norroro.stock.chart.view.avg.index

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path

import com.norroro.stock.chart.data.KLineInfo
import com.norroro.stock.chart.tools.CanvasTools
import com.norroro.stock.chart.view.IndexLineInfo
import com.norroro.stock.chart.view.IndexNameConfig
import com.norroro.stock.chart.view.avg.AvgChartIndex
import com.norroro.stock.chart.view.avg.AvgIndexInfo
import com.norroro.stock.chart.view.avg.AvgViewColor
import com.norroro.stock.chart.view.avg.AvgViewDimen
import com.norroro.stock.chart.view.pool.PathPool
import com.norroro.stock.chart.view.pool.RectPool
import com.zenvora.base.utils.NumberFormatUtils

class AvgVolume(
    private val pathPool: PathPool,
    private val rectPool: RectPool,
    private val avgViewColor: AvgViewColor,
    private val avgViewDimen: AvgViewDimen,
    private val indexNameConfig: IndexNameConfig
) : AvgIndexInfo {

    /**
     * Holds one pooled path per index line, built up point by point across drawItemContent calls;
     * afterDrawItemContent strokes, releases and clears every entry.
     */
    private val indexLineInfoPath: MutableMap<IndexLineInfo, Path> = mutableMapOf()

    /**
     * Pixels per volume unit and bar width; both are set in beforeDrawItemContent and read by each
     * drawItemContent call after it.
     */
    private var priceItem = 0f
    private var volumeWidth = 0f

    /**
     * Every assignment of minValue in this class sets it to 0, so the vertical scale runs from
     * zero to maxValue.
     */
    private var minValue = 0L
    private var maxValue = 0L

    override val indexInfo: AvgChartIndex get() {
        return AvgChartIndex.AvgVolume
    }

    override val proportion: Int get() {
        return 1
    }

    override fun calculationEmpty() {
        maxValue = 0
        minValue = 0
    }

    override fun calculationMaxAndMinBefore(kLineInfo: KLineInfo) {
        // Only the maximum is reset here, so the next calculationMaxAndMin pass rebuilds it from
        // the items.
        maxValue = 0
    }

    override fun calculationMaxAndMin(kLineInfo: KLineInfo) {
        if (kLineInfo.volume > maxValue) {
            maxValue = kLineInfo.volume
        }
    }

    override fun calculationMaxAndMinAfter() {

    }

    override fun drawBackground(
        canvas: Canvas,
        startX: Float,
        startY: Float,
        stopX: Float,
        stopY: Float,
        linePaint: Paint,
        textPaint: Paint
    ) {
        // The border path is inset by half the stroke width so that the whole stroke stays inside
        // the given area.
        val strokeWidth = avgViewDimen.borderLineStrokeWidth / 2
        val path = pathPool.acquire()
        path.moveTo(startX + strokeWidth, startY)
        path.lineTo(stopX - strokeWidth, startY)
        path.lineTo(stopX - strokeWidth, stopY)
        path.lineTo(startX + strokeWidth, stopY)
        path.close()
        canvas.drawPath(path, linePaint)
        pathPool.release(path)

        textPaint.textSize = avgViewDimen.subplotOrdinateTextSize
        textPaint.color = avgViewColor.subplotOrdinateTextColor
        // Long integer division truncates, so a maxValue of 123456 is formatted as 1234.
        val max = NumberFormatUtils.numberFormat(maxValue / 100)
        val rect = rectPool.acquire()
        textPaint.getTextBounds(max, 0, max.length, rect)
        // The baseline sits the text height plus padding below startY, so the top of the label is
        // one padding below the border.
        canvas.drawText(
            max,
            startX + avgViewDimen.textPaddingLine,
            startY + rect.height() + avgViewDimen.textPaddingLine,
            textPaint
        )
        rectPool.release(rect)
    }

    override fun getCurrentLeftValue(percentage: Float): String {
        // For example, maxValue 20000 at percentage 0.5 gives 10000, which is shown as 100.
        val value = getCurrentValue(percentage) / 100
        return NumberFormatUtils.numberFormat(value)
    }

    override fun getCurrentRightValue(percentage: Float): String? {
        return null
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
        val indexName = CanvasTools.drawIndicatorName(
            canvas,
            startX,
            startY,
            stopY,
            linePaint,
            textPaint,
            rectPool,
            "\u6210\u4ea4\u91cf",
            indexNameConfig,
            false
        )

        // Values under 10000 after division are printed as plain digits, so 5000 stays "5000";
        // larger ones go through numberFormat.
        val volume = kLineInfo.volume / 100
        val volumeStr = if (volume < 10000L) {
            volume.toString()
        } else {
            NumberFormatUtils.numberFormat(volume)
        }
        textPaint.color = avgViewColor.normalValueTextColor
        textPaint.textSize = avgViewDimen.currentValueTextSize
        CanvasTools.drawTextInVerticalCenter(
            canvas,
            startX + indexName + indexValueHorizontalSpace,
            startY,
            stopY,
            volumeStr,
            textPaint,
            rectPool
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
        val space = if (kLineIsLine) {
            0f
        } else {
            avgViewDimen.volumeRectSpace
        }
        // The result is a Float division by the Long range. For example, a 200 px area with
        // maxValue 50000 gives 0.004 px per unit.
        priceItem = (stopY - startY) / (maxValue - minValue)
        // In candle mode volumeRectSpace is taken off the slot width to leave a gap between bars;
        // line mode uses the full slot.
        volumeWidth = candlestickWidth + candlestickWidthSpace - space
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
        val v = maxValue - kLineInfo.volume
        // The bar top is measured down from startY by the item's distance below the maximum. A
        // volume of 25000 with maxValue 50000 at 0.004 px per unit lands 100 px below startY.
        val top = priceItem * v + startY

        val left = startX
        var indexTop: Float
        // The point is centred on the candle; if a negative translation would push x below zero,
        // it is placed at half the candle width instead.
        var x: Float = halfCandlestickWidth + totalTranslateX
        if (x < 0f) {
            x = halfCandlestickWidth
        }
        for ((indexLineInfo, path) in indexLineInfoPath) {
            val indexValue = indexLineInfo.getIndexValue(kLineInfo)
            indexTop = priceItem * (maxValue - indexValue) + startY
            // The first item starts each path, clamped to stopY. On later items, points whose top
            // reaches or passes stopY are skipped instead of clamped.
            if (isFirst) {
                if (indexTop > stopY) {
                    path.moveTo(x, stopY)
                } else {
                    path.moveTo(x, indexTop)
                }
            } else {
                if (indexTop < stopY) {
                    path.lineTo(x, indexTop)
                }
            }
        }


        val value: Int
        // Rising items use redColor and are only outlined when yangLineIsFill is false. Falling
        // and unchanged items both use greenColor and are filled.
        when {
            kLineInfo.closePrice > kLineInfo.openPrice -> {
                if (!yangLineIsFill) {
                    linePaint.style = Paint.Style.STROKE
                }
                value = avgViewColor.redColor
            }
            kLineInfo.closePrice < kLineInfo.openPrice -> {
                linePaint.style = Paint.Style.FILL_AND_STROKE
                value = avgViewColor.greenColor
            }
            else -> {
                linePaint.style = Paint.Style.FILL_AND_STROKE
                value = avgViewColor.greenColor
            }
        }

        linePaint.color = value
        linePaint.strokeWidth = avgViewDimen.borderLineStrokeWidth

        // With a positive translation, the right edge is pulled in by volumeRectSpace while the
        // left edge stays at startX.
        val leftCaput = if (totalTranslateX > 0) {
            left - avgViewDimen.volumeRectSpace
        } else {
            left
        }
        var realWidth = volumeWidth
        // The first bar is narrowed by two border stroke widths.
        if (isFirst) {
            realWidth -= avgViewDimen.borderLineStrokeWidth * 2
        }
        canvas.drawRect(
            left,
            top,
            leftCaput + realWidth,
            stopY,
            linePaint
        )
    }

    /**
     * Paths must be released here and the map cleared, so that the next drawing pass starts with
     * fresh paths from the pool.
     */
    override fun afterDrawItemContent(canvas: Canvas, paint: Paint) {
        for ((index, path) in indexLineInfoPath) {
            paint.color = index.lineColor
            canvas.drawPath(path, paint)
            pathPool.release(path)
        }
        indexLineInfoPath.clear()
    }

    private fun getCurrentValue(percentage: Float): Long {
        // Percentages outside 0 to 1 are clamped to the range ends. Inside the range the range is
        // scaled linearly, so 0.25 over 0 to 40000 gives 10000.
        if (percentage >= 1f) {
            return maxValue
        } else if (percentage <= 0f) {
            return minValue
        }
        return (maxValue.minus(minValue) * percentage).toLong()
    }

}
