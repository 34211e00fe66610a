/*
 * Switches a chart label TextView between a selected look (blue text, blue background, blue down
 * arrow) and an unselected look (gray text, plain background, plain down arrow), taking colors
 * from the given Context.
 */
package com.zenvora.chart.tools

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenvora.chart.R

object SuperpositionViewTools {
    fun changeSuperpositionViewState(
        context: Context,
        superpositionView: TextView,
        haveSelected: Boolean
    ) {
        if (haveSelected) {
            superpositionView.setTextColor(ContextCompat.getColor(context, R.color.blue))
            superpositionView.setBackgroundResource(R.drawable.bg_chart_index_value_name_blue)
            // The zeros mean no drawable on the left, top or bottom, so the arrow appears only on
            // the right at its intrinsic size.
            superpositionView.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_arrow_blue_down,
                0
            )
        } else {
            superpositionView.setTextColor(ContextCompat.getColor(context, R.color.gray))
            superpositionView.setBackgroundResource(R.drawable.bg_chart_index_value_name)
            superpositionView.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_arrow_down,
                0
            )
        }
    }
}
