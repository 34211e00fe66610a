/*
 * Two-tab header that switches between a valid and an invalid ticket list. Tapping either half
 * restyles both labels and both underlines so that exactly one tab looks selected, then reports
 * SELECT_VALID or SELECT_INVALID to the registered listener. setTicketNum rewrites both labels
 * with their counts and returns the selection to the valid tab without notifying the listener.
 */
package com.zenvora.profile.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.profile.R

class TicketTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    /**
     * Codes passed to OnItemClickListener.click to tell the caller which tab was tapped.
     */
    companion object{
        const val SELECT_VALID = 1
        const val SELECT_INVALID = 2
    }

    private var listener: OnItemClickListener? = null


    init {
        View.inflate(context, R.layout.view_ticket_tab, this)
        // The layout must be inflated first, since selectValid looks up its views, and the valid
        // tab starts selected.
        selectValid()

        findViewById<View>(R.id.ll_valid_ticket).setOnClickListener {
            selectValid()
            // Styling is applied before notifying, and a tap before setOnItemClick only restyles
            // the tabs.
            listener?.click(SELECT_VALID)
        }
        findViewById<View>(R.id.ll_invalid_ticket).setOnClickListener {
            selectInvalid()
            listener?.click(SELECT_INVALID)
        }
    }
    /**
     * Each select method sets all four views, so the result does not depend on the previous state.
     */
    private fun selectValid() {
        findViewById<TextView>(R.id.tv_valid_ticket).setTextColor(Color.parseColor("#E6353A"))
        findViewById<View>(R.id.view_valid_ticket_underline).show()

        findViewById<TextView>(R.id.tv_invalid_ticket).setTextColor(Color.parseColor("#323232"))
        findViewById<View>(R.id.view_invalid_ticket_underline).gone()
    }
    private fun selectInvalid() {
        findViewById<TextView>(R.id.tv_valid_ticket).setTextColor(Color.parseColor("#323232"))
        findViewById<View>(R.id.view_valid_ticket_underline).gone()

        findViewById<TextView>(R.id.tv_invalid_ticket).setTextColor(Color.parseColor("#E6353A"))
        findViewById<View>(R.id.view_invalid_ticket_underline).show()
    }
    fun setTicketNum(valid: Int, invalid: Int) {
        findViewById<TextView>(R.id.tv_valid_ticket).text = "可用优惠券($valid)"
        findViewById<TextView>(R.id.tv_invalid_ticket).text = "不可用优惠券($invalid)"

        selectValid()
    }
    fun setOnItemClick(listener: OnItemClickListener) {
        this.listener = listener
    }

}
