/*
 * Shows a drop-down list of three coupon-type filters for DiscountTicketActivity and highlights
 * the entry that matches the activity's current discountType. The constructor inflates the layout
 * and reads discountType once to color the selection. It then wires each entry so that a tap
 * recolors the list, reports ALL_TICKET, FULL_REDUCTION_TICKET or DISCOUNT_TICKET to the listener
 * set through setOnItemClick, and dismisses the window. The context passed in must be a
 * DiscountTicketActivity.
 */
package com.zenvora.profile.popup

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import com.zenvora.base.BasePopupWindow
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.profile.R
import com.zenvora.profile.activity.DiscountTicketActivity

/**
 * 功 能: 优惠券折扣类型
 */
class TicketDiscountPopupWindow(context: Context) : BasePopupWindow(context) {

    private var listener: OnItemClickListener? = null
    /**
     * The cast throws ClassCastException if the popup is built from any other context, so only
     * that activity can open it.
     */
    private val mContext: DiscountTicketActivity = context as DiscountTicketActivity
    private var tv_all_ticket: TextView? = null
    private var tv_full_reduction_ticket: TextView? = null
    private var tv_discount_ticket: TextView? = null

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_ticket_discount, null)
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.WRAP_CONTENT

        tv_all_ticket = contentView.findViewById(R.id.tv_all_ticket)
        tv_full_reduction_ticket = contentView.findViewById(R.id.tv_full_reduction_ticket)
        tv_discount_ticket = contentView.findViewById(R.id.tv_discount_ticket)

        // The selection is read from the activity only at construction. A value other than the
        // three checked here leaves every entry in the layout's own colors.
        if (mContext.discountType == "") {
            setSelectColor(tv_all_ticket, tv_full_reduction_ticket, tv_discount_ticket)
        } else if (mContext.discountType == "full_reduce") {
            setSelectColor(tv_full_reduction_ticket, tv_all_ticket, tv_discount_ticket)
        } else if (mContext.discountType == "discount") {
            setSelectColor(tv_discount_ticket, tv_all_ticket, tv_full_reduction_ticket)
        }

        tv_all_ticket?.setOnClickListener {
            setSelectColor(tv_all_ticket, tv_full_reduction_ticket, tv_discount_ticket)
            // The listener gets only the constant code; updating discountType and reloading are
            // left to it. If setOnItemClick was never called, a tap still recolors and dismisses.
            listener?.click(ALL_TICKET)
            dismiss()
        }
        tv_full_reduction_ticket?.setOnClickListener {
            setSelectColor(tv_full_reduction_ticket, tv_all_ticket, tv_discount_ticket)
            listener?.click(FULL_REDUCTION_TICKET)
            dismiss()
        }
        tv_discount_ticket?.setOnClickListener {
            setSelectColor(tv_discount_ticket, tv_all_ticket, tv_full_reduction_ticket)
            listener?.click(DISCOUNT_TICKET)
            dismiss()
        }
    }

    /**
     * The first argument gets the highlight color and the other two get the normal color, so
     * callers pass the chosen entry first.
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
        /**
         * These are the codes passed to the listener; callers compare them with these same
         * constants, not with the discountType strings.
         */
        const val ALL_TICKET = 1
        const val FULL_REDUCTION_TICKET = 2
        const val DISCOUNT_TICKET = 3
    }
}
