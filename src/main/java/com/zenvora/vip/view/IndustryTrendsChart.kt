/*
 * Draws a horizontally scrollable bar chart that compares a current and a previous value for each
 * industry against six labelled grid lines. setData stores the list, works out the scale maximum
 * and the content width, then asks for a redraw. onDraw draws the grid, then the bars and names
 * shifted by offsetX inside a clip, then the value labels outside it. Drag gestures and the
 * scroller-driven run loop both change offsetX within the same bounds.
 */
package com.zenvora.vip.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.OverScroller
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.ViewCompat
import com.blankj.utilcode.util.LogUtils
import com.zenvora.base.utils.addPercentWitoutFlag
import com.zenvora.base.utils.getDp
import com.zenvora.http.bean.PortfolioIndustries
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

class IndustryTrendsChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs),Runnable {

    private var max = 0f
    private var totalX = 0f
    private var totalWidth = 0f
    private var offsetX = 0f//列表偏移量
    private var offsetY = 0f//列表偏移量
    private var listener: () -> Unit = {}

    private val lineColor by lazy { Color.parseColor("#F0F0F1") }
    private val blue by lazy { Color.parseColor("#3573FF") }
    private val yellow by lazy { Color.parseColor("#CEA289") }
    private val gray by lazy { Color.parseColor("#7A7A7A") }
    private val gray2 by lazy { Color.parseColor("#A6A6A6") }


    private val LINE_WIDTH = 0.5f.getDp()
    private val TOP_OFFSET = 10.getDp()
    private val LEFT_OFFSET = 32.getDp()
    private val LINE_INTERVAL = 40.getDp()
    private val TEXT_TOP_MARGIN = 16.getDp()
    private val TEXT_HEIGHT = 24.getDp()
    private val ITEM_WIDTH = 64.getDp()
    private val BAR_WIDTH = 12.getDp()


    private var paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var data: List<PortfolioIndustries>? = null
    private val scroll by lazy { OverScroller(context) }




    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The view's width is whatever the parent allows. Its preferred height is the top gap,
        // five line intervals, the text margin and the name row, which in dp is 10 + 200 + 16 + 24
        // = 250.
        val expectHeight = TOP_OFFSET + 5 * LINE_INTERVAL + TEXT_TOP_MARGIN + TEXT_HEIGHT
        val w = MeasureSpec.getSize(widthMeasureSpec)
        val h = resolveSize(expectHeight.toInt(), heightMeasureSpec)
        setMeasuredDimension(w, h)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)


    }

    override fun onDraw(canvas: Canvas) {
        //画基准线
        paint.style = Paint.Style.STROKE
        paint.color = lineColor
        paint.strokeWidth = LINE_WIDTH
        // The y of the bottom grid line is the zero baseline that every bar grows up from.
        val expectHeight = TOP_OFFSET + 5 * LINE_INTERVAL

        canvas.drawLine(LEFT_OFFSET, 0f, LEFT_OFFSET, expectHeight, paint)
        // Six horizontal lines at i = 0..5; line i stands for the value (5 - i) times the label
        // step, so the bottom line is 0.
        for (i in 0 until LINE_COUNT) {
            canvas.drawLine(
                LEFT_OFFSET,
                TOP_OFFSET + i * LINE_INTERVAL,
                width.toFloat(),
                TOP_OFFSET + i * LINE_INTERVAL,
                paint
            )
        }


        canvas.save()
        // The clip keeps scrolled bars out of the label column to the left of LEFT_OFFSET.
        // save/restore undo both this clip and the translate before the labels are drawn.
        canvas.clipRect(LEFT_OFFSET, 0f, width.toFloat(), height.toFloat())
        data?.let { data ->


            canvas.translate(offsetX, 0f)

            paint.style = Paint.Style.FILL
            //画柱状图
            val textPaint = textPaint
            textPaint.color = gray
            textPaint.textAlign = Paint.Align.CENTER
            textPaint.textSize = 12.getDp()

            data.forEachIndexed { index, it ->
                //本期
                paint.color = yellow
                // Each item gets ITEM_WIDTH of space, and its two bars meet at the item's centre:
                // the current value on the left, the previous one on the right. Example: with max
                // 38, the step is ceil(38 / 5) = 8, so a value of 20 rises 2.5 intervals.
                val dayBarWidth = ITEM_WIDTH / 2
                val value1 = (it.position?:0f) * 100
                // A zero value still gets a 2dp stub so the item stays visible. Other values scale
                // to the labelled lines: each label step, ceil(max / 5), spans one LINE_INTERVAL.
                val top1 = if (value1 == 0f) 2.getDp() else value1 / ceil(max / 5) * LINE_INTERVAL
                canvas.drawRect(LEFT_OFFSET + dayBarWidth - BAR_WIDTH + ITEM_WIDTH * index, expectHeight - top1, LEFT_OFFSET + dayBarWidth + ITEM_WIDTH * index, expectHeight, paint)

                //上期
                paint.color = blue
                val value2 = (it.prePosition?:0f) * 100
                val top2 = if (value2 == 0f) 2.getDp() else value2 / ceil(max / 5) * LINE_INTERVAL
                canvas.drawRect(LEFT_OFFSET + dayBarWidth + ITEM_WIDTH * index, expectHeight - top2, LEFT_OFFSET + dayBarWidth + BAR_WIDTH + ITEM_WIDTH * index, expectHeight, paint)

                //轴标
                val fontMetrics1 = textPaint.fontMetrics
                // This is half of descent + ascent, which is negative. Subtracting it centres the
                // name on expectHeight + TEXT_TOP_MARGIN instead of sitting on its baseline.
                val distance1 = (fontMetrics1.descent + fontMetrics1.ascent) / 2

                canvas.drawText(it.name, LEFT_OFFSET + dayBarWidth + ITEM_WIDTH * index, expectHeight + TEXT_TOP_MARGIN - distance1, textPaint)
            }
        }
        canvas.restore()

        //画文字刻度
        val textPaint1 = textPaint
        textPaint1.color = gray2
        textPaint1.textAlign = Paint.Align.LEFT
        textPaint1.textSize = 11.getDp()
        // The label step is the same ceil(max / 5) the bars use. For example, max 42 gives a step
        // of 9, and the labels run 45, 36, … down to 0, with each text baseline on its grid line.
        val count = ceil(max / 5).toFloat()
        for (i in 0 until LINE_COUNT) {
            canvas.drawText(
                ((5 - i) * count).addPercentWitoutFlag(),
                0f,
                if (i == 0) TOP_OFFSET else TOP_OFFSET + i * LINE_INTERVAL,
                textPaint
            )
        }

    }

    /**
     * The detector is lazy, so it is built on the first touch, after myGestureListener below has
     * been set up.
     */
    private val gestureDetector by lazy { GestureDetectorCompat(context, myGestureListener) }
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return gestureDetector.onTouchEvent(event)
    }

    private val myGestureListener = MyGestureListener()//实现onScroll就可以了监听手势的滑动

    inner class MyGestureListener : GestureDetector.SimpleOnGestureListener() {

        // Returning true for ACTION_DOWN is what lets the detector go on to report the scroll
        // events that follow.
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onScroll(
            e1: MotionEvent,//按下时的event
            e2: MotionEvent,//这次的event
            distanceX: Float,//x轴变化量
            distanceY: Float//y轴变化量
        ): Boolean {
            // Stops the parent from taking over the gesture, so drags keep moving the chart.
            parent.requestDisallowInterceptTouchEvent(true)
            LogUtils.d("chart e1 -> x = ${e1.x} , y = ${e1.y}")
            LogUtils.d("chart e2 -> x = ${e2.x} , y = ${e2.y}")
            LogUtils.d("chart dis -> x = $distanceX , y = $distanceY")
            //水平和垂直方向都滚动
            offsetX -= distanceX
            offsetY -= distanceY
            LogUtils.d("chart off -> x = $offsetX , y = $offsetY")

            // The offset is held between width - LEFT_OFFSET - totalWidth and 0, and the max is
            // applied last. So when the bars are narrower than the plot area, that lower bound is
            // above 0 and it decides the offset.
            offsetX = Math.min(offsetX, 0f)
            offsetX = max(offsetX, width - LEFT_OFFSET - totalWidth)
            invalidate()
            return true
        }

        override fun onFling(
            e1: MotionEvent,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            return true
        }

    }


    /**
     * totalWidth is the item count times ITEM_WIDTH. Example: values 0.30 and 0.25 become 30 and
     * 25, max becomes 30 + 1.5 = 31.5, and the label step is ceil(6.3) = 7, giving a top label of
     * 35.
     */
    fun setData(info: List<PortfolioIndustries>) {
        data = info
        totalWidth = info.size * ITEM_WIDTH

        //统计最大值
        max = 0f
        for (items in info) {
            // Values are fractions times 100, and a null counts as 0. max starts again from 0 on
            // each call, so the headroom below is added once.
            max = max(max, max((items.position?:0f) * 100, (items.prePosition?:0f) * 100))
        }
        max += 0.05f * max
        invalidate()
    }


    /**
     * While the scroller is still running, each animation frame copies its position, clamps it the
     * same way a drag does, redraws, and posts itself again.
     */
    override fun run() {
        if (scroll.computeScrollOffset()) {
            offsetX = scroll.currX.toFloat()
            offsetY = scroll.currY.toFloat()
            offsetX = max(min(offsetX, 0f), width - LEFT_OFFSET - totalWidth)
            invalidate()
            ViewCompat.postOnAnimation(this, this)
        }

    }

    fun addOnTouchListener(listener: () -> Unit) {
        this.listener = listener
    }

}
