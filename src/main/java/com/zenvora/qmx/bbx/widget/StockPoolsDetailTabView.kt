/*
 * A two-tab header for a stock pool detail screen, with a third button that opens the stock-in
 * records. Each tab click restyles the tabs first and then sends a code from the companion object
 * to the listener. The record button only sends its code and leaves the tab styling as it is.
 * Nothing selects a tab when the view is built, so callers use selectCurPosition or
 * selectPositionTail to set the first state.
 */
package com.zenvora.qmx.bbx.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.qmx.bbx.R

class StockPoolsDetailTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * The layout must be inflated before initView runs, because initView finds children by id.
     * Passing this as the root attaches the inflated views directly to this LinearLayout.
     */
    init {
        inflate(context, R.layout.view_stock_pools_detail_tab, this)
        initView()
    }

    private fun initView() {
        // Restyling runs before notifying, so the listener sees the tab already selected. Until
        // setOnItemClick is called, listener is null, and a click only restyles the tabs.
        findViewById<FrameLayout>(R.id.ll_cur_position).setOnClickListener {
            selectCurPosition()
            listener?.click(SELECT_CURRENT_POSITION)
        }
        findViewById<FrameLayout>(R.id.ll_position_tail).setOnClickListener {
            selectPositionTail()
            listener?.click(SELECT_POSITION_TAIL)
        }

        // This button changes no tab styling; it only reports STOCK_IN_RECORD.
        findViewById<FrameLayout>(R.id.fl_warehouse_record).setOnClickListener {
            listener?.click(STOCK_IN_RECORD)
        }
    }

    /**
     * The chosen tab gets colour #E6353A, bold text and a visible indicator. The other tab gets
     * #323232, normal text and an indicator set to gone, which removes it from layout.
     * selectPositionTail is the exact mirror, so after either call only one indicator shows.
     */
    fun selectCurPosition() {
        findViewById<TextView>(R.id.tv_cur_position).setTextColor(Color.parseColor("#E6353A"))
        findViewById<TextView>(R.id.tv_cur_position).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        findViewById<View>(R.id.view_cur_position).show()

        findViewById<TextView>(R.id.tv_position_tail).setTextColor(Color.parseColor("#323232"))
        findViewById<TextView>(R.id.tv_position_tail).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        findViewById<View>(R.id.view_position_tail).gone()
    }

    fun selectPositionTail() {
        findViewById<TextView>(R.id.tv_position_tail).setTextColor(Color.parseColor("#E6353A"))
        findViewById<TextView>(R.id.tv_position_tail).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        findViewById<View>(R.id.view_position_tail).show()

        findViewById<TextView>(R.id.tv_cur_position).setTextColor(Color.parseColor("#323232"))
        findViewById<TextView>(R.id.tv_cur_position).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        findViewById<View>(R.id.view_cur_position).gone()
    }

    /**
     * Only one listener is held, so a later setOnItemClick replaces the earlier one.
     */
    private var listener: OnItemClickListener? = null
    fun setOnItemClick(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * These codes are the values passed to listener.click: 1 and 2 for the tabs, 3 for the record
     * button.
     */
    companion object {
        const val SELECT_CURRENT_POSITION = 1
        const val SELECT_POSITION_TAIL = 2
        const val STOCK_IN_RECORD = 3
    }
}
