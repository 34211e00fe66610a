/*
 * Binds ranking rows. Each IRankTabList item is cast to RankStock, and its attached quote fills
 * six columns through the socket util extensions: latest price, change, volume, amount, net main
 * inflow and its ratio. When quote is null these text views are not written. A tap always opens
 * the quote detail page.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.RankStock
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.computeZLJZB
import com.zenvora.socket.util.getTradeAmount
import com.zenvora.socket.util.getTradeVolum
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setZDF
import com.zenvora.socket.util.setZLJLR

class BlockStocksAdapter : BaseQuickAdapter<IRankTabList, BaseViewHolder>(
    R.layout.item_block_stocks_view
) {

    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        val view = holder.itemView
        // Every item in this adapter's data must be a RankStock, or the cast throws
        // ClassCastException.
        val rankStock = item as RankStock
        val quote = rankStock.quote
        if (quote != null) {
            val lsPriceTv = view.findViewById<TextView>(R.id.tv_ls_price)
            // The quote field is cast to Quote for setLatestPrice, while the other calls take it
            // as given.
            lsPriceTv.setLatestPrice(quote as Quote)

            val tvZdf = view.findViewById<TextView>(R.id.tv_zdf)
            tvZdf.setZDF(quote, true)

            val tvDealHand = view.findViewById<TextView>(R.id.tv_deal_hand)
            tvDealHand.text = quote.getTradeVolum()

            val tvDealNum = view.findViewById<TextView>(R.id.tv_deal_num)
            tvDealNum.text = quote.getTradeAmount()

            val tvZljlr = view.findViewById<TextView>(R.id.tv_zljlr)
            tvZljlr.setZLJLR(quote)

            val tvZlzb = view.findViewById<TextView>(R.id.tv_zlzb)
            tvZlzb.computeZLJZB(quote)
        }

        view.setOnClickListener {
            rankStock.let { stock ->
                view.gotoQuoteDetail(stock.I, stock.N)
            }
        }
    }

}
