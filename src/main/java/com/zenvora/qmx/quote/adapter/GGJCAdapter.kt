/*
 * Binds one executive-reduction row by casting each item to GGZJCInfo. It shows decrease strength
 * and reduction cost rounded to 2 places and the trade day as year-month, with "--" for any null.
 * Price and change come from the live quote when there is one. The payload overload refreshes only
 * price and change, and a click opens the detail page for this code and name.
 */
package com.zenvora.qmx.quote.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.round
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.common.gotoGGZJCDetail
import com.zenvora.http.bean.GGZJCInfo
import com.zenvora.http.bean.IRankTabList
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setZDF
import kotlinx.android.synthetic.main.item_ggjc_view.view.*

class GGJCAdapter : BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_ggjc_view) {
    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        holder.itemView.apply {
            // The cast throws ClassCastException if the list holds any other IRankTabList type, so
            // every item here must be a GGZJCInfo.
            item as GGZJCInfo
            tv_decrease.text = item.decreaseStrength?.round(2) ?: "--"
            tv_decrease_cost.text = item.toDecreaseTheCost?.round(2) ?: "--"
            tv_trade_date.text = item.tradeDay?.time2YearMonth() ?: "--"
            item.quote?.let {
                tv_price.setLatestPrice(it)
                tv_zdf.setZDF(it)
            }

            setOnClickListener {
                it.gotoGGZJCDetail(item.code, item.name)
            }
        }
    }

    // This does the same cast as the full bind, then touches only the two quote-driven views.
    override fun convert(holder: BaseViewHolder, item: IRankTabList, payloads: List<Any>) {
        holder.itemView.apply {
            item as GGZJCInfo
            item.quote?.let {
                tv_price.setLatestPrice(it)
                tv_zdf.setZDF(it)
            }
        }
    }
}
