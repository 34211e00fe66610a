package com.norroro.stock.chart.view.kline

import android.content.Context
import android.graphics.DashPathEffect

import com.norroro.stock.chart.tools.dp2px
import com.norroro.stock.chart.tools.sp2px

/**
 * K线尺寸数值
 */
class KLineViewDimen(context : Context){

    /** 这里设置主框顶部预留的间隔  */
    val mainTopSpace = 24.dp2px(context).toFloat()
    /** 这里配置主框高度，单位 px  */
    val mainHeight = 170.dp2px(context).toFloat()
    /** 这里配置日期显示的高度预留的，单位 px  */
    val dateSpace = 18.dp2px(context).toFloat()
    /** 文本距离日期线条多少距离 */
    val datePaddingTop = 2.dp2px(context).toFloat()
    /** 副图的高度，单位 px  */
    val subplotHeight = 50.dp2px(context).toFloat()
    /** 副图距离上一个视图的间隔，单位 px  */
    val subplotSpace = 24.dp2px(context).toFloat()

    /** 边框线宽度  */
    val borderLineStrokeWidth = 0.5f.dp2px(context).toFloat()
    /**  蜡烛线宽   */
    val candlestickLineWidth : Float = 1.dp2px(context).toFloat()
    /**  指标线宽   */
    val indexLineStrokeWidth : Float = 1.dp2px(context).toFloat()
    /**  高亮线宽   */
    val highlightLineWidth : Float = 1f.dp2px(context).toFloat()

    /** 最高最低价文本距离线条的间隔   */
    val maxOrMinPriceTextPaddingLine : Float = 3.dp2px(context).toFloat()
    /** 文本距离边框间隔高度   */
    val textPaddingLine : Float = 3.dp2px(context).toFloat()
    /** 调整数据文本大小，单位 px  */
    val adjustTextSize : Float = 16.sp2px(context).toFloat()
    /** 纵坐标文本字体大小  */
    val ordinateTextSize : Float = 10.sp2px(context).toFloat()
    /** 指标头文本距离左边间隔  */
    val valueHorizontalSpace : Float = 8.dp2px(context).toFloat()
    /** 指标头文本距离顶部间隔  */
    val valueVerticalSpace : Float = 8.dp2px(context).toFloat()
    /** 副图顶部的空间，单位 px  */
    val subplotMargin : Float = 1.dp2px(context).toFloat()
    /** 副图内线宽度，单位 px  */
    val subplotLineWidth : Float = 0.65f.dp2px(context).toFloat()
    /** 绘制MACD的线宽，单位 px  */
    val macdStrokeWidth : Float = 1.dp2px(context).toFloat()
    /** 指标数值的字体大小，单位 px  */
    val indexValueTextSize : Float = 10.sp2px(context).toFloat()
    /**蜡烛内部距离，单位 px  */
    val volumeRectSpace : Float = 0.5f.dp2px(context).toFloat()
    /**  时间文本字体大小 */
    val dateTextSize : Float = 11.sp2px(context).toFloat()
    /**  手指处虚线 */
    val dashPathEffect = DashPathEffect(floatArrayOf(12f, 8f), 0f)
    /**  最大值离顶部距离   */
    val lineTopBottomSpace = 0.005f

}
