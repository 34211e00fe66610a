/*
 * Draws a return-on-equity breakdown diagram by hand on the canvas. It shows a colored title box
 * with the profit value, fork and bracket connectors, a two-part box for each item in mData laid
 * out in three columns, operator symbols between the columns, and a closing note box. setData
 * stores the list and profit and calls invalidate. onDraw then places everything at fixed offsets
 * built from the dp constants, not from measured content. All helpers share one Paint, one
 * TextPaint and one Path, so each helper sets the style, color, size or stroke it needs before
 * drawing.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.zenvora.base.utils.addPercent
import com.zenvora.base.utils.getDp
import com.zenvora.base.utils.getSp
import com.zenvora.base.utils.replace
import com.zenvora.http.bean.DubangItem
import com.zenvora.qmx.quote.R

class DubangView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * Items are drawn in list order, and the index alone picks the column and row in onDraw, so
     * the order given to setData fixes the layout.
     */
    private val mData: ArrayList<DubangItem> by lazy {
        arrayListOf()
    }

    //收益率
    private var profit: Double = 0.0

    //一行
    private val itemWidth = getDp(46)

    //二行
    private val smallitemWidth = getDp(41)

    //一行二行高
    private val itemHight = getDp(18)

    //标题宽高
    private val titleWidth = getDp(55)
    private val titleHeight = getDp(22)

    //矩形宽高
    private val rectWidth = getDp(190)
    private val rectHeight = getDp(38)

    //小字体
    private val smallSize = getSp(12)

    //中字体
    private val middleSize = getSp(14)

    //大字体
    private val largeSize = getSp(18)

    //分叉的路径
    private val devideHeight = getDp(24)
    private val devideWidth = getDp(20)

    /**
     * Connector width; drawItem switches the shared paint to 1dp, so drawFork and drawBradge set
     * this value again on every call.
     */
    private val strokeWidth = getDp(0.5f)
    private val marginEnd = getDp(8)

    private val normalColor by lazy {
        Color.parseColor("#294E62")
    }
    private val topTextColor by lazy {
        Color.parseColor("#698C8E")
    }
    private val bottomTextColor by lazy {
        Color.parseColor("#00FFF6")
    }


    private val textPaint = TextPaint().apply {
        textAlign = Paint.Align.CENTER
        textSize = getSp(12)
    }

    //居中误差
    private val offset by lazy {
        (textPaint.fontMetrics.descent + textPaint.fontMetrics.ascent) / 2
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()

    override fun onDraw(canvas: Canvas) {
        // The title center sits at titleHeight, so the box covers 0 to 44dp vertically.
        drawTitle(canvas, width / 2.toFloat(), titleHeight.toFloat())
        // With the dp constants, baseStartY is 44 + 24 = 68, the top of row 0, and the row step
        // groupHight is 36 + 24 = 60.
        val baseStartY = titleHeight * 2.toFloat() + devideHeight
        val groupHight = itemHight * 2.toFloat() + devideHeight
        val secondGroupStartX = itemWidth * 2.toFloat()
        // Fork from the title bottom at 44 to the row-0 box tops at 68: stem at the view center,
        // legs over the left and right columns.
        drawFork(canvas, itemWidth, titleHeight * 2.toFloat(), width - itemWidth, baseStartY)
        // Second fork from item 0's bottom at 104 down to 128, the top of item 1, with legs at x
        // 24 and 136.
        drawFork(
            canvas,
            getDp(24),
            baseStartY + itemHight * 2.toFloat(),
            itemWidth * 2.toFloat() + devideWidth + getDp(24),
            baseStartY + itemHight * 2.toFloat() + devideHeight
        )

        mData.forEachIndexed { index, item ->
            val itemXcenter: Float
            val itemYcenter: Float
            when {
                // Indexes 0 to 5 fill the left column at x 46, so index 1 is centered at y 86 + 60
                // = 146.
                index < 6 -> {
                    itemXcenter = itemWidth.toFloat()
                    itemYcenter = baseStartY + itemHight + 0.toFloat() + index * groupHight
                }
                // Indexes 6 to 8 use index minus 5, so they take rows 1 to 3 of the middle column
                // at x 92 + 20 + 46 = 158, beside items 1 to 3.
                index < 9 -> {
                    itemXcenter = secondGroupStartX + devideWidth + itemWidth
                    itemYcenter = baseStartY + itemHight + 0.toFloat() + (index - 5) * groupHight
                }
                else -> {
                    itemXcenter = width - itemWidth
                    itemYcenter = baseStartY + itemHight + 0.toFloat() + (index - 9) * groupHight
                }
            }
            drawItem(canvas, item, itemXcenter, itemYcenter, index)
        }

        // 左侧分叉线
        val firstGroupSencond = titleHeight * 2.toFloat() + groupHight * 2.toFloat()
        val firstGroupThird = titleHeight * 2.toFloat() + groupHight * 3.toFloat()
        val firstGroupFourth = titleHeight * 2.toFloat() + groupHight * 4.toFloat()
        // Bracket beside the left column, 8dp wide, from mid-way down row 1's value half (155) to
        // row 3's center (266).
        drawBradge(
            canvas,
            secondGroupStartX,
            firstGroupSencond - (itemHight) / 2.toFloat(),
            secondGroupStartX + devideWidth * 0.4f,
            firstGroupFourth - itemHight
        )
        // Wider bracket joining the centers of rows 2 and 5 (206 and 386), with the line below
        // marking row 4 at 326.
        drawBradge(
            canvas,
            secondGroupStartX,
            firstGroupThird - itemHight,
            secondGroupStartX + devideWidth * 0.6f,
            titleHeight * 2.toFloat() + groupHight * 6.toFloat() - itemHight
        )
        val pathY = titleHeight * 2.toFloat() + groupHight * 5.toFloat() - itemHight
        canvas.drawLine(
            secondGroupStartX,
            pathY,
            secondGroupStartX + devideWidth * 0.6f,
            pathY,
            paint
        )

        // 中间分叉线
        val middleStartX = secondGroupStartX * 2.toFloat() + devideWidth
        val bradgeTop = firstGroupSencond - itemHight / 2.toFloat()
        val bradgeBottom = firstGroupFourth - itemHight

        drawBradge(
            canvas,
            middleStartX,
            bradgeTop,
            middleStartX + devideWidth * 0.4f,
            bradgeBottom
        )
        val path3Y = firstGroupThird - itemHight
        canvas.drawLine(middleStartX, path3Y, middleStartX + devideWidth * 0.4f, path3Y, paint)

        // 右侧分叉线
        drawBradge(
            canvas,
            width - marginEnd,
            bradgeTop,
            width.toFloat(),
            bradgeBottom
        )
        canvas.drawLine(
            width - marginEnd,
            path3Y,
            width - marginEnd + devideWidth * 0.4f,
            path3Y,
            paint
        )


        // The note box starts at x 122. The line drawn next runs down the middle column's center
        // from row 3's bottom to 324, and the box is placed one itemHight below lastStartY, at
        // 324.
        val lastStartX = secondGroupStartX + devideWidth + getDp(10)
        val lastStartY = bradgeBottom + getDp(40)

        //链接上下两个图形
        canvas.drawLine(
            secondGroupStartX + devideWidth + itemWidth,
            bradgeBottom + itemHight,
            secondGroupStartX + devideWidth + itemWidth,
            lastStartY + itemHight,
            paint
        )

        //最后的矩形和字
        drawRectWithText(canvas, lastStartX, lastStartY + itemHight)

        //符号的x,y轴
        val symbolY = firstGroupSencond - itemHight
        // Symbols sit at row 1's center height (146): × midway between the left and middle
        // columns, the opening text left-aligned from the middle bracket, and the closing
        // parenthesis inside the right margin.
        val firstSymbolX = secondGroupStartX + devideWidth / 2
        val secondSymbolX = middleStartX + devideWidth * 0.4f
        val thirdSymbolX = width.toFloat()

        drawSymbol(canvas, "×", firstSymbolX, symbolY)
        drawSymbol(canvas, "1÷(1-", secondSymbolX, symbolY, isCenter = false)
        drawSymbol(canvas, ")", thirdSymbolX - marginEnd / 2, symbolY)

        // 224 + 12 = 236, halfway through the gap between rows 2 and 3, under the left and middle
        // columns.
        val fork = firstGroupThird + devideHeight / 2
        drawSymbol(canvas, "÷", itemWidth, fork)
        // drawSymbol leaves its alignment on the shared TextPaint and no other helper resets it;
        // because this last call is centered, the next frame's title and item text stay centered.
        drawSymbol(canvas, "÷", secondGroupStartX + devideWidth + itemWidth, fork)

    }

    /**
     * 标志
     */
    private fun drawSymbol(
        canvas: Canvas,
        text: String,
        centerX: Float,
        centerY: Float,
        isCenter: Boolean = true
    ) {
        // Sets 20sp and the alignment on the shared TextPaint and leaves them there; later helpers
        // reset the size but not the alignment.
        textPaint.textSize = getSp(20)
        textPaint.textAlign = if (isCenter) Paint.Align.CENTER else Paint.Align.LEFT
        canvas.drawText(text, centerX, centerY - offset, textPaint)
    }

    /**
     * 画分叉路径
     *  左上，右下
     */
    private fun drawBradge(
        canvas: Canvas,
        startX: Float,
        startY: Float,
        endX: Float,
        endY: Float
    ) {
        // Draws the top, far side and bottom of a rectangle, leaving the startX side open so it
        // reads as a bracket around the boxes on that side.
        paint.apply {
            style = Paint.Style.STROKE
            strokeWidth = this@DubangView.strokeWidth
            color = normalColor
        }
        // The Path is shared, so reset drops the previous helper's segments.
        path.reset()
        path.moveTo(startX, startY)
        path.lineTo(endX, startY)
        path.lineTo(endX, endY)
        path.lineTo(startX, endY)
        canvas.drawPath(path, paint)
    }

    /**
     * 画分叉路劲
     *  上左右，下
     */
    private fun drawFork(
        canvas: Canvas,
        startX: Float,
        startY: Float,
        endX: Float,
        endY: Float
    ) {
        paint.apply {
            style = Paint.Style.STROKE
            strokeWidth = this@DubangView.strokeWidth
            color = normalColor
        }

        // The stem runs from the top center down to the midpoint. moveTo then starts a separate
        // subpath: the left leg up to the crossbar, across to endX and down the right leg. With
        // startX 46, endX width - 46 and y from 44 to 68, the crossbar lies at y 56.
        val forkCenterX = (startX + endX) / 2
        val forkCenterY = (startY + endY) / 2
        path.reset()
        path.moveTo(forkCenterX, startY)
        path.lineTo(forkCenterX, forkCenterY)
        path.moveTo(startX, endY)
        path.lineTo(startX, forkCenterY)
        path.lineTo(endX, forkCenterY)
        path.lineTo(endX, endY)

        canvas.drawPath(path, paint)
    }

    private fun drawItem(
        canvas: Canvas,
        dubangItem: DubangItem,
        centerX: Float,
        centerY: Float,
        index: Int
    ) {
        //上半部分
        paint.style = Paint.Style.FILL
        paint.color = normalColor
        // Only indexes above 9 get the narrower half-width of 41; index 9 keeps 46.
        val intervalWidth = if (index > 9) smallitemWidth else itemWidth
        // The top half, from centerY - 18 to centerY, is filled and holds the title. The bottom
        // half, from centerY to centerY + 18, is an outline holding the value.
        canvas.drawRect(
            centerX - intervalWidth,
            centerY - itemHight,
            centerX + intervalWidth,
            centerY,
            paint
        )
        textPaint.typeface = Typeface.DEFAULT
        textPaint.color = topTextColor
        textPaint.textSize = smallSize
        canvas.drawText(dubangItem.title, centerX, centerY - itemHight / 2 - offset, textPaint)

        //下半部分
        //轮廓
        paint.style = Paint.Style.STROKE
        paint.color = normalColor
        // This leaves the shared paint at 1dp until drawFork or drawBradge sets it back.
        paint.strokeWidth = getDp(1)
        canvas.drawRect(
            centerX - intervalWidth,
            centerY,
            centerX + intervalWidth,
            centerY + itemHight,
            paint
        )
        textPaint.color = bottomTextColor
        textPaint.textSize = middleSize
        canvas.drawText(dubangItem.data, centerX, centerY + itemHight / 2 - offset, textPaint)
    }

    /**
     * 标题
     */
    private fun drawTitle(canvas: Canvas, centerX: Float, centerY: Float) {
        paint.style = Paint.Style.FILL
        // The color band is read from titleBgColor on every draw.
        paint.color = titleBgColor
        canvas.drawRect(
            centerX - titleWidth,
            centerY - titleHeight,
            centerX + titleWidth,
            centerY + titleHeight,
            paint
        )
        textPaint.typeface = Typeface.DEFAULT
        textPaint.color = Color.WHITE
        textPaint.textSize = middleSize
        canvas.drawText("净资产收益率", centerX, centerY - getDp(8) - offset, textPaint)
        textPaint.textSize = largeSize
        textPaint.typeface = Typeface.DEFAULT_BOLD
        // A profit of zero, including a null passed to setData, shows "--"; otherwise 0.123
        // becomes about 12.3 before addPercent.
        canvas.drawText(
            if (profit == 0.0) "--" else (profit * 100).addPercent(),
            centerX,
            centerY + getDp(10) - offset,
            textPaint
        )
    }

    /**
     * Checked from the top, so the first matching threshold wins: 0.2 gets profit_color2, and zero
     * or negative values get profit_color5. It is resolved on each access.
     */
    private val titleBgColor
        get() = when {
            profit > 0.25 -> ContextCompat.getColor(context, R.color.profit_color1)
            profit > 0.15 -> ContextCompat.getColor(context, R.color.profit_color2)
            profit > 0.05 -> ContextCompat.getColor(context, R.color.profit_color3)
            profit > 0 -> ContextCompat.getColor(context, R.color.profit_color4)
            else -> ContextCompat.getColor(context, R.color.profit_color5)
        }

    /**
     *  画带字的矩形
     * @param startX，startY 左上角的坐下标
     */
    private fun drawRectWithText(
        canvas: Canvas,
        startX: Float,
        startY: Float
    ) {
        paint.style = Paint.Style.FILL
        paint.color = normalColor
        canvas.drawRect(
            startX,
            startY,
            startX + rectWidth,
            startY + rectHeight,
            paint
        )
        val centerX = startX + rectWidth / 2
        val centerY = startY + rectHeight / 2
        textPaint.color = topTextColor
        textPaint.textSize = smallSize
        // The two lines sit 8dp above and below the box center.
        canvas.drawText("金融企业（银行、证券、保险）", centerX, centerY - getDp(8) - offset, textPaint)
        canvas.drawText("不适用流动资产和非流动资产", centerX, centerY + getDp(8) - offset, textPaint)
    }

    /**
     * Replaces the items, maps a null profit to 0.0 and only invalidates, so the view's size is
     * not recalculated for new data.
     */
    fun setData(data: ArrayList<DubangItem>, profit: Double?) {
        mData.replace(data)
        this.profit = profit ?: 0.0
        invalidate()
    }
}
