/*
 * Builds a themed CombinedChart base that draws series in a fixed layer order, installs a custom
 * touch listener and adds a load-more trigger on top of the library's touch handling. The
 * library's constructor calls init(), which creates the renderer and the touch listener through
 * two overridable factories. After that, the Kotlin init block runs commonInit() for axes, borders
 * and gestures. Every MotionEvent goes first to a GestureDetector whose callback may invoke the
 * registered load-more lambda, and then to the library. On detach, the static MoveViewJob and
 * ZoomJob pools are replaced.
 */
package com.zenvora.chart.base

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent

import com.blankj.utilcode.util.ToastUtils
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.jobs.MoveViewJob
import com.github.mikephil.charting.jobs.ZoomJob
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.renderer.CombinedChartRenderer
import com.github.mikephil.charting.renderer.DataRenderer
import com.github.mikephil.charting.utils.ObjectPool
import com.zenvora.base.ktx.getNormalTypeFace
import com.zenvora.chart.config.ThemeConfig
import com.zenvora.chart.interfaces.ChartView
import com.zenvora.chart.listener.CustomBarLineChartTouchListener
import com.zenvora.chart.listener.RightFlingGestureDetector

abstract class BaseChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CombinedChart(context, attrs, defStyleAttr),
    ChartView {

    /**
     * 精度
     */
    var precision = 2

    //加载更多的回调
    private var mLoadMoreCallback: () -> Unit = {}

    /**
     * These three colors are read once, when the chart is constructed; green and red below are
     * lazy and read the theme on first access instead.
     */
    protected val yellow = ThemeConfig.themeConfig.kline.ma5_color

    protected val blue = ThemeConfig.themeConfig.kline.ma10_color

    protected val purple = ThemeConfig.themeConfig.kline.ma20_color

    protected val green by lazy { ThemeConfig.themeConfig.kline.ma60_color }

    protected val red by lazy { ThemeConfig.themeConfig.kline.candle_increasing_color }


    /**
     * 是否支持加载更多
     */
    private var mLoadMoreEnabled = true

    /**
     * 上次触发加载更多的时间
     */
    private var lastTime: Long = 0L
    /**
     * Minimum gap in milliseconds between two load-more calls, compared with differences of
     * System.currentTimeMillis().
     */
    private val intervalTime = 3000

    /**
     * 公开一个自定义滑动事件的回调
     */
    private val detector =
        GestureDetector(context, RightFlingGestureDetector {
            val currentTime = System.currentTimeMillis()
            // Fires only when load-more is on, the lowest visible x-value is at most 200 and more
            // than intervalTime has passed. With a call at 10000 ms, a gesture at 12000 ms is
            // ignored (gap 2000) and one at 13001 ms fires.
            if (isLoadMoreEnabled() && lowestVisibleX <= 200 && currentTime - lastTime > intervalTime) { //在开启了动态加载更多功能的前提下响应该事件
                // Recorded before calling back, so the throttle still holds if the callback
                // throws.
                lastTime = currentTime
                mLoadMoreCallback()
            }
            // With load-more off, reaching a lowest visible x at or below 0 shows the toast on
            // each such gesture, with no throttle.
            if (!isLoadMoreEnabled() && lowestVisibleX <= 0) {
                ToastUtils.showShort("没有更多数据了")
            }
        })

    init {
        // Runs after the superclass constructor and therefore after init(), so settings made here
        // override any the library applied in init().
        commonInit()
    }


    override fun init() {
        // init() runs from the library's base constructor, before this class's property
        // initializers, so the factories below and their overrides must not read fields of this
        // class or its subclasses.
        super.init()
        // 绘制顺序
        drawOrder = arrayOf(
            DrawOrder.LINE_RANGE,
            DrawOrder.BAR,
            DrawOrder.BUBBLE,
            DrawOrder.LINE,
            DrawOrder.CANDLE,
            DrawOrder.SCATTER
        )
        // drawOrder is assigned first because CombinedChartRenderer builds its sub-renderers from
        // the chart's draw order when constructed; renderers later in the array draw on top.
        mRenderer = createDataRenderer()
        mChartTouchListener = createChartTouchListener()

    }

    open fun createDataRenderer(): DataRenderer {
        return CombinedChartRenderer(this, mAnimator, mViewPortHandler)
    }

    /**
     * Overridable factory. The casts elsewhere in this class only act when the result is a
     * CustomBarLineChartTouchListener.
     */
    open fun createChartTouchListener(): ChartTouchListener<out Chart<*>> {
        return CustomBarLineChartTouchListener(
            this,
            mViewPortHandler.matrixTouch,
            3f
        )
    }

    /**
     * 处理一些能在初始化时显而易见的配置出来
     */
    open fun commonInit() {
        setNoDataText("") //不想要的文字
        setBackgroundColor(ThemeConfig.themeConfig.common.background)
        // Switches the view to a software layer.
        setHardwareAccelerationEnabled(false)
        setDrawBorders(true)
        setBorderWidth(0.5f)
        setBorderColor(ThemeConfig.themeConfig.common.gridline_color)
        setScaleEnabled(true) //   图表整体是否可以缩放
        isDragEnabled = true
        isHighlightPerDragEnabled = true //是否拖动触发十字线
        description.isEnabled = false //能否添加图中描述的开关
        legend.isEnabled = false //图例的开关
        setTouchEnabled(true) //是否开启和用户交互的触摸事件（点击、缩放、高亮、拖拽）
        setDragDecelerationEnabled(true) //能都以一个滑动的惯性
        // A lower friction coefficient stops a fling sooner after the finger lifts.
        dragDecelerationFrictionCoef = 0.6f

        setDoubleTapToZoomEnabled(false) //双击缩放

        setDrawGridBackground(false) //是否绘制网格背景
        setMinOffset(0f) //额外的偏移量
        setPinchZoom(true)
        setScaleYEnabled(false) //缩放模式 是否支持y缩放
        setScaleXEnabled(true) //缩放模式 是否支持x缩放
        // Recomputes the y-range from the entries currently visible whenever the x-range changes,
        // since y-scaling is turned off above.
        isAutoScaleMinMaxEnabled = true
        setDrawMarkers(true) //是否画出常驻弹出框
        xAxis.setDrawAxisLine(false) //是否绘制坐标的轴线
        xAxis.setDrawLimitLinesBehindData(true) //限制线是不是面背后
        xAxis.setDrawGridLines(false) //是否绘制网格线
        xAxis.enableGridDashedLine(
            ThemeConfig.dash_devide,
            ThemeConfig.dash_devide,
            0f
        )
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = ThemeConfig.themeConfig.common.gridtext_color
        xAxis.gridColor = ThemeConfig.themeConfig.common.gridline_color
        xAxis.typeface = context.getNormalTypeFace()
        xAxis.setAvoidFirstLastClipping(true)
        xAxis.isEnabled = true
        // force = true spaces exactly 5 labels evenly across the range; the y-axis below passes
        // false, so its count is only approximate.
        xAxis.setLabelCount(5, true) //设置x轴标签的个数
        with(axisLeft) {
            setDrawAxisLine(false)
            setDrawGridLines(true)
            enableGridDashedLine(
                ThemeConfig.dash_devide,
                ThemeConfig.dash_devide,
                0f
            )
            textColor = ThemeConfig.themeConfig.common.gridtext_color
            typeface = context.getNormalTypeFace()
            gridColor = ThemeConfig.themeConfig.common.gridline_color
            setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
            setLabelCount(5,false) //设置y轴标签的个数
        }
        // The right axis is configured but disabled, so its dashed-grid setting only matters if a
        // subclass enables it.
        val axisRight = axisRight //一般禁用右边的坐标轴
        axisRight.isEnabled = false
        axisRight.setDrawGridLines(false) //是否画网格线
        axisRight.enableGridDashedLine(
            ThemeConfig.dash_devide,
            ThemeConfig.dash_devide,
            0f
        )
        // With this on, the library's onDetachedFromWindow unbinds the view's drawables.
        setUnbindEnabled(true)

    }

    /**
     * During a long press, both this and hasNoDragOffset() report true, so library code that
     * checks them treats the chart as neither zoomed nor panned; otherwise the library result
     * stands.
     */
    override fun isFullyZoomedOut(): Boolean {
        val touchListener = mChartTouchListener as? CustomBarLineChartTouchListener
        touchListener?.apply {
            if (lastGesture == ChartTouchListener.ChartGesture.LONG_PRESS) {
                return true
            }

        }
        return super.isFullyZoomedOut()

    }

    override fun hasNoDragOffset(): Boolean {
        val touchListener = mChartTouchListener as? CustomBarLineChartTouchListener
        touchListener?.apply {
            if (lastGesture == ChartTouchListener.ChartGesture.LONG_PRESS) {
                return true
            }

        }
        return super.hasNoDragOffset()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector sees every event, but its return value is ignored; the library's handling
        // decides what onTouchEvent returns.
        detector.onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    fun getChartTouchListener(): ChartTouchListener<out Chart<*>> {
        return mChartTouchListener
    }

    /**
     * 子类觉得是否要监听单击
     */
    open fun onSignleClick(e: MotionEvent) {


    }


    /**
     * 设置动态加载更多数据的回调
     */
    override fun setLoadMoreCallback(callback: () -> Unit) {
        // Replaces any earlier callback; only one is kept.
        mLoadMoreCallback = callback
    }

    /**
     * 是否可以加载更多数据
     */
    override fun isLoadMoreEnabled(): Boolean {
        return mLoadMoreEnabled
    }

    /**
     * 设置是否支持加载更多数据
     */
    override fun setLoadMoreEnabled(enabled: Boolean) {
        // Turning this off switches the gesture from calling back to showing the no-more-data
        // toast.
        mLoadMoreEnabled = enabled
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Runs after super.onDetachedFromWindow(), so the pools are replaced once the library's
        // detach work has finished.
        fixChartMemoryLeaks()
    }

    /**
     * 修复内存泄露
     * MoveViewJob 与 ZoomJob 是个单例 由于需要调用 ObjectPool.create 故而会引入 View 的引用
     */
    private fun fixChartMemoryLeaks() {
        // getDeclaredField reaches the private static pool field. It throws NoSuchFieldException
        // if the library has no field by that name, and that exception propagates out of
        // onDetachedFromWindow.
        val moveViewJobPoolField = MoveViewJob::class.java.getDeclaredField("pool")
        moveViewJobPoolField.isAccessible = true
        // A null receiver writes the static field, so the pool is shared by every chart and any
        // chart's detach resets it for all. The new capacity-2 pool is seeded with a job whose
        // ViewPortHandler, Transformer and View are null, and the jobs the old pool held go with
        // it.
        moveViewJobPoolField[null] = ObjectPool.create(
            2,
            MoveViewJob(
                null, 0f, 0f,
                null, null
            )
        )
        val zoomJobPoolField = ZoomJob::class.java.getDeclaredField("pool")
        zoomJobPoolField.isAccessible = true
        // Same replacement for the ZoomJob pool, whose template job also holds a null axis.
        zoomJobPoolField[null] = ObjectPool.create(
            2,
            ZoomJob(
                null, 0f, 0f,
                0f, 0f, null, null, null
            )
        )
    }

    fun setNeedDelayedCloseHighlight(needDelayedCloseHighlight: CustomBarLineChartTouchListener.NeedDelayedCloseHighlight?){
        // Forwards only when the touch listener is the custom type; with another listener from
        // createChartTouchListener, this does nothing.
        val touchListener = mChartTouchListener as? CustomBarLineChartTouchListener
        touchListener?.let {
            it.setNeedDelayedCloseHighlight(needDelayedCloseHighlight)
        }
    }

    /*
    关闭所有的十字线 紧急手段
     */
    fun closeHeightLight(){
        // Likewise a no-op unless the listener is a CustomBarLineChartTouchListener.
        val touchListener = mChartTouchListener as? CustomBarLineChartTouchListener
        touchListener?.let {
            it.removeCallbacks()
        }
    }

}
