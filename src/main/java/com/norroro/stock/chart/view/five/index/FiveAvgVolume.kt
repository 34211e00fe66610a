/*
 * Draws a volume subplot as bars, one per KLineInfo, scaled so that the tallest volume fills the
 * area. The calculation methods find maxValue, with minValue only ever 0. beforeDrawItemContent
 * turns that range into a pixel scale and a bar width, and drawItemContent uses both for each
 * item, so it must run after that step. Overlay paths in indexLineInfoPath collect one point per
 * item and are stroked, pooled and cleared by afterDrawItemContent. Displayed volumes are
 * integer-divided by 100, whereas bar heights use the raw volume.
 */
package com.norroro.stock.chart.view.five.index

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path

import com.norroro.stock.chart.data.KLineInfo
import com.norroro.stock.chart.tools.CanvasTools
import com.norroro.stock.chart.view.IndexLineInfo
import com.norroro.stock.chart.view.IndexNameConfig
import com.norroro.stock.chart.view.five.FiveAvgChartIndex
import com.norroro.stock.chart.view.five.FiveAvgIndexInfo
import com.norroro.stock.chart.view.five.FiveAvgViewColor
import com.norroro.stock.chart.view.five.FiveAvgViewDimen
import com.norroro.stock.chart.view.pool.PathPool
import com.norroro.stock.chart.view.pool.RectPool
import com.zenvora.base.utils.NumberFormatUtils

/**
 * 成交量线
 */
class FiveAvgVolume constructor(
    private val pathPool: PathPool, private val rectPool: RectPool,
    private val fiveAvgViewColor: FiveAvgViewColor, private val fiveAvgViewDimen: FiveAvgViewDimen,
    private val indexNameConfig: IndexNameConfig
) : FiveAvgIndexInfo {

    /**
     * Top of the vertical range in raw volume: the largest volume passed to calculationMaxAndMin
     * since the last reset.
     */
    private var maxValue: Long = 0
    private var minValue: Long = 0

    /**
     * Pixels per raw volume unit, recomputed in beforeDrawItemContent before items are drawn.
     */
    private var priceItem = 0f
    private var volumeWidth = 0f

    /**
     * Overlay paths keyed by IndexLineInfo. They are filled during drawItemContent and drained in
     * afterDrawItemContent.
     */
    private val indexLineInfoPath: MutableMap<IndexLineInfo, Path> = mutableMapOf()

    override fun  calculationEmpty() {
        maxValue = 0
        minValue = 0
    }

    override val indexInfo: FiveAvgChartIndex get() = FiveAvgChartIndex.FiveAvgVolume

    override val proportion: Int get() = 1

    override fun calculationMaxAndMinBefore(kLineInfo: KLineInfo) {
        // Only the maximum is reset before a scan, and minValue stays the 0 floor.
        maxValue = 0
    }

    override fun calculationMaxAndMin(kLineInfo: KLineInfo) {
        if (kLineInfo.volume > maxValue)
            maxValue = kLineInfo.volume
    }

    override fun calculationMaxAndMinAfter() {
    }

    override fun drawBackground(
        canvas: Canvas, startX: Float, startY: Float, stopX: Float, stopY: Float, linePaint: Paint,
        textPaint: Paint
    ) {
        //由于画笔在居中位置绘制，但是我们这个时候不算 向内收缩一半线，导致背景不是很完整
        val halfStrokeWidth = fiveAvgViewDimen.borderLineStrokeWidth / 2
        // The outline is inset by half the stroke width so that the centred stroke is not clipped
        // at the edges.
        val backgroundPath = pathPool.acquire()
        backgroundPath.moveTo(startX + halfStrokeWidth, startY)
        backgroundPath.lineTo(stopX - halfStrokeWidth, startY)
        backgroundPath.lineTo(stopX - halfStrokeWidth, stopY)
        backgroundPath.lineTo(startX + halfStrokeWidth, stopY)
        backgroundPath.close()
        canvas.drawPath(backgroundPath, linePaint)
        pathPool.release(backgroundPath)

        //用竖向虚线将区域横向分成五等份
        val horizontalDiviRectSpace = (stopX - startX) / 5

        linePaint.color = fiveAvgViewColor.dashLineColor
        linePaint.pathEffect = fiveAvgViewDimen.dashPathEffect

        // Only indices 1 to 4 draw, so four interior dividers appear. With a 100px step they fall
        // at startX + 100, 200, 300 and 400. Positions 0 and 5 would sit on the border.
        for (i in 0 until 6) {
            if (i == 1 || i == 2 || i == 3 || i == 4) {
                val currentX = i * horizontalDiviRectSpace + startX
                val dashPath = pathPool.acquire()
                dashPath.moveTo(currentX, startY)
                dashPath.lineTo(currentX, stopY)
                canvas.drawPath(dashPath, linePaint)
                pathPool.release(dashPath)
            }
        }
        // The dash effect is cleared so that later drawing with linePaint is solid. The paint
        // keeps the dash color until it is set again.
        linePaint.pathEffect = null

        textPaint.textSize = fiveAvgViewDimen.subplotOrdinateTextSize
        textPaint.color = fiveAvgViewColor.subplotOrdinateTextColor

        // The maximum is shown integer-divided by 100, so 123456 shows as 1234 before formatting.
        val maxText = NumberFormatUtils.numberFormat(maxValue/ 100)
        val textRect = rectPool.acquire()
        textPaint.getTextBounds(maxText, 0, maxText.length, textRect)

        val textTopY = startY + textRect.height() + fiveAvgViewDimen.textPaddingLine
        canvas.drawText(
            maxText,
            startX + fiveAvgViewDimen.textPaddingLine,
            textTopY,
            textPaint
        )
        rectPool.release(textRect)
    }

    /**
     * The interpolated raw value is divided by 100 to match the units of the max label.
     */
    override fun getCurrentLeftValue(percentage: Float): String =
        NumberFormatUtils.numberFormat(getCurrentValue(percentage) / 100)

    override fun getCurrentRightValue(percentage: Float): String? = null

    /**
     * Fractions at or past either end clamp to the range. Otherwise the result is range times
     * fraction: maxValue 8000 at 0.5 gives 4000, which becomes 40 after the division above.
     */
    private fun getCurrentValue(percentage: Float): Long = when {
        percentage >= 1 -> maxValue
        percentage <= 0 -> minValue
        else -> ((maxValue - minValue) * percentage).toLong()
    }

    override fun drawCurrentIndexInfo(
        canvas: Canvas, startX: Float, startY: Float, stopX: Float, stopY: Float, linePaint: Paint,
        textPaint: Paint, marginTop: Float, span: Int, indexValueHorizontalSpace: Float,
        indexValueVerticalSpace: Float, kLineInfo: KLineInfo, kLineIsLine: Boolean
    ) {
        // The returned value is added to startX to place the number after the drawn name.
        val leadingTextCount = CanvasTools.drawIndicatorName(
            canvas, startX, startY, stopY, linePaint, textPaint, rectPool, "成交量",
            indexNameConfig,
            false
        )

        // Example: a volume of 1234567 becomes 12345, which is at least 10000 and so goes through
        // numberFormat. A volume of 500000 becomes 5000, which is shown as the plain digits.
        val volume = kLineInfo.volume / 100
        val strNumberFormat =
            if (volume < 10000) volume.toString() else NumberFormatUtils.numberFormat(volume)

        textPaint.color = fiveAvgViewColor.normalValueTextColor
        textPaint.textSize = fiveAvgViewDimen.currentValueTextSize
        CanvasTools.drawTextInVerticalCenter(
            canvas, startX + leadingTextCount + indexValueHorizontalSpace, startY, stopY,
            strNumberFormat, textPaint, rectPool
        )
    }

    override fun beforeDrawItemContent(
        canvas: Canvas, startX: Float, startY: Float, stopX: Float, stopY: Float, paint: Paint,
        candlestickWidth: Float, candlestickWidthSpace: Float, kLineInfo: KLineInfo, kLineIsLine: Boolean
    ) {
        // In line mode the gap is 0, so adjacent bars touch.
        val volumeRectSpace = if (kLineIsLine) 0f else fiveAvgViewDimen.volumeRectSpace

        // A Float is divided by a Long here, so maxValue equal to minValue gives an infinite or
        // NaN scale rather than an exception. Example: a 120px area with maxValue 6000 gives
        // 0.02px per unit.
        priceItem = (stopY - startY) / (maxValue - minValue)
        // Example: a 10px candle plus a 2px spacing minus a 1px gap gives an 11px bar.
        volumeWidth = candlestickWidth + candlestickWidthSpace - volumeRectSpace
    }

    override fun drawItemContent(
        canvas: Canvas, startX: Float, startY: Float, stopX: Float, stopY: Float, textPaint: Paint,
        linePaint: Paint, kLineInfo: KLineInfo, isFirst: Boolean, yangLineIsFill: Boolean,totalTranslateX:Float,
        candlestickWidth: Float, halfCandlestickWidth: Float, kLineIsLine: Boolean
    ) {
        // The raw, undivided volume sets the height. With startY 0, scale 0.02, max 6000 and
        // volume 1500, the top is at 90, and the bar runs down to stopY.
        val stopHeight = (maxValue - kLineInfo.volume) * priceItem + startY

        // The overlay x is shifted by totalTranslateX, reverting to the plain half width if the
        // sum is negative.
        var halfCandlestickWidthM = halfCandlestickWidth + totalTranslateX
        if (halfCandlestickWidthM < 0)
            halfCandlestickWidthM = halfCandlestickWidth
        //计算各个叠加指标的数据
        indexLineInfoPath.forEach {
            val indexValue = it.key.getIndexValue(kLineInfo)
            val itemStopHeight = (maxValue - indexValue) * priceItem + startY
            val linePath = it.value
            // The first item opens each path and is clamped to stopY when it lies below the area.
            // Later points are added only when strictly above stopY, so points at or below it are
            // dropped.
            if (isFirst) {
                if (itemStopHeight <= stopY)
                    linePath.moveTo(halfCandlestickWidthM, itemStopHeight)
                else
                    linePath.moveTo(halfCandlestickWidthM, stopY)
            } else {
                if (itemStopHeight < stopY)
                    linePath.lineTo(halfCandlestickWidthM, itemStopHeight)
            }
        }
        // A close above the open gives red, and a hollow stroke unless yangLineIsFill is true, in
        // which case the previous style is kept. A close below or equal to the open gives filled
        // green.
        val color: Int = when {
            kLineInfo.closePrice > kLineInfo.openPrice -> {
                if (!yangLineIsFill)
                    linePaint.style = Paint.Style.STROKE
                fiveAvgViewColor.redColor
            }
            kLineInfo.closePrice < kLineInfo.openPrice -> {
                linePaint.style = Paint.Style.FILL_AND_STROKE
                fiveAvgViewColor.greenColor
            }
            else -> {
                linePaint.style = Paint.Style.FILL_AND_STROKE
                fiveAvgViewColor.greenColor
            }
        }
        linePaint.color = color
        linePaint.strokeWidth = fiveAvgViewDimen.borderLineStrokeWidth

        // A right translation pulls the reference point volumeRectSpace to the left, shortening
        // the bar. The first bar also loses two stroke widths on the right.
        val freeLeftX = if (totalTranslateX > 0) startX - fiveAvgViewDimen.volumeRectSpace else startX
        val rightX = if (isFirst) {
            //首个柱子右侧再减去两倍线宽
            freeLeftX + volumeWidth - fiveAvgViewDimen.borderLineStrokeWidth * 2
        } else {
            freeLeftX + volumeWidth
        }
        canvas.drawRect(startX, stopHeight, rightX, stopY, linePaint)
    }

    override fun afterDrawItemContent(canvas: Canvas, paint: Paint) {
        // Each overlay is stroked with its own lineColor and its path is returned to pathPool. The
        // clear stops released paths from being reused next pass.
        indexLineInfoPath.forEach {
            val color = it.key.lineColor
            val linePath = it.value
            paint.color = color
            canvas.drawPath(linePath, paint)
            pathPool.release(linePath)
        }
        indexLineInfoPath.clear()
    }
}
