/*
 * Computes and draws the K, D and J lines of a KDJ indicator panel, reading each value from the
 * kdj fields of KLineInfo. The range pass comes first: calculationMaxAndMinBefore seeds max and
 * min from one item's K, calculationMaxAndMin widens them over each item's three values, and then
 * drawBackground and beforeDrawItemContent read them for the axis labels and the pixel scale.
 * Drawing the lines needs a set order: drawCurrentIndexInfo borrows one pooled Path per line into
 * indexLineInfoPath, drawItemContent extends those paths item by item, and afterDrawItemContent
 * strokes, returns and clears them.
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

/**
 * KDJ
 */
internal class KLineViewKDJ(
    private val pathPool: PathPool,
    private val rectPool: RectPool,
    private val kLineViewColor: KLineViewColor,
    private val kLineViewDimen: KLineViewDimen,
    private val indexNameConfig: IndexNameConfig
) : KLineIndexInfo {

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
        val rect = rectPool.acquire()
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
        val contains = rect.contains(touchX.toInt(), touchY.toInt())
        rectPool.release(rect)
        return contains
    }

    override val indexInfo: KLineIndex get() = KLineIndex.KDJ

    /**
     * Holds the range across the K, D and J values seen since the last seed, plus pixels per value
     * unit; the range pass, the background labels and the line drawing all share these fields.
     */
    private var mMaxValue = 0f
    private var mMinValue = 0f
    private var priceItem = 0f

    /**
     * K、D、J 三条指标线
     */
    private val mIndexLineList = mutableListOf<IndexLineInfo>(
        object : IndexLineInfo {
            override val name: String = "K"
            override val lineColor: Int get() = kLineViewColor.kdjKColor

            override fun getIndexValue(kLineInfo: KLineInfo): Float = kLineInfo.kdj.k

        },
        object : IndexLineInfo {
            override val name: String = "D"
            override val lineColor: Int get() = kLineViewColor.kdjDColor
            override fun getIndexValue(kLineInfo: KLineInfo): Float = kLineInfo.kdj.d
        },
        object : IndexLineInfo {
            override val name: String = "J"
            override val lineColor: Int get() = kLineViewColor.kdjJColor
            override fun getIndexValue(kLineInfo: KLineInfo): Float = kLineInfo.kdj.j
        },
    )
    /**
     * Only drawCurrentIndexInfo fills this map and afterDrawItemContent empties it;
     * drawItemContent draws into whatever paths it holds, so nothing is plotted when it is empty.
     */
    private val indexLineInfoPath: MutableMap<IndexLineInfo, Path> =
        mutableMapOf()

    override fun calculationMaxAndMinBefore(kLineInfo: KLineInfo) {
        // Seeds both ends from K alone; this item's D and J count only if the item is also passed
        // to calculationMaxAndMin.
        mMaxValue = kLineInfo.kdj.k
        mMinValue = kLineInfo.kdj.k
    }

    override fun calculationMaxAndMin(kLineInfo: KLineInfo) {

        var maxPrice = mMaxValue
        var minPrice = mMinValue
        // Example: starting from max 80 and min 20, an item with K 50, D 60 and J 95 lifts max to
        // 95, while a J of -5 would instead drop min to -5.
        if (kLineInfo.kdj.k > maxPrice) maxPrice = kLineInfo.kdj.k
        if (kLineInfo.kdj.d > maxPrice) maxPrice = kLineInfo.kdj.d
        if (kLineInfo.kdj.j > maxPrice) maxPrice = kLineInfo.kdj.j


        if (kLineInfo.kdj.k < minPrice) minPrice = kLineInfo.kdj.k
        if (kLineInfo.kdj.d < minPrice) minPrice = kLineInfo.kdj.d
        if (kLineInfo.kdj.j < minPrice) minPrice = kLineInfo.kdj.j

        mMaxValue = maxPrice
        mMinValue = minPrice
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


        //绘制边框
        val borderPath = pathPool.acquire()
        borderPath.moveTo(startX, startY)
        borderPath.lineTo(stopX, startY)
        borderPath.lineTo(stopX, stopY)
        borderPath.lineTo(startX, stopY)
        borderPath.close()
        // The border stroke width and colour set here stay on the shared linePaint after this
        // method returns.
        linePaint.strokeWidth = kLineViewDimen.borderLineStrokeWidth
        linePaint.color = kLineViewColor.borderLineLineColor
        canvas.drawPath(borderPath, linePaint)
        pathPool.release(borderPath)

        val maxPrice = mMaxValue
        val minPrice = mMinValue

        //绘制文本
        textPaint.textSize = kLineViewDimen.ordinateTextSize
        textPaint.color = kLineViewColor.ordinateTextColor
        val ms = NumberFormatUtils.priceNumberFormat(maxPrice)
        val rect = rectPool.acquire()
        textPaint.getTextBounds(ms, 0, ms.length, rect)
        // The max label's baseline sits one text height plus padding below the top, so its glyphs
        // stay inside the border, while the min label's baseline sits padding above the bottom.
        val mh = rect.height() + kLineViewDimen.textPaddingLine
        canvas.drawText(
            ms,
            startX + kLineViewDimen.textPaddingLine,
            startY + mh,
            textPaint
        )

        canvas.drawText(
            NumberFormatUtils.priceNumberFormat(minPrice),
            startX + kLineViewDimen.textPaddingLine,
            stopY - kLineViewDimen.textPaddingLine,
            textPaint
        )


        rectPool.release(rect)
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

        // offX starts where the name drawing ended and grows by each label's width plus the
        // spacing, which lays out the K, D and J labels from left to right.
        var offX = CanvasTools.drawIndicatorName(
            canvas,
            startX,
            startY,
            stopY,
            linePaint,
            textPaint,
            rectPool,
            indexInfo.indexName,
            indexNameConfig,
            canSwitch(),
        )

        textPaint.textSize = kLineViewDimen.indexValueTextSize
        offX += indexValueHorizontalSpace
        mIndexLineList.forEach {
            val indexValue = it.getIndexValue(kLineInfo)
            val measureValue = StringBuilder()
            measureValue.append(it.name).append(":")
            // NaN or infinite values are shown as "--", for example "J:--", instead of a formatted
            // number.
            if (indexValue.isInfinite() || indexValue.isNaN()) {
                measureValue.append("--")
            } else {
                measureValue.append(
                    NumberFormatUtils.priceNumberFormat(
                        indexValue
                    )
                )
            }
            val measureValueStr = measureValue.toString()
            textPaint.color = it.lineColor
            val mw = CanvasTools.drawTextInVerticalCenter(
                canvas,
                offX,
                startY,
                stopY,
                measureValueStr,
                textPaint,
                rectPool
            )
            offX += (mw + indexValueHorizontalSpace)
            // Each call acquires a new pooled path for every line and stores it under its line
            // object; afterDrawItemContent later gives these paths back.
            val indexLineInfoPath = pathPool.acquire()
            this@KLineViewKDJ.indexLineInfoPath[it] = indexLineInfoPath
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


        val priceItemValue = mMaxValue - mMinValue
        // The usable height excludes one border stroke at the top and one at the bottom. Example:
        // startY 0, stopY 202, stroke 1, max 100 and min 0 give 200 / 100 = 2 pixels per unit.
        val contentHeight = stopY - startY - kLineViewDimen.borderLineStrokeWidth * 2
        priceItem = contentHeight / priceItemValue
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
        // X is the item's translated left edge plus half a candle width, so each point sits at the
        // centre of its candle.
        val offsetX = totalTranslateX + halfCandlestickWidth

        indexLineInfoPath.forEach {
            val rawValue = it.key.getIndexValue(kLineInfo)
            // Larger values map higher on screen: with priceItem 2, max 100 and a value of 25, y =
            // startY + 150.
            val value = startY + priceItem * (mMaxValue - rawValue)
            // The first item always starts a subpath, moved to stopY if its point falls below the
            // bottom; later points below stopY are skipped, so the line runs straight on to the
            // next point that fits.
            if (isFirst) {
                if (value <= stopY) {
                    it.value.moveTo(offsetX, value)
                } else {
                    it.value.moveTo(offsetX, stopY)
                }
            } else {
                if (value <= stopY) {
                    it.value.lineTo(offsetX, value)
                }
            }
        }

    }

    override fun afterDrawItemContent(canvas: Canvas, paint: Paint) {
        paint.strokeWidth = kLineViewDimen.indexLineStrokeWidth
        // Each path goes back to the pool right after it is drawn, and the map is then cleared so
        // the next frame starts with no stale paths.
        indexLineInfoPath.forEach {
            val color = it.key.lineColor
            val path = it.value
            paint.color = color
            canvas.drawPath(path, paint)
            pathPool.release(path)
        }
        indexLineInfoPath.clear()
    }

    /**
     * Both axis lookups return null for every percentage, so no axis value text comes from this
     * panel.
     */
    override fun getCurrentLeftValue(percentage: Float): String? {
        return null
    }

    override fun getCurrentRightValue(percentage: Float): String? {
        return null
    }
}
