/*
 * Binds one FundNorthOrangization per row: the organization name, its market value and its
 * profit/loss percentage, with the percentage coloured by sign.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.addPercentWitoutFlag
import com.zenvora.base.utils.unitTool
import com.zenvora.design.ColorService
import com.zenvora.http.bean.FundNorthOrangization
import com.zenvora.qmx.quote.R

class OrganizationListAdapter :
    BaseQuickAdapter<FundNorthOrangization, BaseViewHolder>(R.layout.item_organization_list_view) {
    override fun convert(holder: BaseViewHolder, item: FundNorthOrangization) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.tv_name).text = item.orgName
            // When marketValue is null the text is set to null, so the TextView shows nothing.
            findViewById<TextView>(R.id.tv_market).text = item.marketValue?.let { it.unitTool("") }
            val profitPct = item.profitLossPct
            // profitLossPct is a fraction, so 0.0123 becomes 1.23 before formatting; null shows
            // "--".
            findViewById<TextView>(R.id.tv_profit_loss).text = item.profitLossPct?.let {
                (it * 100).addPercentWitoutFlag()
            } ?: "--"
            // A null percentage is coloured as if it were zero.
            findViewById<TextView>(R.id.tv_profit_loss).setTextColor(ColorService.getProfitOrLossColor(profitPct ?: 0.0))
        }
    }
}
