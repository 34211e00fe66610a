/*
 * Fills the name column of a position row: stock name, code shortened by extractStockId, a
 * favorite icon, and a "new" marker shown only when isToday is true. Tapping the icon adds the
 * stock to the StockService favorites with its latest price, but only when it is not already a
 * favorite.
 */
package com.zenvora.qmx.bbx.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.common.service.StockService
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.StrategyStockInfo
import com.zenvora.qmx.bbx.R
import com.zenvora.socket.util.extractStockId
import kotlinx.android.synthetic.main.item_current_position_name.view.*

/**
 * 三维持投
 */
class CurrentPositionNameAdapter :
    BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_current_position_name) {
    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        val context = context
        val item = item as StrategyStockInfo
        with(holder.itemView) {
            tv_stock_name.text = item.stockName
            tv_stock_id.text = item.stockCode.extractStockId()
            //判断是否在自选
            if (StockService.isFavorStock(item.stockCode)) {
                iv_add.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_added_stock))
            } else {
                iv_add.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_add_stock))
            }
            iv_add.setOnClickListener {
                //未在自选中
                if (!StockService.isFavorStock(item.stockCode)) {
                    StockService.addFavorStock(item.stockCode,item.stockName,item.quote?.getLatestPxVal())
                }

            }
            if(item.isToday){
                tv_new_word.show()
            }else{
                tv_new_word.gone()
            }
        }
    }
}
