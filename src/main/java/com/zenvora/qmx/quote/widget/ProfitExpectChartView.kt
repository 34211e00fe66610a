/*
 * Draws a bar chart of yearly values over a six-row labelled grid and reports taps on bars that
 * are not forecasts. setData copies the list, derives the padded value range and step through
 * setDifValue, then invalidates. onSizeChanged sets the row height, and onDraw calls drawAxis
 * before laying out one bar per item. While drawing, onDraw rebuilds dataRect with the geometry of
 * each non-forecast bar. onTouchEvent hit-tests the down event against that list, so taps only
 * match after a draw and use the latest layout.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.FormatUtil
import com.zenvora.base.utils.getDp
import com.zenvora.base.utils.getSp
import com.zenvora.http.bean.OrganizationTotal
import com.zenvora.http.bean.ProfitExpectRectBean
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.price2E
import com.zenvora.socket.util.unitTool
import kotlin.math.absoluteValue
import kotlin.math.max
import kotlin.math.min

class ProfitExpectChartView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * Items from the last setData call, drawn in list order from left to right.
     */
    private val data by lazy {
        arrayListOf<OrganizationTotal>()
    }

    /**
     * Bounds and payload of the clickable bars from the most recent onDraw, read by onTouchEvent.
     */
    private val dataRect by lazy {
        arrayListOf<ProfitExpectRectBean>()
    }

    private val colors by lazy {
        arrayListOf<Int>().apply {
            add(ContextCompat.getColor(context, R.color.actual_s1))
            add(ContextCompat.getColor(context, R.color.actual_s2))
            add(ContextCompat.getColor(context, R.color.actual_s3))
            add(ContextCompat.getColor(context, R.color.actual_s4))
            add(ContextCompat.getColor(context, R.color.forecast_s1))
        }
    }

    private val axisColor by lazy {
        Color.parseColor("#698C8E")
    }

    private val lineColor by lazy {
        Color.parseColor("#1F3D4C")
    }

    private val curPriceColor by lazy {
        Color.parseColor("#00FFF6")
    }

    /**
     * y轴刻度文本画笔
     */
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = axisColor
        textSize = getSp(7)
        textAlign = Paint.Align.LEFT
    }

    /**
     * 线条画笔
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = lineColor
        style = Paint.Style.FILL
        textSize = getSp(12)
        strokeWidth = getDp(1)
        textAlign = Paint.Align.CENTER
    }

    /**
     * 价格画笔
     */
    private val pricePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = curPriceColor
        style = Paint.Style.FILL
        textSize = getSp(8)
        strokeWidth = getDp(1)
        textAlign = Paint.Align.CENTER
    }

    /**
     * 日期画笔
     */
    private val yearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = axisColor
        textSize = getSp(10)
        textAlign = Paint.Align.CENTER
    }


    private val path = Path()

    /**
     * y轴上的写入偏移量
     */
    private val xOffset = getDp(30)
    private val yOffset = getDp(0)
    private val leftOffset = getDp(5)
    private val rightOffset = getDp(5)
    private val bottomOffset = getDp(9)

    /**
     * 图表顶部预留的高度
     */
    private val unitHeight = getDp(12)
    private val barWidth = getDp(14)

    /**
     * Y轴上每个单元的距离
     */
    private var yDistent = 0f
    /**
     * Value covered by one grid row, as set by setDifValue; totalValue is the whole padded range
     * before the step is recomputed.
     */
    private var difValue = 0f
    private var totalValue = 0f
    private var minValue = 0f
    private var maxValue = 0f

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Splits the height left after the reserved top band and twice bottomOffset into six grid
        // rows, so with yOffset 0 the plot area starts unitHeight below the top.
        yDistent = (height - yOffset * 2 - 2 * bottomOffset - unitHeight) / 6
    }

    override fun onDraw(canvas: Canvas) {
        //绘制坐标系
        drawAxis(canvas)

        // Equals 2*yOffset plus unitHeight, the top of the six rows set up in onSizeChanged;
        // chartBottom sits on the last grid line.
        val chartTop = (height - 2 * bottomOffset - 6 * yDistent).toFloat()
        val chartBottom = (height - 2 * bottomOffset).toFloat()
        val cHeight = chartBottom - chartTop

        val startX = leftOffset + xOffset
        val chartWidth = width - rightOffset - startX

        // Each item gets a slot of chartWidth/size, made of a quarter-slot gap, a half-slot bar
        // and a quarter-slot gap; with chartWidth 400 and 4 items the slot is 100, so item 1 spans
        // startX+125 to startX+175.
        val totalBarWidth = chartWidth / data.size * 0.5
        val groupWidth = (chartWidth / data.size * 0.25)
        dataRect.clear()
        data.forEachIndexed { index, organizationTotal ->
            val yValue = organizationTotal.yData
            val xValue = organizationTotal.year
            val left = (startX + groupWidth + index * 2 * (groupWidth)) + (index * totalBarWidth)
            // Maps the value linearly so maxValue lands at chartTop and minValue at chartBottom,
            // and each bar is drawn from that point down to chartBottom.
            val top = ((1 - (yValue - minValue)/(maxValue - minValue)) * cHeight + chartTop).toDouble()
            val right = (startX + groupWidth + index * 2 * (groupWidth)) + ((index + 1) * totalBarWidth)
            val bottom = chartBottom

            val priceOffset = getDp(2)
            val textOffset = getDp(10)

            // Forecast bars get the forecast color and stay out of dataRect, so they never reach
            // the click listener.
            if (organizationTotal.type == "FORECAST") {
                paint.color = colors[4]
            } else {
                paint.color = colors[0]
                dataRect.add(ProfitExpectRectBean(left, top, right.toDouble(), bottom.toDouble(),
                    xValue, yValue, organizationTotal.netIncomePercent, organizationTotal.quarterDetailInfos))
            }

            canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)

            // unitTool formats the magnitude and the minus sign is prefixed here.
            val price = if (yValue < 0.0) {
                "-${unitTool((-yValue))}"
            }else {
                unitTool(yValue)
            }

            canvas.drawText(
                price,
                ((left + right) / 2).toFloat(),
                top.toFloat() - priceOffset,
                pricePaint
            )

            canvas.drawText(
                xValue.toString(),
                ((left + right) / 2).toFloat(),
                chartBottom + textOffset,
                yearPaint
            )
        }
        Gson().toJson(dataRect)
    }

    /**
     * 绘制坐标轴及刻度
     */
    private fun drawAxis(canvas: Canvas) {
        // drawAxis runs first each frame and resets the shared paint color left over from the last
        // bar drawn.
        paint.color = lineColor
        //左侧y轴
        canvas.drawLine(
            leftOffset,
            0f,
            leftOffset,
            height.toFloat() - 2 * bottomOffset,
            paint
        )

        // 右侧y轴
        canvas.drawLine(
            width - rightOffset,
            0f,
            width - rightOffset,
            height.toFloat() - 2 * bottomOffset,
            paint
        )

        //顶部
        canvas.drawLine(leftOffset, yOffset, width - rightOffset, yOffset, paint)
        //中间线
        for (i in 1 until 7) {
            // Six lines at chartTop + i*yDistent, the last one on chartBottom where the bars end.
            canvas.drawLine(
                leftOffset,
                yOffset + i * yDistent + unitHeight,
                width - rightOffset,
                yOffset + i * yDistent + unitHeight,
                paint
            )
        }
        //绘制左侧阶段数
        for (i in 1 until 7) {
            val labelTop = yOffset + unitHeight + (i - 1) * yDistent
            // Label i reads maxValue minus i steps, so the six labels run down to minValue,
            // formatted by price2E with the 亿 suffix.
            val text = "${price2E((maxValue - i * difValue).toDouble())}亿"

            //文字居中
            val baseline: Float =
                labelTop - (paint.fontMetrics.ascent + paint.fontMetrics.descent) / 2 + getDp(
                    18
                )
            // The baseline centers the text on labelTop using the line paint's font metrics, then
            // moves it 18dp down.
            canvas.drawText(
                text,
                getDp(8),
                baseline,
                textPaint
            )
        }
    }

    fun setData(info: List<OrganizationTotal>?) {
        data.clear()
        if (info != null) {
            for (item in info) {
                data.add(item)
            }
        }
        // Both bounds start at zero, so the range always includes zero even when every value has
        // the same sign.
        maxValue = 0f
        minValue = 0f
        data.forEach {
            maxValue = max(it.yData.toFloat(), maxValue)
            minValue = min(it.yData.toFloat(), minValue)
        }
        setDifValue()
        invalidate()
    }

    private fun setDifValue() {
        // Pads the range by one step above and, when negatives exist, one below, then recomputes
        // the step so six steps span it; ignoring double2Str rounding, max 40 and min -20 give
        // step 10, total 80, maxValue 50, step 13.33 and minValue -30, while max 60 and min 0 give
        // total 70, maxValue 70, step 11.67 and minValue 0.
        val maxAbs = maxValue.absoluteValue
        val minAbs = minValue.absoluteValue
        difValue = FormatUtil.double2Str((maxAbs + minAbs) / 6.0).toFloat()
        totalValue = maxAbs + minAbs + if (minAbs != 0f) 2 * difValue else difValue
        maxValue += difValue
        difValue = FormatUtil.double2Str(totalValue / 6.0).toFloat()
        minValue = maxValue - (6 * difValue)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val x = event.x.toDouble()
                val y = event.y.toDouble()
                for (item in dataRect) {
                    // Left edge inclusive, right edge exclusive, vertical edges inclusive; bars
                    // sit in separate slots, so a tap matches at most one rect.
                    if (x >= item.left && x < item.right) {
                        if (y >= item.top && y <= item.bottom) {
                            listener?.click(CLICK_RECT, item)
                        }
                    }
                }
            }
        }
        // The hit test needs only ACTION_DOWN; whether later events of the gesture arrive depends
        // on the default View handling returned here.
        return super.onTouchEvent(event)
    }

    private var listener: OnItemClickListener? = null
    fun setOnItemClick(listener: OnItemClickListener) {
        this.listener = listener
    }

    companion object {
        /**
         * Click type passed to OnItemClickListener.click together with the tapped
         * ProfitExpectRectBean.
         */
        const val CLICK_RECT = 0x01
    }
}
