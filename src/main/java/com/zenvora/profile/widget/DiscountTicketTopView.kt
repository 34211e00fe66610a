/*
 * Top bar of DiscountTicketActivity with two filter labels, each opening a new popup below itself
 * and writing the choice back into the activity. tv_ticket_type opens TicketValidPopupWindow and
 * maps its codes to validType values and counted labels. tv_all_type opens
 * TicketDiscountPopupWindow and maps its codes to discountType values. After either choice the
 * view calls mActivity.getTicketList() once the filter field is set. A label's arrow shows the up
 * drawable while its popup is open and the down drawable after it is dismissed.
 */
package com.zenvora.profile.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.profile.R
import com.zenvora.profile.activity.DiscountTicketActivity
import com.zenvora.profile.popup.TicketDiscountPopupWindow
import com.zenvora.profile.popup.TicketValidPopupWindow
import kotlinx.android.synthetic.main.view_discount_ticket_top.view.*

class DiscountTicketTopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    // The cast throws ClassCastException when this view is inflated under any other context.
    val mActivity: DiscountTicketActivity = context as DiscountTicketActivity

    init {
        inflate(context, R.layout.view_discount_ticket_top, this)
        initPop()
    }

    private fun initPop() {
        val ticketValidUp = ContextCompat.getDrawable(mActivity, R.drawable.ic_ticket_red_up)
        // setCompoundDrawables draws with the drawable's own bounds, so without these bounds the
        // arrows would have zero size. Both labels share these same two drawable instances.
        ticketValidUp?.setBounds(0, 0, ticketValidUp.minimumWidth, ticketValidUp.minimumHeight)
        val ticketValidDown = ContextCompat.getDrawable(mActivity, R.drawable.ic_ticket_red_down)
        ticketValidDown?.setBounds(0, 0, ticketValidDown.minimumWidth, ticketValidDown.minimumHeight)

        tv_ticket_type.setOnClickListener {
            tv_ticket_type.setCompoundDrawables(null, null, ticketValidUp, null)
            // A new window is built on each tap, so the popup reads validType and ticketsSummary
            // as they are at that moment.
            TicketValidPopupWindow(mActivity).apply {
                showAsDropDown(it)
                // This runs on any dismissal, not only after an entry tap, so the arrow returns to
                // down even when nothing was chosen.
                setOnDismissListener {
                    tv_ticket_type.setCompoundDrawables(null, null, ticketValidDown, null)
                }
                setOnItemClick(object : OnItemClickListener {
                    override fun click(which: Int, obj: Any?) {
                        // For example, choosing USED_TICKET when ticketsSummary.used is 3 sets
                        // validType to used and the label to 已用优惠券(3).
                        when (which) {
                            TicketValidPopupWindow.VALID_TICKET -> {
                                mActivity.validType = "usable"
                                tv_ticket_type.text =
                                    "有效优惠券(${mActivity.ticketsSummary?.usable ?: 0})"
                            }
                            TicketValidPopupWindow.USED_TICKET -> {
                                mActivity.validType = "used"
                                tv_ticket_type.text =
                                    "已用优惠券(${mActivity.ticketsSummary?.used ?: 0})"
                            }
                            TicketValidPopupWindow.INVALID_TICKET -> {
                                mActivity.validType = "invalid"
                                tv_ticket_type.text =
                                    "失效优惠券(${mActivity.ticketsSummary?.invalid ?: 0})"
                            }
                        }
                        // The list reloads after every callback, even for a code matching no
                        // branch, in which case the filter is unchanged.
                        mActivity.getTicketList()
                    }
                })
            }
        }

        tv_all_type.setOnClickListener {
            tv_all_type.setCompoundDrawables(null, null, ticketValidUp, null)
            TicketDiscountPopupWindow(mActivity).apply {
                showAsDropDown(it)
                setOnDismissListener {
                    tv_all_type.setCompoundDrawables(null, null, ticketValidDown, null)
                }
                setOnItemClick(object : OnItemClickListener {
                    override fun click(which: Int, obj: Any?) {
                        when (which) {
                            TicketDiscountPopupWindow.ALL_TICKET -> {
                                // The all-types choice is stored as an empty discountType, and
                                // TicketDiscountPopupWindow checks for that value to highlight its
                                // first entry.
                                mActivity.discountType = ""
                                tv_all_type.text = "全部类型"
                            }
                            TicketDiscountPopupWindow.DISCOUNT_TICKET -> {
                                mActivity.discountType = "discount"
                                tv_all_type.text = "折扣券"
                            }
                            TicketDiscountPopupWindow.FULL_REDUCTION_TICKET -> {
                                mActivity.discountType = "full_reduce"
                                tv_all_type.text = "满减券"
                            }
                        }
                        // discountType is assigned above before this reload, so the request sees
                        // the new filter.
                        mActivity.getTicketList()
                    }
                })
            }
        }
    }

    // Only the usable count is refreshed, and only while that filter is active. With used or
    // invalid selected, the label keeps the count it had when that entry was chosen.
    fun setUsableNum() {
        if (mActivity.validType == "usable"){
            tv_ticket_type.text = "有效优惠券(${mActivity.ticketsSummary?.usable ?: 0})"
        }
    }
}
