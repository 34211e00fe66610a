/*
 * Draws a two-tab switch between stock and bk and reports each tap to a listener. Each tab is a
 * FrameLayout, and tapping one restyles both tabs before calling the listener with CLICK_STOCK or
 * CLICK_BK. The stock tab is selected at creation without notifying anyone.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.qmx.quote.R

class SearchTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    companion object {
        const val CLICK_STOCK = 1
        const val CLICK_BK = 2
    }

    init {
        inflate(context, R.layout.view_search_tab, this)
        selectStock()
        findViewById<FrameLayout>(R.id.fl_stock).setOnClickListener {
            selectStock()
            // This fires even when the stock tab was already selected.
            listener?.click(CLICK_STOCK)
        }
        findViewById<FrameLayout>(R.id.fl_bk).setOnClickListener {
            selectBk()
            listener?.click(CLICK_BK)
        }
    }

    /**
     * Selected tab: red bold text with its marker view shown. The other tab gets dark grey normal
     * text with its marker gone. selectBk mirrors this.
     */
    private fun selectStock() {
        findViewById<TextView>(R.id.tv_stock).setTextColor(Color.parseColor("#E6353A"))
        // Style 1 is Typeface.BOLD and 0 is Typeface.NORMAL.
        findViewById<TextView>(R.id.tv_stock).setTypeface(null, 1)
        findViewById<View>(R.id.view_stock).show()
        findViewById<TextView>(R.id.tv_bk).setTextColor(Color.parseColor("#323232"))
        findViewById<TextView>(R.id.tv_bk).setTypeface(null, 0)
        findViewById<View>(R.id.view_bk).gone()
    }

    private fun selectBk() {
        findViewById<TextView>(R.id.tv_stock).setTextColor(Color.parseColor("#323232"))
        findViewById<TextView>(R.id.tv_stock).setTypeface(null, 0)
        findViewById<View>(R.id.view_stock).gone()
        findViewById<TextView>(R.id.tv_bk).setTextColor(Color.parseColor("#E6353A"))
        findViewById<TextView>(R.id.tv_bk).setTypeface(null, 1)
        findViewById<View>(R.id.view_bk).show()
    }

    private var listener: OnItemClickListener? = null

    fun setOnItemClick(listener: OnItemClickListener) {
        this.listener = listener
    }
}
