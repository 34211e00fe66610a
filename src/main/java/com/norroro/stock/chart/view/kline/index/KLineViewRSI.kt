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

/**
 * 相对强弱指标
 * @param pathPool Path缓存池
 * @param rectPool Rect缓存池
 * @param colorConfig 颜色配置
 * @param dimenConfig 尺寸配置
 * @param indexNameConfig 指标名称配置
 */
class KLineViewRSI(
    private val pathPool: PathPool,
    private val rectPool: RectPool,
    private val colorConfig: KLineViewColor,
    private val dimenConfig: KLineViewDimen,
    private val indexNameConfig: IndexNameConfig
) : KLineIndexInfo {

    /**
     * 是否可以切换其他指标
     */
    override fun canSwitch(): Boolean {
        return indexInfo.canSwitch
    }

    /**
     * 是否点击在名称上
     * @param clipLeft 裁切左边
     * @param clipTop 裁切顶部
     * @param clipRight 裁切右边
     * @param clipBottom 裁切底部
     * @param touchX 点击X
     * @param touchY 点击Y
     * @param textPaint 文本画笔
     */
    override fun isClickInName(
        clipLeft: Float,
        clipTop: Float,
        clipRight: Float,
        clipBottom: Float,
        touchX: Float,
        touchY: Float,
        textPaint: Paint
    ): Boolean {
        // This rect is borrowed from the pool. The hit result is read before the rect is released,
        // so the pooled rect never outlives this call.
        val indexNameRect = rectPool.acquire()
        CanvasTools.getDrawTextBounds(
            clipLeft,
            clipTop,
            clipBottom,
            textPaint,
            indexInfo.indexName,
            indexNameConfig,
            indexNameRect,
            canSwitch()
        )
        val clickInName = indexNameRect.contains(touchX.toInt(), touchY.toInt())
        rectPool.release(indexNameRect)
        return clickInName
    }

    // 最大值
    private var mMaxValue: Float = 0f

    // 最小值
    private var mMinValue: Float = 0f

    // 每单位指标值对应的高度
    private var priceItem: Float = 0f

    /**
     * 返回当前指标信息
     */
    override val indexInfo: KLineIndex get() {
        return KLineIndex.RSI
    }

    /**
     * 计算最大值和最小值前，重置最大值和最小值
     */
    override fun calculationMaxAndMinBefore(kLineInfo: KLineInfo) {
        // The bounds start inverted, with max at 0 and min at 100. The first item's values then
        // set them both for RSI values in 0..100. If no item is read, max stays below min.
        mMaxValue = 0f
        mMinValue = 100f
    }

    /**
     * 计算最大值和最小值中
     */
    override fun calculationMaxAndMin(kLineInfo: KLineInfo) {
        // This runs once per k-line. Each call widens the running range with every line's non-NaN
        // value for that item.
        var max = mMaxValue
        var min = mMinValue
        mIndexLineList.forEach { indexLineInfo ->
            val value = indexLineInfo.getIndexValue(kLineInfo)
            if (value.isNaN()) return@forEach
            max = maxOf(max, value)
            min = minOf(min, value)
        }
        mMaxValue = max
        mMinValue = min
    }

    /**
     * 计算最大值和最小值后
     */
    override fun calculationMaxAndMinAfter() {

    }

    /**
     * 获取当前左边值
     * @param percentage 本次变化
     */
    override fun getCurrentLeftValue(percentage: Float): String? = null

    /**
     * 获取当前右边值
     * @param percentage 本次变化
     */
    override fun getCurrentRightValue(percentage: Float): String? = null

    /**
     * 绘制背景
     * @param canvas 画布
     * @param clipLeft 裁切左边
     * @param clipTop 裁切顶部
     * @param clipRight 裁切右边
     * @param clipBottom 裁切底部
     * @param linePaint 线画笔
     * @param textPaint 文本画笔
     */
    override fun drawBackground(
        canvas: Canvas,
        clipLeft: Float,
        clipTop: Float,
        clipRight: Float,
        clipBottom: Float,
        linePaint: Paint,
        textPaint: Paint
    ) {
        // The border is drawn first so that the ordinate labels are painted on top of it.
        val borderLinePath = pathPool.acquire()
        borderLinePath.moveTo(clipLeft, clipTop)
        borderLinePath.lineTo(clipRight, clipTop)
        borderLinePath.lineTo(clipRight, clipBottom)
        borderLinePath.lineTo(clipLeft, clipBottom)
        borderLinePath.close()
        linePaint.color = colorConfig.borderLineLineColor
        canvas.drawPath(borderLinePath, linePaint)
        pathPool.release(borderLinePath)
        val maxValue = mMaxValue
        val minValue = mMinValue
        textPaint.textSize = dimenConfig.ordinateTextSize
        textPaint.color = colorConfig.ordinateTextColor
        val maxText = maxValue.toString()
        val minText = minValue.toString()
        val rectText = rectPool.acquire()
        textPaint.getTextBounds(maxText, 0, maxText.length, rectText)
        // The top label's baseline is pushed down by its own text height plus padding, so the text
        // stays inside the area below clipTop.
        val drawMaxTextBaseline = clipTop + rectText.height() + dimenConfig.textPaddingLine
        canvas.drawText(
            maxText,
            clipLeft + dimenConfig.textPaddingLine,
            drawMaxTextBaseline,
            textPaint
        )
        // The min label uses a baseline of padding above clipBottom, so its descent-free text
        // stays inside the area.
        canvas.drawText(
            minText,
            clipLeft + dimenConfig.textPaddingLine,
            clipBottom - dimenConfig.textPaddingLine,
            textPaint
        )
        rectPool.release(rectText)
    }

    // RSI1指标线
    private val mRSI1IndexLine = object : IndexLineInfo {

        /**
         * 获取线颜色
         */
        override val lineColor: Int get() {
            return colorConfig.rsi6Color
        }

        /**
         * 获取指标值
         * @param klineInfo k线信息
         */
        override fun getIndexValue(klineInfo: KLineInfo): Float {
            return klineInfo.rsi.rsiValue6.rsi
        }

        /**
         * 获取名称
         */
        override val name: String get() {
            return "RSI6"
        }

    }

    // RSI2指标线
    private val mRSI2IndexLine = object : IndexLineInfo {

        /**
         * 获取线颜色
         */
        override val lineColor: Int get() {
            return colorConfig.rsi12Color
        }

        /**
         * 获取指标值
         * @param klineInfo k线信息
         */
        override fun getIndexValue(klineInfo: KLineInfo): Float {
            return klineInfo.rsi.rsiValue12.rsi
        }

        /**
         * 获取名称
         */
        override val name: String get() {
            return "RSI12"
        }

    }

    // RSI3指标线
    private val mRSI3IndexLine = object : IndexLineInfo {

        /**
         * 获取线颜色
         */
        override val lineColor: Int get() {
            return colorConfig.rsi24Color
        }

        /**
         * 获取指标值
         * @param klineInfo k线信息
         */
        override fun getIndexValue(klineInfo: KLineInfo): Float {
            return klineInfo.rsi.rsiValue24.rsi
        }

        /**
         * 获取名称
         */
        override val name: String get() {
            return "RSI24"
        }

    }

    // RSI指标线列表
    private val mIndexLineList = mutableListOf<IndexLineInfo>(
        mRSI1IndexLine,
        mRSI2IndexLine,
        mRSI3IndexLine
    )

    /**
     * 绘制当前k线指标信息
     * @param canvas 画布
     * @param clipLeft 裁切左边
     * @param clipTop 裁切顶部
     * @param clipRight 裁切右边
     * @param clipBottom 裁切底部
     * @param linePaint 线画笔
     * @param textPaint 文本画笔
     * @param marginTop 上面间隔
     * @param span 跨度
     * @param indexValueHorizontalSpace 指标值之间水平间隔
     * @param indexValueVerticalSpace 指标值之间垂直间隔
     * @param kLineInfo k线信息
     * @param kLineIsLine k线是线
     */
    override fun drawCurrentIndexInfo(
        canvas: Canvas,
        clipLeft: Float,
        clipTop: Float,
        clipRight: Float,
        clipBottom: Float,
        linePaint: Paint,
        textPaint: Paint,
        marginTop: Float,
        span: Int,
        indexValueHorizontalSpace: Float,
        indexValueVerticalSpace: Float,
        kLineInfo: KLineInfo,
        kLineIsLine: Boolean
    ) {
        var currentDrawIndexInfoX = clipLeft
        // 绘制指标名称
        val indexNameTextRight = CanvasTools.drawIndicatorName(
            canvas,
            currentDrawIndexInfoX,
            clipTop,
            clipBottom,
            linePaint,
            textPaint,
            rectPool,
            indexInfo.indexName,
            indexNameConfig,
            canSwitch()
        )
        currentDrawIndexInfoX = indexNameTextRight
        // The name has been drawn with its own size, so the value text size is applied only after
        // it.
        textPaint.textSize = dimenConfig.indexValueTextSize
        currentDrawIndexInfoX += indexValueHorizontalSpace
        // 绘制指标详细信息
        mIndexLineList.forEach { indexLineInfo ->
            val indexValue = indexLineInfo.getIndexValue(kLineInfo)
            val buildString = buildString {
                append(indexLineInfo.name)
                append(":")
                // Infinite or NaN values are shown as "--" instead of being formatted.
                if (indexValue.isInfinite() || indexValue.isNaN()) {
                    append("--")
                } else {
                    append(NumberFormatUtils.priceNumberFormat(indexValue))
                }
            }
            textPaint.color = indexLineInfo.lineColor
            // The value to the right starts after this text's returned width plus the horizontal
            // spacing.
            currentDrawIndexInfoX += CanvasTools.drawTextInVerticalCenter(
                canvas,
                currentDrawIndexInfoX,
                clipTop,
                clipBottom,
                buildString,
                textPaint,
                rectPool
            ) + indexValueHorizontalSpace
            // Each line gets a pooled path here for the coming item pass. afterDrawItemContent
            // returns the path to the pool and empties the map.
            indexLineInfoPath[indexLineInfo] = pathPool.acquire()
        }
    }

    // 指标线路径
    private val indexLineInfoPath = mutableMapOf<IndexLineInfo, Path>()

    /**
     * 绘制内容前
     * @param canvas 画布
     * @param clipLeft 裁切左边
     * @param clipTop 裁切顶部
     * @param clipRight 裁切右边
     * @param clipBottom 裁切底部
     * @param linePaint 线画笔
     * @param candlestickWidth 蜡烛宽度
     * @param candlestickWidthSpace 蜡烛宽度间隔
     * @param kLineInfo k线信息
     * @param kLineIsLine k线是线
     */
    override fun beforeDrawItemContent(
        canvas: Canvas,
        clipLeft: Float,
        clipTop: Float,
        clipRight: Float,
        clipBottom: Float,
        linePaint: Paint,
        candlestickWidth: Float,
        candlestickWidthSpace: Float,
        kLineInfo: KLineInfo,
        kLineIsLine: Boolean
    ) {
        // Pixels per RSI unit for this pass. For example, a 150 px tall area with max 80 and min
        // 20 gives 150 / 60 = 2.5. When max equals min the divisor is zero, and float division
        // then yields Infinity or NaN.
        priceItem = (clipBottom - clipTop) / (mMaxValue - mMinValue)
    }

    /**
     * 绘制内容
     * @param canvas 画布
     * @param clipLeft 裁切左边
     * @param clipTop 裁切顶部
     * @param clipRight 裁切右边
     * @param clipBottom 裁切底部
     * @param textPaint 文本画笔
     * @param linePaint 线画笔
     * @param kLineInfo k线信息
     * @param isFirst 是否第一个
     * @param yangLineIsFill 阳线是否填充
     * @param totalTranslateX 总平移X
     * @param candlestickWidth 蜡烛宽度
     * @param halfCandlestickWidth 蜡烛半宽度
     * @param kLineIsLine k线是线
     */
    override fun drawItemContent(
        canvas: Canvas,
        clipLeft: Float,
        clipTop: Float,
        clipRight: Float,
        clipBottom: Float,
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
        // This is the item's horizontal center after the current scroll offset. All three lines
        // share it.
        val lineCenterX = halfCandlestickWidth + totalTranslateX
        indexLineInfoPath.forEach { entry ->
            // 指标数据
            val indexValue = entry.key.getIndexValue(kLineInfo)
            // Y grows downward, so the distance from the top is measured from the max. With max
            // 80, a value of 50 and priceItem 2.5, the point sits 75 px below clipTop. The max
            // maps to clipTop and the min maps to clipBottom.
            val indexValueRealHeight = priceItem * (mMaxValue - indexValue)
            val indexValueRealTop = clipTop + indexValueRealHeight
            val indexLinePath = entry.value
            // The first item starts each path with moveTo, and later items extend it with lineTo.
            // A path only gets entries after drawCurrentIndexInfo has filled the map in the same
            // pass.
            if (isFirst) {
                // A starting point below the area is clamped to clipBottom. A NaN value fails this
                // comparison, so it also starts at clipBottom.
                if (indexValueRealTop <= clipBottom) {
                    indexLinePath.moveTo(lineCenterX, indexValueRealTop)
                } else {
                    indexLinePath.moveTo(lineCenterX, clipBottom)
                }
            } else {
                // A later point is added only when it lies on or above clipBottom. Points below
                // the bottom, and NaN values, are skipped, so the line joins straight to the
                // next visible point.
                if (indexValueRealTop <= clipBottom) {
                    indexLinePath.lineTo(lineCenterX, indexValueRealTop)
                }
            }
        }
    }

    /**
     * 绘制内容后
     * @param canvas 画布
     * @param linePaint 线画笔
     */
    override fun afterDrawItemContent(canvas: Canvas, linePaint: Paint) {
        // The stroke width is set once because every index line shares the same linePaint.
        linePaint.strokeWidth = dimenConfig.indexLineStrokeWidth
        indexLineInfoPath.forEach { entry ->
            val lineColor = entry.key.lineColor
            val indexLinePath = entry.value
            linePaint.color = lineColor
            canvas.drawPath(indexLinePath, linePaint)
            // The path goes back to the pool only after it has been drawn. It must not be used
            // again until it is acquired anew.
            pathPool.release(indexLinePath)
        }
        // Clearing the map means the next pass draws nothing until drawCurrentIndexInfo acquires
        // fresh paths.
        indexLineInfoPath.clear()
    }

    /**
     * 获取占比
     */
    override val proportion: Int get() {
        return 15
    }

}
