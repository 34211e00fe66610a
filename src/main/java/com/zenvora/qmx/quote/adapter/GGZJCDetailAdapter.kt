/*
 * Fills one row of a holding-change detail list from GGZJCDetailInfo. Volumes, values and settled
 * stock go through unitTool, the price is rounded to two decimals and the proportion becomes a
 * percentage. Any null field shows "--". The binding only displays data and sets no click
 * handling.
 */
package com.zenvora.qmx.quote.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.addPercentWitoutFlag
import com.zenvora.base.utils.round
import com.zenvora.base.utils.unitTool
import com.zenvora.http.bean.GGZJCDetailInfo
import com.zenvora.http.bean.IRankTabList
import com.zenvora.qmx.quote.R
import kotlinx.android.synthetic.main.item_ggzjc_detail_view.view.*

class GGZJCDetailAdapter :
    BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_ggzjc_detail_view) {

    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        holder.itemView.apply {
            // Any item that is not a GGZJCDetailInfo makes this cast throw.
            val info = item as GGZJCDetailInfo
            tv_company_name.text = info.name ?: "--"
            tv_manager_name.text = info.executivesName ?: "--"
            tv_change_num.text =
                info.costVolume?.unitTool("") ?: "--"
            tv_deal_price.text = info.cost?.round(2) ?: "--"
            tv_change_val.text =
                info.changeValue?.unitTool("") ?: "--"
            // The proportion is scaled by 100 first, so 0.05 becomes 5.0 before
            // addPercentWitoutFlag formats it.
            tv_change_percent.text =
                info.proportion?.times(100)?.addPercentWitoutFlag() ?: "--"
            tv_change_reason.text = info.causeOfChange ?: "--"
            tv_change_hold_num.text =
                info.settlementStock?.unitTool("") ?: "--"
            tv_position.text = info.position ?: "--"
        }
    }

}
