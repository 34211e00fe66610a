package com.norroro.stock.chart.view.avg

import android.content.Context
import android.graphics.DashPathEffect
import com.norroro.stock.chart.tools.dp2px
import com.norroro.stock.chart.tools.sp2px

/**
 * 分时线 数值
 */
class AvgViewDimen(context: Context) {
    // 边线宽度
    val borderLineStrokeWidth = dp2px(0.5f, context)

    // 顶部空白
    val mainTopSpace = dp2px(25, context)

    // 主视图顶部当前指标值文本的下边间距
    val mainValuePaddingBottom = dp2px(6, context)

    // 日期文本大小
    val dateTextSize = sp2px(11, context)

    // 当前指标值文本大小
    val currentValueTextSize = sp2px(11, context)

    // 日期文本间距
    val dateSpace = dp2px(12, context)

    // 日期文本的上边间距
    val datePaddingTop = dp2px(2, context)

    // 均线线宽
    val avgLineStrokeWidth = dp2px(1f, context)

    // 高亮的线的宽度
    val highlightLineWidth = dp2px(1f, context)

    // Y轴文本大小
    val ordinateTextSize = sp2px(10, context)

    // 最大值最小值文本与线的间距
    val maxOrMinPriceTextPaddingLine = dp2px(3, context)

    // 文本与线的间距
    val textPaddingLine = dp2px(2, context)

    // 指标Y轴文本大小
    val subplotOrdinateTextSize = sp2px(11, context)

    // 子图顶部空白
    val subplotSpace = dp2px(24, context)

    // 成交量柱之间的间距
    val volumeRectSpace = 1f

    // 所有当前指标值图横向间隔
    val valueHorizontalSpace = dp2px(8, context)

    // 所有当前指标值图竖向间隔
    val valueVerticalSpace = dp2px(8, context)

    // 画虚线公用
    val dashPathEffect = DashPathEffect(floatArrayOf(12f, 8f), 0f)
}
