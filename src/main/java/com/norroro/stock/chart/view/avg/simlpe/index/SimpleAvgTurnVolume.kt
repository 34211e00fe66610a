/*
 * Draws a turnover sub-chart as vertical bars scaled from zero up to the largest turnover, plus a
 * frame, a max label and a current-value label. The code relies on a call order: the three
 * calculation hooks find maxValue, beforeDrawItemContent then derives the pixel scale and bar
 * width from it, drawItemContent runs once per item using those values, and afterDrawItemContent
 * strokes and releases any collected paths. maxValue, minValue, priceItem and volumeWidth are the
 * state shared between these passes. Path and Rect objects are borrowed from the shared pools and
 * released after use.
 */
package com.norroro.stock.chart.view.avg.simlpe.index

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import com.norroro.stock.chart.data.KLineInfo
import com.norroro.stock.chart.view.IndexLineInfo
import com.norroro.stock.chart.view.avg.simlpe.SimpleAvgChartIndex
import com.norroro.stock.chart.view.avg.simlpe.SimpleAvgIndexInfo
import com.norroro.stock.chart.view.avg.simlpe.SimpleAvgViewColor
import com.norroro.stock.chart.view.avg.simlpe.SimpleAvgViewDimen
import com.norroro.stock.chart.view.pool.PathPool
import com.norroro.stock.chart.view.pool.RectPool
import com.zenvora.base.utils.NumberFormatUtils

/**
 * 分时图指标
 * 成交额
 *
 */
class SimpleAvgTurnVolume(
    private val pathPool: PathPool,
    private val rectPool: RectPool,
    private val simpleAvgViewColor: SimpleAvgViewColor,
    private val simpleAvgViewDimen: SimpleAvgViewDimen
) : SimpleAvgIndexInfo {

    /**
     * 最大值
     */
    private var maxValue = 0L

    /**
     * 最小值
     */
    private var minValue = 0L

    /**
     * 每个value所占有的像素点
     */
    private var priceItem = 0f

    /**
     * 矩形的宽度
     */
    private var volumeWidth = 0f

    /**
     * 指标线和路径的映射
     */
    private val indexLineInfoPath = mutableMapOf<IndexLineInfo, Path>()

    /**
     * 数值计算之前
     */
    override fun calculationMaxAndMinBefore(kLineInfo: KLineInfo) {
        // Resets the running maximum before a scan; minValue is never assigned here, so it stays 0
        // and the scale always starts at zero turnover.
        maxValue = 0L
    }

    /**
     * 数值计算之中
     */
    override fun calculationMaxAndMin(kLineInfo: KLineInfo) {
        // Keeps the largest turnVolume seen; if no item has a positive turnover, maxValue stays 0.
        if (kLineInfo.turnVolume > maxValue) {
            maxValue = kLineInfo.turnVolume
        }
    }

    /**
     * 数值计算后
     */
    override fun calculationMaxAndMinAfter() {

    }

    /**
     * 绘制背景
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
        //把线条的宽度除以2，方便绘制的时候让线条处于内部
        val borderLineStrokeWidth = simpleAvgViewDimen.borderLineStrokeWidth / 2

        //首先绘制边框线打边框线
        val path = pathPool.acquire()
        // Each vertical edge is moved inward by half the stroke width so the whole stroke stays
        // inside startX..stopX; the top and bottom edges are not inset.
        path.moveTo(startX + borderLineStrokeWidth, startY)
        path.lineTo(stopX - borderLineStrokeWidth, startY)
        path.lineTo(stopX - borderLineStrokeWidth, stopY)
        path.lineTo(startX + borderLineStrokeWidth, stopY)
        path.close()
        canvas.drawPath(path, linePaint)
        pathPool.release(path)

        textPaint.textSize = simpleAvgViewDimen.subplotOrdinateTextSize
        textPaint.color = simpleAvgViewColor.subplotOrdinateTextColor
        // The label's measured text height plus textPaddingLine is added to startY, so the
        // baseline sits just far enough down for the text to fit inside the top border.
        val maxTurnVolume = NumberFormatUtils.numberFormat(maxValue)
        val rect = rectPool.acquire()
        //获取最大值文本的高度
        textPaint.getTextBounds(maxTurnVolume, 0, maxTurnVolume.length, rect)
        val top = simpleAvgViewDimen.textPaddingLine + rect.height()
        rectPool.release(rect)
        //绘制最大值
        canvas.drawText(
            maxTurnVolume,
            startX + simpleAvgViewDimen.textPaddingLine,
            startY + top,
            textPaint
        )
    }

    /**
     * 绘制当前属于自己指标画的数值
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
        //绘制当前成交额
        val currentTurnVolume = "成交额：" + NumberFormatUtils.numberFormat(kLineInfo.turnVolume)

        val textRect = rectPool.acquire()
        //获取文本的矩体
        textPaint.getTextBounds(
            currentTurnVolume,
            0,
            currentTurnVolume.length,
            textRect
        )
        textPaint.color = simpleAvgViewColor.normalValueTextColor
        textPaint.textSize = simpleAvgViewDimen.currentValueTextSize
        // The label is drawn at the left edge with its baseline textPaddingLine above stopY.
        canvas.drawText(
            currentTurnVolume, startX, stopY - simpleAvgViewDimen.textPaddingLine,
            textPaint
        )
        rectPool.release(textRect)
    }

    /**
     * 子项绘制之前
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
        // Line mode leaves no gap between bars; otherwise volumeRectSpace (a raw 1f, not converted
        // from dp) is taken off each bar, so candlestickWidth 6 and spacing 2 give volumeWidth 7
        // in candle mode and 8 in line mode.
        val volumeRectSpace = if (kLineIsLine) {
            0f
        } else {
            simpleAvgViewDimen.volumeRectSpace
        }
        //每个value所占有的像素点
        priceItem = (stopY - startY) / (maxValue - minValue)
        //矩形的宽度
        volumeWidth = candlestickWidth + candlestickWidthSpace - volumeRectSpace
    }

    /**
     * 绘制子项的内容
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
        //矩体的top
        val top = kLineInfo.turnVolume.let {
            // Higher turnover gives a smaller y: with startY 100, stopY 200 and maxValue 1000,
            // priceItem is 0.1, so turnover 400 gives top = 100 + 0.1 × 600 = 160, and the maximum
            // reaches startY.
            startY + priceItem * (maxValue - it)
        }

        //indicator偏移一半
        var halfCandle = halfCandlestickWidth + totalTranslateX
        // If the scroll offset would put the centre left of zero, the untranslated half width is
        // used instead.
        if (halfCandle < 0){
            halfCandle = halfCandlestickWidth
        }
        //获取y轴上的坐标值
        indexLineInfoPath.forEach { (indexLineInfo, path) ->
            val value = indexLineInfo.getIndexValue(kLineInfo)
            val y = startY + priceItem * (maxValue - value)
            // The first point starts each path and is clamped to stopY when it falls below the
            // area; later points are only joined while strictly above stopY, so out-of-range
            // values are skipped rather than clamped.
            if (isFirst) {
                if (y <= stopY) {
                    path.moveTo(halfCandle, y)
                } else {
                    path.moveTo(halfCandle, stopY)
                }
            } else {
                if (y < stopY) {
                    path.lineTo(halfCandle, y)
                }
            }
        }

        // Rising items are red and drawn as outlines unless yangLineIsFill is set, in which case
        // the paint keeps the style it already had; falling and flat items are both green and
        // filled.
        val color = if (kLineInfo.closePrice > kLineInfo.openPrice) {
            //阳线
            if (!yangLineIsFill) {
                linePaint.style = Paint.Style.STROKE
            }
            simpleAvgViewColor.redColor
        } else if (kLineInfo.closePrice < kLineInfo.openPrice) {
            //绿线
            linePaint.style = Paint.Style.FILL_AND_STROKE
            simpleAvgViewColor.greenColor
        } else {
            //一条线
            linePaint.style = Paint.Style.FILL_AND_STROKE
            simpleAvgViewColor.greenColor
        }
        linePaint.color = color
        linePaint.strokeWidth = simpleAvgViewDimen.borderLineStrokeWidth
        //绘制成交额矩体
        canvas.drawRect(
            startX,
            top,
            if (isFirst) {
                // The right edge loses two border widths on the first item and volumeRectSpace
                // whenever totalTranslateX is positive; a shifted first item loses both.
                if (totalTranslateX > 0) {
                    startX + volumeWidth - simpleAvgViewDimen.volumeRectSpace - simpleAvgViewDimen.borderLineStrokeWidth * 2
                } else {
                    startX + volumeWidth - simpleAvgViewDimen.borderLineStrokeWidth * 2
                }
            } else {
                if (totalTranslateX > 0) {
                    startX + volumeWidth - simpleAvgViewDimen.volumeRectSpace
                } else {
                    startX + volumeWidth
                }
            },
            stopY,
            linePaint
        )
    }

    /**
     * 绘制子项的内容之后
     */
    override fun afterDrawItemContent(canvas: Canvas, paint: Paint) {
        //绘制指标线
        indexLineInfoPath.forEach { (indexLineInfo, path) ->
            paint.color = indexLineInfo.lineColor
            // Each path returns to the pool once drawn, and clearing the map afterwards stops a
            // released path from being reused by the next frame's loop.
            canvas.drawPath(path, paint)
            pathPool.release(path)
        }
        indexLineInfoPath.clear()
    }

    /**
     * Identifies this index as AvgTurnVolume.
     */
    override val indexInfo: SimpleAvgChartIndex get() {
        return SimpleAvgChartIndex.AvgTurnVolume
    }

    override fun getCurrentLeftValue(percentage: Float): String {
        return NumberFormatUtils.numberFormat(getCurrentValue(percentage))
    }

    private fun getCurrentValue(percentage: Float): Long {
        // Maps an axis fraction to a turnover, clamping at or beyond 0 and 1; with maxValue 1000
        // and minValue 0, 0.25 gives 250, truncated by toLong.
        return if (percentage >= 1) {
            maxValue
        } else if (percentage <= 0) {
            minValue
        } else {
            ((maxValue - minValue) * percentage).toLong()
        }
    }

    /**
     * Returns null, so this index supplies no right-side axis label.
     */
    override fun getCurrentRightValue(percentage: Float): String? {
        return null
    }

    /**
     * Reports a fixed proportion of 1.
     */
    override val proportion: Int get() {
        return 1
    }
}
