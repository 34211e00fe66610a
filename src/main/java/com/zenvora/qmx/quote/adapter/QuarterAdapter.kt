/*
 * Renders quarter tabs, highlighting the tab whose name equals the quarter held by the hosting
 * activity and forwarding taps to a listener set from outside. The adapter's context must be a
 * JGZCActivity, JGZCBkDetailActivity or JGZCStockDetailActivity, since any other context fails the
 * final cast.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.http.bean.DigGoldTabInfo
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.activity.JGZCActivity
import com.zenvora.qmx.quote.activity.JGZCBkDetailActivity
import com.zenvora.qmx.quote.activity.JGZCStockDetailActivity
import kotlinx.android.synthetic.main.item_quarter.view.*

class QuarterAdapter :
    BaseQuickAdapter<DigGoldTabInfo, BaseViewHolder>(R.layout.item_quarter) {

    // Stays null until setOnItemClickListener is called, so taps before then are ignored.
    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: DigGoldTabInfo) {
        // The host's quarter is read on every bind, so after it changes the rows must be rebound
        // for the highlight to move.
        val issue = when (context) {
            is JGZCActivity -> {
                (context as JGZCActivity).quarter
            }
            is JGZCBkDetailActivity -> {
                (context as JGZCBkDetailActivity).quarter
            }
            else -> {
                (context as JGZCStockDetailActivity).quarter
            }
        }
        holder.itemView.run {
            tv_issue.text = item.tabName
            // This is an exact string match. Both branches set the background and the color, so a
            // recycled view never keeps an old highlight.
            if (issue == item.tabName) {
                tv_issue.setBackgroundResource(R.drawable.bg_quarter_red)
                tv_issue.setTextColor(Color.parseColor("#E6353A"))
            } else {
                tv_issue.setBackgroundResource(R.drawable.bg_quarter_gray1)
                tv_issue.setTextColor(Color.parseColor("#707070"))
            }
            tv_issue.setOnClickListener {
                // bindingAdapterPosition can be RecyclerView.NO_POSITION while the row is being
                // removed.
                listener?.click(holder.bindingAdapterPosition, item)
            }
        }
    }
}
