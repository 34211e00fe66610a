/*
 * Draws the BOLL indicator over the main candlestick chart as three lines taken from each
 * KLineInfo's boll values: upper, middle and lower. calculationMaxAndMin widens the base price
 * range so the bands fit. drawMainCurrentIndexInfo writes the header texts and, in candlestick
 * mode only, takes one pooled Path per line into indexLineInfoPath. drawItemContent extends those
 * paths point by point, and afterDrawItemContent strokes them and returns them to the pool. Within
 * a frame the header call must therefore come before the item calls.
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

class KLineBOLL(
    private val pathPool: PathPool,
    private val rectPool: RectPool,
    private val kLineViewColor: KLineViewColor,
    private val kLineViewDimen: KLineViewDimen,
    indexNameConfig: IndexNameConfig
) : BaseMainKLine(pathPool, rectPool, kLineViewColor, kLineViewDimen, indexNameConfig) {

    override val indexInfo: KLineIndex
        get() = KLineIndex.BOLL

    // region 指标数据
    private val upperLineInfo = object : IndexLineInfo {
        // The name is the label printed in the header, followed by a colon and the value.
        override val name: String
            get() = "UPPER"
        override val lineColor: Int
            get() = kLineViewColor.bollUpperColor

        // Reads the upper band; the next two objects read mid and down the same way, and each
        // object is also the map key for its own Path.
        override fun getIndexValue(kLineInfo: KLineInfo): Float {
            return kLineInfo.boll.up
        }
    }
    private val bollLineInfo = object : IndexLineInfo {
        override val name: String
            get() = "BOLL"
        override val lineColor: Int
            get() = kLineViewColor.bollBollColor

        override fun getIndexValue(kLineInfo: KLineInfo): Float {
            return kLineInfo.boll.mid
        }
    }
    private val lowerLineInfo = object : IndexLineInfo {
        override val name: String
            get() = "LOWER"
        override val lineColor: Int
            get() = kLineViewColor.bollLowerColor

        override fun getIndexValue(kLineInfo: KLineInfo): Float {
            return kLineInfo.boll.down
        }
    }
    /**
     * This order fixes the left-to-right order of the header texts.
     */
    private val indexLineInfoList = mutableListOf(upperLineInfo, bollLineInfo, lowerLineInfo)
    // endregion

    // region Path对象
    private val indexLineInfoPath = mutableMapOf<IndexLineInfo, Path>()
    // endregion

    /**
     * 计算最大值和最小值
     */
    override fun calculationMaxAndMin(kLineInfo: KLineInfo) {
        // The base call runs first so maxValue and minValue already hold the candle's own range,
        // which the band values can then only widen.
        super.calculationMaxAndMin(kLineInfo)
        var exportMaxValue = maxValue
        var exportMinValue = minValue
        indexLineInfoList.forEach { lineInfo ->
            val itemIndexValue = lineInfo.getIndexValue(kLineInfo)
            // Non-finite band values are skipped so they cannot stretch the range; a base max of
            // 110 with bands 112, 105 and NaN gives a max of 112.
            if (itemIndexValue.isInfinite() || itemIndexValue.isNaN()) {
                return@forEach
            }
            exportMaxValue = max(exportMaxValue, itemIndexValue)
            exportMinValue = min(exportMinValue, itemIndexValue)
        }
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
        // The parent draws its part of the header first, and its result sets where the band texts
        // begin.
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
        // For startX 0, parentEndX 40 and a gap of 8, the first band text starts at 48.
        var endX = startX + parentEndX + indexValueHorizontalSpace
        indexLineInfoList.forEach { lineInfo ->
            val itemIndexValue = lineInfo.getIndexValue(kLineInfo)
            val itemString = buildString {
                append(lineInfo.name)
                append(":")
                // A non-finite value prints as "--" so the label still takes its place.
                if (!itemIndexValue.isInfinite() && !itemIndexValue.isNaN()) {
                    append(NumberFormatUtils.priceNumberFormat(itemIndexValue))
                } else {
                    append("--")
                }
            }
            textPaint.color = lineInfo.lineColor
            // The value returned by the text draw, plus the gap, moves endX right; a 60-wide text
            // drawn at 48 puts the next one at 116.
            endX += CanvasTools.drawTextInVerticalCenter(
                canvas,
                endX,
                startY,
                stopY,
                itemString,
                textPaint,
                rectPool
            ) + indexValueHorizontalSpace
            // Paths are taken only in candlestick mode; in line mode the map stays empty, so no
            // band lines are drawn.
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
        // A candle scrolled partly past the left edge is placed at half a candle width instead of
        // at a negative x.
        val drawXItemValue = if (totalTranslateX + halfCandlestickWidth < 0) {
            halfCandlestickWidth
        } else {
            totalTranslateX + halfCandlestickWidth
        }
        indexLineInfoPath.forEach {
            val indexValue = it.key.getIndexValue(kLineInfo)
            // Price maps to y with maxValue at startY: startY 10, priceRangeItem 2, maxValue 105
            // and a band of 100 give y 20.
            val yValue = startY + priceRangeItem * (maxValue - indexValue)
            val indexPath = it.value
            // The first candle starts each path; a point below stopY is pinned to the bottom edge
            // so the path still has a start.
            if (isFirst) {
                if (yValue <= stopY) {
                    indexPath.moveTo(drawXItemValue, yValue)
                } else {
                    indexPath.moveTo(drawXItemValue, stopY)
                }
            } else {
                // Later points below stopY are dropped, as is a NaN y, because any comparison with
                // NaN is false; the line then joins the next point in range.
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
        paint.strokeWidth = kLineViewDimen.indexLineStrokeWidth
        indexLineInfoPath.forEach {
            val lineColor = it.key.lineColor
            val indexPath = it.value
            paint.color = lineColor
            canvas.drawPath(indexPath, paint)
            // Each path goes back to the pool as soon as it is stroked.
            pathPool.release(indexPath)
        }
        // Clearing here lets the next frame's header call fill the map again from empty.
        indexLineInfoPath.clear()
    }
}
