/*
 * Binds each ranking row in item_ggzc_view by casting the IRankTabList to GGZJCInfo. It fills the
 * strength, cost, two return rates, trade date and quote views, showing "--" for null values, and
 * makes the whole row open the detail screen for that code and name. The payload overload rewrites
 * only the price and change views from the quote, so partial refreshes leave every other field as
 * it was.
 */
package com.zenvora.qmx.quote.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.addPercent
import com.zenvora.base.utils.round
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.common.gotoGGZJCDetail
import com.zenvora.design.ColorService
import com.zenvora.http.bean.GGZJCInfo
import com.zenvora.http.bean.IRankTabList
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setZDF
import kotlinx.android.synthetic.main.item_ggzc_view.view.*

class GGZCAdapter :
    BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_ggzc_view) {

    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        holder.itemView.apply {
            // The cast throws ClassCastException if the list holds any other IRankTabList
            // implementation.
            val info = item as GGZJCInfo
            tv_increase.text = info.increaseStrength?.round(2) ?: "--"
            tv_increase_cost.text = info.toIncreaseTheCost?.round(2) ?: "--"
            // The rate is scaled by 100 before addPercent, so 0.1234 becomes 12.34 before it is
            // formatted.
            tv_180_return.text =
                info.rateOfReturn180?.times(100)?.addPercent() ?: "--"
            // A null rate is coloured as 0f, so the "--" text takes the colour ColorService gives
            // for zero.
            tv_180_return.setTextColor(
                ColorService.getProfitOrLossColor(
                    info.rateOfReturn180 ?: 0f
                )
            )
            tv_stop_return.text =
                info.stopPaybackPeriod?.times(100)?.addPercent() ?: "--"
            tv_stop_return.setTextColor(
                ColorService.getProfitOrLossColor(
                    info.stopPaybackPeriod ?: 0f
                )
            )
            tv_trade_date.text = info.tradeDay?.time2YearMonth() ?: "--"
            // The price and change views are written only when a quote is present.
            info.quote?.let {
                tv_price.setLatestPrice(it)
                tv_zdf.setZDF(it)
            }
            setOnClickListener { _: View ->
                this.gotoGGZJCDetail(info.code, info.name)
            }
        }
    }

    // This overload handles partial updates that carry payloads and touches only the quote-driven
    // views.
    override fun convert(
        holder: BaseViewHolder,
        item: IRankTabList,
        payloads: List<Any>
    ) {
        val info = item as GGZJCInfo
        info.quote?.let {
            holder.itemView.apply {
                tv_price.setLatestPrice(it)
                tv_zdf.setZDF(it)
            }
        }
    }

}
