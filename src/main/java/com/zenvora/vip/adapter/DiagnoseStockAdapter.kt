/*
 * Binds each SearchStock result to an item_diagnose_stock row that shows its name and code, and
 * sets no click handling of its own.
 */
package com.zenvora.vip.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.http.bean.SearchStock
import com.zenvora.vip.R

class DiagnoseStockAdapter : BaseQuickAdapter<SearchStock, BaseViewHolder>(R.layout.item_diagnose_stock){
    override fun convert(holder: BaseViewHolder, item: SearchStock) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.tv_stock_name).text = item.name
            findViewById<TextView>(R.id.tv_stock_code).text = item.code
        }
    }
}
