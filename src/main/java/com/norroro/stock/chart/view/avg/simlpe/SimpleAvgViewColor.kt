package com.norroro.stock.chart.view.avg.simlpe

import android.content.Context
import androidx.core.content.ContextCompat
import com.zenvora.chart.R

/**
 * 简单的分时图界面颜色
 */
class SimpleAvgViewColor(context: Context) {
    /**
     * 边框线的颜色
     */
    val borderLineColor = ContextCompat.getColor(context, R.color._FFDDDDDD)

    /**
     * 背景的虚线颜色
     */
    val dashLineColor = ContextCompat.getColor(context, R.color._FFDEDEDE)

    /**
     * 高亮时的虚线颜色
     */
    val highlightDashLineColor = ContextCompat.getColor(context, R.color._FF707070)

    /**
     * y轴的文本颜色
     */
    val ordinateTextColor = ContextCompat.getColor(context, R.color._FFA6A6A6)

    /**
     * 副图y轴文本的颜色
     */
    val subplotOrdinateTextColor = ContextCompat.getColor(context, R.color._FF999999)

    /**
     * 分时线的颜色
     */
    val avgLineColor = ContextCompat.getColor(context, R.color._FF279AF9)

    /**
     * 红色的颜色
     */
    val redColor = ContextCompat.getColor(context, R.color.stock_k_line_red)

    /**
     * 绿色的颜色
     */
    val greenColor = ContextCompat.getColor(context, R.color.stock_k_line_green)

    /**
     * 灰色的颜色
     */
    val grayColor = ContextCompat.getColor(context, R.color.stock_k_line_gray)

    /**
     * 高亮时的线条颜色
     */
    val highlightLineColor = ContextCompat.getColor(context, R.color._FF4D4D4D)

    /**
     * 高亮时价格的颜色
     */
    val highlightLineTextColor = ContextCompat.getColor(context, R.color.white)

    /**
     * 高亮时价格的背景颜色
     */
    val highlightLineBgColor = ContextCompat.getColor(context, R.color._FF279AF9)

    /**
     * 普通文本的颜色
     */
    val normalValueTextColor = ContextCompat.getColor(context, R.color._FF323232)

    /**
     * 日期文本的颜色
     */
    val dateTextColor = ContextCompat.getColor(context, R.color._FF999999)
}
