/*
 * Binds each history row of a StockRangeZDF list: buy and sell prices from the basis picked by
 * mType, the end date, and a profit rate shown as a percent and colored through ColorService.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.addPercent
import com.zenvora.base.utils.round
import com.zenvora.base.utils.time2Str
import com.zenvora.design.ColorService
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.StockRangeZDF
import com.zenvora.qmx.quote.R

class SyktHistoryAdapter : BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_sykt_history_view) {
    /**
     * Read on every bind, so after changing it the rows must be re-bound before they show the
     * other price basis.
     */
    var mType = 0
    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        val itemView = holder.itemView;
        // Unchecked cast: an item that is not a StockRangeZDF throws ClassCastException.
        val bean = item as StockRangeZDF
        var buyPrice: Double = 0.0
        var sellPrice: Double = 0.0
        // mType picks the price basis: 0 -> *Rel prices, 1 -> *Bef prices, otherwise the plain prices
        when (mType) {
            0 -> {
                buyPrice = bean.buyPriceRel ?: 0.0
                sellPrice = bean.sellPriceRel ?: 0.0
            }

            1 -> {
                buyPrice = bean.buyPriceBef ?: 0.0
                sellPrice = bean.sellPriceBef ?: 0.0
            }

            else -> {
                buyPrice = bean.buyPrice ?: 0.0
                sellPrice = bean.sellPrice ?: 0.0
            }
        }
        // A missing price falls back to 0.0 and is still shown as a number, while a missing date
        // or profit rate shows "--".
        itemView.findViewById<TextView>(R.id.tv_buy_price).text = buyPrice.round(2).toPlainString();
        itemView.findViewById<TextView>(R.id.tv_sell_price).text = sellPrice.round(2).toPlainString();
        itemView.findViewById<TextView>(R.id.tv_time).text = bean.endDate?.time2Str("yyyy-MM-dd") ?: "--";
        // profitRate is a fraction scaled by 100 before formatting, so 0.0523 becomes 5.23 with a
        // percent sign; a null rate is colored as 0.0.
        itemView.findViewById<TextView>(R.id.tv_profit).text = bean.profitRate?.let { (it * 100).addPercent() } ?: "--";
        itemView.findViewById<TextView>(R.id.tv_profit).setTextColor(ColorService.getProfitOrLossColor(bean.profitRate ?: 0.0))
    }

}
