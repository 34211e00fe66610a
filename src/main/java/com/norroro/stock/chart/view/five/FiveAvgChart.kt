/*
 * Draws a multi-day intraday price chart: one close-price line and one average-price line per
 * date, over a bordered grid with five date columns and five price rows. The price range is built
 * in three steps. calculationMaxAndMinBefore seeds it from the first item, calculationMaxAndMin
 * widens it for each item, and calculationMaxAndMinAfter pads it and centres it on the previous
 * close. Drawing then runs in order: drawBackground, drawCurrentIndexInfo (which registers the
 * index-line path maps), beforeDrawItemContent (pixel scale), drawItemContent per item, and
 * afterDrawItemContent, which strokes and releases every pooled Path. All these steps share the
 * range fields, the date list and the path maps.
 */
package com.norroro.stock.chart.view.five

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path

import com.norroro.stock.chart.ChartConstants
import com.norroro.stock.chart.data.KLineInfo
import com.norroro.stock.chart.tools.CanvasTools
import com.norroro.stock.chart.tools.DecimalFormatTools
import com.norroro.stock.chart.view.IndexLineInfo
import com.norroro.stock.chart.view.IndexNameConfig
import com.norroro.stock.chart.view.pool.PathPool
import com.norroro.stock.chart.view.pool.RectPool
import com.zenvora.base.utils.NumberFormatUtils

class FiveAvgChart(
    private val pathPool: PathPool,
    private val rectPool: RectPool,
    private val avgViewColor: FiveAvgViewColor,
    private val fiveAvgViewDimen: FiveAvgViewDimen,
    private val indexNameConfig: IndexNameConfig
) : FiveAvgIndexInfo {

    // 昨收价格
    private var mOpenPrice = 1f

    // 横坐标的日期
    private val mFiveDateList = mutableListOf<String>()

    // 分时线的列表
    private val mDayAvgLinePath = LinkedHashMap<String, Path>()

    // 当前的日期
    private var mLastDate: String = ""


    /**
     * Defaults give a range of plus or minus 0.1% around a price of 1, so scaling never divides by
     * a zero range before real data arrives.
     */
    private var mMaxValue: Float = mOpenPrice.times(1.001f)
    private var mMinValue: Float = mOpenPrice.times(0.999f)

    // 每单位价格对应的高度
    private var priceItem: Float = 0f
    private var halfWidth: Float = 0f

    /**
     * Restores only the default range around a price of 1; the open price stays non-zero, so the
     * percentage labels can still divide by it.
     */
    override fun calculationEmpty() {
        mOpenPrice = 1f
        mMaxValue = mOpenPrice.times(1.001f)
        mMinValue = mOpenPrice.times(0.999f)
    }

    override val indexInfo: FiveAvgChartIndex = FiveAvgChartIndex.FiveAvgChart

    override val proportion: Int = 3

    /**
     * Must run on the first item before calculationMaxAndMin: it seeds max and min with that close
     * price and restarts the date list with its date.
     */
    override fun calculationMaxAndMinBefore(kLineInfo: KLineInfo) {
        mOpenPrice = kLineInfo.preCLosePrice
        mMaxValue = kLineInfo.closePrice
        mMinValue = kLineInfo.closePrice
        mFiveDateList.clear()
        mLastDate = kLineInfo.dateFormat
        mFiveDateList.add(kLineInfo.dateFormat)
    }

    /**
     * Range widening runs over close prices and, when enabled, every index-line value, so the
     * plotted average line also fits inside the range.
     */
    override fun calculationMaxAndMin(kLineInfo: KLineInfo) {
        if (kLineInfo.closePrice > mMaxValue) {
            mMaxValue = kLineInfo.closePrice
        }
        if (kLineInfo.closePrice < mMinValue) {
            mMinValue = kLineInfo.closePrice
        }
        if (mAvgPriceEnabled) {
            indexLineInfoList.forEach {
                val indexValue: Float = it.getIndexValue(kLineInfo)
                if (indexValue > mMaxValue) {
                    mMaxValue = indexValue
                }
                if (indexValue < mMinValue) {
                    mMinValue = indexValue
                }
            }
        }

        // Dates are recorded only when they change from the previous item, so items dated [d1, d1,
        // d2] produce the list [d1, d2].
        if (mLastDate != kLineInfo.dateFormat) {
            mLastDate = kLineInfo.dateFormat
            mFiveDateList.add(kLineInfo.dateFormat)
        }
    }

    /**
     * Pads the range by 0.1% of the previous close, then makes it symmetric about that close.
     * Example: open 10, max 10.5, min 9.8 pad to 10.51 and 9.79; the top distance 0.51 beats the
     * bottom distance 0.21, so min becomes 9.49.
     */
    override fun calculationMaxAndMinAfter() {
        mMaxValue += mOpenPrice.times(0.001f)
        mMinValue -= mOpenPrice.times(0.001f)
        // If the padded minimum goes negative, it is pinned at zero and the maximum is mirrored to
        // twice the open price.
        if (mMinValue < 0) {
            mMinValue = 0f
            mMaxValue = mOpenPrice + (mOpenPrice - mMinValue)
        }

        // Guarantees at least plus or minus 0.1% around the close even when all prices equal it,
        // so the range is never zero for a positive open price.
        mMaxValue = mMaxValue.coerceAtLeast(mOpenPrice.times(1.001f))
        mMinValue = mMinValue.coerceAtMost(mOpenPrice.times(0.999f))

        // 最大值与开盘价之间的距离
        val topValueSubOpenValue = mMaxValue - mOpenPrice
        // 最小值与开盘价之间的距离
        val bottomValueSubOpenValue = mOpenPrice - mMinValue

        //使昨收处于中间位置
        when {
            // The larger distance wins, so the previous close lands exactly on the middle price
            // row drawn by drawBackground.
            topValueSubOpenValue >= bottomValueSubOpenValue -> {
                mMinValue = mOpenPrice - topValueSubOpenValue
            }
            else -> {
                mMaxValue = mOpenPrice + bottomValueSubOpenValue
            }
        }
    }

    /**
     * Changes linePaint and textPaint settings (colour, stroke, text size, path effect) as it
     * draws; later drawing must set its own paint state.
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
        linePaint.apply {
            strokeWidth = fiveAvgViewDimen.borderLineStrokeWidth
            color = avgViewColor.borderLineColor
            style = Paint.Style.STROKE
        }

        // 绘制边框
        pathPool.acquire().apply {
            val bottom = stopY - fiveAvgViewDimen.dateSpace
            // Insets the left and right edges by half the stroke width, so the full stroke stays
            // inside startX..stopX.
            val lineOffset = fiveAvgViewDimen.borderLineStrokeWidth / 2
            reset()
            moveTo(startX + lineOffset, startY)
            lineTo(stopX - lineOffset, startY)
            lineTo(stopX - lineOffset, bottom)
            lineTo(startX + lineOffset, bottom)
            close()
            canvas.drawPath(this, linePaint)
            pathPool.release(this)
        }

        // 计算间距
        val calculationSpace = (stopX - startX) / 5
        var preX: Float = startX

        // 绘制虚线
        linePaint.apply {
            color = avgViewColor.dashLineColor
            pathEffect = fiveAvgViewDimen.dashPathEffect
        }
        // i runs 0..5 over six x positions from startX to stopX, where calculationSpace is one
        // fifth of the width. Column i lies between the previous x and this x.
        for (i in 0..5) {
            val bottom = stopY - fiveAvgViewDimen.dateSpace
            val x = startX + i * calculationSpace
            // Only the four interior separators are dashed; the outer edges are covered by the
            // border.
            if (i == 1 || i == 2 || i == 3 || i == 4) {
                pathPool.acquire().apply {
                    moveTo(x, startY)
                    lineTo(x, bottom)
                    canvas.drawPath(this, linePaint)
                    pathPool.release(this)
                }
            }
            // Column i shows date i-1, and only if that many dates exist. With 3 dates, columns 1
            // to 3 are labelled and columns 4 and 5 stay blank; dates past the fifth are not
            // drawn.
            if (i <= mFiveDateList.size && i != 0) {
                drawDate(
                    canvas,
                    preX,
                    bottom,
                    x,
                    stopY,
                    mFiveDateList[i - 1],
                    textPaint
                )
            }

            preX = x
        }

        linePaint.apply {
            pathEffect = null
        }

        // 价格y轴 行高
        val bottom = stopY - fiveAvgViewDimen.dateSpace
        // Four equal row gaps give five y positions: i=0 is the top (max), i=2 the middle
        // (previous close), i=4 the bottom (min), and i=1 and i=3 get plain dashed lines.
        val price5c = (bottom - startY) / 4
        val textStartX = startX + fiveAvgViewDimen.textPaddingLine
        for (i in 0 until 5) {
            val centerY = startY + i * price5c
            textPaint.apply {
                color = avgViewColor.ordinateTextColor
                textSize = fiveAvgViewDimen.ordinateTextSize
            }
            when (i) {
                0 -> {
                    val maxString =
                        DecimalFormatTools.retainTwoDecimalPlaces(mMaxValue)

                    // 初始化文字矩形
                    val textRect = rectPool.acquire()
                    textPaint.getTextBounds(
                        maxString,
                        0,
                        maxString.length,
                        textRect
                    )

                    textPaint.apply {
                        color = avgViewColor.redColor
                    }

                    // The max label sits below the top line: its baseline is offset by the text
                    // height plus padding.
                    val drawOtherStringTextY =
                        centerY + textRect.height() + fiveAvgViewDimen.textPaddingLine
                    // 画最大价格
                    canvas.drawText(
                        maxString, textStartX,
                        drawOtherStringTextY,
                        textPaint
                    )

                    // 画百分比
                    val maxPercentage = NumberFormatUtils.numberToPercentage(
                        (mMaxValue - mOpenPrice) / mOpenPrice
                    )
                    textPaint.getTextBounds(
                        maxPercentage,
                        0,
                        maxPercentage.length,
                        textRect
                    )
                    canvas.drawText(
                        maxPercentage,
                        stopX - textRect.width() - fiveAvgViewDimen.textPaddingLine,
                        drawOtherStringTextY,
                        textPaint
                    )
                    rectPool.release(textRect)
                }
                // Because the range is centred on the previous close, this middle row is exactly
                // the open price, hence the fixed "0.00%" label and the highlighted dashed line.
                2 -> {
                    pathPool.acquire().apply {
                        moveTo(startX, centerY)
                        lineTo(stopX, centerY)
                        linePaint.pathEffect = fiveAvgViewDimen.dashPathEffect
                        linePaint.color = avgViewColor.highlightDashLineColor
                        linePaint.strokeWidth = fiveAvgViewDimen.borderLineStrokeWidth
                        canvas.drawPath(this, linePaint)
                        linePaint.pathEffect = null
                        pathPool.release(this)
                    }
                    val openValue = mOpenPrice
                    val leftValue = DecimalFormatTools.retainTwoDecimalPlaces(openValue)
                    // 初始化文字矩形
                    val textRect = rectPool.acquire()
                    textPaint.getTextBounds(
                        leftValue,
                        0,
                        leftValue.length,
                        textRect
                    )
                    textPaint.apply {
                        color = avgViewColor.grayColor
                    }
                    // Baseline set half the text height below the row line, so the text is
                    // vertically centred on it.
                    val drawOtherStringTextY = centerY + textRect.height() / 2
                    // 画昨收价格
                    canvas.drawText(
                        leftValue, textStartX,
                        drawOtherStringTextY,
                        textPaint
                    )
                    val standardString = "0.00%"
                    textPaint.getTextBounds(
                        standardString,
                        0,
                        standardString.length,
                        textRect
                    )
                    canvas.drawText(
                        standardString,
                        stopX - textRect.width() - fiveAvgViewDimen.textPaddingLine,
                        drawOtherStringTextY,
                        textPaint
                    )
                    rectPool.release(textRect)
                }
                4 -> {
                    val minString =
                        DecimalFormatTools.retainTwoDecimalPlaces(mMinValue)

                    textPaint.apply {
                        color = avgViewColor.greenColor
                    }
                    // The min label sits above the bottom line: its baseline is lifted by the
                    // padding only.
                    val drawOtherStringTextY = centerY - fiveAvgViewDimen.textPaddingLine
                    // 画最小价格
                    canvas.drawText(
                        minString, textStartX,
                        drawOtherStringTextY,
                        textPaint
                    )

                    // 画百分比
                    val minPercentage = NumberFormatUtils.numberToPercentage(
                        (mMinValue - mOpenPrice) / mOpenPrice
                    )
                    val textRect = rectPool.acquire()
                    textPaint.getTextBounds(
                        minPercentage,
                        0,
                        minPercentage.length,
                        textRect
                    )
                    canvas.drawText(
                        minPercentage,
                        stopX - textRect.width() - fiveAvgViewDimen.textPaddingLine,
                        drawOtherStringTextY,
                        textPaint
                    )
                    rectPool.release(textRect)
                }
                else -> {
                    pathPool.acquire().apply {
                        moveTo(startX, centerY)
                        lineTo(stopX, centerY)
                        linePaint.apply {
                            color = avgViewColor.dashLineColor
                            pathEffect = fiveAvgViewDimen.dashPathEffect
                        }
                        canvas.drawPath(this, linePaint)
                        linePaint.pathEffect = null
                        pathPool.release(this)
                    }
                }

            }
        }
    }

    /**
     * Index line whose value is each item's avgPrice. It is the only entry in indexLineInfoList,
     * so it drives both range widening and the per-day index paths.
     */
    private val avgPriceLineInfo = object :IndexLineInfo {
        override fun getIndexValue(kLineInfo: KLineInfo): Float = kLineInfo.avgPrice

        override val lineColor: Int
            get() = avgViewColor.avgPriceTextColor
        override val name: String
            get() = "均价"
    }

    private val indexLineInfoList = mutableListOf<IndexLineInfo>(
        avgPriceLineInfo
    )

    /**
     * Holds one map from date to Path per index line. It is filled with empty maps in
     * drawCurrentIndexInfo, filled with Paths in drawItemContent, and emptied in
     * afterDrawItemContent.
     */
    private val indexLineInfoPath = mutableMapOf<IndexLineInfo, MutableMap<String, Path>>()

    /**
     * Draws the header: latest price, its change from the previous close and the percentage
     * change. When average price is enabled, each index line's name and value follow. The widths
     * returned by drawTextInVerticalCenter move the x position from one label to the next.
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
        val closePrice = kLineInfo.closePrice
        val offset = closePrice - mOpenPrice
        val builder = StringBuilder()
        builder.append("最新价：")
        builder.append(NumberFormatUtils.priceNumberFormat(closePrice))
        builder.append(ChartConstants.EMPTY_STR)
        // A plus sign is added only on a rise; red, green or gray is picked from the same
        // comparison with the previous close.
        if (closePrice > mOpenPrice) {
            builder.append("+")
        }
        builder.append(NumberFormatUtils.priceNumberFormat(offset))
        builder.append(ChartConstants.EMPTY_STR)
        builder.append(NumberFormatUtils.numberToPercentage(offset / mOpenPrice))

        val price = builder.toString()
        //最新价+涨跌幅
        textPaint.textSize = fiveAvgViewDimen.currentValueTextSize
        when {
            closePrice > mOpenPrice -> {
                textPaint.color = avgViewColor.redColor
            }
            closePrice < mOpenPrice -> {
                textPaint.color = avgViewColor.greenColor
            }
            else -> {
                textPaint.color = avgViewColor.grayColor
            }
        }

        var currentStartX = startX + indexNameConfig.marginStart
        val canvasMaxPrice = CanvasTools.drawTextInVerticalCenter(
            canvas, currentStartX, startY, stopY,
            price, textPaint, rectPool
        )

        // With average price disabled, no index-line maps are registered, so drawItemContent and
        // afterDrawItemContent build and draw no index paths.
        if (!mAvgPriceEnabled) {
            return
        }
        currentStartX += (canvasMaxPrice + indexValueHorizontalSpace)
        // A fresh empty map is registered for each index line. drawItemContent only adds to lines
        // present in indexLineInfoPath, so this must run before the items are drawn.
        val cacheMap = mutableMapOf<IndexLineInfo, MutableMap<String, Path>>()
        indexLineInfoList.forEach {
            val values = "${it.name}：${it.getIndexValue(kLineInfo)}"
            textPaint.color = it.lineColor
            val width = CanvasTools.drawTextInVerticalCenter(
                canvas, currentStartX, startY, stopY,
                values, textPaint, rectPool
            )
            currentStartX += (width + indexValueHorizontalSpace)
            cacheMap[it] = mutableMapOf()
        }
        indexLineInfoPath.putAll(cacheMap)
    }

    // 绘制前计算每单位价格的高度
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
        val maxMinusMinValue = mMaxValue - mMinValue
        val lineBottom = stopY - fiveAvgViewDimen.dateSpace
        // Pixels per price unit over the plot height above the date strip. Example: 400 px over
        // the range 9.49..10.51 (1.02) gives about 392 px per unit.
        priceItem = (lineBottom - startY) / maxMinusMinValue
        halfWidth = (stopX - startX) / 2
    }

    // 画面内容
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
        val bottom = stopY - fiveAvgViewDimen.dateSpace
        // 画出内容
        val centerX = startX + halfCandlestickWidth + totalTranslateX
        val valueItem = kLineInfo.closePrice

        // Price becomes y by measuring down from the max. Example: max 10.51, close 10 and 392 px
        // per unit place the point 200 px below startY.
        val centerY: Float = startY + priceItem * (mMaxValue - valueItem)

        // 分时，获取当日已有的路径
        val existingAvgPath = mDayAvgLinePath[kLineInfo.dateFormat]
        // Each date gets its own pooled Path, so days are separate lines instead of one line
        // joined across day boundaries.
        val avgPath = existingAvgPath ?: pathPool.acquire().also {
            mDayAvgLinePath[kLineInfo.dateFormat] = it
        }
        // A new day or the first visible item starts a new subpath with moveTo; later items extend
        // it with lineTo.
        if (existingAvgPath == null || isFirst) {
            // A starting point below the plot bottom is clamped to the bottom. Later points below
            // it are skipped, not connected.
            if (centerY <= bottom) {
                avgPath.moveTo(centerX, centerY)
            } else {
                avgPath.moveTo(centerX, bottom)
            }
        } else if (centerY <= bottom) {
            avgPath.lineTo(centerX, centerY)
        }
        if (!mAvgPriceEnabled) {
            return
        }
        // Repeats the per-date path building for each registered index line, using the same x and
        // scale; these points are compared against stopY.
        indexLineInfoPath.forEach {
            val indexValue = it.key.getIndexValue(kLineInfo)
            val indexValueItem: Float = startY + priceItem * (mMaxValue - indexValue)
            val existingIndexPath = it.value[kLineInfo.dateFormat]
            val indexPath = existingIndexPath ?: pathPool.acquire().also { path ->
                it.value[kLineInfo.dateFormat] = path
            }
            if (existingIndexPath == null || isFirst) {
                if (indexValueItem <= stopY) {
                    indexPath.moveTo(centerX, indexValueItem)
                } else {
                    indexPath.moveTo(centerX, stopY)
                }
            } else if (indexValueItem <= stopY) {
                indexPath.lineTo(centerX, indexValueItem)
            }
        }
    }

    /**
     * Strokes every day's close-price path in the average-line colour, then returns each Path to
     * the pool. Clearing both maps makes the next frame rebuild from empty.
     */
    override fun afterDrawItemContent(canvas: Canvas, paint: Paint) {
        paint.apply {
            color = avgViewColor.avgLineColor
            strokeWidth = fiveAvgViewDimen.avgLineStrokeWidth
        }
        mDayAvgLinePath.forEach {
            canvas.drawPath(it.value, paint)
            pathPool.release(it.value)
        }
        mDayAvgLinePath.clear()

        // Index paths are stroked only when average price is enabled, but the map is cleared
        // either way.
        if (mAvgPriceEnabled) {
            indexLineInfoPath.forEach {
                paint.color = it.key.lineColor
                it.value.forEach {path ->
                    canvas.drawPath(path.value, paint)
                    pathPool.release(path.value)
                }

            }
        }
        indexLineInfoPath.clear()
    }

    /**
     * Converts a vertical fraction of the plot (0 = bottom/min, 1 = top/max) into a formatted
     * price.
     */
    override fun getCurrentLeftValue(percentage: Float): String {
        val currentValue = getCurrentValue(percentage)
        return NumberFormatUtils.priceNumberFormat(currentValue)
    }

    /**
     * Same fraction turned into a change from the previous close. Example: min 9.49, max 10.51 and
     * fraction 0.25 give 9.745, which is (9.745-10)/10 = -0.0255.
     */
    override fun getCurrentRightValue(percentage: Float): String {
        val currentValue = getCurrentValue(percentage)
        return NumberFormatUtils.numberToPercentage((currentValue - mOpenPrice) / mOpenPrice)
    }

    /**
     * Centres the date horizontally within its column and sets its baseline below the plot bottom
     * by the text height plus datePaddingTop.
     */
    private fun drawDate(
        canvas: Canvas,
        startX: Float,
        startY: Float,
        stopX: Float,
        stopY: Float,
        date: String,
        textPaint: Paint
    ) {
        textPaint.textSize = fiveAvgViewDimen.dateTextSize
        textPaint.color = avgViewColor.dateTextColor
        val textRect = rectPool.acquire()
        textPaint.getTextBounds(date, 0, date.length, textRect)
        // 画出内容
        canvas.drawText(
            date,
            startX + (stopX - startX - textRect.width()) / 2,
            startY + textRect.height() + fiveAvgViewDimen.datePaddingTop,
            textPaint
        )
        rectPool.release(textRect)
    }

    /**
     * Linear interpolation between min and max; fractions outside 0..1 are clamped to the ends.
     */
    private fun getCurrentValue(percentage: Float): Float {
        return when {
            percentage >= 1.0f -> mMaxValue
            percentage <= 0f -> mMinValue
            else -> mMinValue + (mMaxValue - mMinValue) * percentage
        }
    }

    /**
     * When false, range widening ignores index values and neither the header values nor the lines
     * for index lines are drawn.
     */
    private var mAvgPriceEnabled: Boolean = true

    fun setEnabledAvgPrice(enabled: Boolean) {
        mAvgPriceEnabled = enabled
    }

    fun isAvgPriceEnabled() = mAvgPriceEnabled

    companion object {
        private const val LINE_TOP_BOTTOM_SPACE = 0.001f
    }
}
