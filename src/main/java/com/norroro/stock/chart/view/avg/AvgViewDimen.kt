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
    val borderLineStrokeWidth = 0.5f.dp2px(context)

    // 顶部空白
    val mainTopSpace = 25.dp2px(context)

    // 主视图顶部当前指标值文本的下边间距
    val mainValuePaddingBottom = 6.dp2px(context)

    // 日期文本大小
    val dateTextSize = 11.sp2px(context)

    // 当前指标值文本大小
    val currentValueTextSize = 11.sp2px(context)

    // 日期文本间距
    val dateSpace = 12.dp2px(context)

    // 日期文本的上边间距
    val datePaddingTop = 2.dp2px(context)

    // 均线线宽
    val avgLineStrokeWidth = 1f.dp2px(context)

    // 高亮的线的宽度
    val highlightLineWidth = 1f.dp2px(context)

    // Y轴文本大小
    val ordinateTextSize = 10.sp2px(context)

    // 最大值最小值文本与线的间距
    val maxOrMinPriceTextPaddingLine = 3.dp2px(context)

    // 文本与线的间距
    val textPaddingLine = 2.dp2px(context)

    // 指标Y轴文本大小
    val subplotOrdinateTextSize = 11.sp2px(context)

    // 子图顶部空白
    val subplotSpace = 24.dp2px(context)

    // 成交量柱之间的间距
    val volumeRectSpace = 1f

    // 所有当前指标值图横向间隔
    val valueHorizontalSpace = 8.dp2px(context)

    // 所有当前指标值图竖向间隔
    val valueVerticalSpace = 8.dp2px(context)

    // 画虚线公用
    val dashPathEffect = DashPathEffect(floatArrayOf(12f, 8f), 0f)
}
