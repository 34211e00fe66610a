/*
 * Sets up a line chart base with a bottom x axis and a five-label left axis, turns off zoom, drag
 * and double-tap, and installs a custom touch listener in init(). Subclasses feed data through
 * setData and build lines with createLineDataSet (left axis, optional fill) or
 * createRightLineDataSet (hidden right axis). updateAxis sizes the visible x range from mDatas,
 * and detaching replaces the library's static job pools by reflection.
 */
package com.zenvora.chart.base

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.jobs.MoveViewJob
import com.github.mikephil.charting.jobs.ZoomJob
import com.github.mikephil.charting.utils.ObjectPool
import com.zenvora.chart.config.ThemeConfig
import com.zenvora.chart.listener.CustomBarLineChartTouchListener

/**
 * Line折线图基类
 * 1、默认只展示左边Y轴，右边Y轴需要的话自己去配置
 * 2、默认X轴在底部
 * 3、右边Y轴默认不带坐标
 */
abstract class BaseLineChart<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LineChart(context, attrs, defStyleAttr) {

    val mDatas = arrayListOf<T>()

    protected lateinit var leftAxis: YAxis

    override fun init() {
        super.init()

        val normalColor = Color.parseColor("#DEDEDE")
        val textColor = Color.parseColor("#707070")

        setNoDataText("")

        description.isEnabled = false
        legend.isEnabled = false
        setDrawBorders(false)
        setDrawGridBackground(false)
        isDragEnabled = false
        setPinchZoom(false)
        setScaleEnabled(false)
        isDoubleTapToZoomEnabled = false
        // Replaces the listener created by super.init(); onTouchEvent casts mChartTouchListener
        // back to this type, so assigning any other listener later would make that cast throw.
        mChartTouchListener = CustomBarLineChartTouchListener(this, viewPortHandler.matrixTouch, 3f)

        xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            setDrawAxisLine(true)
            // With force set, the five labels are spread evenly from axis minimum to maximum
            // rather than placed at rounded values.
            setLabelCount(5, true)
            axisLineColor = normalColor
            gridColor = normalColor
            this.textColor = textColor
            yOffset = 5f
            setAvoidFirstLastClipping(true)
        }

        leftAxis = axisLeft
        leftAxis.apply {
            setLabelCount(5, true)
            setDrawAxisLine(true)
            setDrawGridLines(false)
            axisLineColor = normalColor
            gridColor = normalColor
            this.textColor = textColor
            yOffset = -4f
        }

        axisRight.apply {
            setDrawLabels(false)
            setDrawGridLines(false)
            setDrawAxisLine(false)
            this.textColor = textColor
            axisLineColor = normalColor
        }

        setUnbindEnabled(true)
    }

    /**
     * 加载数据
     */
    abstract fun setData(datas: List<T>)

    /**
     * 创建LineDataSet
     */
    protected fun createLineDataSet(
        lineSetValues: ArrayList<Entry>,
        label: String,
        color: Int,
        fillDrawable: Drawable? = null//设置以后，点线之间的区域就会被填充
    ): ILineDataSet {
        return LineDataSet(lineSetValues, label).apply {
            setDrawHorizontalHighlightIndicator(true)
            isHighlightEnabled = false
            highLightColor = ThemeConfig.themeConfig.kline.high_light_color
            setDrawValues(false)
            this.color = color
            setDrawCircles(false)
            if (fillDrawable != null) {
                // The fill runs down to the left axis minimum instead of y = 0, so the area
                // reaches the bottom of the plotted range even when every value is far from zero.
                setFillFormatter { _, _ -> axisLeft.axisMinimum }
                setDrawFilled(true)
                this.fillDrawable = fillDrawable
            }
            mode = LineDataSet.Mode.LINEAR
            axisDependency = YAxis.AxisDependency.LEFT
        }
    }

    /**
     * Same styling as createLineDataSet without the fill option, but scaled against the right
     * axis, which init() leaves without labels or line, so this line gets its own unseen scale.
     */
    protected fun createRightLineDataSet(
        lineSetValues: ArrayList<Entry>,
        label: String,
        color: Int,
    ): ILineDataSet {
        return LineDataSet(lineSetValues, label).apply {
            setDrawHorizontalHighlightIndicator(true)
            isHighlightEnabled = false
            highLightColor = ThemeConfig.themeConfig.kline.high_light_color
            setDrawValues(false)
            this.color = color
            setDrawCircles(false)
            mode = LineDataSet.Mode.LINEAR
            axisDependency = YAxis.AxisDependency.RIGHT
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Action 2 is MotionEvent.ACTION_MOVE; on each move the parent is kept from intercepting
        // while a highlight drag is active and allowed back once isHighlight turns false.
        if (event.action == 2) {
            parent.requestDisallowInterceptTouchEvent((mChartTouchListener as CustomBarLineChartTouchListener).isHighlight)
        }
        return super.onTouchEvent(event)
    }

    /**
     * 重置缩放与可见范围
     */
    open fun updateAxis() {
        setPinchZoom(false)
        isScaleYEnabled = false
        isDoubleTapToZoomEnabled = false
        // This is the View's own scaleY transform, separate from the chart viewport zoom applied
        // next.
        scaleY = 1f

        zoom(1f, 1f, 1f, 1f)
        // Minimum and maximum visible range are both mDatas.size - 1, so with 5 items exactly 4
        // x-units show at once; an empty list gives -1 for both.
        setVisibleXRange((mDatas.size.toFloat() - 1), mDatas.size.toFloat() - 1)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        fixChartMemoryLeaks() // 添加内存泄漏修复调用
    }

    /**
     * As in the bar base, the pools are static and shared by every chart, and the null-view
     * prototypes leave no reference to a detached view.
     */
    private fun fixChartMemoryLeaks() {
        // 处理 MoveViewJob 内存泄漏
        val moveViewJobClass = MoveViewJob::class.java
        val poolField = moveViewJobClass.getDeclaredField("pool")
        poolField.isAccessible = true

        // 直接替换为新的空池，不更新容量
        val newPool = ObjectPool.create(2, MoveViewJob(null, 0f, 0f, null, null))
        poolField.set(null, newPool)

        // 处理 ZoomJob 内存泄漏
        val zoomJobClass = ZoomJob::class.java
        val zoomPoolField = zoomJobClass.getDeclaredField("pool")
        zoomPoolField.isAccessible = true

        // 直接替换为新的空池，不更新容量
        val newZoomPool = ObjectPool.create(2, ZoomJob(null, 0f, 0f, 0f, 0f, null, null, null))
        zoomPoolField.set(null, newZoomPool)
    }
}
