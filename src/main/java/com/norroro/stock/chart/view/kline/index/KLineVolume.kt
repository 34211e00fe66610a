/*
 * Draws the trading-volume sub-chart of a K-line view: a bordered area, one bar per item scaled
 * against the largest volume, two moving-average lines over the bars, and a header with the index
 * name and current values. calculationMaxAndMinBefore and calculationMaxAndMin set the maximum
 * that drawBackground and beforeDrawItemContent turn into a label and a pixel scale.
 * drawCurrentIndexInfo acquires one pooled Path per average line into indexLineInfoPath.
 * drawItemContent extends those paths item by item, and afterDrawItemContent strokes them and
 * returns them to the pool, so that order must hold for the lines to appear. Rects and paths are
 * borrowed from the shared pools and released after use.
 */
package com.norroro.stock.chart.view.kline.index

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import com.norroro.stock.chart.data.KLineInfo
import com.norroro.stock.chart.tools.CanvasTools
import com.norroro.stock.chart.tools.DataTools
import com.norroro.stock.chart.view.IndexLineInfo
import com.norroro.stock.chart.view.IndexNameConfig
import com.norroro.stock.chart.view.kline.KLineIndex
import com.norroro.stock.chart.view.kline.KLineIndexInfo
import com.norroro.stock.chart.view.kline.KLineViewColor
import com.norroro.stock.chart.view.kline.KLineViewDimen
import com.norroro.stock.chart.view.pool.PathPool
import com.norroro.stock.chart.view.pool.RectPool
import com.zenvora.base.utils.NumberFormatUtils

/**
 * K图形相关实现
 *
 */
class KLineVolume constructor(
    private val pathPool: PathPool,
    private val rectPool: RectPool,
    private val kLineViewColor: KLineViewColor,
    private val kLineViewDimen: KLineViewDimen,
    private val indexNameConfig: IndexNameConfig
) : KLineIndexInfo {

    /**
     * Fixed to the Volume entry, so the name and switchability shown by the other methods come
     * from it.
     */
    override val indexInfo: KLineIndex get() {
        return KLineIndex.Volume
    }

    override val proportion: Int get() {
        return 15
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
        // The borrowed rect receives the name's bounds from CanvasTools and goes back to the pool
        // before returning, so the result is copied into contains first.
        val textBounds = rectPool.acquire()

        CanvasTools.getDrawTextBounds(
            startX,
            startY,
            stopY,
            textPaint,
            indexInfo.indexName,
            indexNameConfig,
            textBounds,
            canSwitch()
        )

        // Touch coordinates are truncated to ints because the pooled Rect holds integer bounds.
        val contains = textBounds.contains(touchX.toInt(), touchY.toInt())
        rectPool.release(textBounds)
        return contains
    }

    /**柱状底部的值*/
    private var mMinValue = 0L

    /**柱状顶部的值*/
    private var mMaxValue = 0L

    /** 每1数量的占用距离 */
    private var priceItem = 0f

    /**柱状的宽度*/
    private var volumeWidth = 0f

    /**重置变量*/
    override fun calculationMaxAndMinBefore(kLineInfo: KLineInfo) {
        // Only the maximum is reset; mMinValue is never reassigned, so it stays at zero and the
        // bars scale up from the bottom edge.
        mMaxValue = 0
    }

    override fun calculationMaxAndMin(kLineInfo: KLineInfo) {
        // Keeps the largest volume seen since the last reset; volumes 800, 3000 and 1200 leave
        // mMaxValue at 3000.
        if (kLineInfo.volume > mMaxValue) {
            mMaxValue = kLineInfo.volume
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
        // A closed path along the four edges draws the area's border with linePaint.
        val path = pathPool.acquire()
        path.moveTo(startX, startY)
        path.lineTo(stopX, startY)
        path.lineTo(stopX, stopY)
        path.lineTo(startX, stopY)
        path.close()
        canvas.drawPath(path, linePaint)

        /** 绘制顶部的值 */
        textPaint.textSize = kLineViewDimen.ordinateTextSize
        textPaint.color = kLineViewColor.ordinateTextColor
        // Long division by 100 drops the remainder, so 12345 is formatted as 123.
        val maxText = NumberFormatUtils.numberFormat(mMaxValue / 100)
        val textBounds = rectPool.acquire()
        textPaint.getTextBounds(maxText, 0, maxText.length, textBounds)
        // The baseline sits one text height plus padding below the top edge, so the label fits
        // inside the border at the top-left.
        val baseY: Float =
            startY + textBounds.height() + kLineViewDimen.textPaddingLine
        canvas.drawText(
            maxText,
            startX + kLineViewDimen.textPaddingLine,
            baseY,
            textPaint
        )
        rectPool.release(textBounds)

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
        // The name is drawn first and returns the x where the next text may start; each later text
        // advances it by its width plus indexValueHorizontalSpace.
        var nextDocX = CanvasTools.drawIndicatorName(
            canvas, startX, startY, stopY,
            linePaint, textPaint,
            rectPool,
            indexInfo.indexName,
            indexNameConfig,
            canSwitch()
        )

        textPaint.textSize = kLineViewDimen.indexValueTextSize
        textPaint.color = kLineViewColor.valueTextColor
        nextDocX += indexValueHorizontalSpace

        //成交量
        var textWidth = CanvasTools.drawTextInVerticalCenter(
            canvas,
            nextDocX,
            startY,
            stopY,
            NumberFormatUtils.numberFormat(kLineInfo.volume / 100),
            textPaint,
            rectPool
        )
        nextDocX += textWidth + indexValueHorizontalSpace

        //交易量图形中的MA
        indexLineInfoList.forEach { indexLineInfo ->

            val value = indexLineInfo.getIndexValue(kLineInfo)

            val valueText =
                StringBuilder().apply {
                    append(indexLineInfo.name)
                    append(":")
                }
                    .apply {
                        // An average without data comes back as NaN, so it reads as MA5:-- instead
                        // of a number.
                        if (value.isNaN() || value.isInfinite()) {
                            append("--")
                        } else {
                            append(NumberFormatUtils.numberFormat(value))
                        }
                    }
                    .toString()

            textPaint.color = indexLineInfo.lineColor
            textWidth = CanvasTools.drawTextInVerticalCenter(
                canvas,
                nextDocX,
                startY,
                stopY,
                valueText,
                textPaint,
                rectPool
            )

            nextDocX += textWidth + indexValueHorizontalSpace

            //每条均线准备一条路径
            indexLineInfoPath[indexLineInfo] = pathPool.acquire()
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
        // In line mode no gap is subtracted, so neighbouring bars touch.
        val volumeRectSpace: Float =
            if (kLineIsLine) {
                0f
            } else {
                kLineViewDimen.volumeRectSpace
            }

        // Pixels per volume unit: a 150 px high area with mMaxValue 3000 gives 0.05. A zero
        // maximum gives 0, so empty data draws flat bars instead of dividing by zero.
        priceItem = if (mMaxValue > mMinValue) {
            (stopY - startY) / (mMaxValue - mMinValue)
        } else {
            0f
        }

        // A candle width of 10, a space of 2 and a gap of 2 give bars 10 px wide.
        volumeWidth =
            candlestickWidth + candlestickWidthSpace - volumeRectSpace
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

        //计算顶部的位置
        val top = stopY - priceItem * (kLineInfo.volume - mMinValue)

        //均线量图形
        var centerX = halfCandlestickWidth + totalTranslateX
        // A negative sum is replaced by halfCandlestickWidth, so the line never starts left of
        // zero.
        if (centerX < 0) {
            centerX = halfCandlestickWidth
        }

        indexLineInfoPath.entries.forEach { itemMap ->
            val curValue = itemMap.key.getIndexValue(kLineInfo)
            // This uses the same scale as the bars: with priceItem 0.05, an average of 2000 sits
            // 100 px above stopY.
            val curTop = stopY - priceItem * (curValue - mMinValue)

            //组装线
            val path = itemMap.value
            // NaN never compares true, so a first item without data starts the path at the bottom
            // edge, and later items without data add no point.
            if (isFirst) {
                //第一个点不可越界
                if (curTop <= stopY) {
                    path.moveTo(centerX, curTop)
                } else {
                    path.moveTo(centerX, stopY)
                }
            } else {
                // Points at or below the bottom edge are skipped rather than clamped.
                if (curTop < stopY) {
                    path.lineTo(centerX, curTop)
                }
            }
        }

        val itemColor: Int
        // Up items are red and are drawn as outlines when yangLineIsFill is false; down items are
        // green and always filled.
        if (DataTools.kLineInfoIsUp(kLineInfo)) {
            if (!yangLineIsFill) {
                linePaint.style = Paint.Style.STROKE
            }
            itemColor = kLineViewColor.redColor

        } else {
            linePaint.style = Paint.Style.FILL
            itemColor = kLineViewColor.greenColor
        }

        linePaint.color = itemColor
        linePaint.strokeWidth = kLineViewDimen.borderLineStrokeWidth

        // When translated right while drawing bars, the right edge is measured from a start
        // shifted left by volumeRectSpace; the left edge stays at startX.
        val start = if (totalTranslateX > 0 && !kLineIsLine) {
            //给柱状图增加一个左散值
            startX - kLineViewDimen.volumeRectSpace
        } else {
            startX
        }

        // With startX 100, volumeRectSpace 2 and volumeWidth 10, the right edge is 108 when
        // shifted and 110 otherwise; the first item loses another two stroke widths.
        canvas.drawRect(
            startX, top, if (isFirst) {
                start + volumeWidth - kLineViewDimen.borderLineStrokeWidth * 2
            } else {
                start + volumeWidth
            },
            stopY,
            linePaint
        )
    }

    override fun afterDrawItemContent(canvas: Canvas, paint: Paint) {

        // k线图之后绘制
        paint.strokeWidth = kLineViewDimen.indexLineStrokeWidth

        //绘制均线并归还路径
        indexLineInfoPath.entries.forEach { itemMap ->
            paint.color = itemMap.key.lineColor
            val path = itemMap.value
            // Each path is stroked once in its own colour and then returned to the pool; clearing
            // the map afterwards keeps released paths from being drawn again.
            canvas.drawPath(path, paint)
            pathPool.release(path)
        }
        indexLineInfoPath.clear()

    }

    /**要画几条线*/
    private val indexLineInfoList = mutableListOf<IndexLineInfo>()
    private val indexLineInfoPath = mutableMapOf<IndexLineInfo, Path>()

    private val transactionVolumeMa5 = object : IndexLineInfo {
        // Because this is a getter, parseColor runs on every read.
        override val lineColor: Int get() {
            return Color.parseColor("#F09636")
        }

        override fun getIndexValue(kLineInfo: KLineInfo): Float {
            // Long.MIN_VALUE marks an average with no data and becomes NaN, which the header and
            // the line drawing treat as missing.
            return if (kLineInfo.volumeMA.volumeMa5 == Long.MIN_VALUE) {
                Float.NaN
            } else {
                kLineInfo.volumeMA.volumeMa5.toFloat()
            }
        }

        override val name: String get() {
            return "MA5"
        }
    }

    private val transactionVolumeMa10 = object : IndexLineInfo {
        override val lineColor: Int get() {
            return Color.parseColor("#4988DF")
        }

        override fun getIndexValue(kLineInfo: KLineInfo): Float {
            return if (kLineInfo.volumeMA.volumeMa10 == Long.MIN_VALUE) {
                Float.NaN
            } else {
                kLineInfo.volumeMA.volumeMa10.toFloat()
            }
        }

        override val name: String get() {
            return "MA10"
        }
    }

    /**
     * This block must stay below the list and both average objects, since property initializers
     * and init blocks run in source order.
     */
    init {
        indexLineInfoList.add(transactionVolumeMa5)
        indexLineInfoList.add(transactionVolumeMa10)
    }

    /**
     * Returns null for every percentage, so this index supplies no axis value text.
     */
    override fun getCurrentLeftValue(percentage: Float): String? {
        return null
    }

    override fun getCurrentRightValue(percentage: Float): String? {
        return null
    }

}
