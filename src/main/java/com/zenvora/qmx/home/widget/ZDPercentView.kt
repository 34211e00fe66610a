/*
 * Shows counts of rising, flat, paused and falling items as formatted labels, plus a two-part bar
 * whose segment widths come from layout weights. The layout is inflated once, and each setData
 * call overwrites the weights and all four labels.
 */
package com.zenvora.qmx.home.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvora.http.bean.UpDownDistribute
import com.zenvora.qmx.home.R

/**
 * 涨跌平布局
 */
class ZDPercentView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(
    context,
    attributeSet,
    defStyleAttr
) {

    init {
        inflate(context, R.layout.view_zd_percent, this)
    }

    fun setData(info: UpDownDistribute) {
        // Bar widths come only from up and down counts. For example, 300 up and 100 down give
        // weights 0.75 and 0.25. If both counts are 0, both weights are 0.
        val total = info.upTotal + info.downTotal
        // Dividing by zero in floats would give NaN weights; using 1 keeps both weights at 0 when
        // there are no up or down counts.
        val divisor = if (total.toFloat() == 0f) 1f else total.toFloat()
        (findViewById<ImageView>(R.id.iv_increase).layoutParams as LayoutParams).weight =
            info.upTotal / divisor
        (findViewById<ImageView>(R.id.iv_decrease).layoutParams as LayoutParams).weight =
            info.downTotal / divisor
        // Each label fills its resource format string with one count; the flat label uses shz0 and
        // the tv_close label shows the pause count.
        findViewById<TextView>(R.id.tv_increase).text = String.format(context.getString(R.string.increase_num), info.upTotal)
        findViewById<TextView>(R.id.tv_equal).text = String.format(context.getString(R.string.equal_num), info.shz0)
        findViewById<TextView>(R.id.tv_close).text = String.format(context.getString(R.string.pause_num), info.pause)
        findViewById<TextView>(R.id.tv_decrease).text = String.format(context.getString(R.string.decrease_num), info.downTotal)
    }
}
