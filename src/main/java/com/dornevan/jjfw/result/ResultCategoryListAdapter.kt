/*
 * Binds the left category column of the results table: each stock row shows an add or delete icon,
 * the stock name and the formatted stock code. The selected flag of the row's SelectedData picks
 * the icon and the name colour. It also picks which constructor callback receives that
 * SelectedData when the icon is tapped.
 */
package com.dornevan.jjfw.result

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dornevan.base.data.SelectedData
import com.dornevan.jjfw.R
import com.dornevan.jjfw.webservice.FactorResultStocksData
import com.zenvora.http.bean.IRankTabList
import com.zenvora.qmx.quote.StockIdTools

class ResultCategoryListAdapter(
    val onAddStockClick: (SelectedData<FactorResultStocksData>) -> Unit,
    val onDeleteStockClick: (SelectedData<FactorResultStocksData>) -> Unit
) :
    BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.jjfw_vh_result_category_list_view) {
    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        // Rows of any other IRankTabList type are not bound, so a recycled view keeps what it
        // showed before.
        if (item is SelectedStockResultRankTabList) {
            val selectedData = item.selectedData
            val factorResultStocksData = selectedData.payload
            // Selected rows offer deletion with the name in _FFF7A636, and unselected rows offer
            // adding with the name in _FF323232. Both branches replace the click listener, so a
            // recycled view never calls back with an earlier row's data.
            if (selectedData.selected) {
                holder.getView<ImageView>(R.id.tv_index).apply {
                    setImageResource(R.drawable.jjfw_ic_delete_stock)
                    setOnClickListener {
                        onDeleteStockClick.invoke(selectedData)
                    }
                }
                holder.getView<TextView>(R.id.tv_stock_name).apply {
                    text = factorResultStocksData.name
                    setTextColor(ContextCompat.getColor(holder.itemView.context, R.color._FFF7A636))
                }
            } else {
                holder.getView<ImageView>(R.id.tv_index).apply {
                    setImageResource(R.drawable.jjfw_ic_add_stock)
                    setOnClickListener {
                        onAddStockClick.invoke(selectedData)
                    }
                }
                holder.getView<TextView>(R.id.tv_stock_name).apply {
                    text = factorResultStocksData.name
                    setTextColor(ContextCompat.getColor(holder.itemView.context, R.color._FF323232))
                }
            }

            // The code line is set the same way for both states, through
            // StockIdTools.formatStockId.
            holder.getView<TextView>(R.id.tv_stock_id).text =
                StockIdTools.formatStockId(factorResultStocksData.code)
        }
    }
}
