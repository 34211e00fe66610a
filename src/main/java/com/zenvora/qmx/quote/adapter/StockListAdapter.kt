package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.design.ColorService
import com.zenvora.http.bean.RankStock
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setZDF

class StockListAdapter : BaseQuickAdapter<RankStock, BaseViewHolder>(R.layout.item_stock_list_view,null){

    override fun convert(holder: BaseViewHolder, item: RankStock) {
        val itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.tv_stock_name).text = item.N
        itemView.findViewById<TextView>(R.id.tv_stock_id).text = item.I
        // Without a quote, the price and change percent texts are cleared.
        item.quote?.let {
            itemView.findViewById<TextView>(R.id.tv_price).setLatestPrice(it)
            itemView.findViewById<TextView>(R.id.tv_zdf).setZDF(it)
            // Price and change percent take their color from the same getZd value, so the two
            // texts always show the same gain or loss color.
            itemView.findViewById<TextView>(R.id.tv_price).setTextColor(ColorService.getProfitOrLossColor(it.getZd()))
            itemView.findViewById<TextView>(R.id.tv_zdf).setTextColor(ColorService.getProfitOrLossColor(it.getZd()))
        } ?: run {
            itemView.findViewById<TextView>(R.id.tv_price).text = ""
            itemView.findViewById<TextView>(R.id.tv_zdf).text = ""
        }
    }


}
