/*
 * Binds stock-picker rows with the name and code taken from the item's category, always hides the
 * price and change columns, and labels each row as already chosen or choosable from haveSelect.
 */
package com.zenvora.qmx.home.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.http.bean.NotesSelectStockBean
import com.zenvora.qmx.home.R

class NotesSelectStockAdapter :
    BaseQuickAdapter<NotesSelectStockBean, BaseViewHolder>(R.layout.item_notes_select_stock) {
    override fun convert(holder: BaseViewHolder, item: NotesSelectStockBean) {
        val itemView = holder.itemView
        // A null category leaves both the name and the code text null.
        itemView.findViewById<TextView>(R.id.tv_stock_name).text = item.category?.name
        itemView.findViewById<TextView>(R.id.tv_stock_code).text = item.category?.stockID
        itemView.findViewById<TextView>(R.id.tv_new_price).gone()
        itemView.findViewById<TextView>(R.id.tv_zhang_die_fu).gone()
        // Both branches set text and color, so a recycled row never keeps the other state's label.
        if (item.haveSelect) {
            itemView.findViewById<TextView>(R.id.tv_select).text = "已选"
            itemView.findViewById<TextView>(R.id.tv_select)
                .setTextColor(Color.parseColor("#999999"))
        } else {
            itemView.findViewById<TextView>(R.id.tv_select).text = "+选择"
            itemView.findViewById<TextView>(R.id.tv_select)
                .setTextColor(Color.parseColor("#E6353A"))
        }
    }

}
