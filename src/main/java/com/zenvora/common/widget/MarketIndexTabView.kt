/*
 * Inflates a row of three tabs and makes it act as a single-choice selector. Tapping a tab
 * restyles all three so only that one looks checked, then reports its position to the registered
 * listener. Taps before a listener is set only restyle the tabs.
 */
package com.zenvora.common.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenvora.base.ktx.getColors
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.common.R
import com.zenvora.design.ColorService
import kotlinx.android.synthetic.main.view_market_tab.view.*

class MarketIndexTabView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private var listener: OnItemClickListener? = null
    private val checkColor by lazy { ContextCompat.getColor(context, R.color.ds_profit) }
    private val uncheckColor by lazy { ContextCompat.getColor(context, R.color.tab_text) }

    init {
        inflate(context, R.layout.view_market_tab, this)
        // Each handler restyles all three tabs, not just the old and new choice, so no previous
        // selection has to be stored.
        hs_a.setOnClickListener {
            changeBg(hs_a, true)
            changeBg(tv_hs_a, false)
            changeBg(tv_ss_a, false)
            // Passes the index both as an Int and as a String; the other tabs pass 1 with "1" and
            // 2 with "2".
            listener?.click(0, "0")
        }
        tv_hs_a.setOnClickListener {
            changeBg(hs_a, false)
            changeBg(tv_hs_a, true)
            changeBg(tv_ss_a, false)
            listener?.click(1, "1")
        }
        tv_ss_a.setOnClickListener {
            changeBg(hs_a, false)
            changeBg(tv_hs_a, false)
            changeBg(tv_ss_a, true)
            listener?.click(2, "2")
        }
    }

    // A checked tab gets bold text in ColorService.natureColor on the rounded white shape; an
    // unchecked tab goes back to normal weight and gray text with no background.
    private fun changeBg(textView: TextView, isCheck: Boolean) {
        if (isCheck) {
            textView.typeface = Typeface.DEFAULT_BOLD
            textView.setTextColor(ColorService.natureColor)
            textView.setBackgroundResource(R.drawable.shape_white_oval_4)
        } else {
            textView.typeface = Typeface.DEFAULT
            textView.setTextColor(context.getColors(R.color.gray))
            textView.background = null
        }
    }

    // Replaces any earlier listener, so only the most recent one receives clicks.
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }
}
