/*
 * Draws a combined chart of up to five slots: bars of holdVolCumulative scaled to the left axis
 * and a dotted line of institutionHoldTotal scaled to the right axis. setData builds both entry
 * lists and computes rounded axis tops maxVol and maxNum. onDraw reads those tops to paint its own
 * six dashed grid lines with left and right labels before the library draws the series, so setData
 * has to run first or every label reads 0. drawMarkers adds a yellow dot and a marker view for
 * each highlighted line point, sharing one Paint with onDraw.
 */
package com.zenvora.chart.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet

import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.zenvora.base.utils.getChartMax
import com.zenvora.base.utils.getDp
import com.zenvora.base.utils.replace
import com.zenvora.base.utils.round
import com.zenvora.base.utils.unitTool
import com.zenvora.chart.base.BaseCombinedChart
import com.zenvora.chart.markerview.F10HoldMarkerView
import com.zenvora.http.bean.MainDetailData

import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.max

class F10HoldPositionChart @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseCombinedChart<MainDetailData>(context, attrs, defStyleAttr) {
    override fun init() {
        super.init()
        setDrawMarkers(true)
        // The range -0.5..4.5 centres five slots on indices 0 to 4 with half a slot of padding, so
        // entries past index 4 fall outside the view.
        xAxis.axisMinimum = -0.5f
        xAxis.axisMaximum = 4.5f
        xAxis.setDrawLabels(false)
        xAxis.setDrawAxisLine(false)
        // Six forced labels keep the built-in grid evenly split, while the label text itself is
        // drawn by onDraw instead.
        leftAxis.setLabelCount(LABEL_COUNT, true)
        leftAxis.setDrawLabels(false)
        leftAxis.setDrawAxisLine(false)
    }

    private val markerView by lazy { F10HoldMarkerView(context) }

    private val barEntities by lazy { arrayListOf<BarEntry>() }
    private val lineEntities by lazy { arrayListOf<Entry>() }

    private val yellow by lazy { Color.parseColor("#F7A636") }
    private val barColor by lazy { Color.parseColor("#70ADFF") }
    private val blue by lazy { Color.parseColor("#4F92EC") }
    private val textColor by lazy { Color.parseColor("#A6A6A6") }
    private val lineColor by lazy { Color.parseColor("#C5C5C5") }

    //线
    private val margin = getDp(12)

    //左边轴
    private val marginLeft = getDp(40)
    private val topMargin = getDp(16)
    private val interval = getDp(1)

    /**
     * Axis tops set by setData and read by onDraw; they stay 0 until the first setData call.
     */
    private var maxVol = 0f
    private var maxNum = 0f

    private val paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = getDp(10)
            strokeWidth = getDp(0.5f)
        }
    }
    /**
     * Dashes are 8px on and 8px off, with a phase of 8.
     */
    private val pathEffect by lazy { DashPathEffect(floatArrayOf(8f, 8f), 8f) }

    override fun onDraw(canvas: Canvas) {
        //描左边轴
        val step = maxVol / (LABEL_COUNT - 1)
        val stepLine = maxNum / (LABEL_COUNT - 1)
        // With maxVol 500 and LABEL_COUNT 6, step is 100, so the lines are labelled 500, 400, 300,
        // 200, 100 and 0 across five equal gaps of the content height.
        val stepH = mViewPortHandler.contentHeight() / (LABEL_COUNT - 1)

        repeat(LABEL_COUNT) {
            // Lines start at topMargin, which is also the top viewport offset set in setData, so
            // the first line sits on the content top.
            val i = topMargin + stepH * it
            paint.pathEffect = pathEffect
            paint.color = lineColor
            canvas.drawLine(margin, i, width - margin, i, paint)

            //描左轴和右轴
            val leftNum = maxVol - it * step
            val rightNum = maxNum - it * stepLine

            paint.color = textColor
            paint.textAlign = Paint.Align.LEFT
            // One decimal only from 1e8 up: 250,000,000 gives floor(log10) 8, so one digit, while
            // 5,000 gives 3, so none. For 0, log10 is negative infinity, which converts to
            // Int.MIN_VALUE, so there are no decimals.
            val leftText = leftNum.unitTool("", decimalDigitCount = if (floor(log10(leftNum)).toInt() >= 8) 1 else 0)
            canvas.drawText(leftText, margin, i - interval, paint)

            paint.textAlign = Paint.Align.RIGHT
            val rightText = rightNum.round(0)
            canvas.drawText(rightText, width - margin, i - interval, paint)
        }

        // The dash is cleared so later drawing with this shared paint, such as the highlight dot
        // in drawMarkers, does not inherit it.
        paint.pathEffect = null
        super.onDraw(canvas)
    }

    /**
     * Copied into the bar data set's currentDate only inside setData, so it must be assigned
     * before setData is called.
     */
    var mCurrentDate = ""
    override fun setData(datas: List<MainDetailData>) {
        mDatas.replace(datas)
        barEntities.clear()
        lineEntities.clear()

        // Reset so the axis tops reflect only the new list.
        maxVol = 0f
        maxNum = 0f

        // The x value is the list index. A null value becomes 0 for both bar and line, and each
        // entry carries its MainDetailData, which the marker later receives through the entry.
        datas.forEachIndexed { index, detailData ->
            val i = index.toFloat()
            barEntities.add(
                BarEntry(
                    i,
                    detailData.holdVolCumulative ?: 0f,
                    detailData
                )
            )
            lineEntities.add(
                Entry(
                    i,
                    detailData.institutionHoldTotal?.toFloat() ?: 0f,
                    detailData
                )
            )

            maxVol = max(maxVol, detailData.holdVolCumulative ?: 0f)
            maxNum = max(maxNum, detailData.institutionHoldTotal?.toFloat() ?: 0f)
        }

        // Small maxima use a top of 5, so each of the five steps is 1; a max of 3 gives labels 5
        // to 0. Larger maxima are rounded by getChartMax.
        maxVol = if (maxVol < LABEL_COUNT) LABEL_COUNT.toFloat() - 1
        else getChartMax(0f, maxVol, LABEL_COUNT)

        maxNum = if (maxNum < LABEL_COUNT) LABEL_COUNT.toFloat() - 1
        else getChartMax(0f, maxNum, LABEL_COUNT)

        val barDataSet = createBarDataSet(barEntities, DATA_SET_LABEL_HOLD_NUM).apply {
            isModifyBarWidth = true
            currentDate = mCurrentDate
            setDrawValues(true)
            setDrawValueAboveBar(true)
            valueFormatter =
                com.github.mikephil.charting.formatter.IValueFormatter { value, _, _, _ ->
                    if (value == 0f) {
                        "0.00" + "万"
                    } else {
                        value.unitTool(decimalDigitCount = 0)
                    }
                }
            setValueTextColor(blue)
            neutralColor = barColor
        }
        val barData = BarData(barDataSet)

        // The hole has the same radius and colour as the circle, so each point appears as a solid
        // yellow dot.
        val scatterDataSet = createRightLineDataSet(lineEntities, DATA_SET_LABEL_HOLD_VALUE, yellow).apply {
            isHighlightEnabled = true
            setDrawHorizontalHighlightIndicator(false)
            lineWidth = 1f
            setDrawCircles(true)
            circleRadius = RADIUS
            circleHoleRadius = RADIUS
            setCircleColor(yellow)
            setDrawCircleHole(true)
            circleHoleColor = yellow
        }
        val lineData = LineData(scatterDataSet)

        // Each bar takes half of one x unit, leaving a quarter-slot gap on each side.
        barData.barWidth = 0.5f
        // Inside apply, the bar and line overloads belong to CombinedData, while setData(this) and
        // the axis calls after it resolve to the chart. The axis limits are fixed to 0..max so the
        // plotted scale matches onDraw's labels.
        CombinedData().apply {
            setData(barData)
            setData(lineData)
            setData(this)
            updateAxis()
            axisLeft.axisMinimum = 0f
            axisRight.axisMinimum = 0f
            axisLeft.axisMaximum = maxVol
            axisRight.axisMaximum = maxNum
            // The bottom offset equals the highlight dot radius, leaving room for a dot drawn on a
            // zero value.
            setViewPortOffsets(marginLeft, topMargin, marginLeft, getDp(RADIUS_LARGE))

            notifyDataChanged()
            notifyDataSetChanged()
            invalidate()
        }
    }

    /**
     * Disables every zoom gesture and resets the scale to 1, so the five slots stay fixed to the
     * view width.
     */
    private fun updateAxis() {
        setPinchZoom(false)
        setScaleYEnabled(false)
        setScaleXEnabled(false)
        setDoubleTapToZoomEnabled(false)

        scaleY = 1f
        zoom(1f, 1f, 1f, 1f)
    }

    override fun drawMarkers(canvas: Canvas?) {
        if (!isDrawMarkersEnabled() || !valuesToHighlight()) return

        for (i in mIndicesToHighlight.indices) {
            val highlight = mIndicesToHighlight[i]
            // Only line entries are looked up. If a highlight does not resolve to one, the loop
            // stops, and any remaining highlights are skipped.
            val entry = (mData as CombinedData).lineData.getEntryForHighlight(mIndicesToHighlight[i])
                ?: break
            val pos = getMarkerPosition(highlight)
            // check bounds
            if (!mViewPortHandler.isInBounds(pos[0], pos[1])) continue
            //高亮点
            paint.color = yellow
            canvas?.drawCircle(pos[0], pos[1], RADIUS_LARGE, paint)

            markerView.refreshContent(entry, mIndicesToHighlight[i])
            markerView.measure(
                MeasureSpec.makeMeasureSpec(
                    0, MeasureSpec.UNSPECIFIED
                ), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            markerView.layout(0, 0, markerView.measuredWidth, markerView.measuredHeight)

            // Points on the right half move the marker left by half its width plus margin; all
            // others move it right, with the top pinned to the content top.
            if (pos[0] > mViewPortHandler.contentWidth() / 2) markerView.draw(
                canvas, pos[0] - markerView.width / 2 - margin, mViewPortHandler.contentTop()
            )
            else markerView.draw(
                canvas, pos[0] + markerView.width / 2 + margin, mViewPortHandler.contentTop()
            )
        }
    }

    companion object {
        const val DATA_SET_LABEL_HOLD_NUM = "hold_num"
        const val DATA_SET_LABEL_HOLD_VALUE = "hold_value"
        /**
         * Six grid lines give five intervals; onDraw and the zero fallback in setData both depend
         * on this value.
         */
        const val LABEL_COUNT = 6

        private val RADIUS = 4f
        /**
         * RADIUS goes to the data set, whereas RADIUS_LARGE is used directly as a canvas radius
         * and as the bottom viewport offset.
         */
        private val RADIUS_LARGE = getDp(5f)
    }
}
