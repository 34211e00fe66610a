/*
 * Binds rows of OrganizationBean with a fixed column order: market value and hold count, then
 * profitValue, fundNetInflow and conAccDay in tv_profit, tv_buy and tv_day. Each of the last three
 * is colored by ColorService from its own value. Column widths come from the layout alone. A click
 * routes to "/stock/bxzj_organization" with the bean under "data".
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.unitTool
import com.zenvora.design.ColorService
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.OrganizationBean
import com.zenvora.qmx.quote.R
import java.io.Serializable

class OrganizaionProfitAdapter : BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_organization_profit_view) {
    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        val itemView = holder.itemView
        // Any other IRankTabList type throws ClassCastException here.
        val itemData = item as OrganizationBean
        itemView.findViewById<TextView>(R.id.tv_hold_fund).text = itemData.marketValue.unitTool("")
        itemView.findViewById<TextView>(R.id.tv_count).text = item.holdNum.toString()
        itemView.findViewById<TextView>(R.id.tv_profit).text = item.profitValue.unitTool("")
        itemView.findViewById<TextView>(R.id.tv_profit)
            .setTextColor(ColorService.getProfitOrLossColor(item.profitValue))
        itemView.findViewById<TextView>(R.id.tv_buy).text = item.fundNetInflow.unitTool("")
        itemView.findViewById<TextView>(R.id.tv_buy)
            .setTextColor(ColorService.getProfitOrLossColor(item.fundNetInflow))
        // conAccDay is shown through toInt() rather than unitTool("").
        itemView.findViewById<TextView>(R.id.tv_day).text = item.conAccDay.toInt().toString()
        itemView.findViewById<TextView>(R.id.tv_day)
            .setTextColor(ColorService.getProfitOrLossColor(item.conAccDay))
        // Set on each bind, so a recycled row opens the bean it currently shows. The Serializable
        // cast throws for a bean that is not serializable.
        itemView.setOnClickListener {
            ARouter.getInstance().build("/stock/bxzj_organization")
                .withSerializable("data", itemData as Serializable)
                .navigation()
        }

    }
}
