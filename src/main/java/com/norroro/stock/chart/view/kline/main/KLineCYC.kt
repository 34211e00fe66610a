/*
 * Draws the CYC indicator on the main chart as four lines labelled 5日, 13日, 34日 and 无穷, read from
 * the short, mid, long and infinite fields of each KLineInfo's cyc. The flow per frame is: widen
 * the price range per candle, write the header and take pooled paths, add one point per candle to
 * each path, then stroke and release them. indexLineInfoPath carries the paths between these
 * steps. If the header call is skipped, or runs in line mode, the map is empty and no CYC lines
 * appear.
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

/**
 * CYC指标线: 5日、13日、34日、无穷
 */
class KLineCYC(
    private val pathPool: PathPool,
    private val rectPool: RectPool,
    private val kLineViewColor: KLineViewColor,
    private val kLineViewDimen: KLineViewDimen,
    indexNameConfig: IndexNameConfig
) : BaseMainKLine(pathPool, rectPool, kLineViewColor, kLineViewDimen, indexNameConfig) {

    /**
     * Tells the base class that this renderer stands for CYC.
     */
    override val indexInfo: KLineIndex
        get() = KLineIndex.CYC

    // region 指标数据
    private val ma5LineInfo = object : IndexLineInfo {
        // Shown in the header as the label before its value, separated by a colon.
        override val name: String
            get() = "5日"
        override val lineColor: Int
            get() = kLineViewColor.cycShortColor

        override fun getIndexValue(kLineInfo: KLineInfo): Float {
            // Reads the short line; the other three objects read mid, long and infinite in the
            // same way, and each object also keys its Path in the map.
            return kLineInfo.cyc.short
        }
    }
    private val ma10LineInfo = object : IndexLineInfo {
        override val name: String
            get() = "13日"
        override val lineColor: Int
            get() = kLineViewColor.cycMiddleColor

        override fun getIndexValue(kLineInfo: KLineInfo): Float {
            return kLineInfo.cyc.mid
        }
    }
    private val ma20LineInfo = object : IndexLineInfo {
        override val name: String
            get() = "34日"
        override val lineColor: Int
            get() = kLineViewColor.cycLongColor

        override fun getIndexValue(kLineInfo: KLineInfo): Float {
            return kLineInfo.cyc.long
        }
    }
    private val ma60LineInfo = object : IndexLineInfo {
        override val name: String
            get() = "无穷"
        override val lineColor: Int
            get() = kLineViewColor.cycInfiniteColor

        override fun getIndexValue(kLineInfo: KLineInfo): Float {
            return kLineInfo.cyc.infinite
        }
    }
    /**
     * This order is the order the four texts appear in the header.
     */
    private val indexLineInfoList = mutableListOf(
        ma5LineInfo, ma10LineInfo, ma20LineInfo, ma60LineInfo
    )
    // endregion

    // region Path对象
    private val indexLineInfoPath = mutableMapOf<IndexLineInfo, Path>()
    // endregion

    /**
     * 计算最大值和最小值
     */
    override fun calculationMaxAndMin(kLineInfo: KLineInfo) {
        // The base range is computed first, so the four CYC values can only raise maxValue or
        // lower minValue.
        super.calculationMaxAndMin(kLineInfo)
        var exportMaxValue = maxValue
        var exportMinValue = minValue
        indexLineInfoList.forEach { lineInfo ->
            val itemIndexValue = lineInfo.getIndexValue(kLineInfo)
            // NaN or infinite values are ignored so the range stays finite; with a base min of 20
            // and values 19, Infinity, 21 and NaN, min becomes 19 and the max only changes if 21
            // exceeds it.
            if (itemIndexValue.isInfinite() || itemIndexValue.isNaN()) {
                return@forEach
            }
            exportMaxValue = max(exportMaxValue, itemIndexValue)
            exportMinValue = min(exportMinValue, itemIndexValue)
        }
        // Both bounds are written once, after all four values are checked.
        setMaxAndMinValue(exportMaxValue, exportMinValue)
    }

    /**
     * 绘制主图指标值信息
     *
     * @return 指标值信息绘制结束处的X坐标
     */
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
        kLineIsLine: Boolean
    ): Float {
        // The parent's header part is drawn first; its returned value positions the CYC texts
        // after it.
        val parentEndX = super.drawMainCurrentIndexInfo(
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
        textPaint.textSize = kLineViewDimen.indexValueTextSize
        // With startX 5, parentEndX 30 and a gap of 6, the first label starts at x 41.
        var endX = startX + parentEndX + indexValueHorizontalSpace
        indexLineInfoList.forEach { lineInfo ->
            val itemIndexValue = lineInfo.getIndexValue(kLineInfo)
            val itemString = buildString {
                append(lineInfo.name)
                append(":")
                // Missing values show as "--" instead of a number.
                if (!itemIndexValue.isInfinite() && !itemIndexValue.isNaN()) {
                    append(NumberFormatUtils.priceNumberFormat(itemIndexValue))
                } else {
                    append("--")
                }
            }
            textPaint.color = lineInfo.lineColor
            // endX advances by the value returned from the text draw plus one gap, so a 50-wide
            // label at 41 leaves the next label at 97.
            endX += CanvasTools.drawTextInVerticalCenter(
                canvas,
                endX,
                startY,
                stopY,
                itemString,
                textPaint,
                rectPool
            ) + indexValueHorizontalSpace
            // A fresh pooled path per line is taken only when candles are drawn; when it is false
            // the four lines are left out entirely.
            if (!kLineIsLine) {
                val path = pathPool.acquire()
                indexLineInfoPath[lineInfo] = path
            }
        }
        return endX
    }

    /**
     * 绘制内容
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
        // Keeps x from going negative when the leftmost candle is partly scrolled off the left
        // edge.
        val drawXItemValue = if (totalTranslateX + halfCandlestickWidth < 0) {
            halfCandlestickWidth
        } else {
            totalTranslateX + halfCandlestickWidth
        }
        indexLineInfoPath.forEach {
            val indexValue = it.key.getIndexValue(kLineInfo)
            // Higher values sit nearer startY: startY 0, priceRangeItem 3, maxValue 50 and a value
            // of 40 give y 30.
            val yValue = startY + priceRangeItem * (maxValue - indexValue)
            val indexPath = it.value
            // Only the first candle moves the pen; a y below stopY is pinned to stopY so the line
            // has a starting point on screen.
            if (isFirst) {
                if (yValue <= stopY) {
                    indexPath.moveTo(drawXItemValue, yValue)
                } else {
                    indexPath.moveTo(drawXItemValue, stopY)
                }
            } else {
                // Points below stopY, or a NaN y (NaN never compares true), add no segment; the
                // path jumps straight to the next valid point.
                if (yValue <= stopY) {
                    indexPath.lineTo(drawXItemValue, yValue)
                }
            }
        }
    }

    /**
     * 绘制内容后回调
     */
    override fun afterDrawItemContent(
        canvas: Canvas,
        paint: Paint
    ) {
        super.afterDrawItemContent(canvas, paint)
        // All four lines share this stroke width, and only the colour is set per path.
        paint.strokeWidth = kLineViewDimen.indexLineStrokeWidth
        indexLineInfoPath.forEach {
            val lineColor = it.key.lineColor
            val indexPath = it.value
            paint.color = lineColor
            canvas.drawPath(indexPath, paint)
            // Released immediately after drawing, so each acquire in the header call is matched by
            // one release here.
            pathPool.release(indexPath)
        }
        // Emptying the map ends the frame's path set; without it, old keys would still point at
        // released paths.
        indexLineInfoPath.clear()
    }
}
