/*
 * Base for simple typed bar charts: subclasses supply setData for their own element type T. init
 * puts a custom renderer and touch listener in place of the library defaults. It fixes the
 * styling: grey axes, no legend, no description, no zoom, drag only. While the touch listener
 * reports a highlight, move events stop the parent from intercepting the gesture. On detach, the
 * static MoveViewJob and ZoomJob pools are replaced, so jobs pooled earlier no longer hold chart
 * objects.
 */
package com.zenvora.chart.base

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.jobs.MoveViewJob
import com.github.mikephil.charting.jobs.ZoomJob
import com.github.mikephil.charting.utils.ObjectPool
import com.zenvora.chart.config.ThemeConfig
import com.zenvora.chart.listener.CustomBarLineChartTouchListener
import com.zenvora.chart.renderer.CustomBarChartRenderer

abstract class BaseBarChart<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BarChart(context, attrs, defStyleAttr) {
    protected lateinit var leftAxis: YAxis

    /**
     * The custom renderer and listener are set after super.init so they replace the ones the
     * library has just created. onTouchEvent casts mChartTouchListener to
     * CustomBarLineChartTouchListener, so it depends on this assignment.
     */
    override fun init() {
        super.init()
        val cLine = Color.parseColor("#DEDEDE")
        val cText = Color.parseColor("#707070")
        setNoDataText("")
        this.mRenderer =
            CustomBarChartRenderer(this, this.mAnimator, this.mViewPortHandler)
        this.mChartTouchListener =
            CustomBarLineChartTouchListener(this, this.viewPortHandler.getMatrixTouch(), 3f)
        description.isEnabled = false
        legend.isEnabled = false
        setFitBars(true)
        setDrawBorders(false) // 禁止绘制图表边框的线
        setDrawGridBackground(false) // 设置是否显示图表的背景
        setDrawBarShadow(false)
        setScaleEnabled(false) //禁止缩放
        isDragEnabled = true
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(true)
        xAxis.setLabelCount(5, true)
        xAxis.axisLineColor = cLine
        xAxis.gridColor = cLine
        xAxis.textColor = cText
        xAxis.setAvoidFirstLastClipping(true) // 避免首尾标签被裁剪
        xAxis.yOffset = 4f

        leftAxis = axisLeft
        leftAxis.setLabelCount(5, true)
        leftAxis.setDrawAxisLine(true)
        leftAxis.setDrawGridLines(false)
        leftAxis.axisLineColor = cLine
        leftAxis.gridColor = cLine
        leftAxis.textColor = cText
        leftAxis.yOffset = -4f
        axisRight.setDrawLabels(false)
        axisRight.setDrawGridLines(false)
        axisRight.setDrawAxisLine(false)
        axisRight.textColor = cText
        axisRight.axisLineColor = cLine

        setUnbindEnabled(true)
    }


    abstract fun setData(datas: List<T>)

    /**
     * On ACTION_MOVE the parent is told not to intercept while a highlight is active, so a
     * scrolling container cannot take over a highlight drag. Without a highlight the parent may
     * still intercept as usual.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {

        if (event.action == MotionEvent.ACTION_MOVE) {
            parent.requestDisallowInterceptTouchEvent((mChartTouchListener as CustomBarLineChartTouchListener).isHighlight)
        }
        return super.onTouchEvent(event)
    }

    /**
     * Highlighting is off here, unlike the auxiliary chart's version. The increasing, decreasing
     * and neutral colours come from the theme, and both bar styles are filled.
     */
    protected fun createBarDataSet(barSetValues: ArrayList<BarEntry>, label: String): IBarDataSet {
        val dataset = BarDataSet(barSetValues, label).apply {
            axisDependency = YAxis.AxisDependency.LEFT
            highLightColor = ThemeConfig.themeConfig.kline.high_light_color
            isHighlightEnabled = false
            setDrawValues(false)
            isHighlightEnabled = false
            neutralColor = ThemeConfig.themeConfig.common.eq_color
            increasingColor = ThemeConfig.themeConfig.kline.candle_increasing_color
            decreasingColor = ThemeConfig.themeConfig.kline.candle_decreasing_color
            //实心
            increasingPaintStyle = Paint.Style.FILL
            decreasingPaintStyle = Paint.Style.FILL
        }
        return dataset
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        fixChartMemoryLeaks()
    }

    /**
     * 修复图表内存泄露
     */
    private fun fixChartMemoryLeaks() {
        // The "pool" field is private and static, so it is made accessible and set with a null
        // receiver. Each new pool holds 2 objects and is seeded with a job whose references are
        // all null. After this, any jobs pooled earlier, which can refer to a chart and its view,
        // are no longer reachable through the pool.
        val moveField = MoveViewJob::class.java.getDeclaredField("pool")
            .also { it.isAccessible = true }
        moveField.set(null, ObjectPool.create(2, MoveViewJob(null, 0f, 0f, null, null)))

        val zoomField = ZoomJob::class.java.getDeclaredField("pool")
            .also { it.isAccessible = true }
        zoomField.set(null, ObjectPool.create(2, ZoomJob(null, 0f, 0f, 0f, 0f, null, null, null)))
    }
}
