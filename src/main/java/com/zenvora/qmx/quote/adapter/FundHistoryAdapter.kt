/*
 * Shows rows of fund-flow history with net buy, buy, sell and balance, each amount formatted by
 * unitTool.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.unitTool
import com.zenvora.design.ColorService
import com.zenvora.http.bean.FundFlowHistoryBean
import com.zenvora.http.bean.IRankTabList
import com.zenvora.qmx.quote.R

class FundHistoryAdapter : BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_fund_history_view) {
    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        (item as FundFlowHistoryBean).let {
            // A null amount shows "--", and a null netBuy is coloured by
            // ColorService.getProfitOrLossColor as if it were 0f.
            holder.itemView.findViewById<TextView>(R.id.tv_netbuy).text = it.netBuy?.unitTool("") ?: "--"
            holder.itemView.findViewById<TextView>(R.id.tv_netbuy).setTextColor(ColorService.getProfitOrLossColor(it.netBuy ?: 0f))
            holder.itemView.findViewById<TextView>(R.id.tv_buy).text = it.buy?.unitTool("") ?: "--"
            holder.itemView.findViewById<TextView>(R.id.tv_sell).text = it.sell?.unitTool("") ?: "--"
            holder.itemView.findViewById<TextView>(R.id.tv_blance).text = it.balance?.unitTool("") ?: "--"
        }
    }
}
