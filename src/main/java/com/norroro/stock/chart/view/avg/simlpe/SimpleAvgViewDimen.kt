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
    val borderLineStrokeWidth = dp2px(0.5f, context)

    /**
     *主图顶部的距离
     */
    val mainTopSpace = dp2px(25, context)

    /**
     * 父部的信息距离头部的空间
     */
    val mainValuePaddingBottom = dp2px(6, context)

    /**
     * 日期文本的大小
     */
    val dateTextSize = sp2px(11, context)

    /**
     * 当前数值文本的大小
     */
    val currentValueTextSize = sp2px(11, context)

    /**
     * 日期之间的间隔
     */
    val dateSpace = dp2px(12, context)

    /**
     * 日期距离分时线底部的距离
     */
    val datePaddingTop = dp2px(2, context)

    /**
     * 绘制分时线的线条的宽
     */
    val avgLineStrokeWidth = dp2px(1f, context)

    /**
     * 高亮时的线条宽度
     */
    val highlightLineWidth = dp2px(1f, context)

    /**
     * 最大值文本距离线条的距离
     */
    val maxOrMinPriceTextPaddingLine = dp2px(3, context)

    /**
     * 文本距离线条的距离
     */
    val textPaddingLine = dp2px(2, context)

    /**
     * y轴文本的大小
     */
    val ordinateTextSize = sp2px(10, context)

    /**
     * 主图和副图的间距
     */
    val subplotSpace = dp2px(15, context)

    /**
     * y轴文本的大小
     */
    val subplotOrdinateTextSize = sp2px(11, context)

    /**
     * 两个矩体的间隔
     */
    val volumeRectSpace = 1f

    /**
     * 数值的水平间隔
     */
    val valueHorizontalSpace = dp2px(8, context)

    /**
     * 数值的垂直间隔
     */
    val valueVerticalSpace = dp2px(8, context)

    /**
     * 虚线
     */
    val dashPathEffect = DashPathEffect(floatArrayOf(12f,8f), 0F)
}
