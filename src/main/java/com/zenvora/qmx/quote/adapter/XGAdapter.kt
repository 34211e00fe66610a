/*
 * Binds rows of IndexBean items: name, themeId and a favorite icon chosen by
 * StockService.isFavorStock, with a row tap that opens the quote detail and an icon tap that adds
 * the stock to favorites.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.common.service.StockService
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.IndexBean
import com.zenvora.qmx.quote.R

class XGAdapter : BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_sykt_name_list) {
    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        val itemView = holder.itemView
        // Items of any other type get no binding at all.
        if (item is IndexBean) {
            holder.itemView.setOnClickListener {
                // A null code or name is passed as an empty string.
                holder.itemView.gotoQuoteDetail(
                    item.code ?: "",
                    item.name ?: ""
                )
            }
            itemView.findViewById<TextView>(R.id.tv_stock_name).text = item.name;
            itemView.findViewById<TextView>(R.id.tv_stock_id).text = item.themeId;
            // The icon reflects favorite state only at bind time.
            if (StockService.isFavorStock(item.code)) {
                itemView.findViewById<ImageView>(R.id.iv_add).setImageDrawable(
                    ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.ic_added_stock
                    )
                )
            } else {
                itemView.findViewById<ImageView>(R.id.iv_add).setImageDrawable(
                    ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.ic_add_stock
                    )
                )
            }
            itemView.findViewById<ImageView>(R.id.iv_add).setOnClickListener {
                // The tap only adds and does not swap the icon itself; a stock that is already a
                // favorite is left alone.
                if (!StockService.isFavorStock(item.code)) {
                    // Without a quote, the latest price passed is null.
                    StockService.addFavorStock(item.code, item.name, item.quote?.getLatestPxVal())
                }
            }
        }

    }


}
