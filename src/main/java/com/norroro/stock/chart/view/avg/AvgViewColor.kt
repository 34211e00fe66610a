package com.norroro.stock.chart.view.avg

import android.content.Context
import androidx.core.content.ContextCompat
import com.zenvora.chart.R

/**
 * 分时图-颜色配置
 */
class AvgViewColor(context: Context) {
    // 边框线颜色
    val borderLineColor = ContextCompat.getColor(context, R.color._FFDDDDDD)

    // 虚线颜色
    val dashLineColor = ContextCompat.getColor(context, R.color._FFDEDEDE)

    // 高亮虚线颜色
    val highlightDashLineColor = ContextCompat.getColor(context, R.color._FF707070)

    // Y轴文本颜色
    val ordinateTextColor = ContextCompat.getColor(context, R.color._FFA6A6A6)

    // 指标Y轴文本颜色
    val subplotOrdinateTextColor = ContextCompat.getColor(context, R.color._FF999999)

    // 均线颜色
    val avgLineColor = ContextCompat.getColor(context, R.color._FF279AF9)

    // 红色
    val redColor = ContextCompat.getColor(context, R.color.stock_k_line_red)

    // 绿色
    val greenColor = ContextCompat.getColor(context, R.color.stock_k_line_green)

    // 灰色
    val grayColor = ContextCompat.getColor(context, R.color.stock_k_line_gray)

    // 高亮线颜色
    val highlightLineColor = ContextCompat.getColor(context, R.color._FF4D4D4D)

    // 高亮线文本颜色
    val highlightLineTextColor = ContextCompat.getColor(context, R.color.white)

    // 高亮线背景颜色
    val highlightLineBgColor = ContextCompat.getColor(context, R.color._FF279AF9)

    // 指标值文本颜色
    val normalValueTextColor = ContextCompat.getColor(context, R.color._FF323232)

    // 顶部日期颜色
    val dateTextColor = ContextCompat.getColor(context, R.color._FF999999)

    // 均价线颜色
    val avgPriceTextColor = ContextCompat.getColor(context, R.color._FFF7A636)

}
