/*
 * Binds stock ranking rows: name, trimmed code, latest price and one column whose content depends
 * on the row's type. Tapping a row opens its quote detail. For type 14 that column also depends on
 * the ltgb value cached in QuoteService.snapShotMap under the quote's id.
 */
package com.zenvora.qmx.quote.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.common.service.QuoteService
import com.zenvora.design.ColorService
import com.zenvora.http.bean.RankStock
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.getHS
import com.zenvora.socket.util.getTradeAmount
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setZDF
import com.zenvora.socket.util.setZs
import kotlinx.android.synthetic.main.item_quote_list_view.view.*

class QuoteListAdapter : BaseQuickAdapter<RankStock, BaseViewHolder>(R.layout.item_quote_list_view) {

    override fun convert(holder: BaseViewHolder, item: RankStock) {
        holder.itemView.run {
            tv_stock_name.text = item.N
            tv_stock_id.text = item.I.substring(3)

            // tv_price and tv_zdf start empty so a recycled view does not show the previous row.
            tv_price.text = ""
            tv_zdf.text = ""
            item.quote?.let {
                tv_price.setLatestPrice(it)
                val snapShot = QuoteService.snapShotMap[it.id]
                // A missing snapshot or a null ltgb gives 0, and only the type 14 branch uses this
                // value.
                val ltsz: Long = snapShot?.ltgb?.toLong() ?: 0L
                // Only types 50, 3, 4, 14 and 16 set tv_zdf; any other type leaves it empty.
                when (item.type) {
                    50 -> {
                        tv_zdf.setZs(it)
                    }
                    3, 4 -> {
                        tv_zdf.setZDF(it, true)
                    }
                    14 -> {
                        tv_zdf.setTextColor(ColorService.natureColor)
                        tv_zdf.text = it.getHS(ltsz)
                    }
                    16 -> {
                        tv_zdf.setTextColor(ColorService.natureColor)
                        tv_zdf.text = it.getTradeAmount()
                    }
                }
            }

            setOnClickListener {
                // Passes the full I, not the trimmed code shown in tv_stock_id.
                gotoQuoteDetail(item.I, item.N)
            }
        }
    }
}
