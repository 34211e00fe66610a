/*
 * Binds each StrategyStockInfo to a stock-name chip and styles it as selected or unselected from
 * the item's select flag. The adapter keeps no selection state, so whoever changes select must
 * refresh the list to restyle it.
 */
package com.zenvora.vip.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.http.bean.StrategyStockInfo
import com.zenvora.vip.R
import kotlinx.android.synthetic.main.item_dig_gold_stock_name.view.*

class DigGoldStockNameAdapter :
    BaseQuickAdapter<StrategyStockInfo, BaseViewHolder>(R.layout.item_dig_gold_stock_name) {

    override fun convert(holder: BaseViewHolder, item: StrategyStockInfo) {
        holder.itemView.apply {
            tv_stock_name.text = item.stockName
            // Both branches set the background and text colour, because a recycled view otherwise
            // keeps the previous row's style.
            if (item.select) {
                tv_stock_name.setBackgroundResource(R.drawable.bg_stock_name_select)
                tv_stock_name.setTextColor(Color.parseColor("#70490E"))
            } else {
                tv_stock_name.setBackgroundResource(R.drawable.bg_stock_name_unselect)
                tv_stock_name.setTextColor(Color.parseColor("#707070"))
            }

        }
    }
}
