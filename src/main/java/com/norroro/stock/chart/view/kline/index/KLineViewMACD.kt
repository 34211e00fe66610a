/*
 * Draws the MACD sub-chart of a K-line view: a red, green or gray histogram of each item's macd
 * value around a dashed zero line, plus DIF and DEA polylines and a header with their current
 * values. The value range must be seeded with calculationMaxAndMinBefore and widened by
 * calculationMaxAndMin before any drawing, because every y position is derived from it. The shared
 * state is that range, the pixels-per-unit and zero-line y computed in beforeDrawItemContent, and
 * a map of pooled Paths. drawCurrentIndexInfo fills that map, each drawItemContent call extends
 * it, and afterDrawItemContent strokes and releases the paths.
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

internal class KLineViewMACD(
  private val pathPool: PathPool,
  private val rectPool: RectPool,
  private val kLineViewColor: KLineViewColor,
  private val kLineViewDimen: KLineViewDimen,
  private val indexNameConfig: IndexNameConfig
) : KLineIndexInfo {

  override val indexInfo: KLineIndex
    get() = KLineIndex.MACD

  override val proportion: Int
    get() = 15

  /**
   * Value range of the panel over macd, dif and dea; the top edge maps to mMaxValue and the bottom
   * edge to mMinValue.
   */
  private var mMaxValue: Float = 0f
  private var mMinValue: Float = 0f

  /**
   * Pixels per unit of value and the y of the zero line, set once by beforeDrawItemContent and
   * read by each drawItemContent call.
   */
  private var priceItem: Float = 0f
  private var lineStopY: Float = 0f

  private val mDIFIndexLine = object : IndexLineInfo {
    override val lineColor: Int
      get() = kLineViewColor.macdDIFColor

    override fun getIndexValue(kLineInfo: KLineInfo): Float = kLineInfo.macd.dif

    override val name: String = "DIF"
  }

  private val mDEAIndexLine = object : IndexLineInfo {
    override val lineColor: Int
      get() = kLineViewColor.macdDEAColor

    override fun getIndexValue(kLineInfo: KLineInfo): Float = kLineInfo.macd.dea

    override val name: String = "DEA"
  }

  /**
   * The order here sets the header order: DIF text first, then DEA.
   */
  private val mIndexLineList: List<IndexLineInfo> = mutableListOf(mDIFIndexLine, mDEAIndexLine)

  /**
   * Insertion-ordered, so lines are recorded and stroked in header order; filled per frame in
   * drawCurrentIndexInfo and emptied in afterDrawItemContent.
   */
  private val indexLineInfoPath = linkedMapOf<IndexLineInfo, Path>()

  /**
   * Seeds both bounds from macd alone, so dif and dea only enter the range through
   * calculationMaxAndMin.
   */
  override fun calculationMaxAndMinBefore(kLineInfo: KLineInfo) {
    mMaxValue = kLineInfo.macd.macd
    mMinValue = kLineInfo.macd.macd
  }

  /**
   * Widens the range to hold all three series of one item. For example, range [-0.5, 1] with macd
   * 0.3, dif 1.4 and dea -0.8 becomes [-0.8, 1.4]; bounds only grow until the next seed.
   */
  override fun calculationMaxAndMin(kLineInfo: KLineInfo) {
    var macdMaxValue = mMaxValue
    var macdMinValue = mMinValue

    /*
      MACD的高低值取决于macd、dif和dea的高低值
     */
    if (kLineInfo.macd.macd > macdMaxValue) {
      macdMaxValue = kLineInfo.macd.macd
    }
    if (kLineInfo.macd.dif > macdMaxValue) {
      macdMaxValue = kLineInfo.macd.dif
    }
    if (kLineInfo.macd.dea > macdMaxValue) {
      macdMaxValue = kLineInfo.macd.dea
    }

    if (kLineInfo.macd.macd < macdMinValue) {
      macdMinValue = kLineInfo.macd.macd
    }
    if (kLineInfo.macd.dif < macdMinValue) {
      macdMinValue = kLineInfo.macd.dif
    }
    if (kLineInfo.macd.dea < macdMinValue) {
      macdMinValue = kLineInfo.macd.dea
    }

    mMaxValue = macdMaxValue
    mMinValue = macdMinValue
  }

  override fun calculationMaxAndMinAfter() {

  }

  override fun canSwitch(): Boolean = indexInfo.canSwitch

  override fun isClickInName(
    startX: Float,
    startY: Float,
    stopX: Float,
    stopY: Float,
    touchX: Float,
    touchY: Float,
    textPaint: Paint
  ): Boolean {
    // The pooled rect receives the name's drawn bounds, touch coordinates are truncated to Int for
    // the test, and the rect is released before returning.
    val rect = rectPool.acquire()
    CanvasTools.getDrawTextBounds(
      startX, startY, stopY, textPaint, indexInfo.indexName, indexNameConfig, rect, canSwitch()
    )
    val checkResult = rect.contains(touchX.toInt(), touchY.toInt())
    rectPool.release(rect)
    return checkResult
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

    // Closed rectangle outlining the whole panel in the border color.
    val path = pathPool.acquire()
    path.moveTo(startX, startY)
    path.lineTo(stopX, startY)
    path.lineTo(stopX, stopY)
    path.lineTo(startX, stopY)
    path.close()
    linePaint.color = kLineViewColor.borderLineLineColor
    canvas.drawPath(path, linePaint)
    pathPool.release(path)

    // Linear mapping of value 0 to y: with range [-1, 2] over y 0..300 it gives 300 / 3 * 2 = 200,
    // the same y that beforeDrawItemContent stores as lineStopY.
    val y0 = (stopY - startY) / (mMaxValue - mMinValue) * mMaxValue + startY
    /*
     画0线
     */
    val zeroLinePath = pathPool.acquire()
    zeroLinePath.moveTo(startX, y0)
    zeroLinePath.lineTo(stopX, y0)
    linePaint.color = kLineViewColor.dashLineColor
    linePaint.pathEffect = kLineViewDimen.dashPathEffect
    canvas.drawPath(zeroLinePath, linePaint)
    // Cleared so that later strokes with the shared paint come out solid.
    linePaint.pathEffect = null
    pathPool.release(zeroLinePath)

    val macdMaxValue = mMaxValue
    val macdMinValue = mMinValue
    /*
            画最大值和最小值
         */
    textPaint.textSize = kLineViewDimen.ordinateTextSize
    textPaint.color = kLineViewColor.ordinateTextColor

    // The top label shows the maximum; its bound height pushes the baseline down so the glyphs sit
    // inside the top padding.
    val minText = NumberFormatUtils.priceNumberFormat(macdMaxValue)
    val maxRect = rectPool.acquire()
    textPaint.getTextBounds(minText, 0, minText.length, maxRect)
    val fontHeight = maxRect.height()
    canvas.drawText(
      minText,
      startX + kLineViewDimen.textPaddingLine,
      startY + kLineViewDimen.textPaddingLine + fontHeight,
      textPaint
    )

    // The minimum label uses the bottom padding as its baseline, since text extends upward from
    // the baseline.
    canvas.drawText(
      NumberFormatUtils.priceNumberFormat(macdMinValue),
      startX + kLineViewDimen.textPaddingLine,
      stopY - kLineViewDimen.textPaddingLine,
      textPaint
    )
    rectPool.release(maxRect)
  }

  /**
   * No left or right value text for any percentage.
   */
  override fun getCurrentLeftValue(percentage: Float): String? = null

  override fun getCurrentRightValue(percentage: Float): String? = null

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
    /*
      画指标名称
     */
    val startLeftCenterX = CanvasTools.drawIndicatorName(
      canvas, startX, startY, stopY, linePaint, textPaint, rectPool, indexInfo.indexName,
      indexNameConfig, canSwitch()
    )
    /*
            第二步先写指标的参数
         */
    textPaint.textSize = kLineViewDimen.indexValueTextSize
    // Each value label starts one spacing after the previous label's measured width.
    var startCenterX = startLeftCenterX + indexValueHorizontalSpace
    // Besides drawing the header, this loop acquires a fresh pooled Path per line; drawItemContent
    // records DIF and DEA points only if this has run earlier in the frame.
    mIndexLineList.forEach { lineInfo ->
      val lineValue = lineInfo.getIndexValue(kLineInfo)
      // NaN or infinite values show as "--" instead of a formatted number.
      val lineValueText =
        lineInfo.name + ":" + if (lineValue.isInfinite() || lineValue.isNaN()) "--" else NumberFormatUtils.priceNumberFormat(
          lineValue
        )
      textPaint.color = lineInfo.lineColor
      val realWidth = CanvasTools.drawTextInVerticalCenter(
        canvas, startCenterX, startY, stopY, lineValueText, textPaint, rectPool
      )
      startCenterX += realWidth + indexValueHorizontalSpace
      /*
                  初始化指标线路径
                 */
      indexLineInfoPath[lineInfo] = pathPool.acquire()
    }
    /*
      画macd指标 红绿色
     */
    textPaint.color = kLineViewColor.getColorByValue(kLineInfo.macd.macd)
    // The MACD value text takes its color from the sign-based color lookup, unlike DIF and DEA,
    // which use their fixed line colors.
    val macd = kLineInfo.macd.macd
    val macdText =
      "MACD" + ":" + if (macd.isInfinite() || macd.isNaN()) "--" else NumberFormatUtils.priceNumberFormat(
        macd
      )
    CanvasTools.drawTextInVerticalCenter(
      canvas, startCenterX, startY, stopY, macdText, textPaint, rectPool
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
    /*
      每单位数值对应的高度
     */
    val macdSpace = mMaxValue - mMinValue
    val viewHeight = stopY - startY
    // With range [-1, 2] over y 0..300: priceItem = 300 / 3 = 100 px per unit, and lineStopY = 0 +
    // 2 / 3 * 300 = 200.
    priceItem = viewHeight / macdSpace
    /**
     * 0值所在的y坐标,macd柱从这里画起
     */
    lineStopY = startY + mMaxValue / macdSpace * viewHeight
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
    // Distance below the maximum in value units, then pixels: with max 2 and priceItem 100, macd 1
    // gives y = 100 and macd -0.5 gives y = 250.
    val stopValue = mMaxValue - kLineInfo.macd.macd
    val y = stopValue * priceItem + startY

    /*
        先记录dif和dea线的路径
     */
    val centerX = halfCandlestickWidth + totalTranslateX
    /*
      画指标线
     */
    indexLineInfoPath.entries.forEach { item ->
      val indexLineValue = item.key.getIndexValue(kLineInfo)
      // The same value-to-y mapping as the bar, applied to DIF or DEA.
      val lineY = (mMaxValue - indexLineValue) * priceItem + startY
      val path = item.value
      // The first item starts the path, clamped to the bottom edge if it falls below it. Later
      // points below the bottom are skipped, so the path joins straight to the next visible point;
      // values above the top are not clamped.
      if (isFirst) {
        if (lineY <= stopY) {
          path.moveTo(centerX, lineY)
        } else {
          path.moveTo(centerX, stopY)
        }
      } else {
        if (lineY <= stopY) {
          path.lineTo(centerX, lineY)
        }
      }
    }
    /*
      画macd
     */
    linePaint.color = when {
      // Red for positive, green for negative, gray for exactly zero.
      kLineInfo.macd.macd > 0 -> {
        kLineViewColor.redColor
      }
      kLineInfo.macd.macd < 0 -> {
        kLineViewColor.greenColor
      }
      else -> {
        kLineViewColor.grayColor
      }
    }
    linePaint.strokeWidth = kLineViewDimen.macdStrokeWidth
    // The bar runs vertically between the value's y and the zero line, so it rises for positive
    // macd and hangs down for negative.
    canvas.drawLine(halfCandlestickWidth, y, halfCandlestickWidth, lineStopY, linePaint)
  }

  override fun afterDrawItemContent(canvas: Canvas, paint: Paint) {
    /*
      画指标线
     */
    paint.strokeWidth = kLineViewDimen.indexLineStrokeWidth
    // Strokes each recorded path in its line color, then returns it to the pool; clearing the map
    // afterwards leaves no released Path referenced here.
    indexLineInfoPath.entries.forEach { item ->
      val key = item.key
      val value = item.value
      paint.color = key.lineColor
      canvas.drawPath(value, paint)
      pathPool.release(value)
    }
    indexLineInfoPath.clear()
  }

}
