/*
 * Binds the name column of the SJFC list: name, theme, and a favourite button whose icon follows
 * StockService's favourite state. Items that are not SJFCBean are left unbound. Tapping the row
 * opens the quote detail. The add button calls StockService.addFavorStock and changes the icon
 * only after the callback reports success.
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
import com.zenvora.http.bean.SJFCBean
import com.zenvora.qmx.quote.R

class SJFCNameAdapter : BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_sykt_name_list) {
    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        holder.itemView.apply {
            // Non-SJFCBean items return before any view is touched, so a recycled view keeps its
            // earlier text and listeners.
            if (item !is SJFCBean) return@apply
            // The row listener is set on every bind so it follows the item the row now shows.
            setOnClickListener {
                gotoQuoteDetail(item.code ?: "", item.name ?: "")
            }

            findViewById<TextView>(R.id.tv_stock_name).text = item.name
            findViewById<TextView>(R.id.tv_stock_id).text = item.theme

            findViewById<ImageView>(R.id.iv_add).setOnClickListener {
                this@apply.showLongToast("${item.name}加入自选")
            }
            // The icon is set on both branches of every bind, so a recycled row shows the current
            // item's favourite state.
            if (StockService.isFavorStock(item.code)) {
                findViewById<ImageView>(R.id.iv_add).setImageDrawable(
                    ContextCompat.getDrawable(
                        this@apply.context,
                        R.drawable.ic_added_stock
                    )
                )
            } else {
                findViewById<ImageView>(R.id.iv_add).setImageDrawable(
                    ContextCompat.getDrawable(
                        this@apply.context,
                        R.drawable.ic_add_stock
                    )
                )
            }
            // Adds the stock only when it is not already a favourite; once the add succeeds it
            // confirms it and updates the icon.
            findViewById<ImageView>(R.id.iv_add).setOnClickListener {
                if (!StockService.isFavorStock(item.code)) {
                    // The latest price is passed along and is null when the item has no quote.
                    StockService.addFavorStock(item.code, item.name, item.quote?.getLatestPxVal()) { added ->
                        if (added) {
                            this@apply.showLongToast("${item.name}加入自选")
                            findViewById<ImageView>(R.id.iv_add).setImageDrawable(
                                ContextCompat.getDrawable(
                                    this@apply.context,
                                    R.drawable.ic_added_stock
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}
