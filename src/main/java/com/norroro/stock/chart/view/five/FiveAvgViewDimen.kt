package com.norroro.stock.chart.view.five

import android.content.Context
import android.graphics.DashPathEffect

import com.norroro.stock.chart.tools.dp2px
import com.norroro.stock.chart.tools.sp2px

class FiveAvgViewDimen(context: Context) {

    val borderLineStrokeWidth = dp2px(0.5f, context)

    val mainTopSpace = dp2px(25, context)

    val mainValuePaddingBottom = dp2px(6, context)

    val dateTextSize = sp2px(11, context)

    val currentValueTextSize = sp2px(11, context)

    val dateSpace = dp2px(12, context)

    val datePaddingTop = dp2px(2, context)

    val avgLineStrokeWidth = dp2px(1f, context)

    val highlightLineWidth = dp2px(1f, context)

    val maxOrMinPriceTextPaddingLine = dp2px(3, context)

    val textPaddingLine = dp2px(2, context)

    val ordinateTextSize = sp2px(10, context)

    val subplotSpace = dp2px(24, context)

    val subplotOrdinateTextSize = sp2px(11, context)

    /**
     * Raw pixels, not passed through dp2px, so this gap stays 1px on every density.
     */
    val volumeRectSpace = 1f

    val valueHorizontalSpace = dp2px(8, context)

    val valueVerticalSpace = dp2px(8, context)

    /**
     * Dash 12px on, 8px off, also unscaled; one instance serves all callers.
     */
    val dashPathEffect = DashPathEffect(floatArrayOf(12f, 8f), 0f)

}
