/*
 * Binds one institution-holding row by casting the item to OrganizationIndustryBean and filling
 * the holding ratio, share count and market value cells.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.addPercentWitoutFlag
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.OrganizationIndustryBean
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.unitTool

class IndustryOrganizationAdapter : BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_industy_organ_view) {
    override fun convert(helper: BaseViewHolder, item: IRankTabList) {
        // The cast throws for any other IRankTabList type. holdPct is a fraction, so 0.031 is
        // passed as 3.1.
        helper.itemView.findViewById<TextView>(R.id.tv_percent).text = ((item as OrganizationIndustryBean).holdPct * 100).addPercentWitoutFlag()//持股比例
        helper.itemView.findViewById<TextView>(R.id.tv_num).text = item.holdNum.toString()//持股数量
        helper.itemView.findViewById<TextView>(R.id.tv_market).text = unitTool(item.marketValue)//持股市值
    }
}
