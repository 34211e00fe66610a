/*
 * Binds one StrategyStockInfo per row of a stock list, showing the name, the code extracted from
 * the stock code, the highest increase as a percentage and, when a quote is attached, the latest
 * price and change. Each bind first resets the price and change fields to "--". It then overwrites
 * them only when item.quote is non-null, so a recycled row never keeps another stock's quote.
 */
package com.zenvora.vip.adapter

import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.round
import com.zenvora.design.ColorService
import com.zenvora.http.bean.StrategyStockInfo
import com.zenvora.socket.util.CategoryUtils
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setZDF
import com.zenvora.vip.R

class FiveStarPoolStockAdapter : BaseQuickAdapter<StrategyStockInfo, BaseViewHolder>(R.layout.item_five_star_pool_stock) {
    override fun convert(holder: BaseViewHolder, item: StrategyStockInfo) {
        val itemRank = holder.layoutPosition
        holder.itemView.apply {
            findViewById<TextView>(R.id.tv_new_price).text = "--"
            findViewById<TextView>(R.id.tv_zdf).text = "--"
            findViewById<TextView>(R.id.tv_stock_name).text = item.stockName
            findViewById<TextView>(R.id.tv_stock_code).text = CategoryUtils.extractStockId(item.stockCode)
            // highestIncrease is a fraction shown with two decimals, so 0.1234 becomes 12.34%. A
            // null value shows "--" and is coloured as zero on the next line.
            findViewById<TextView>(R.id.tv_max_zdf).text = item.highestIncrease?.let { "${(it * 100).round(2).toPlainString()}%" } ?: "--"
            findViewById<TextView>(R.id.tv_max_zdf).setTextColor(ColorService.getProfitOrLossColor(item.highestIncrease ?: 0.0))
            // Only the row whose layoutPosition equals itemCount - 1 gets the bg2 shape, and every
            // other row gets bg1, so the last row looks different.
            if (itemRank == itemCount - 1) {
                findViewById<LinearLayout>(R.id.ll_content).setBackgroundResource(R.drawable.shape_vip_gray_tint_bg2)
            } else {
                findViewById<LinearLayout>(R.id.ll_content).setBackgroundResource(R.drawable.shape_vip_gray_tint_bg1)
            }
            item.quote?.let {
                findViewById<TextView>(R.id.tv_new_price).setLatestPrice(it)
                findViewById<TextView>(R.id.tv_zdf).setZDF(it)
            }
        }
    }
}
