/*
 * Sets up a horizontal bar chart base whose init() installs a custom renderer, hides the
 * description and legend, and styles all three axes in one grey palette. Subclasses supply setData
 * and build bar sets through createBarDataSet, which ties each set to the left axis and colors it
 * from ThemeConfig. On detach, the library's static MoveViewJob and ZoomJob pools are replaced by
 * reflection.
 */
package com.zenvora.chart.base

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import com.github.mikephil.charting.charts.HorizontalBarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.jobs.MoveViewJob
import com.github.mikephil.charting.jobs.ZoomJob
import com.github.mikephil.charting.utils.ObjectPool
import com.zenvora.chart.config.ThemeConfig
import com.zenvora.chart.renderer.CustomHorizontalBarChartRenderer

/**
 * 柱状图基类
 * 1、默认只展示左边Y轴，右边Y轴需要的话自己去配置
 * 2、默认X轴在顶部
 * 3、X轴默认不带坐标
 * 5、右边Y轴默认不带坐标
 */
abstract class BaseHorizontalBarChart<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalBarChart(context, attrs, defStyleAttr) {

    /**
     * Public, mutable list of source items; nothing shown here reads it, so keeping it in step
     * with the plotted entries is left to setData.
     */
    val mDatas = arrayListOf<T>()

    protected lateinit var leftAxis: YAxis

    /**
     * Runs from the base chart's constructor, before this class's property initializers; leftAxis
     * has no initializer, so the value assigned here survives.
     */
    override fun init() {
        super.init()

        val normalColor = Color.parseColor("#DEDEDE")
        val textColor = Color.parseColor("#707070")

        setNoDataText("")

        // Set after super.init() so the default renderer created there is discarded and all bar
        // drawing goes through the custom one.
        mRenderer = CustomHorizontalBarChartRenderer(this, mAnimator, mViewPortHandler)

        description.isEnabled = false
        legend.isEnabled = false
        // Pads the x range by half a bar width on each side so the first and last bars are not
        // clipped.
        setFitBars(true)
        setDrawBorders(true)
        setDrawGridBackground(false)
        setDrawBarShadow(false)
        setScaleEnabled(false)
        isDragEnabled = true

        xAxis.apply {
            setDrawGridLines(false)
            setDrawAxisLine(true)
            setDrawLabels(false)
            axisLineColor = normalColor
            gridColor = normalColor
            this.textColor = textColor
            setAvoidFirstLastClipping(true)
        }

        leftAxis = axisLeft
        xAxis.position = XAxis.XAxisPosition.TOP_INSIDE
        leftAxis.apply {
            // With force set, exactly one label is drawn on the value axis.
            setLabelCount(1, true)
            setDrawAxisLine(true)
            setDrawGridLines(false)
            axisLineColor = normalColor
            gridColor = normalColor
            this.textColor = textColor
        }

        axisRight.apply {
            setDrawLabels(false)
            setDrawGridLines(false)
            setDrawAxisLine(false)
            axisLineColor = normalColor
            this.textColor = textColor
        }

        setUnbindEnabled(true)
    }

    /**
     * 加载数据
     */
    abstract fun setData(datas: List<T>)

    protected fun createBarDataSet(
        barSetValues: ArrayList<BarEntry>,
        label: String
    ): IBarDataSet {
        // Colors are read from ThemeConfig once, here, so a theme change only shows on data sets
        // created afterwards.
        return BarDataSet(barSetValues, label).apply {
            axisDependency = YAxis.AxisDependency.LEFT
            highLightColor = ThemeConfig.themeConfig.kline.high_light_color
            isHighlightEnabled = false
            setDrawValues(false)
            isHighlightEnabled = false
            neutralColor = ThemeConfig.themeConfig.common.eq_color
            increasingColor = ThemeConfig.themeConfig.kline.candle_increasing_color
            decreasingColor = ThemeConfig.themeConfig.kline.candle_decreasing_color
            increasingPaintStyle = Paint.Style.FILL
            decreasingPaintStyle = Paint.Style.FILL
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        fixChartMemoryLeaks() // 添加内存泄漏修复调用
    }

    /**
     * Both pool fields are static, so this drops pooled jobs from every chart in the process,
     * including attached ones; the prototypes hold null views, so the new pools keep no view
     * alive.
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
