package com.norroro.stock.chart.view.avg.simlpe

import android.content.Context
import android.graphics.DashPathEffect
import com.norroro.stock.chart.tools.dp2px
import com.norroro.stock.chart.tools.sp2px

/**
 * 简单的分时图的尺寸
 */
class SimpleAvgViewDimen(context: Context) {
    /**
     * 边框线的宽
     */
    val borderLineStrokeWidth = 0.5f.dp2px(context)

    /**
     *主图顶部的距离
     */
    val mainTopSpace = 25.dp2px(context)

    /**
     * 父部的信息距离头部的空间
     */
    val mainValuePaddingBottom = 6.dp2px(context)

    /**
     * 日期文本的大小
     */
    val dateTextSize = 11.sp2px(context)

    /**
     * 当前数值文本的大小
     */
    val currentValueTextSize = 11.sp2px(context)

    /**
     * 日期之间的间隔
     */
    val dateSpace = 12.dp2px(context)

    /**
     * 日期距离分时线底部的距离
     */
    val datePaddingTop = 2.dp2px(context)

    /**
     * 绘制分时线的线条的宽
     */
    val avgLineStrokeWidth = 1f.dp2px(context)

    /**
     * 高亮时的线条宽度
     */
    val highlightLineWidth = 1f.dp2px(context)

    /**
     * 最大值文本距离线条的距离
     */
    val maxOrMinPriceTextPaddingLine = 3.dp2px(context)

    /**
     * 文本距离线条的距离
     */
    val textPaddingLine = 2.dp2px(context)

    /**
     * y轴文本的大小
     */
    val ordinateTextSize = 10.sp2px(context)

    /**
     * 主图和副图的间距
     */
    val subplotSpace = 15.dp2px(context)

    /**
     * y轴文本的大小
     */
    val subplotOrdinateTextSize = 11.sp2px(context)

    /**
     * 两个矩体的间隔
     */
    val volumeRectSpace = 1f

    /**
     * 数值的水平间隔
     */
    val valueHorizontalSpace = 8.dp2px(context)

    /**
     * 数值的垂直间隔
     */
    val valueVerticalSpace = 8.dp2px(context)

    /**
     * 虚线
     */
    val dashPathEffect = DashPathEffect(floatArrayOf(12f,8f), 0F)
}
