package com.norroro.stock.chart.view

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.norroro.stock.chart.tools.dp2px
import com.norroro.stock.chart.tools.sp2px
import com.zenvora.chart.R

/**
 * Sizes are converted to pixels once, from this context's density, so a new instance is needed
 * when the density changes.
 */
class IndexNameConfig(context: Context) {
    val height = dp2px(18, context)
    val width = dp2px(51, context)
    val radius = dp2px(2, context)
    val backgroundColor = ContextCompat.getColor(context, R.color._FFF5F5F5)
    val strokeColor = ContextCompat.getColor(context, R.color._FFDEDEDE)
    val strokeWidth = dp2px(0.5f, context)
    val textSize = sp2px(11, context)
    val textColor = ContextCompat.getColor(context, R.color._FF707070)
    var marginStart = 0f
        private set
    val paddingHorizontal = dp2px(4, context)
    /**
     * Nullable, so callers must cope with a missing arrow bitmap.
     */
    val arrowDropDownBitmap =
        ContextCompat.getDrawable(context, R.drawable.ic_arrow_down)?.toBitmap()
    val arrowDropDownWidth = dp2px(6, context)
    val arrowDropDownHeight = dp2px(4, context)
    val paddingVertical = dp2px(3, context)
}
