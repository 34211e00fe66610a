/*
 * Provides a chart base that holds a typed data list and turns a CombinedChart into a fixed-scale,
 * draggable view with grey axes, leaving setData() to subclasses. The library's constructor calls
 * init(), which installs the combined renderer and the custom touch listener and styles both axes.
 * On each move event, onTouchEvent reads that listener's highlight state to decide whether the
 * parent may intercept. The protected factories give bar and line data sets the theme highlight
 * color with values and highlighting off. On detach, the shared MoveViewJob and ZoomJob pools are
 * replaced.
 */
package com.zenvora.chart.base

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent

import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.jobs.MoveViewJob
import com.github.mikephil.charting.jobs.ZoomJob
import com.github.mikephil.charting.renderer.CombinedChartRenderer
import com.github.mikephil.charting.utils.ObjectPool
import com.zenvora.chart.config.ThemeConfig
import com.zenvora.chart.listener.CustomBarLineChartTouchListener

abstract class BaseCombinedChart<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CombinedChart(context, attrs, defStyleAttr) {

    /**
     * The list object is fixed, but it is assigned after the superclass constructor, so it is
     * still null while init() runs; overrides of init() must not touch it.
     */
    val mDatas = ArrayList<T>()

    /**
     * Has no initializer, so the value assigned in init() during the superclass constructor is not
     * overwritten afterwards.
     */
    protected lateinit var leftAxis: YAxis
    override fun init() {
        super.init()
        // Fixed colors, not taken from ThemeConfig, shared by the axis lines, grid and labels
        // below.
        val chartLineColor = Color.parseColor("#DEDEDE")
        val textColor = Color.parseColor("#707070")

        setNoDataText("")

        mRenderer = CombinedChartRenderer(this, mAnimator, mViewPortHandler)
        mChartTouchListener = CustomBarLineChartTouchListener(this, mViewPortHandler.matrixTouch, 3f)

        description.isEnabled = false
        legend.isEnabled = false
        setDrawBorders(false)
        setDrawGridBackground(false)
        //图表可以整体缩放
        setScaleEnabled(false)
        // With scaling and pinch zoom both off, the visible range changes only by dragging.
        setPinchZoom(false)
        //双击自动缩放
        mDoubleTapToZoomEnabled = false
        //设置高亮阴影
        setDrawBarShadow(false)
        //可以拖拽
        isDragEnabled = true

        //设置X轴
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(true)
        // force = true gives exactly 5 evenly spaced labels; the left axis below does the same.
        xAxis.setLabelCount(5, true)
        xAxis.axisLineColor = chartLineColor
        xAxis.gridColor = chartLineColor
        xAxis.textColor = textColor
        xAxis.setAvoidFirstLastClipping(true)
        xAxis.yOffset = 4f

        //设置左侧的坐标轴
        leftAxis = axisLeft
        leftAxis.setLabelCount(5, true)
        leftAxis.setDrawAxisLine(true)
        leftAxis.setDrawGridLines(false)
        leftAxis.axisLineColor = chartLineColor
        leftAxis.gridColor = chartLineColor
        leftAxis.textColor = textColor
        leftAxis.yOffset = -4f

        //设置右侧的坐标轴
        val rightAxis = axisRight
        // Labels, grid and line are hidden, but RIGHT-dependent sets from createRightLineDataSet
        // are still scaled against this axis.
        rightAxis.setDrawLabels(false)
        rightAxis.setDrawGridLines(false)
        rightAxis.setDrawAxisLine(false)

        rightAxis.textColor = textColor
        rightAxis.axisLineColor = chartLineColor

        //允许内存泄露修复
        setUnbindEnabled(true)

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {

        // Only ACTION_MOVE is examined, and each move re-sends the request: the parent is blocked
        // while the listener reports a highlight and may intercept again once it does not.
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                // This hard cast requires the listener set in init() to still be a
                // CustomBarLineChartTouchListener; otherwise it throws ClassCastException.
                val isHightlight = (mChartTouchListener as CustomBarLineChartTouchListener).isHighlight
                parent.requestDisallowInterceptTouchEvent(isHightlight)
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * 创建BarDataSet
     */
    protected fun createBarDataSet(
        barSetValues: ArrayList<BarEntry>,
        label: String
    ): BarDataSet {
        val moneyFlowInDataSet = BarDataSet(barSetValues, label)
        // All bars scale against the left axis. Value labels and highlighting are off, so the
        // highlight color only applies if a caller turns highlighting back on.
        moneyFlowInDataSet.axisDependency =
            YAxis.AxisDependency.LEFT /* 设置 strokeColor   和的 fillColor   的轴支撑*/
        moneyFlowInDataSet.highLightColor =
            ThemeConfig.themeConfig.kline.high_light_color /* 设置 strokeColor  的颜色用于突出相应的的值 */
        moneyFlowInDataSet.setDrawValues(false)
        moneyFlowInDataSet.isHighlightEnabled = false //设置是否长按显示十字线

        // Neutral, increasing and decreasing colors come from the theme, and both increasing and
        // decreasing bars are filled.
        moneyFlowInDataSet.setNeutralColor(ThemeConfig.themeConfig.common.eq_color)
        moneyFlowInDataSet.setIncreasingColor(ThemeConfig.themeConfig.kline.candle_increasing_color)
        moneyFlowInDataSet.setDecreasingColor(ThemeConfig.themeConfig.kline.candle_decreasing_color)
        moneyFlowInDataSet.setIncreasingPaintStyle(Paint.Style.FILL)
        moneyFlowInDataSet.setDecreasingPaintStyle(Paint.Style.FILL)

        return moneyFlowInDataSet
    }

    /**
     * 创建LineDataSet, 左侧
     */
    protected fun createLineDataSet(
        lineSetValues: ArrayList<Entry>,
        label: String,
        color: Int
    ): LineDataSet {
        val lineDataSet = LineDataSet(lineSetValues, label)
        // The horizontal highlight line is enabled but highlighting itself is off, so the line
        // shows only if a caller later sets isHighlightEnabled.
        lineDataSet.setDrawHorizontalHighlightIndicator(true)
        lineDataSet.isHighlightEnabled = false
        lineDataSet.highLightColor = ThemeConfig.themeConfig.kline.high_light_color /*颜色用于突出显示的标志的标志*/
        lineDataSet.setDrawValues(false)
        lineDataSet.color = color
        lineDataSet.setDrawCircles(false)
        // Scaled against the left axis; createRightLineDataSet below differs only in this
        // dependency.
        lineDataSet.axisDependency = YAxis.AxisDependency.LEFT
        return lineDataSet
    }

    /**
     * 创建LineDataSet, 右侧需要设置
     */
    protected fun createRightLineDataSet(
        lineSetValues: ArrayList<Entry>,
        label: String,
        color: Int
    ): LineDataSet {
        val lineDataSet = LineDataSet(lineSetValues, label)
        lineDataSet.setDrawHorizontalHighlightIndicator(true)
        lineDataSet.isHighlightEnabled = false
        lineDataSet.highLightColor = ThemeConfig.themeConfig.kline.high_light_color /*颜色用于突出显示的标志的标志*/
        lineDataSet.setDrawValues(false)
        lineDataSet.color = color
        lineDataSet.setDrawCircles(false)
        // Scaled against the hidden right axis, which gives these sets a y-range independent of
        // the left-axis data.
        lineDataSet.axisDependency = YAxis.AxisDependency.RIGHT
        return lineDataSet
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Called after the library's own detach handling, which, with unbind enabled, also unbinds
        // drawables.
        fixChartMemoryLeaks()
    }

    /**
     * 修复内存泄露
     * MoveViewJob 与 ZoomJob 是个单例 由于需要调用 ObjectPool.create 故而会引入 View 的引用
     */
    private fun fixChartMemoryLeaks() {
        // Reflection writes the private static pool field. Because the field is static, detaching
        // any chart replaces the pool for every chart. getDeclaredField throws
        // NoSuchFieldException if the field is absent.
        val poolField = MoveViewJob::class.java.getDeclaredField("pool")
        poolField.isAccessible = true
        // The new capacity-2 pool is seeded with a job holding a null ViewPortHandler, Transformer
        // and View, and the jobs kept by the old pool go with it.
        poolField.set(
            null, ObjectPool.create(
                2, MoveViewJob(
                    null,
                    0f,
                    0f,
                    null,
                    null
                )
            )
        )
        val zoomPoolField = ZoomJob::class.java.getDeclaredField("pool")
        zoomPoolField.isAccessible = true
        // Same replacement for ZoomJob, whose template job also holds a null axis.
        zoomPoolField.set(
            null, ObjectPool.create(
                2, ZoomJob(
                    null,
                    0f,
                    0f,
                    0f,
                    0f,
                    null,
                    null,
                    null
                )
            )
        )

    }

    /**
     * Subclasses turn the given items into chart data; mDatas can hold them, but this class never
     * fills it.
     */
    abstract fun setData(datas: List<T>)
}
