/*
 * Binds the name column of a rank list row from LdzfList items: the stock name, its id and an
 * add-to-favourites button. Tapping the row opens the quote detail for the item's code. The add
 * icon reflects StockService's favourite state when the row is bound. A tap adds the stock through
 * StockService, and the toast and icon change only when the callback reports success.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.common.service.StockService
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.LdzfList
import com.zenvora.qmx.quote.R

/**
 * Description: 私有开通更多榜单 涨跌幅NameList
 */
class SYKTNameListAdapter : BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_sykt_name_list) {

    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        val view = holder.itemView

        if(item is LdzfList) {

            view.setOnClickListener {
                view.gotoQuoteDetail(item.code ?: "", item.themeName ?: "")
            }

            // The row shows themeName and themeId, while navigation and favourites use code.
            view.findViewById<TextView>(R.id.tv_stock_name).text = item.themeName
            view.findViewById<TextView>(R.id.tv_stock_id).text = item.themeId

            view.findViewById<ImageView>(R.id.iv_add).setOnClickListener {
                view.showLongToast( item.themeName + "加入自选")
            }

            // The icon reflects the favourite state at bind time. It is also updated once the stock
            // is added from this row.
            if(StockService.isFavorStock(item.code)) {
                view.findViewById<ImageView>(R.id.iv_add).setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.ic_added_stock))
            }else {
                view.findViewById<ImageView>(R.id.iv_add).setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.ic_add_stock))
            }

            view.findViewById<ImageView>(R.id.iv_add).setOnClickListener {
                // A tap on a stock that is already a favourite does nothing, since there is no
                // remove path here. The latest price is passed as null when no live quote is
                // attached.
                if(!StockService.isFavorStock(item.code)) {
                    StockService.addFavorStock(item.code, item.themeName, item.quote?.getLatestPxVal()) { added ->
                        if (added) {
                            view.showLongToast( item.themeName + "加入自选")
                            view.findViewById<ImageView>(R.id.iv_add).setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.ic_added_stock))
                        }
                    }
                }
            }
        }

    }

}
