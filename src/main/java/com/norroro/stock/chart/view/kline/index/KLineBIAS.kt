/*
 * Draws the BIAS subplot of a K-line chart: three lines (BIAS6, BIAS12, BIAS24) read from each
 * KLineInfo, a border, and labels for the value range. calculationMaxAndMinBefore resets the
 * extremes and calculationMaxAndMin folds in each item. drawCurrentIndexInfo writes the header and
 * puts one pooled Path per line into indexLineInfoPath. beforeDrawItemContent sets the scale,
 * drawItemContent extends the paths, and afterDrawItemContent strokes and frees them, so the
 * header must be drawn before the items.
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

class KLineBIAS(
        private val pathPool: PathPool,
        private val rectPool: RectPool,
        private val kLineViewColor: KLineViewColor,
        private val kLineViewDimen: KLineViewDimen,
        private val indexNameConfig: IndexNameConfig
): KLineIndexInfo{

    override val indexInfo: KLineIndex = KLineIndex.BIAS

    override fun canSwitch(): Boolean {
        return indexInfo.canSwitch
    }

    /**
     * CanvasTools fills a pooled Rect with the name's bounds, the touch point is truncated to ints
     * for the check, and the Rect is released before returning.
     */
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
        CanvasTools.getDrawTextBounds(startX, startY, stopY, textPaint, indexInfo.indexName, indexNameConfig, rect, canSwitch())
        val isClick =  rect.contains(touchX.toInt(), touchY.toInt())
        rectPool.release(rect)
        return isClick
    }

    private val mBIAS6IndexLine = object : IndexLineInfo{
        override val lineColor: Int get() {
            return kLineViewColor.bias6Color
        }

        override fun getIndexValue(kLineInfo: KLineInfo): Float {
            return kLineInfo.bias.bias6
        }

        override val name: String get() {
            return "BIAS6"
        }

    }

    private val mBIAS12IndexLine = object : IndexLineInfo{
        override val lineColor: Int get() {
            return kLineViewColor.bias12Color
        }

        override fun getIndexValue(kLineInfo: KLineInfo): Float {
            return kLineInfo.bias.bias12
        }

        override val name: String get() {
            return "BIAS12"
        }

    }

    private val mBIAS24IndexLine = object : IndexLineInfo{
        override val lineColor: Int get() {
            return kLineViewColor.bias24Color
        }

        override fun getIndexValue(kLineInfo: KLineInfo): Float {
            return kLineInfo.bias.bias24
        }

        override val name: String get() {
            return "BIAS24"
        }

    }

    /**
     * Sets the header text order and, through the insertion-ordered map filled in
     * drawCurrentIndexInfo, the stroke order, so BIAS24 is painted over the other two.
     */
    private val mIndexLineList = mutableListOf(
            mBIAS6IndexLine,
            mBIAS12IndexLine,
            mBIAS24IndexLine
    )

    override val proportion: Int get() {
        return 15
    }

    private val indexLineInfoPath = mutableMapOf<IndexLineInfo, Path>()


    /**
     * The sentinels let the first real value win both comparisons; if no item is folded they stay
     * as they are and drawBackground prints them.
     */
    private var mMaxValue = -Float.MAX_VALUE
    private var mMinValue = Float.MAX_VALUE

    override fun calculationMaxAndMinBefore(kLineInfo: KLineInfo) {
        mMaxValue = -Float.MAX_VALUE
        mMinValue = Float.MAX_VALUE
    }

    /**
     * Call once per item after calculationMaxAndMinBefore. Example: values 1.2, -0.5 and 3.0 on
     * reset state give max 3.0 and min -0.5.
     */
    override fun calculationMaxAndMin(kLineInfo: KLineInfo) {
        var maxValue = mMaxValue
        var minValue = mMinValue
        mIndexLineList.forEach {
            val value = it.getIndexValue(kLineInfo)
            maxValue = Math.max(maxValue,  value)
            minValue = Math.min(minValue, value)
        }
        mMaxValue = maxValue
        mMinValue = minValue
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
        val path = pathPool.acquire()
        // The closed rectangle spans the whole subplot; its pooled Path is released right after
        // stroking.
        path.moveTo(startX, startY)
        path.lineTo(stopX, startY)
        path.lineTo(stopX, stopY)
        path.lineTo(startX, stopY)
        path.close()
        linePaint.color = kLineViewColor.borderLineLineColor
        canvas.drawPath(path, linePaint)
        pathPool.release(path)

        val maxValue = mMaxValue
        val minValue = mMinValue

        //绘制纵坐标的2个值
        textPaint.textSize = kLineViewDimen.ordinateTextSize
        textPaint.color = kLineViewColor.ordinateTextColor//纵坐标字体颜色
        // Labels use Kotlin's default Float text rather than NumberFormatUtils, so 3.0 prints as
        // "3.0".
        var text = "$maxValue"

        val textBounds = rectPool.acquire()
        textPaint.getTextBounds(text, 0, text.length, textBounds)
        val height = textBounds.height()
        // The baseline sits text height plus padding below startY so the label stays inside the
        // border; the min label uses stopY minus padding.
        canvas.drawText(text, startX + kLineViewDimen.textPaddingLine, startY + height + kLineViewDimen.textPaddingLine, textPaint)

        text = "$minValue"
        canvas.drawText(text, startX + kLineViewDimen.textPaddingLine, stopY - kLineViewDimen.textPaddingLine, textPaint)
        rectPool.release(textBounds)
    }

    /**
     * Both side-value queries return null for any percentage.
     */
    override fun getCurrentLeftValue(percentage: Float): String? {
        return null
    }

    override fun getCurrentRightValue(percentage: Float): String? {
        return null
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
        var xValue = CanvasTools.drawIndicatorName(canvas, startX, startY, stopY, linePaint, textPaint, rectPool, indexInfo.indexName, indexNameConfig, canSwitch())

        xValue += indexValueHorizontalSpace


        textPaint.textSize = kLineViewDimen.indexValueTextSize
        mIndexLineList.forEach {
            val value = it.getIndexValue(kLineInfo)
            var text = "${it.name}:"
            // Infinite or NaN values show as "--" instead of a formatted number.
            text += if (value.isInfinite() || value.isNaN()){
                "--"
            }else{
                NumberFormatUtils.priceNumberFormat(value)
            }
            textPaint.color = it.lineColor//指标线颜色

            val height = CanvasTools.drawTextInVerticalCenter(canvas, xValue, startY, stopY, text,  textPaint, rectPool)

            // Advances x by the value drawTextInVerticalCenter returns plus the gap, so the texts
            // sit side by side.
            xValue += height
            xValue += indexValueHorizontalSpace

            // These paths are the only ones drawItemContent extends and afterDrawItemContent
            // releases; without this call the map stays empty and no line is drawn.
            indexLineInfoPath[it] = pathPool.acquire()

        }
    }

    private var priceItem = 0f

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
        // Pixels per indicator unit. Example: 100 px tall with max 5 and min -5 gives 10; equal
        // extremes give 0, putting every point on startY instead of dividing by zero.
        priceItem = if (mMaxValue != mMinValue) (stopY- startY)/(mMaxValue - mMinValue) else 0f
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

        indexLineInfoPath.forEach {
            val value = it.key.getIndexValue(kLineInfo)
            // Max maps to startY; with the numbers above, a value of 0 lands at startY + 50.
            val dy = priceItem*(mMaxValue - value) + startY
            val path = it.value
            val x = totalTranslateX + halfCandlestickWidth
            // The first item starts each path, clamped to stopY if below the frame; later points
            // below stopY are skipped, so the path joins straight to the next point in range.
            if (isFirst){
                if (dy <= stopY) {
                    path.moveTo(x, dy)
                }else{
                    path.moveTo(x, stopY)
                }
            }else{
                if (dy <= stopY){
                    path.lineTo(x, dy)
                }
            }
        }
    }

    /**
     * Strokes each path in its line's color, returns it to the pool and empties the map for the
     * next frame.
     */
    override fun afterDrawItemContent(canvas: Canvas, paint: Paint) {
        paint.strokeWidth = kLineViewDimen.indexLineStrokeWidth

        indexLineInfoPath.forEach {
            val color = it.key.lineColor
            val path = it.value
            paint.color = color
            canvas.drawPath(path, paint)
            pathPool.release(path)
        }
        indexLineInfoPath.clear()
    }
}
