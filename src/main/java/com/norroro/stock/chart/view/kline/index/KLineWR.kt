/*
 * Draws the WR indicator sub-chart of a K-line view on a fixed 0 to 100 scale, with two lines, WR1
 * and WR2. A frame runs in a set order. drawBackground strokes the border and the scale labels.
 * drawCurrentIndexInfo writes the name and the current values and takes one pooled Path per line
 * into indexLineInfoPath. beforeDrawItemContent fixes the pixel scale, drawItemContent is called
 * for each candle to extend each path, and afterDrawItemContent strokes the paths and returns them
 * to the pool. Lines get drawn only if drawCurrentIndexInfo ran first, since drawItemContent works
 * only on the paths found in that map.
 */
package com.norroro.stock.chart.view.kline.index

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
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

class KLineWR constructor(
    /**
     * 对象复用池
     */
    private val pathPool: PathPool,
    private val rectPool: RectPool,
    /**
     * 控件颜色
     */
    private val kLineViewColor: KLineViewColor,
    /**
     * 控件尺寸
     */
    private val kLineViewDimen: KLineViewDimen,
    /**
     * 指标名称配置
     */
    private val indexNameConfig: IndexNameConfig

) : KLineIndexInfo {

    /**
     * 最大值
     */
    private var mMaxValue = 100.0f

    /**
     * 最小值
     */
    private var mMinValue = 0f

    /**
     * 子表
     */
    private val mWR1IndexLine = object : IndexLineInfo {

        // The colour is read from kLineViewColor on each access, so it follows any change made to
        // that object.
        override val lineColor: Int get() {
            return kLineViewColor.wr1Color
        }

        override fun getIndexValue(kLineInfo: KLineInfo): Float {
            return kLineInfo.wr.wr1
        }

        override val name: String get() {
            return "WR1"
        }
    }

    private val mWR2IndexLine = object : IndexLineInfo {
        override val lineColor: Int get() {
            return kLineViewColor.wr2Color
        }

        override fun getIndexValue(kLineInfo: KLineInfo): Float {
            return kLineInfo.wr.wr2
        }

        override val name: String get() {
            return "WR2"
        }
    }

    /**
     * The order of this list sets the left-to-right order of the value labels and the order in
     * which paths are added to indexLineInfoPath.
     */
    private val mIndexLineList = mutableListOf(mWR1IndexLine, mWR2IndexLine)

    /**
     * Delegates to the flag of KLineIndex.WR. The same result is passed to CanvasTools so that the
     * name is laid out the same way when drawn and when hit-tested.
     */
    override fun canSwitch(): Boolean {
        return this.indexInfo.canSwitch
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
        // Measures the name's bounds with the same CanvasTools layout used to draw it, then tests
        // the touch point truncated to whole pixels. The pooled Rect is released before returning.
        val bounds = rectPool.acquire()
        CanvasTools.getDrawTextBounds(startX, startY, stopY, textPaint, this.indexInfo.indexName, indexNameConfig, bounds, this.canSwitch())
        val inBounds = bounds.contains(touchX.toInt(), touchY.toInt())
        rectPool.release(bounds)
        return inBounds
    }

    override val indexInfo: KLineIndex get() = KLineIndex.WR

    override val proportion: Int get() = 15

    override fun getCurrentLeftValue(percentage: Float): String? = null

    override fun getCurrentRightValue(percentage: Float): String? = null

    override fun drawBackground(canvas: Canvas, startX: Float, startY: Float, stopX: Float, stopY: Float, linePaint: Paint, textPaint: Paint) {
        //绘制边框线
        val borderLinePath = pathPool.acquire()
        // A closed rectangle along all four edges of the sub-chart area.
        borderLinePath.moveTo(startX, startY)
        borderLinePath.lineTo(stopX, startY)
        borderLinePath.lineTo(stopX, stopY)
        borderLinePath.lineTo(startX, stopY)
        borderLinePath.close()
        linePaint.color = kLineViewColor.borderLineLineColor
        canvas.drawPath(borderLinePath, linePaint)
        pathPool.release(borderLinePath)

        val finalMaxValue = mMaxValue
        val finalMinValue = mMinValue

        //绘制数值
        textPaint.textSize = kLineViewDimen.ordinateTextSize
        textPaint.color = kLineViewColor.ordinateTextColor

        // Float.toString gives "100.0" and "0.0" for the fixed range. The height measured from the
        // top label places its baseline one padding plus one text height below startY, so the
        // glyphs sit inside the border.
        val topStr = finalMaxValue.toString()
        val textHeightRect = rectPool.acquire()
        textPaint.getTextBounds(topStr, 0, topStr.length, textHeightRect)
        val textHeight = textHeightRect.height()
        val textHeightAddPaddingLine = kLineViewDimen.textPaddingLine + textHeight
        val topStrStartY = startY + textHeightAddPaddingLine
        canvas.drawText(topStr, startX + kLineViewDimen.textPaddingLine, topStrStartY, textPaint)

        val bottomStr = finalMinValue.toString()
        // The bottom label's baseline sits one padding above stopY. No height is added here
        // because the text rises above its baseline.
        val bottomStartY = stopY - kLineViewDimen.textPaddingLine
        canvas.drawText(bottomStr, startX + kLineViewDimen.textPaddingLine, bottomStartY, textPaint)
        rectPool.release(textHeightRect)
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
        //绘制名称
        val indexNameEndX =
            CanvasTools.drawIndicatorName(canvas, startX, startY, stopY, linePaint, textPaint, rectPool, this.indexInfo.indexName, indexNameConfig, this.canSwitch())
        //绘制值
        textPaint.textSize = kLineViewDimen.indexValueTextSize
        // Each label starts one horizontal space after the previous one. x advances by the width
        // returned from drawTextInVerticalCenter plus that space.
        var indexValueStartX = indexNameEndX + indexValueHorizontalSpace
        mIndexLineList.forEach {
            val indexValue = it.getIndexValue(kLineInfo)
            val stringBuilder = StringBuilder().append(it.name).append(":")
            // Infinite or NaN values show as dashes, for example "WR1:--". Other values go through
            // priceNumberFormat.
            val str = if (indexValue.isInfinite() || java.lang.Float.isNaN(indexValue)) {
                stringBuilder.append("--").toString()
            } else {
                stringBuilder.append(NumberFormatUtils.priceNumberFormat(indexValue)).toString()
            }
            textPaint.color = it.lineColor
            val width = CanvasTools.drawTextInVerticalCenter(canvas, indexValueStartX, startY, stopY, str, textPaint, rectPool)
            indexValueStartX += width + indexValueHorizontalSpace
            // A pooled path is registered for each line here. drawItemContent extends only the
            // paths found in this map, and afterDrawItemContent releases them.
            val path = pathPool.acquire()
            indexLineInfoPath[it] = path
        }
    }

    /**
     * These hooks are empty, so mMaxValue and mMinValue stay at 100 and 0 and the scale never
     * follows the data.
     */
    override fun calculationMaxAndMin(kLineInfo: KLineInfo) {}

    override fun calculationMaxAndMinBefore(kLineInfo: KLineInfo) {}

    override fun calculationMaxAndMinAfter() {}

    //单位比例
    private var priceItem = 0.0f

    /**
     * 绘制主表开始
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
        val maxValue = mMaxValue
        val minValue = mMinValue
        // Pixels per unit of WR. For startY 100, stopY 300 and the fixed range of 100, priceItem
        // is 200 / 100 = 2.
        priceItem = (stopY - startY) / (maxValue - minValue)
    }

    /**
     * mutableMapOf keeps insertion order, so the paths are drawn WR1 first, then WR2. The map is
     * filled in drawCurrentIndexInfo and emptied in afterDrawItemContent.
     */
    private val indexLineInfoPath = mutableMapOf<IndexLineInfo, Path>()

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
        //绘制子表
        val candlestickX = totalTranslateX + halfCandlestickWidth
        // Each point's x is the candle's centre: totalTranslateX plus half the candle width.
        indexLineInfoPath.entries.forEach {
            val indexValue = it.key.getIndexValue(kLineInfo)
            // Maps a WR value to y, with larger values placed higher. With priceItem 2 and startY
            // 100, a value of 20 gives 2 * (100 - 20) + 100 = 260. Values above 100 give y above
            // startY and are not clamped.
            val value = priceItem * (mMaxValue - indexValue) + startY
            val path = it.value
            // The first candle starts each path. A value below the bottom starts the path at stopY
            // instead; for example, -10 gives 320 when stopY is 300.
            if (isFirst) {
                if (value <= stopY) {
                    path.moveTo(candlestickX, value)
                } else {
                    path.moveTo(candlestickX, stopY)
                }
            } else {
                // Points below the bottom, and NaN values, are skipped without moveTo, so
                // the line joins straight from the last visible point to the next one.
                if (value <= stopY) {
                    path.lineTo(candlestickX, value)
                }
            }
        }
    }

    /**
     * 绘制主表结束
     */
    override fun afterDrawItemContent(canvas: Canvas, paint: Paint) {
        // The stroke width and colour are set on the shared paint before each path is drawn. Each
        // path goes back to the pool right after drawing.
        paint.strokeWidth = kLineViewDimen.indexLineStrokeWidth
        indexLineInfoPath.entries.forEach {
            val color = it.key.lineColor
            val path = it.value
            paint.color = color
            canvas.drawPath(path, paint)
            pathPool.release(path)
        }
        // Clearing the map makes the next frame start with no paths until drawCurrentIndexInfo
        // takes new ones.
        indexLineInfoPath.clear()
    }

}
