/*
 * Converts the five-average chart's sizes from dp and sp to pixels once for the given context, so
 * drawing code reads ready-made pixel values.
 */
package com.norroro.stock.chart.view.five

import android.content.Context
import android.graphics.DashPathEffect

import com.norroro.stock.chart.tools.dp2px
import com.norroro.stock.chart.tools.sp2px

class FiveAvgViewDimen(context: Context) {

    val borderLineStrokeWidth = 0.5f.dp2px(context)

    val mainTopSpace = 25.dp2px(context)

    val mainValuePaddingBottom = 6.dp2px(context)

    val dateTextSize = 11.sp2px(context)

    val currentValueTextSize = 11.sp2px(context)

    val dateSpace = 12.dp2px(context)

    val datePaddingTop = 2.dp2px(context)

    val avgLineStrokeWidth = 1f.dp2px(context)

    val highlightLineWidth = 1f.dp2px(context)

    val maxOrMinPriceTextPaddingLine = 3.dp2px(context)

    val textPaddingLine = 2.dp2px(context)

    val ordinateTextSize = 10.sp2px(context)

    val subplotSpace = 24.dp2px(context)

    val subplotOrdinateTextSize = 11.sp2px(context)

    /**
     * Unlike the other fields, this is a raw value with no dp conversion.
     */
    val volumeRectSpace = 1f

    val valueHorizontalSpace = 8.dp2px(context)

    val valueVerticalSpace = 8.dp2px(context)

    /**
     * Dash pattern of 12 on and 8 off, starting at phase 0. These lengths are not scaled by screen
     * density.
     */
    val dashPathEffect = DashPathEffect(floatArrayOf(12f, 8f), 0f)

}
