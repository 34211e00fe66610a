/*
 * Binds the rows of the name/code column in the stock rank list: each row shows a 1-based
 * position, the stock name and its formatted id.
 */
package com.zenvora.qmx.quote.index.zlql.pzlt

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.http.bean.IRankTabList
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.StockIdTools

class PZLTCategoryListAdapter :
    BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_pzlt_category_list_view) {
    /**
     * The row number comes from the adapter position, so the first row shows 1 and numbers follow
     * the current order.
     */
    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        // Items of any other IRankTabList type are left unbound.
        if (item is PZLTIRankTabList) {
            val stock = item.mySubscribedMessagesDetailDataBKStock

            // 编号
            holder.getView<TextView>(R.id.tv_index).text = (holder.absoluteAdapterPosition.plus(1)).toString()
            // 股票名称
            holder.getView<TextView>(R.id.tv_stock_name).text = stock.name
            // 股票代码
            holder.getView<TextView>(R.id.tv_stock_id).text = StockIdTools.formatStockId(stock.id)
        }
    }
}
