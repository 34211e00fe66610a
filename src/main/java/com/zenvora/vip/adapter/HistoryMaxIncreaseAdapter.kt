/*
 * Binds each HistoryMaxIncreaseData row, showing its layout position as the rank, the name, the
 * code, and maxIncrease as a percentage coloured by its sign.
 */
package com.zenvora.vip.adapter

import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.round
import com.zenvora.design.ColorService
import com.zenvora.http.bean.HistoryMaxIncreaseData
import com.zenvora.vip.R

class HistoryMaxIncreaseAdapter:BaseQuickAdapter<HistoryMaxIncreaseData,BaseViewHolder>(R.layout.item_history_max_increase) {
    override fun convert(holder: BaseViewHolder, item: HistoryMaxIncreaseData) {
        val itemRank = holder.layoutPosition
        holder.itemView.apply {
            // The rank is the raw zero-based layoutPosition, shown without any offset.
            findViewById<TextView>(R.id.tv_ranking).text = itemRank.toString()
            findViewById<TextView>(R.id.tv_stock_name).text = item.name
            findViewById<TextView>(R.id.tv_stock_code).text = item.code
            // maxIncrease is a fraction rounded to two decimals, so 0.4567 shows as 45.67%.
            findViewById<TextView>(R.id.tv_increase).text = "${(item.maxIncrease*100).round(2).toPlainString()}%"
            findViewById<TextView>(R.id.tv_increase).setTextColor(ColorService.getProfitOrLossColor(item.maxIncrease))
            // The last row, where layoutPosition equals itemCount-1, gets the bg2 shape, and every
            // other row gets bg1.
            if (itemRank == itemCount-1){
                findViewById<LinearLayout>(R.id.ll_content).setBackgroundResource(R.drawable.shape_vip_gray_tint_bg2)
            }else{
                findViewById<LinearLayout>(R.id.ll_content).setBackgroundResource(R.drawable.shape_vip_gray_tint_bg1)
            }
        }
    }
}
