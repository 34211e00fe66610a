/*
 * Binds institutional-holding rows for OrganizationHoldDetail items: market value and held volume
 * go through unitTool, hold cost is shown as its plain string, and the profit and holding ratios
 * are scaled by 100 before percent formatting. Profit color follows profitLossPct.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.addPercentWitoutFlag
import com.zenvora.base.utils.unitTool
import com.zenvora.design.ColorService
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.OrganizationHoldDetail
import com.zenvora.qmx.quote.R

class StockOrganizationAdapter : BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_stock_organ_view, null) {

    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        val itemView = holder.itemView
        // Smart-casts the item; any other IRankTabList implementation throws ClassCastException.
        item as OrganizationHoldDetail
        itemView.findViewById<TextView>(R.id.tv_hold_market).text = item.marketValue.unitTool()
        itemView.findViewById<TextView>(R.id.tv_hold_cost).text = item.holdCost.toString()
        // profitLossPct is stored as a fraction, e.g. 0.0523 becomes 5.23 before formatting.
        itemView.findViewById<TextView>(R.id.tv_profit_percent).text = (item.profitLossPct * 100.0).addPercentWitoutFlag()
        // Color uses the unscaled fraction; scaling by 100 would not change its sign.
        itemView.findViewById<TextView>(R.id.tv_profit_percent).setTextColor(ColorService.getProfitOrLossColor(item.profitLossPct))
        itemView.findViewById<TextView>(R.id.tv_hole_num).text = item.holdVol.unitTool()
        // holdPct is scaled the same way, e.g. 0.12 becomes 12.0.
        itemView.findViewById<TextView>(R.id.tv_hold_percent).text = (item.holdPct * 100.0).addPercentWitoutFlag()
        itemView.findViewById<TextView>(R.id.tv_theme).text = item.themeName
    }
}
