/*
 * Shows a drop-down list of three coupon-status filters for DiscountTicketActivity, each labeled
 * with its count from the activity's ticketsSummary. Construction inflates the layout, writes the
 * counts and highlights the entry matching validType. It then wires each entry to recolor, pass
 * VALID_TICKET, USED_TICKET or INVALID_TICKET to the listener from setOnItemClick, and dismiss.
 * Counts and selection are read only once, so each window shows the activity state at the moment
 * it was built.
 */
package com.zenvora.profile.popup

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.zenvora.base.BasePopupWindow
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.profile.R
import com.zenvora.profile.activity.DiscountTicketActivity

/**
 * 功 能: 优惠券有效类型
 */
class TicketValidPopupWindow(context: Context) : BasePopupWindow(context) {

    private var listener: OnItemClickListener? = null
    /**
     * The cast throws ClassCastException for any context other than DiscountTicketActivity.
     */
    private val mContext: DiscountTicketActivity = context as DiscountTicketActivity
    private var tv_valid_ticket: TextView? = null
    private var tv_used_ticket: TextView? = null
    private var tv_invalid_ticket: TextView? = null

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_ticket_valid, null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        tv_valid_ticket = contentView.findViewById(R.id.tv_valid_ticket)
        tv_used_ticket = contentView.findViewById(R.id.tv_used_ticket)
        tv_invalid_ticket = contentView.findViewById(R.id.tv_invalid_ticket)

        // When ticketsSummary is null, each label shows (0). A window opened before the summary is
        // set keeps showing zeros until a new one is built.
        tv_valid_ticket?.text = "有效优惠券(${mContext.ticketsSummary?.usable ?: 0})"
        tv_used_ticket?.text = "已用优惠券(${mContext.ticketsSummary?.used ?: 0})"
        tv_invalid_ticket?.text = "失效优惠券(${mContext.ticketsSummary?.invalid ?: 0})"

        // These strings match the ones DiscountTicketTopView assigns to validType. Any other value
        // leaves no entry highlighted.
        if (mContext.validType == "usable") {
            setSelectColor(tv_valid_ticket, tv_used_ticket, tv_invalid_ticket)
        } else if (mContext.validType == "used") {
            setSelectColor(tv_used_ticket, tv_valid_ticket, tv_invalid_ticket)
        } else if (mContext.validType == "invalid") {
            setSelectColor(tv_invalid_ticket, tv_used_ticket, tv_valid_ticket)
        }

        tv_valid_ticket?.setOnClickListener {
            setSelectColor(tv_valid_ticket, tv_used_ticket, tv_invalid_ticket)
            // Only the code is reported; changing validType and reloading the list are done by the
            // listener.
            listener?.click(VALID_TICKET)
            dismiss()
        }
        tv_used_ticket?.setOnClickListener {
            setSelectColor(tv_used_ticket, tv_valid_ticket, tv_invalid_ticket)
            listener?.click(USED_TICKET)
            dismiss()
        }
        tv_invalid_ticket?.setOnClickListener {
            setSelectColor(tv_invalid_ticket, tv_used_ticket, tv_valid_ticket)
            listener?.click(INVALID_TICKET)
            dismiss()
        }
    }

    /**
     * The chosen entry must be passed first; the other two are reset to the normal color.
     */
    private fun setSelectColor(tv1: TextView?, tv2: TextView?, tv3: TextView?) {
        tv1?.setTextColor(Color.parseColor("#E6353A"))
        tv2?.setTextColor(Color.parseColor("#323232"))
        tv3?.setTextColor(Color.parseColor("#323232"))
    }

    fun setOnItemClick(listener: OnItemClickListener) {
        this.listener = listener
    }

    companion object {
        const val VALID_TICKET = 1
        const val USED_TICKET = 2
        const val INVALID_TICKET = 3
    }
}
