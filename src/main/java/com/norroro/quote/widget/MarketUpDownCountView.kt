/*
 * Draws a 13-bar chart of the bucket counts in an UpDownDistributeData, with each count above its
 * bar and a label under a fixed x axis. update turns the data into a list of ItemData and the
 * largest count, stores both and calls invalidate; onDraw then reads those two fields and scales
 * each bar against that maximum. Bar width comes from the view width, computed in a runnable
 * posted from init and, in the layout editor, on every draw. One Paint serves all drawing and is
 * re-set before each use, as every setting carries over.
 */
package com.norroro.quote.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.view.View
import com.dornevan.tools.dp2px
import com.dornevan.tools.sp2px
import com.norroro.quote.webservice.UpDownDistributeData
import com.zenvora.base.utils.dp

/**
 * The axis and bar bottoms sit at 126.dp and the labels on a baseline 14.dp below that, whatever
 * the view height, so a shorter view cuts the labels off.
 */
class MarketUpDownCountView@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    View(context, attrs, defStyle) {

    /**
     * One bar: its axis label, the count that sets its height and is printed above it, and its
     * fill and text colors.
     */
    private data class ItemData(
        val xAxisValue: String,
        val value: Int,
        val color: Int,
        val valueTextColor: Int
    )

    private val mPaint = Paint().apply {
        isAntiAlias = true
        isDither = true
    }

    /**
     * Gap between neighbouring bars; 12 gaps separate the 13 bars.
     */
    private val mRectSpace = 12.dp

    /**
     * Space kept above the tallest bar, where its value text goes.
     */
    private val rectTopSpace = 14.dp

    /**
     * Height every bar keeps even at a zero count, so an empty bucket still shows as a stub on the
     * axis.
     */
    private val rectMinHeight = 2.dp

    private val textPadding = 2.dp

    /**
     * Y of the x axis and of every bar's bottom, measured from the view top.
     */
    private val xAxisY = 126.dp

    /**
     * Width of one bar; stays 0 until the posted runnable or an edit-mode draw sets it, so bars
     * drawn before that have no width.
     */
    private var mRectWidth = 0f

    /**
     * Largest count in the current list and the divisor for bar heights; 0 makes every bar its
     * minimum height.
     */
    private var maxValue = 0

    /**
     * Null until update runs; onDraw draws nothing while it is null.
     */
    private var mItemDataList: List<ItemData>? = null

    private val xAxisColor = Color.parseColor("#DEDEDE")

    init {
        if (isInEditMode) {
            update(InEditModeDataCreate.createUpDownDistributeData())
        }
        // Width is still 0 in init, so the calculation is posted to run later; 13 bars and 12
        // gaps, e.g. width 1080 and gap 36 give (1080 - 36 * 12) / 13 ≈ 49.8 per bar.
        post {
            mRectWidth = (width - mRectSpace * 12) / 13
        }
    }


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas ?: return
        val itemDataList = mItemDataList ?: return

        // The editor preview recomputes the bar width here on each draw instead of relying on the
        // posted runnable.
        if (isInEditMode) {
            mRectWidth = (width - mRectSpace * 12) / 13
        }

        val viewWidth = width.toFloat()

        val viewHeight = (height).toFloat()

        // 绘制 x 轴线段
        mPaint.color = xAxisColor
        // drawLine needs the stroke style; the axis is drawn first so the filled bars are painted
        // on top of it.
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = 2f
        canvas?.drawLine(0f, xAxisY, viewWidth, xAxisY, mPaint)
        var startX = 0f
        // A bar at maxValue rises from xAxisY up to rectTopSpace, since its top is xAxisY -
        // drawableHeight - rectMinHeight.
        val drawableHeight = xAxisY - rectTopSpace - rectMinHeight
        itemDataList.forEachIndexed { index: Int, item: ItemData ->
            startX = if (index == 0) {
                0f
            } else {
                (0f + mRectWidth * index + mRectSpace * index)
            }
            val stopX = startX + mRectWidth
            val stopY = xAxisY
            // The count's share of drawableHeight, stacked on the minimum stub; with the editor
            // sample (max 600) a count of 300 gives 126 - 110 * 0.5 - 2 = 69.dp.
            val startY = stopY - drawableHeight * (if (maxValue == 0) 0f else item.value / maxValue.toFloat()) - rectMinHeight


            mPaint.color = item.color
            mPaint.style = Paint.Style.FILL

            // drawRoundRect with float edges needs API 21; older versions get a plain rectangle.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                canvas?.drawRoundRect(
                    startX,
                    startY,
                    stopX,
                    stopY,
                    2.dp,
                    2.dp,
                    mPaint
                )
                // Repaints the bottom quarter square so only the top corners stay rounded and the
                // bar meets the axis flat.
                canvas?.drawRect(startX, stopY - (stopY - startY) / 4, stopX, stopY, mPaint)
            } else {
                canvas?.drawRect(startX, startY, stopX, stopY, mPaint)
            }


            // 绘制 value 值 的文字
            val valueTextContent = item.value.toString()
            // Size, typeface and color are set again per bar because the previous bar's label left
            // the paint at 10sp regular grey.
            mPaint.textSize = 12.dp2px(context)
            mPaint.typeface = Typeface.DEFAULT_BOLD
            mPaint.color = item.valueTextColor
            // Centered over the bar with its baseline textPadding above the bar top.
            drawTextInHorizontal(canvas,valueTextContent,startX,stopX,startY - textPadding,mPaint)

            mPaint.typeface = Typeface.DEFAULT
            mPaint.textSize = 10.sp2px(context)
            mPaint.color = Color.parseColor("#999999")
            // 绘制 x 轴的文字

            if (index  == 0) {
                canvas?.drawText(item.xAxisValue, startX, stopY + 14.dp, mPaint)
            } else if (index == itemDataList.size - 1) {
                canvas?.drawText(item.xAxisValue, stopX - mPaint.measureText(item.xAxisValue), stopY + 14.dp, mPaint)
            } else {
                drawTextInHorizontal(canvas,item.xAxisValue,startX,stopX,stopY + 14.dp,mPaint)
            }
        }


        mPaint.typeface = Typeface.DEFAULT
        mPaint.textSize = 13.sp2px(context)
        mPaint.color = Color.parseColor("#E6353A")

    }

    fun update(upDownDistributeData: UpDownDistributeData) {
        // Starting at Int.MIN_VALUE lets any count, even a negative one, become the maximum.
        var maxValueTemp = Int.MIN_VALUE


        // Thirteen buckets in drawing order: six rising from largest to smallest, the flat one,
        // then six falling from smallest to largest; a null count becomes 0.
        val itemDataList = mutableListOf<ItemData>()
        itemDataList.apply {
            add(
                ItemData(
                    xAxisValue = ">10%",
                    value = upDownDistributeData.up10 ?: 0,
                    color = Color.parseColor("#E6353A"),
                    valueTextColor = Color.parseColor("#E6353A")
                )
            )
            add(
                ItemData(
                    xAxisValue = ">8%",
                    value = upDownDistributeData.up8 ?: 0,
                    color = Color.parseColor("#E6353A"),
                    valueTextColor = Color.parseColor("#E6353A")
                )
            )
            add(
                ItemData(
                    xAxisValue = "8-6%",
                    value = upDownDistributeData.up6 ?: 0,
                    color = Color.parseColor("#E6353A"),
                    valueTextColor = Color.parseColor("#E6353A")
                )
            )
            add(
                ItemData(
                    xAxisValue = "6-4%",
                    value = upDownDistributeData.up4 ?: 0,
                    color = Color.parseColor("#E6353A"),
                    valueTextColor = Color.parseColor("#E6353A")
                )
            )
            add(
                ItemData(
                    xAxisValue = "4-2%",
                    value = upDownDistributeData.up2 ?: 0,
                    color = Color.parseColor("#E6353A"),
                    valueTextColor = Color.parseColor("#E6353A")
                )
            )
            add(
                ItemData(
                    xAxisValue = "2-0%",
                    value = upDownDistributeData.up0 ?: 0,
                    color = Color.parseColor("#E6353A"),
                    valueTextColor = Color.parseColor("#E6353A")
                )
            )

            // Flat bucket, drawn in the middle in grey.
            add(
                ItemData(
                    xAxisValue = "平",
                    value = upDownDistributeData.shz0 ?: 0,
                    color = Color.parseColor("#999999"),
                    valueTextColor = Color.parseColor("#999999")
                )
            )

            add(
                ItemData(
                    xAxisValue = "0-2%",
                    value = upDownDistributeData.down0 ?: 0,
                    color = Color.parseColor("#2CA93F"),
                    valueTextColor = Color.parseColor("#2CA93F")
                )
            )
            add(
                ItemData(
                    xAxisValue = "2-4%",
                    value = upDownDistributeData.down2 ?: 0,
                    color = Color.parseColor("#2CA93F"),
                    valueTextColor = Color.parseColor("#2CA93F")
                )
            )

            add(
                ItemData(
                    xAxisValue = "4-6%",
                    value = upDownDistributeData.down4 ?: 0,
                    color = Color.parseColor("#2CA93F"),
                    valueTextColor = Color.parseColor("#2CA93F")
                )
            )

            add(
                ItemData(
                    xAxisValue = "6-8%",
                    value = upDownDistributeData.down6 ?: 0,
                    color = Color.parseColor("#2CA93F"),
                    valueTextColor = Color.parseColor("#2CA93F"))
            )

            add(
                ItemData(
                xAxisValue = ">8%",
                value = upDownDistributeData.down8 ?: 0,
                color = Color.parseColor("#2CA93F"),
                    valueTextColor = Color.parseColor("#2CA93F"))
            )
            add(
                ItemData(
                    xAxisValue = ">10%",
                    value = upDownDistributeData.down10 ?: 0,
                    color = Color.parseColor("#2CA93F"),
                    valueTextColor = Color.parseColor("#2CA93F")
                )
            )
        }
        // Scans for the largest count; return@forEach only moves on to the next item.
        itemDataList.forEach {
            if (it.value > maxValueTemp) {
                maxValueTemp = it.value
                return@forEach
            }
        }
        // Maximum and list are replaced together before invalidate, so the next onDraw scales this
        // data against its own maximum.
        maxValue = maxValueTemp
        mItemDataList = itemDataList
        invalidate()
    }


    /**
     * Centers text between startX and stopX using the paint's current size to measure it; startY
     * is the text baseline.
     */
    private fun drawTextInHorizontal(canvas: Canvas,text: String,startX: Float,stopX: Float,startY: Float,paint: Paint) {
        canvas.drawText(text, startX + (stopX - startX - paint.measureText(text)) / 2,startY, paint)
    }
}
