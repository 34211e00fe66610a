/*
 * Draws the CCI panel of the K-line chart: a bordered area with its highest and lowest values, a
 * header with the indicator name and the current value, and one polyline through each item's CCI
 * value. The caller first resets the range with calculationMaxAndMinBefore and widens it with
 * calculationMaxAndMin for each item. beforeDrawItemContent then turns that range into a
 * pixels-per-unit scale and takes a pooled path. drawItemContent extends the path once per item,
 * and afterDrawItemContent strokes it and returns it to the pool, so these three calls must run in
 * that order for every pass.
 */
package com.norroro.stock.chart.view.kline.index

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path

import com.norroro.stock.chart.data.KLineInfo
import com.norroro.stock.chart.tools.CanvasTools
import com.norroro.stock.chart.view.IndexNameConfig
import com.norroro.stock.chart.view.kline.KLineIndex
import com.norroro.stock.chart.view.kline.KLineIndexInfo
import com.norroro.stock.chart.view.kline.KLineViewColor
import com.norroro.stock.chart.view.kline.KLineViewDimen
import com.norroro.stock.chart.view.pool.PathPool
import com.norroro.stock.chart.view.pool.RectPool
import com.zenvora.base.utils.NumberFormatUtils

class KLineCCI(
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
        // The rect is borrowed from the pool and given back before returning, so hit-testing
        // allocates nothing; the touch point is truncated to Int because Rect.contains takes
        // integer coordinates.
        val textRect = rectPool.acquire()
        CanvasTools.getDrawTextBounds(
            startX, startY, stopY, textPaint, indexInfo.indexName, indexNameConfig, textRect,
            canSwitch()
        )
        val isClicked = textRect.contains(touchX.toInt(), touchY.toInt())
        rectPool.release(textRect)
        return isClicked
    }

    override val indexInfo: KLineIndex get() = KLineIndex.CCI

    /**
     * The range of CCI values seen since the last reset; drawBackground labels it and
     * beforeDrawItemContent scales by it.
     */
    private var mMaxValue: Float = 0f
    private var mMinValue: Float = 0f
    /**
     * Pixels per CCI unit, worked out once per pass in beforeDrawItemContent and read by every
     * drawItemContent call.
     */
    private var priceItem: Float = 0f
    /**
     * Replaced by a pooled path in beforeDrawItemContent and released in afterDrawItemContent, so
     * the initial instance is only used if drawing starts without that setup.
     */
    private var mCCIPath: Path = Path()

    override fun calculationMaxAndMinBefore(kLineInfo: KLineInfo) {
        // Start from the lowest float so negative CCI values can become the maximum
        mMaxValue = -Float.MAX_VALUE
        // Mirrors the max reset so the first item's value becomes both the minimum and the
        // maximum.
        mMinValue = Float.MAX_VALUE
    }

    override fun calculationMaxAndMin(kLineInfo: KLineInfo) {
        mMaxValue =
            if (kLineInfo.cci.cci > mMaxValue) kLineInfo.cci.cci
            else mMaxValue
        mMinValue =
            if (kLineInfo.cci.cci < mMinValue) kLineInfo.cci.cci
            else mMinValue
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
        linePaint.color = kLineViewColor.borderLineLineColor
        canvas.drawPath(path, linePaint)
        pathPool.release(path)
        // The fields are copied once so both labels come from the same range even if drawing is
        // interleaved with a recalculation.
        val maxValue = mMaxValue
        val minValue = mMinValue

        textPaint.textSize = kLineViewDimen.ordinateTextSize
        textPaint.color = kLineViewColor.ordinateTextColor
        var text = NumberFormatUtils.priceNumberFormat(maxValue)
        var textHeight = 0
        var textTemp = rectPool.acquire()
        textPaint.getTextBounds(text, 0, text.length, textTemp)
        textHeight = textTemp.height()
        // Android draws text from its baseline, so adding the measured text height keeps the top
        // label inside the border, textPaddingLine below startY.
        var dy = startY + kLineViewDimen.textPaddingLine + textHeight
        canvas.drawText(
            text, startX + kLineViewDimen.textPaddingLine, dy, textPaint
        )

        text = NumberFormatUtils.priceNumberFormat(minValue)
        // The baseline itself sits textPaddingLine above the bottom edge, so the bottom label
        // needs no height offset.
        dy = stopY - kLineViewDimen.textPaddingLine
        canvas.drawText(
            text, startX + kLineViewDimen.textPaddingLine, dy, textPaint
        )
        rectPool.release(textTemp)
    }

    override fun drawCurrentIndexInfo(
        canvas: Canvas, startX: Float, startY: Float, stopX: Float, stopY: Float,
        linePaint: Paint, textPaint: Paint, marginTop: Float, span: Int,
        indexValueHorizontalSpace: Float, indexValueVerticalSpace: Float, kLineInfo: KLineInfo,
        kLineIsLine: Boolean
    ) {
        // The returned x is where the name ended, so the value text starts right after it.
        val newStartX = CanvasTools.drawIndicatorName(
            canvas, startX, startY, stopY, linePaint, textPaint, rectPool,
            indexInfo.indexName, indexNameConfig, canSwitch()
        )

        textPaint.textSize = kLineViewDimen.indexValueTextSize
        val horizontalStartX = newStartX + indexValueHorizontalSpace
        textPaint.color = kLineViewColor.cciColor
        val indexValueTotalText = "CCI14：" + NumberFormatUtils.priceNumberFormat(kLineInfo.cci.cci)
        CanvasTools.drawTextInVerticalCenter(
            canvas, horizontalStartX, startY, stopY, indexValueTotalText, textPaint, rectPool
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
        val mHeight = stopY - startY
        val mCandlestickHeight = (mMaxValue - mMinValue)
        // Example: a height of 300 px over a range of -100 to 200 gives 1 px per unit. When every
        // value is equal the range is zero; the guard sets the scale to 0 instead of dividing by
        // zero, and every point lands on startY.
        priceItem = if (mCandlestickHeight != 0f) mHeight / mCandlestickHeight else 0f
        mCCIPath = pathPool.acquire()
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
        // Each point is placed at the horizontal centre of its candlestick slot.
        val cciStartX = totalTranslateX + halfCandlestickWidth

        // Y grows downward, so the distance below the maximum is scaled down from the top edge;
        // with the example above, a CCI of 50 sits 150 px below startY.
        val cciTop = startY + (priceItem * (mMaxValue - kLineInfo.cci.cci))
        val cciPath = mCCIPath
        // The first item starts the path, and a start below the bottom edge is clamped to stopY.
        // Later points that fall below stopY are not joined at all.
        if (isFirst) {
            if (cciTop <= stopY) {
                cciPath.moveTo(cciStartX, cciTop)
            } else {
                cciPath.moveTo(cciStartX, stopY)
            }
        } else {
            if (cciTop <= stopY) {
                cciPath.lineTo(cciStartX, cciTop)
            }
        }
    }

    /**
     * The stroke width and color are set on the shared paint each time, because other indicators
     * reuse the same paint.
     */
    override fun afterDrawItemContent(canvas: Canvas, paint: Paint) {
        paint.strokeWidth = kLineViewDimen.indexLineStrokeWidth
        val cciColor = kLineViewColor.cciColor
        val cciPath = mCCIPath
        paint.color = cciColor
        canvas.drawPath(cciPath, paint)
        pathPool.release(cciPath)
    }

    override fun getCurrentLeftValue(percentage: Float) = null

    override fun getCurrentRightValue(percentage: Float) = null

    override val proportion: Int get() = 15
}
