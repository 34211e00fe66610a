/*
 * Draws chart text decorations on an Android Canvas: a vertically centred label, an indicator-name
 * badge with an optional drop-down arrow, and the crosshair value labels on the side and bottom
 * edges. Each drawing method borrows a Rect from the RectPool to measure text with
 * Paint.getTextBounds, and releases it before returning. The methods set size, colour and style
 * directly on the paints passed in, so callers see those settings afterwards. getDrawTextBounds
 * repeats the badge layout of drawIndicatorName without drawing, so a change to one layout must
 * also be made in the other.
 */
package com.norroro.stock.chart.tools

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import com.norroro.stock.chart.view.IndexNameConfig
import com.norroro.stock.chart.view.pool.RectPool

object CanvasTools {
    /**
     * 在某个矩形区域竖直居中的绘制文字
     */
    internal fun drawTextInVerticalCenter(
        // 画布
        canvas: Canvas,
        // 矩形左上角x坐标
        startX: Float,
        // 矩形左上角y坐标
        startY: Float,
        // 矩形右下角y坐标
        stopY: Float,
        // 绘制的文字
        text: String,
        // 绘制的文字画笔
        textPaint: Paint,
        // 矩形对象池
        rectPool: RectPool
    ): Int {
        val rect = rectPool.acquire()
        textPaint.getTextBounds(text, 0, text.length, rect)
        // The baseline sits at the bottom of a text-height box centred between startY and stopY:
        // startY 0, stopY 40 and text height 10 give a baseline of 25.
        canvas.drawText(
            text,
            startX,
            startY + (stopY - startY - rect.height()) / 2 + rect.height(),
            textPaint
        )
        rectPool.release(rect)
        // Returns the measured text width in pixels.
        return rect.width()
    }

    /**
     * 绘制指标名字
     * 返回图形宽度
     */
    internal fun drawIndicatorName(
        // 画布
        canvas: Canvas,
        // 图形左上角x坐标
        startX: Float,
        // 图形左上角y坐标
        startY: Float,
        // 图形右下角y坐标
        stopY: Float,
        // 绘制图形画笔
        linePaint: Paint,
        // 绘制文字画笔
        textPaint: Paint,
        // 矩形对象池
        rectPool: RectPool,
        // 绘制的文字
        indicatorName: String,
        // 配置
        indexNameConfig: IndexNameConfig,
        // 是否有下拉
        hasArrowDropDown: Boolean = true
    ): Float {
        val arrowDropDownBitmap = indexNameConfig.arrowDropDownBitmap
        val hasDropDown = hasArrowDropDown && arrowDropDownBitmap != null
        textPaint.textSize = indexNameConfig.textSize
        textPaint.color = indexNameConfig.textColor

        val rect = rectPool.acquire()
        textPaint.getTextBounds(indicatorName, 0, indicatorName.length, rect)

        val rectStartX: Float = startX + indexNameConfig.marginStart
        val rectStartY: Float
        // The badge width is the text width plus paddingHorizontal on both sides, plus one more
        // padding and arrowDropDownWidth when the arrow is shown: startX 0, marginStart 4, padding
        // 6, text 30 and arrow 10 give rectStopX 62.
        var rectStopX: Float = rectStartX + indexNameConfig.paddingHorizontal + rect.width() + indexNameConfig.paddingHorizontal
        if (hasDropDown) {
            rectStopX += indexNameConfig.paddingHorizontal + indexNameConfig.arrowDropDownWidth
        }
        val rectHeight: Float = rect.height() + indexNameConfig.paddingVertical * 2
        // The badge is centred vertically in startY..stopY, and its height is the text height plus
        // paddingVertical above and below.
        rectStartY = (stopY - startY - rectHeight) / 2 + startY
        val rectStopY: Float = rectStartY + rectHeight

        // 绘制矩形背景
        linePaint.style = Paint.Style.FILL
        linePaint.color = indexNameConfig.backgroundColor
        // The drawRoundRect overload that takes float coordinates needs API 21, so older devices
        // wrap the same bounds in a RectF.
        if (Build.VERSION.SDK_INT >= 21) {
            canvas.drawRoundRect(
                rectStartX,
                rectStartY,
                rectStopX,
                rectStopY,
                indexNameConfig.radius,
                indexNameConfig.radius,
                linePaint
            )
        } else {
            canvas.drawRoundRect(
                RectF(rectStartX, rectStartY, rectStopX, rectStopY),
                indexNameConfig.radius,
                indexNameConfig.radius,
                linePaint
            )
        }

        // 绘制矩形描边
        linePaint.style = Paint.Style.STROKE
        // The outline is drawn over the fill with the same bounds and radius, and it leaves
        // linePaint in STROKE style.
        linePaint.strokeWidth = indexNameConfig.strokeWidth
        linePaint.color = indexNameConfig.strokeColor
        if (Build.VERSION.SDK_INT >= 21) {
            canvas.drawRoundRect(
                rectStartX,
                rectStartY,
                rectStopX,
                rectStopY,
                indexNameConfig.radius,
                indexNameConfig.radius,
                linePaint
            )
        } else {
            canvas.drawRoundRect(
                RectF(rectStartX, rectStartY, rectStopX, rectStopY),
                indexNameConfig.radius,
                indexNameConfig.radius,
                linePaint
            )
        }

        // 绘制指标名字
        canvas.drawText(
            indicatorName,
            rectStartX + indexNameConfig.paddingHorizontal,
            (stopY - startY - 2 * indexNameConfig.strokeWidth - rect.height()) / 2 + startY + rect.height(),
            textPaint
        )

        // 绘制下拉图标
        if (hasDropDown && arrowDropDownBitmap != null) {
            // The arrow is centred vertically on the whole area rather than on the badge, and it
            // starts after the text and its right padding.
            val top = (stopY - startY - arrowDropDownBitmap.height) / 2 + startY
            val left = rectStartX + indexNameConfig.paddingHorizontal + rect.width() + indexNameConfig.paddingHorizontal
            canvas.drawBitmap(
                arrowDropDownBitmap,
                left,
                top,
                linePaint
            )
        }

        rectPool.release(rect)
        // Returns marginStart plus the badge width, which is the horizontal space used from
        // startX: 62 in the example above.
        return rectStopX - startX
    }

    /**
     * 测量绘制文字区域
     */
    fun getDrawTextBounds(
        // 图形左上角x坐标
        startX: Float,
        // 图形左上角y坐标
        startY: Float,
        // 图形右下角y坐标
        stopY: Float,
        // 绘制文字画笔
        textPaint: Paint,
        // 绘制的文字
        indicatorName: String,
        // 配置
        indexNameConfig: IndexNameConfig,
        // 保存绘制文字区域的矩形对象
        textBoundsRect: Rect,
        // 是否有下拉
        hasArrowDropDown: Boolean = true
    ) {
        val hasDropDown = hasArrowDropDown && indexNameConfig.arrowDropDownBitmap != null
        textPaint.textSize = indexNameConfig.textSize
        textPaint.color = indexNameConfig.textColor
        // textBoundsRect first receives the text bounds, and is then overwritten with the badge
        // rectangle.
        textPaint.getTextBounds(indicatorName, 0, indicatorName.length, textBoundsRect)

        val rectStartX: Float = startX + indexNameConfig.marginStart
        val rectStartY: Float
        var rectStopX: Float = rectStartX + indexNameConfig.paddingHorizontal + textBoundsRect.width() + indexNameConfig.paddingHorizontal
        if (hasDropDown) {
            rectStopX += indexNameConfig.paddingHorizontal + indexNameConfig.arrowDropDownWidth
        }
        val rectHeight: Float = textBoundsRect.height() + indexNameConfig.paddingVertical * 2
        rectStartY = (stopY - startY - rectHeight) / 2 + startY
        val rectStopY: Float = rectStartY + rectHeight

        // The coordinates are truncated to Int, so a badge from 4.7 to 62.9 is stored as 4 to 62.
        textBoundsRect.set(rectStartX.toInt(), rectStartY.toInt(), rectStopX.toInt(), rectStopY.toInt())
    }

    /**
     * 绘制十字线左/右侧边数值块
     */
    fun drawHighlightLeftOrRightValue(
        // 画布
        canvas: Canvas,
        // 绘制区域左上角X坐标(K线区域也可以是交易量区域或其他区域)
        startX: Float,
        // 绘制区域右下角X坐标(K线区域也可以是交易量区域或其他区域)
        stopX: Float,
        // 绘制区域左上角Y坐标(K线区域也可以是交易量区域或其他区域)
        startY: Float,
        // 绘制区域右下角Y坐标(K线区域也可以是交易量区域或其他区域)
        stopY: Float,
        // 十字线中心点
        longPressX: Float,
        // 十字线中心点
        longPressY: Float,
        // 绘制区域内容Y坐标
        textStartY: Float,
        // 矩形对象池
        rectPool: RectPool,
        // 期望绘制文字内容
        drawText: String,
        // 绘制图像画笔
        textPaint: Paint,
        // 绘制背景颜色
        backgroundColor: Int,
        // 绘制文字大小
        textSize: Float,
        // 绘制文字颜色
        textColor: Int,
        isLeft: Boolean
    ) {
        textPaint.textSize = textSize

        val rect = rectPool.acquire()
        textPaint.getTextBounds(drawText, 0, drawText.length, rect)
        // Left labels start at startX, and right labels end exactly at stopX.
        val drawStartX: Float = if (isLeft) {
            startX
        } else {
            stopX - rect.width()
        }
        // Half the text height, in integer division, puts the text centred on longPressY: height
        // 15 and longPressY 100 give a baseline of 107.
        val drawCenterY = longPressY + rect.height() / 2
        // 绘制背景
        textPaint.color = backgroundColor
        // The background extends the text box by 2 px on the left, 3 on the right, 3 above and 2
        // below the baseline; in the example it spans y 89 to 109.
        canvas.drawRect(drawStartX - 2, drawCenterY - rect.height() - 3, drawStartX + rect.width() + 3, drawCenterY + 2, textPaint)

        // 绘制文字
        textPaint.textSize = textSize
        textPaint.color = textColor
        canvas.drawText(drawText, drawStartX, drawCenterY, textPaint)

        rectPool.release(rect)
    }

    /**
     * 绘制十字线底部边数值块
     */
    fun drawHighlightBottomValue(
        // 画布
        canvas: Canvas,
        // 绘制区域左上角X坐标
        startX: Float,
        // 绘制区域右下角X坐标
        stopX: Float,
        // 绘制区域左上角Y坐标
        startY: Float,
        // 绘制区域右下角Y坐标
        stopY: Float,
        // 十字线中心点
        longPressX: Float,
        // 绘制区域内容Y坐标
        textStartY: Float,
        // 矩形对象池
        rectPool: RectPool,
        // 期望绘制文字内容
        drawText: String,
        // 绘制图像画笔
        textPaint: Paint,
        // 绘制背景颜色
        backgroundColor: Int,
        // 绘制文字大小
        textSize: Float,
        // 绘制文字颜色
        textColor: Int,
        textPaddingHorizontal: Float
    ) {
        textPaint.textSize = textSize

        val rect = rectPool.acquire()
        textPaint.getTextBounds(drawText, 0, drawText.length, rect)
        // The label is centred on longPressX with textPaddingHorizontal on each side: longPressX
        // 50, width 40 and padding 5 give 25 to 75.
        var leftSidebarStartX = longPressX - rect.width() / 2 - textPaddingHorizontal
        if (leftSidebarStartX < startX) {
            leftSidebarStartX = startX
        }
        var leftSidebarStopX = leftSidebarStartX + rect.width() + 2 * textPaddingHorizontal
        // A label that overflows on the right is shifted to end at stopX; with stopX 70 the
        // example becomes 20 to 70. This check runs after the left clamp, so a label wider than
        // the area can still start left of startX.
        if (leftSidebarStopX > stopX) {
            leftSidebarStartX = stopX - rect.width() - 2 * textPaddingHorizontal
            leftSidebarStopX = stopX
        }
        // The text top is aligned with textStartY, so the baseline is textStartY plus the text
        // height.
        val drawCenterY = textStartY + rect.height()
        // 绘制背景
        textPaint.color = backgroundColor
        canvas.drawRect(leftSidebarStartX, drawCenterY - rect.height() - 3, leftSidebarStopX, drawCenterY + 2, textPaint)

        // 绘制文字
        textPaint.textSize = textSize
        textPaint.color = textColor
        // The text starts one padding inside the left edge of the background.
        canvas.drawText(drawText, leftSidebarStartX + textPaddingHorizontal, drawCenterY, textPaint)

        rectPool.release(rect)
    }
}
