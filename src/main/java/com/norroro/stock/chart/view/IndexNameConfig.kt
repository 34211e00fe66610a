/*
 * Holds the sizes, colors and text settings for an index name label, with dp and sp values
 * converted to pixels once from the given Context.
 */
package com.norroro.stock.chart.view

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.norroro.stock.chart.tools.dp2px
import com.norroro.stock.chart.tools.sp2px
import com.zenvora.chart.R

class IndexNameConfig(context: Context) {
    val height = 18.dp2px(context)
    val width = 51.dp2px(context)
    val radius = 2.dp2px(context)
    val backgroundColor = ContextCompat.getColor(context, R.color._FFF5F5F5)
    val strokeColor = ContextCompat.getColor(context, R.color._FFDEDEDE)
    val strokeWidth = 0.5f.dp2px(context)
    val textSize = 11.sp2px(context)
    val textColor = ContextCompat.getColor(context, R.color._FF707070)
    /**
     * Read-only outside this class; starts at 0f.
     */
    var marginStart = 0f
        private set
    val paddingHorizontal = 4.dp2px(context)
    /**
     * Nullable: stays null when the drawable lookup returns null, so callers must check before
     * drawing it.
     */
    val arrowDropDownBitmap =
        ContextCompat.getDrawable(context, R.drawable.ic_arrow_down)?.toBitmap()
    val arrowDropDownWidth = 6.dp2px(context)
    val arrowDropDownHeight = 4.dp2px(context)
    val paddingVertical = 3.dp2px(context)
}
