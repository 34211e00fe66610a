/*
 * Renders portfolio issues as tappable text chips. The chip whose issueId equals the hosting
 * NewQuoteChanceActivity's currentPeriodId gets the red background and text colour, and all others
 * get gray. Taps go to the listener set through setOnItemClickListener. The adapter's context must
 * be NewQuoteChanceActivity, because the cast in convert throws for any other host.
 */
package com.zenvora.vip.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.http.bean.PortfolioIssue
import com.zenvora.vip.R
import com.zenvora.vip.activity.NewQuoteChanceActivity

class QuoteChanceIssueAdapter : BaseQuickAdapter<PortfolioIssue, BaseViewHolder> (R.layout.item_quote_chance_issue){
    private var listener: OnItemClickListener? = null
    override fun convert(holder: BaseViewHolder, item: PortfolioIssue) {
        val activity = context as NewQuoteChanceActivity
        holder.itemView.apply {
            findViewById<TextView>(R.id.tv_issue).text = item.issueName

            // The highlight reflects currentPeriodId only at bind time, so changing the period
            // needs a rebind before the colours move.
            if (activity.currentPeriodId == item.issueId){
                findViewById<TextView>(R.id.tv_issue).setBackgroundResource(R.drawable.bg_quote_chance_red)
                findViewById<TextView>(R.id.tv_issue).setTextColor(Color.parseColor("#E6353A"))
            }else{
                findViewById<TextView>(R.id.tv_issue).setBackgroundResource(R.drawable.bg_quote_chance_gray1)
                findViewById<TextView>(R.id.tv_issue).setTextColor(Color.parseColor("#707070"))
            }

            findViewById<TextView>(R.id.tv_issue).setOnClickListener {
                // The position is read at click time, not bind time. With no listener set, taps do
                // nothing.
                listener?.click(holder.bindingAdapterPosition, item)
            }
        }
    }

    /**
     * Replaces any earlier listener, so only one receives clicks.
     */
    fun setOnItemClickListener(listener: OnItemClickListener){
        this.listener = listener
    }
}
