/*
 * Draws the turnover panel of the K-line chart: one bar per item with its height scaled by
 * turnVolume, plus MA5 and MA10 average lines over the bars. The caller resets and widens the
 * maximum over visible items first. drawCurrentIndexInfo then draws the header values and, for
 * each average line, takes a pooled path into indexLineInfoPath. beforeDrawItemContent fixes the
 * scale and bar width, drawItemContent draws a bar and extends each path, and afterDrawItemContent
 * strokes and releases the paths. The paths only exist after the header has been drawn, so
 * drawCurrentIndexInfo has to run before the item loop or no average lines appear.
 */
package com.norroro.stock.chart.view.kline.index

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path

import com.norroro.stock.chart.data.KLineInfo
import com.norroro.stock.chart.tools.CanvasTools
import com.norroro.stock.chart.view.IndexLineInfo
import com.norroro.stock.chart.view.IndexNameConfig
import com.norroro.stock.chart.view.kline.KLineIndex
import com.norroro.stock.chart.view.kline.KLineIndexInfo
import com.norroro.stock.chart.view.kline.KLineViewColor
import com.norroro.stock.chart.view.kline.KLineViewDimen
import com.norroro.stock.chart.view.pool.PathPool
import com.norroro.stock.chart.view.pool.RectPool
import com.zenvora.base.utils.NumberFormatUtils

class KLineTurnOver(
    private val pathPool: PathPool,
    private val rectPool: RectPool,
    private val kLineViewColor: KLineViewColor,
    private val kLineViewDimen: KLineViewDimen,
    private val indexNameConfig: IndexNameConfig,
) : KLineIndexInfo {

    override fun canSwitch() = indexInfo.canSwitch

    override fun isClickInName(
        startX: Float,
        startY: Float,
        stopX: Float,
        stopY: Float,
        touchX: Float,
        touchY: Float,
        textPaint: Paint
    ): Boolean {
        val textRect = rectPool.acquire()
        CanvasTools.getDrawTextBounds(
            startX, startY, stopY, textPaint, indexInfo.indexName, indexNameConfig, textRect,
            canSwitch()
        )
        val isClicked = textRect.contains(touchX.toInt(), touchY.toInt())
        rectPool.release(textRect)
        return isClicked
    }

    override val indexInfo: KLineIndex get() = KLineIndex.TurnOver

    /**
     * minValue is not reassigned anywhere in this class, so the bar scale runs from 0 up to
     * maxValue.
     */
    private var maxValue: Long = 0
    private var minValue: Long = 0
    private var priceItem: Float = 0f
    private var volumeWidth: Float = 0f

    private val turnoverMa5 = KLineTurnOverMa5()
    private val turnoverMa10 = KLineTurnOverMa10()
    /**
     * The order of this list sets the left-to-right order of the MA values in the header.
     */
    private val indexLineInfoList = arrayListOf<IndexLineInfo>(
        turnoverMa5, turnoverMa10
    )
    /**
     * Keyed by line instance and emptied after each draw, so it only holds paths while a pass is
     * in progress.
     */
    private val indexLineInfoPath = mutableMapOf<IndexLineInfo, Path>()

    override fun calculationMaxAndMinBefore(kLineInfo: KLineInfo) {
        // Resetting to 0 rather than the lowest Long keeps the scale's top at or above zero.
        maxValue = 0L
    }

    override fun calculationMaxAndMin(kLineInfo: KLineInfo) {
        maxValue =
            if (kLineInfo.turnVolume > maxValue) kLineInfo.turnVolume
            else maxValue
    }

    override fun calculationMaxAndMinAfter() {}

    override fun drawBackground(
        canvas: Canvas, startX: Float,
        startY: Float, stopX: Float, stopY: Float, linePaint: Paint, textPaint: Paint
    ) {
        val path = pathPool.acquire()
        path.moveTo(startX, startY)
        path.lineTo(stopX, startY)
        path.lineTo(stopX, stopY)
        path.lineTo(startX, stopY)
        path.close()
        // The border uses whatever color the caller left on linePaint; only the maximum value is
        // labeled.
        canvas.drawPath(path, linePaint)
        pathPool.release(path)
        textPaint.textSize = kLineViewDimen.ordinateTextSize
        textPaint.color = kLineViewColor.ordinateTextColor
        var text = maxValue.toString()
        var textHeight = 0
        var textTemp = rectPool.acquire()
        textPaint.getTextBounds(text, 0, text.length, textTemp)
        textHeight = textTemp.height()
        var dy = startY + kLineViewDimen.textPaddingLine + textHeight
        canvas.drawText(text, startX + kLineViewDimen.textPaddingLine, dy, textPaint)
        rectPool.release(textTemp)
    }

    override fun drawCurrentIndexInfo(
        canvas: Canvas, startX: Float, startY: Float, stopX: Float, stopY: Float,
        linePaint: Paint, textPaint: Paint, marginTop: Float, span: Int,
        indexValueHorizontalSpace: Float, indexValueVerticalSpace: Float, kLineInfo: KLineInfo,
        kLineIsLine: Boolean
    ) {
        val newStartX = CanvasTools.drawIndicatorName(
            canvas, startX, startY, stopY, linePaint, textPaint, rectPool,
            indexInfo.indexName, indexNameConfig, canSwitch()
        )
        textPaint.textSize = kLineViewDimen.indexValueTextSize
        var horizontalStartX = newStartX + indexValueHorizontalSpace

        // drawTextInVerticalCenter returns the width it used; that width plus the spacing moves
        // the cursor to the next text.
        horizontalStartX += CanvasTools.drawTextInVerticalCenter(
            canvas, horizontalStartX, startY, stopY, kLineInfo.turnVolume.toString(), textPaint,
            rectPool
        ) + indexValueHorizontalSpace

        indexLineInfoList.forEach { entry ->
            val indexValue = entry.getIndexValue(kLineInfo)
            val indexValueTotalText = StringBuilder()
            indexValueTotalText.append(entry.name).append(":")
            // An average value that is not finite is shown as "--" so the header never prints NaN
            // or Infinity.
            if (indexValue.isInfinite() || indexValue.isNaN()) {
                indexValueTotalText.append("--")
            } else {
                indexValueTotalText.append(NumberFormatUtils.numberFormat(indexValue))
            }
            textPaint.color = entry.lineColor
            val colorVerticalSpace = indexValueHorizontalSpace
            horizontalStartX += (CanvasTools.drawTextInVerticalCenter(
                canvas, horizontalStartX, startY, stopY, indexValueTotalText.toString(), textPaint,
                rectPool
            ) + colorVerticalSpace)
            // This is where the per-line paths for the coming item loop are taken from the pool.
            indexLineInfoPath[entry] = pathPool.acquire()
        }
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
        // In line mode the bars get no gap between them; in candlestick mode volumeRectSpace is
        // taken off each bar's width.
        val verticalSpace = if (kLineIsLine) 0f else kLineViewDimen.volumeRectSpace

        val mHeight = stopY - startY
        val mCandlestickHeight = (maxValue - minValue).toFloat()
        // Example: stopY 400 and startY 100 give 300 px; with a maxValue of 3000 that is 0.1 px
        // per unit. A maxValue of 0 leaves the scale at 0, so every bar is flat at stopY.
        priceItem = if (mCandlestickHeight > 0f) mHeight / mCandlestickHeight else 0f
        volumeWidth = candlestickWidth + candlestickWidthSpace - verticalSpace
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
        // With the scale above, a turnVolume of 1500 puts the bar top at 400 - 150 = 250.
        val turnVolumeTop: Float = stopY - (priceItem * (kLineInfo.turnVolume - minValue))
        var newStartX = totalTranslateX + halfCandlestickWidth
        // A negative centre, from a chart scrolled past its left edge, is pulled back to the first
        // slot's centre.
        if (newStartX < 0) {
            newStartX = halfCandlestickWidth
        }

        indexLineInfoPath.forEach { entry ->
            val indexValue = entry.key.getIndexValue(kLineInfo)
            val indexLineTop: Float = stopY - (priceItem * (indexValue - minValue))
            val indexLinePath = entry.value
            // The first point is clamped to stopY when it falls below it. Later points are added
            // only when strictly above stopY, so values at or below the baseline are skipped
            // rather than drawn along it.
            if (isFirst) {
                if (indexLineTop <= stopY) {
                    indexLinePath.moveTo(newStartX, indexLineTop)
                } else {
                    indexLinePath.moveTo(newStartX, stopY)
                }
            } else {
                if (indexLineTop < stopY) {
                    indexLinePath.lineTo(newStartX, indexLineTop)
                }
            }
        }

        val compareOpenPrice: Float = kLineInfo.closePrice - kLineInfo.openPrice
        when {
            compareOpenPrice > 0 -> {//收盘价大于开盘价
                // Rising bars are outlined unless yangLineIsFill is set; falling bars are filled
                // green and flat bars are filled gray.
                if (!yangLineIsFill) {
                    linePaint.style = Paint.Style.STROKE
                }
                linePaint.color = kLineViewColor.redColor
            }
            compareOpenPrice < 0 -> {                //收盘价小于开盘价
                linePaint.style = Paint.Style.FILL_AND_STROKE
                linePaint.color = kLineViewColor.greenColor
            }
            else -> {                      //收盘价等于开盘价
                linePaint.style = Paint.Style.FILL_AND_STROKE
                linePaint.color = kLineViewColor.grayColor
            }
        }
        linePaint.strokeWidth = kLineViewDimen.borderLineStrokeWidth
        // When the chart is shifted, the right edge is pulled back by volumeRectSpace; the left
        // edge always stays at startX.
        var newEndX: Float = if (totalTranslateX > 0) {
            startX - kLineViewDimen.volumeRectSpace
        } else {
            startX
        }
        // The first bar is narrowed by two stroke widths, one for each side of its outline.
        val right =
            if (isFirst) newEndX + volumeWidth - kLineViewDimen.borderLineStrokeWidth * 2 else newEndX + volumeWidth
        canvas.drawRect(
            startX,
            turnVolumeTop,
            right,
            stopY,
            linePaint
        )
    }

    override fun afterDrawItemContent(canvas: Canvas, paint: Paint) {
        paint.strokeWidth = kLineViewDimen.indexLineStrokeWidth
        indexLineInfoPath.forEach { entry ->
            val indexLineColor = entry.key.lineColor
            val indexLinePath = entry.value
            paint.color = indexLineColor
            canvas.drawPath(indexLinePath, paint)
            pathPool.release(indexLinePath)
        }
        // Clearing the map after releasing the paths keeps a released path from being drawn again
        // on the next pass.
        indexLineInfoPath.clear()
    }

    override fun getCurrentLeftValue(percentage: Float) = null

    override fun getCurrentRightValue(percentage: Float) = null

    override val proportion: Int get() = 15
}
