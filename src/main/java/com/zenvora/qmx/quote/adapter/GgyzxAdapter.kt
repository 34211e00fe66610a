/*
 * Binds each ranking row to item_ggyzx_view: forecast date, current and target price, the
 * potentialPricePrpe gap as a percentage, the forecast year, conEPS and conProfit, coloring the
 * last three by sign. Every null field is shown as "--". A live quote, when present, is written
 * over the static price, and tapping the row opens the quote detail for the item's code and name.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.addPercent
import com.zenvora.base.utils.addPlusFlag
import com.zenvora.base.utils.round
import com.zenvora.base.utils.time2Str
import com.zenvora.base.utils.unitTool
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.design.ColorService
import com.zenvora.http.bean.GGyzxData
import com.zenvora.http.bean.IRankTabList
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.setLatestPrice

class GgyzxAdapter : BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_ggyzx_view) {
    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        holder.itemView.apply {
            // Items must be GGyzxData, because this cast throws a ClassCastException for any other
            // IRankTabList; once it passes, item is smart-cast for the rest of the block.
            item as GGyzxData
            findViewById<TextView>(R.id.tv_time).text =
                item.predictedTime?.let { it.time2Str("yyyy-MM-dd") } ?: "--"
            findViewById<TextView>(R.id.tv_price).text =
                item.currentPrice?.let { it.round(2).toPlainString() } ?: "--"

            val zxbj = item.potentialPricePrpe

            // The field is a ratio that is scaled by 100 before addPercent, so 0.125 is passed as
            // 12.5.
            findViewById<TextView>(R.id.tv_diff_price).text =
                zxbj?.let { (it * 100).addPercent() } ?: "--"
            // A null value falls back to 0.0 for the color only, while the text stays "--".
            findViewById<TextView>(R.id.tv_diff_price).setTextColor(
                ColorService.getProfitOrLossColor(
                    zxbj ?: 0.0
                )
            )
            findViewById<TextView>(R.id.tv_target_price).text =
                item.targetPrice?.let { it.round(2).toPlainString() } ?: "--"
            findViewById<TextView>(R.id.tv_year).text = item.forecastYear ?: "--"

            val pgsj = item.conEPS
            findViewById<TextView>(R.id.tv_profit).text = pgsj?.let { it.addPlusFlag() } ?: "--"
            findViewById<TextView>(R.id.tv_profit).setTextColor(
                ColorService.getProfitOrLossColor(
                    pgsj ?: 0.0f
                )
            )

            val yjsy = item.conProfit
            findViewById<TextView>(R.id.tv_total_profit).text = yjsy?.let { it.unitTool("") } ?: "--"
            findViewById<TextView>(R.id.tv_total_profit).setTextColor(
                ColorService.getProfitOrLossColor(
                    yjsy ?: 0.0f
                )
            )
            // A live quote overrides the static current price
            item.quote?.let { findViewById<TextView>(R.id.tv_price).setLatestPrice(it) }
            // The click is set on the whole item view, so each bind replaces the listener left
            // from an earlier bind of this recycled view.
            setOnClickListener {
                it.gotoQuoteDetail(item.code, item.name)
            }

        }
    }
}
