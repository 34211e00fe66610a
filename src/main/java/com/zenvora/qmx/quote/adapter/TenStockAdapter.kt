/*
 * Binds rows of TenStocks: total, buy and sell amounts formatted by unitTool, the latest price and
 * change from the quote, and a tap that opens the detail page by code and name. The payload
 * overload refreshes only the quote views.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.common.gotoBxzjDetail
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.TenStocks
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setZDF
import com.zenvora.socket.util.unitTool

class TenStockAdapter : BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_ten_stock_view) {
    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        val itemView = holder.itemView
        val bean = item as TenStocks
        // Null amounts are formatted as 0.0.
        itemView.findViewById<TextView>(R.id.tv_total_fund).text = unitTool((bean.totalValue ?: 0.0))
        itemView.findViewById<TextView>(R.id.tv_buy).text = unitTool((bean.buyValue ?: 0.0))
        itemView.findViewById<TextView>(R.id.tv_sell).text = unitTool((bean.sellValue ?: 0.0))
        // With no quote, the price and change views are not written.
        bean.quote?.let {
            itemView.findViewById<TextView>(R.id.tv_price).setLatestPrice(it)
            itemView.findViewById<TextView>(R.id.tv_zdf).setZDF(it)
        }
        // The listener is set on every bind, so it always captures the bean currently shown in
        // this holder.
        holder.itemView.setOnClickListener {
            it.gotoBxzjDetail(bean.code, bean.name)
        }
    }

    /**
     * BaseQuickAdapter calls this for notifyItemChanged with a payload; the payload contents are
     * ignored, and the amounts and click listener keep what the full convert set.
     */
    override fun convert(holder: BaseViewHolder, item: IRankTabList, payloads: List<Any>) {
        val itemView = holder.itemView
        val bean = item as TenStocks
        bean.quote?.let {
            itemView.findViewById<TextView>(R.id.tv_price).setLatestPrice(it)
            itemView.findViewById<TextView>(R.id.tv_zdf).setZDF(it)
        }
    }

}
