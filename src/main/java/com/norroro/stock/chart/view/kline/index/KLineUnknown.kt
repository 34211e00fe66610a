/*
 * Draws a placeholder indicator panel that plots no data. It outlines its area, shows the Volume
 * indicator's name and reports Volume as its index, while every calculation hook and item-drawing
 * hook is left empty. Name hit testing and name drawing both pass the same coordinates, name, name
 * config and switch flag to CanvasTools, so the tappable bounds match the drawn label. Rects and
 * paths are borrowed from the shared pools and returned before each method exits.
 */
package com.norroro.stock.chart.view.kline.index

import android.graphics.Canvas
import android.graphics.Paint
import com.norroro.stock.chart.data.KLineInfo
import com.norroro.stock.chart.tools.CanvasTools
import com.norroro.stock.chart.view.IndexNameConfig
import com.norroro.stock.chart.view.kline.KLineIndex
import com.norroro.stock.chart.view.kline.KLineIndexInfo
import com.norroro.stock.chart.view.kline.KLineViewColor
import com.norroro.stock.chart.view.kline.KLineViewDimen
import com.norroro.stock.chart.view.pool.PathPool
import com.norroro.stock.chart.view.pool.RectPool

/**
 * 未知
 */
internal class KLineUnknown(
    private val pathPool: PathPool,
    private val rectPool: RectPool,
    private val kLineViewColor: KLineViewColor,
    private val kLineViewDimen: KLineViewDimen,
    private val indexNameConfig: IndexNameConfig
) : KLineIndexInfo {

    /**
     * Fixed at 15 whatever the data; no field or argument changes it.
     */
    override val proportion: Int get() {
        return 15
    }

    /**
     * Follows the switch flag of the Volume entry that indexInfo returns.
     */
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
        // The rect is borrowed from the pool and released right after the test, so no pooled
        // object is held across calls; the touch point is truncated to Int before the check, so a
        // touch at 10.9 is tested as 10.
        val rect = rectPool.acquire()
        CanvasTools.getDrawTextBounds(
            startX,
            startY,
            stopY,
            textPaint,
            KLineIndex.Volume.indexName,
            indexNameConfig,
            rect,
            canSwitch()
        )
        val contains = rect.contains(touchX.toInt(), touchY.toInt())
        rectPool.release(rect)
        return contains
    }

    /**
     * These three hooks are empty because the panel plots no values, so there is no range to
     * gather.
     */
    override fun calculationMaxAndMinBefore(kLineInfo: KLineInfo) {}
    override fun calculationMaxAndMin(kLineInfo: KLineInfo) {}
    override fun calculationMaxAndMinAfter() {}
    override fun drawBackground(
        canvas: Canvas,
        startX: Float,
        startY: Float,
        stopX: Float,
        stopY: Float,
        linePaint: Paint,
        textPaint: Paint
    ) {
        // Draws the rectangle outline with linePaint exactly as the caller configured it, because
        // stroke width and colour are not set here.
        val path = pathPool.acquire()
        path.moveTo(startX, startY)
        path.lineTo(stopX, startY)
        path.lineTo(stopX, stopY)
        path.lineTo(startX, stopY)
        path.close()
        canvas.drawPath(path, linePaint)
        pathPool.release(path)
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
        CanvasTools.drawIndicatorName(
            canvas,
            startX,
            startY,
            stopY,
            linePaint,
            textPaint,
            rectPool,
            KLineIndex.Volume.indexName,
            indexNameConfig,
            canSwitch(),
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

    }

    /**
     * Both axis lookups return null for every percentage, so this panel never supplies axis value
     * text.
     */
    override fun getCurrentLeftValue(percentage: Float): String? {
        return null
    }

    override fun getCurrentRightValue(percentage: Float): String? {
        return null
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

    }

    override fun afterDrawItemContent(canvas: Canvas, paint: Paint) {

    }

    override val indexInfo: KLineIndex get() = KLineIndex.Volume

}
