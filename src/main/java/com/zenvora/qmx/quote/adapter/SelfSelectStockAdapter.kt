/*
 * Binds watch-list rows whose items are Category entries carrying a GGQuote. It fills eleven quote
 * cells through the socket util formatters and opens the quote detail screen on tap. ll_content is
 * registered as a child long-click view, so the base adapter routes long presses on it to its
 * child long-click listener.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.GGQuote
import com.zenvora.http.bean.IRankTabList
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.computeZF
import com.zenvora.socket.util.getHS
import com.zenvora.socket.util.getTradeAmount
import com.zenvora.socket.util.getTradeVolum
import com.zenvora.socket.util.setHighestPrice
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setLowestPrice
import com.zenvora.socket.util.setOpenPrice
import com.zenvora.socket.util.setZD
import com.zenvora.socket.util.setZDF

class SelfSelectStockAdapter : BaseQuickAdapter<IRankTabList, BaseViewHolder>
    (R.layout.item_self_select_stock_view) {
    init {
        addChildLongClickViewIds(R.id.ll_content)
    }

    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        holder.itemView.apply {
            // The casts are unchecked: an IRankTabList that is not a Category throws
            // ClassCastException, while a null quote is accepted.
            val category = item as Category
            val quote = category.quote as GGQuote?
            quote?.let {
                findViewById<TextView>(R.id.tv_ls_price).setLatestPrice(it)
                findViewById<TextView>(R.id.tv_zdf).setZDF(it)
                findViewById<TextView>(R.id.tv_zdv).setZD(it)
                findViewById<TextView>(R.id.tv_deal_hand).text = it.getTradeVolum()
                findViewById<TextView>(R.id.tv_deal_num).text = it.getTradeAmount()
                findViewById<TextView>(R.id.tv_hs).text = it.getHS()
                // tv_lb always shows a fixed "--".
                findViewById<TextView>(R.id.tv_lb).text = "--"
                findViewById<TextView>(R.id.tv_highest).setHighestPrice(it)
                findViewById<TextView>(R.id.tv_lowest).setLowestPrice(it)
                findViewById<TextView>(R.id.tv_open).setOpenPrice(it)
                findViewById<TextView>(R.id.tv_zf).text = it.computeZF()
            }

            setOnClickListener {
                // A missing quote passes an empty stock name.
                gotoQuoteDetail(category.id, quote?.stockName ?: "")
            }

            addChildLongClickViewIds(R.id.ll_content)
        }
    }
}
