/*
 * Resolves every color the K-line views use into ARGB ints once, at construction, through
 * ContextCompat.getColor against the given context. The indicator groups (MA, BOLL, CYC, KDJ,
 * MACD, CCI, WR, BIAS, RSI) reuse the same resources in the same order, so the n-th line of each
 * group shares its color. getColorByValue picks red, green or gray from the sign of a value.
 */
package com.norroro.stock.chart.view.kline

import android.content.Context

import androidx.core.content.ContextCompat

import com.zenvora.chart.R

/**
 * Every color is a fixed val, so a theme or configuration change is only picked up by building a
 * new instance from an updated context.
 */
class KLineViewColor constructor(context: Context) {
    val borderLineColor = ContextCompat.getColor(context, R.color._FFDDDDDD)
    val dashLineColor = ContextCompat.getColor(context, R.color._FFDEDEDE)
    val borderLineLineColor = ContextCompat.getColor(context, R.color.stock_FFE5E8ED)
    val ordinateTextColor = ContextCompat.getColor(context, R.color.stock_FF999999)
    /**
     * redColor, greenColor and grayColor are the three outcomes of getColorByValue.
     */
    val redColor = ContextCompat.getColor(context, R.color.stock_k_line_red)
    val greenColor = ContextCompat.getColor(context, R.color.stock_k_line_green)
    val grayColor = ContextCompat.getColor(context, R.color.stock_k_line_gray)
    val highlightLineColor = ContextCompat.getColor(context, R.color._FF4D4D4D)
    val highlightLineTextColor = ContextCompat.getColor(context, R.color.white)
    val highlightLineBgColor = ContextCompat.getColor(context, R.color._FF279AF9)
    val maxOrMinPriceTextColor =
        ContextCompat.getColor(context, R.color.stock_k_line_max_or_min_price_text_color)
    val adjustColor = ContextCompat.getColor(context, R.color.stock_k_line_adjust)
    val kLineIsLineColor = ContextCompat.getColor(context, R.color.stock_k_line_is_line)
    val dateTextColor = ContextCompat.getColor(context, R.color._FF999999)
    val valueTextColor = ContextCompat.getColor(context, R.color._FF323232)

    /**
     * This is the same resource set, in the same order, that the indicator groups below draw from.
     */
    val ma5Color = ContextCompat.getColor(context, R.color._FFF7A636)
    val ma10Color = ContextCompat.getColor(context, R.color._FF4F92EC)
    val ma20Color = ContextCompat.getColor(context, R.color._FFED8BE3)
    val ma60Color = ContextCompat.getColor(context, R.color._FF3ECC8E)

    val bollUpperColor = ContextCompat.getColor(context, R.color._FFF7A636)
    val bollBollColor = ContextCompat.getColor(context, R.color._FF4F92EC)
    val bollLowerColor = ContextCompat.getColor(context, R.color._FFED8BE3)

    val cycShortColor = ContextCompat.getColor(context, R.color._FFF7A636)
    val cycMiddleColor = ContextCompat.getColor(context, R.color._FF4F92EC)
    val cycLongColor = ContextCompat.getColor(context, R.color._FFED8BE3)
    val cycInfiniteColor = ContextCompat.getColor(context, R.color._FF3ECC8E)

    val kdjKColor = ContextCompat.getColor(context, R.color._FFF7A636)
    val kdjDColor = ContextCompat.getColor(context, R.color._FF4F92EC)
    val kdjJColor = ContextCompat.getColor(context, R.color._FFED8BE3)

    val macdDIFColor = ContextCompat.getColor(context, R.color._FFF7A636)
    val macdDEAColor = ContextCompat.getColor(context, R.color._FF4F92EC)

    val cciColor = ContextCompat.getColor(context, R.color._FFF7A636)

    val wr1Color = ContextCompat.getColor(context, R.color._FFF7A636)
    val wr2Color = ContextCompat.getColor(context, R.color._FF4F92EC)

    val bias6Color = ContextCompat.getColor(context, R.color._FFF7A636)
    val bias12Color = ContextCompat.getColor(context, R.color._FF4F92EC)
    val bias24Color = ContextCompat.getColor(context, R.color._FFED8BE3)

    val rsi6Color = ContextCompat.getColor(context, R.color._FFF7A636)
    val rsi12Color = ContextCompat.getColor(context, R.color._FF4F92EC)
    val rsi24Color = ContextCompat.getColor(context, R.color._FFED8BE3)

    /**
     * Example: 1.5f gives redColor and -0.2f gives greenColor. Both 0f and -0f give grayColor,
     * because -0f < 0 is false. NaN also gives grayColor, because both comparisons are false.
     */
    fun getColorByValue(value: Float): Int {
        return if (value > 0) redColor else if (value < 0) greenColor else grayColor
    }
}
