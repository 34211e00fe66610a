/*
 * Shows stock rows whose click behaviour depends on the type the caller sets, which defaults to
 * "ZLLD". The full convert fills in the id, name, price and change and sets the click listener.
 * The payload convert refreshes only the quote-driven fields, so partial updates keep the existing
 * listener and id.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.http.bean.Category
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setZDF

class F10SearchHistoryAdapter : BaseQuickAdapter<Category, BaseViewHolder>(R.layout.item_f10_search_history_view) {
    /**
     * The type is read when the row is tapped rather than when it is bound, so changing it affects
     * rows that are already shown.
     */
    var type: String = "ZLLD"
    override fun convert(holder: BaseViewHolder, item: Category) {
        holder.itemView.findViewById<TextView>(R.id.tv_stock_id).text = item.stockID
        // Without a quote, the three quote fields are blanked so a recycled row shows no stale
        // values; the stock id is still shown.
        if (item.quote == null) {
            holder.itemView.findViewById<TextView>(R.id.tv_stock_name).text = ""
            holder.itemView.findViewById<TextView>(R.id.tv_price).text = ""
            holder.itemView.findViewById<TextView>(R.id.tv_zdf).text = ""
        }
        item.quote?.let {
            holder.itemView.findViewById<TextView>(R.id.tv_stock_name).text = it.name
            holder.itemView.findViewById<TextView>(R.id.tv_price).setLatestPrice(it)
            holder.itemView.findViewById<TextView>(R.id.tv_zdf).setZDF(it, true)
        }
        holder.itemView.setOnClickListener {
            // A row with no quote does nothing when tapped.
            item.quote?.let {
                // "LDZF" and "ZLQJ" navigate at once, while "ZLLD", "JJZF" and "ZSZF" first go
                // through ToolsPermissionHelper.showDiagnoseStockDialog and navigate only in its
                // callback; any other type opens the plain quote detail.
                when (type) {
                    "LDZF" -> holder.itemView.gotoQuoteDetail(it.id, it.name, action = "LDZF")
                    "ZLQJ" -> ARouter.getInstance().build("/stock/detail")
                        .withString("stockId", it.id)
                        .withString("stockName", it.name)
                        .withString("type", "ZLCM")
                        .withString("action", "ZLQJ")
                        .navigation()
                    "ZLLD" -> ToolsPermissionHelper.showDiagnoseStockDialog("ZLLD", it) {
                        ARouter.getInstance().build("/stock/f10-detail").withString("stockId", it.id).withString("stockName", it.name).navigation()
                    }
                    "JJZF" -> ToolsPermissionHelper.showDiagnoseStockDialog("JJZF", it) {
                        holder.itemView.gotoQuoteDetail(it.id, it.name ?: "", action = "JJZF", stockType = it.stockType)
                    }
                    "ZSZF" -> ToolsPermissionHelper.showDiagnoseStockDialog("ZSZF", it) {
                        holder.itemView.gotoQuoteDetail(it.id, it.name ?: "", action = "ZSZF", stockType = it.stockType)
                    }
                    else -> holder.itemView.gotoQuoteDetail(it.id, it.name, stockType = it.stockType)
                }
            }
        }
    }

    /**
     * This is called for payload refreshes; with a null quote it changes nothing and leaves the
     * earlier values in place.
     */
    override fun convert(holder: BaseViewHolder, item: Category, payloads: List<Any>) {
        item.quote?.let {
            holder.itemView.findViewById<TextView>(R.id.tv_stock_name).text = it.name
            holder.itemView.findViewById<TextView>(R.id.tv_price).setLatestPrice(it)
            holder.itemView.findViewById<TextView>(R.id.tv_zdf).setZDF(it, true)
        }
    }
}
