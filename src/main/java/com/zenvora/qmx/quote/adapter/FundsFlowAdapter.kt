/*
 * Binds fund-flow rows in a ranked-tab list. Each item is cast to FundFlow. Its net buy, buy, sell
 * and balance amounts are formatted with unitTool, and the up, down and flat counts are shown as
 * plain numbers. Only the net-buy text is coloured, by the sign of its value.
 */
package com.zenvora.qmx.quote.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.unitTool
import com.zenvora.design.ColorService
import com.zenvora.http.bean.FundFlow
import com.zenvora.http.bean.IRankTabList
import com.zenvora.qmx.quote.R
import kotlinx.android.synthetic.main.item_funds_flow_view.view.*

class FundsFlowAdapter : BaseQuickAdapter<IRankTabList,BaseViewHolder>(R.layout.item_funds_flow_view){
    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        val itemView = holder.itemView
        // The cast throws ClassCastException if the list holds any other IRankTabList type, so
        // this adapter must only be fed FundFlow items.
        val fundFlow = item as FundFlow
        itemView.tv_fund.text = fundFlow.fundNetBuy?.unitTool("")
        // A null net buy is coloured as 0f, while its text is set to null, which a TextView shows
        // as empty.
        itemView.tv_fund.setTextColor(ColorService.getProfitOrLossColor(fundFlow.fundNetBuy ?: 0f))
        itemView.tv_fund_buy.text = fundFlow.fundBuy?.unitTool("")
        itemView.tv_fund_sell.text = fundFlow.fundSell?.unitTool("")
        itemView.tv_fund_blance.text = fundFlow.fundBalance?.unitTool("")
        itemView.tv_up.text = fundFlow.up.toString()
        itemView.tv_down.text = fundFlow.down.toString()
        itemView.tv_flat.text = fundFlow.flat.toString()
    }
}
