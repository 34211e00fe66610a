package com.norroro.stock.chart.view

import android.graphics.Canvas
import android.graphics.Paint
import com.norroro.stock.chart.data.KLineInfo

/**
 * K 线指标信息<br/>
 * @param Chart         需要实现 [ChartIndex] 接口，声明为此类的泛型
 */
interface ChartIndexInfo<Chart : ChartIndex> {
    /**  指标值占比（确定指标视图高度），一般为1或2 */
    val proportion: Int

    /**  指标参数信息 */
    val indexInfo: Chart

    /**
     * 计算区间最大最小值，这里的最大最小值将被用于绘制指标
     * 在调用 [calculationMaxAndMinBefore] 之后被调用
     * @param kLineInfo     遍历到的 k 线元素
     */
    fun calculationMaxAndMin(kLineInfo: KLineInfo)

    /**
     * 在计算区间最大最小值之前被调用，通常在此处对成员变量最大最小值变量进行初始化
     * @param kLineInfo     根据当前视图参数，绘制 k 线的第一个元素
     */
    fun calculationMaxAndMinBefore(kLineInfo: KLineInfo)

    /**
     * 在计算区间最大最小值之后被调用，可以在此处调整最大最小值的大小（如增加震荡空间）
     */
    fun calculationMaxAndMinAfter()

    /**
     * 绘制背景、视图参数名称和左上角当前参数值（绘制到一个视图区间，如 MA5 等）
     * @param canvas        画布
     * @param startX        指标视图开始 x
     * @param startY        指标视图开始 y
     * @param stopX         指标视图结束 x
     * @param stopY         指标视图结束 y
     * @param linePaint     线画笔
     * @param textPaint     文本画笔
     */
    fun drawBackground(
        canvas: Canvas,
        startX: Float,
        startY: Float,
        stopX: Float,
        stopY: Float,
        linePaint: Paint,
        textPaint: Paint
    )

    /**
     * 绘制当前选中点的指标信息（绘制到一个视图区间，如 MA5:7.209  MA10:7.208 等）
     * @param canvas                画布
     * @param startX                指标视图开始 x
     * @param startY                指标视图开始 y
     * @param stopX                 指标视图结束 x
     * @param stopY                 指标视图结束 y
     * @param linePaint             线画笔
     * @param textPaint             文本画笔
     * @param marginTop             绘制文本到 startY 的距离
     * @param span                  子指标信息的个数
     * @param indexValueHorizontalSpace  每个子指标信息的水平间隔
     * @param indexValueVerticalSpace  每个子指标信息的行间隔，当子指标信息的个数超出一行显示时，需要在下一行显示
     * @param kLineInfo             根据当前视图参数，绘制 k 线的第一个元素
     * @param kLineIsLine           k 线是绘制为扁平的线
     */
    fun drawCurrentIndexInfo(
        canvas: Canvas,
        startX: Float,
        startY: Float,
        stopX: Float,
        stopY: Float,
        linePaint: Paint,
        textPaint: Paint,
        marginTop: Float,
        span: Int,
        indexValueHorizontalSpace: Float,
        indexValueVerticalSpace: Float,
        kLineInfo: KLineInfo,
        kLineIsLine: Boolean
    )

    /**
     * 在绘制每一个指标元素之前被调用
     * @param canvas        画布
     * @param startX        指标视图开始 x
     * @param startY        指标视图开始 y
     * @param stopX         指标视图结束 x
     * @param stopY         指标视图结束 y
     * @param paint         画笔
     * @param candlestickWidth  蜡烛宽度
     * @param candlestickWidthSpace 蜡烛高宽度间隔
     * @param kLineInfo     需要被绘制的 k 线
     * @param kLineIsLine   k线是绘制为扁平的线
     */
    fun beforeDrawItemContent(
        canvas: Canvas,
        startX: Float,
        startY: Float,
        stopX: Float,
        stopY: Float,
        paint: Paint,
        candlestickWidth: Float,
        candlestickWidthSpace: Float,
        kLineInfo: KLineInfo,
        kLineIsLine: Boolean
    )

    /**
     * 在绘制完每个元素后被调用
     * @param canvas        画布
     * @param paint         画笔
     */
    fun afterDrawItemContent(canvas: Canvas, paint: Paint)

    /**
     *
     * @param canvas                画布
     * @param startX                指标视图开始 x
     * @param startY                指标视图开始 y
     * @param stopX                 指标视图结束 x
     * @param stopY                 指标视图结束 y
     * @param textPaint             文本画笔
     * @param linePaint             线画笔
     * @param kLineInfo             需要被绘制的 k 线
     * @param isFirst               当前指标的元素是否是第一个被绘制的
     * @param yangLineIsFill        阳线是否是填充
     * @param totalTranslateX       累计平移的距离
     * @param candlestickWidth      蜡烛宽度
     * @param halfCandlestickWidth  半蜡烛宽度
     * @param kLineIsLine           k线是绘制为扁平的线
     */
    fun drawItemContent(
        canvas: Canvas,
        startX: Float,
        startY: Float,
        stopX: Float,
        stopY: Float,
        textPaint: Paint,
        linePaint: Paint,
        kLineInfo: KLineInfo,
        isFirst: Boolean,
        yangLineIsFill: Boolean,
        totalTranslateX: Float,
        candlestickWidth: Float,
        halfCandlestickWidth: Float,
        kLineIsLine: Boolean
    )

    /**
     * 获取 [startY, stopY - 1] 范围内某个百分比保留一位小数的值文本（如绘制指标刻度）
     * @param percentage    指标刻度从大到下的百分比（0~1）
     */
    fun getCurrentLeftValue(percentage: Float): String?

    /**
     * 获取 [startY, stopY - 1] 范围内某个百分比保留小数的值文本（如五日均量的值）
     *  * @param percentage    [0~1]
     */
    fun getCurrentRightValue(percentage: Float): String?
}
