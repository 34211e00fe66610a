/*
 * Shows each SMLYBInfo by its name and, on tap, opens its detail page through gotoGmSmOrgDetail
 * with the name and false.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.common.gotoGmSmOrgDetail
import com.zenvora.http.bean.SMLYBInfo
import com.zenvora.qmx.quote.R

class SmlybSearchAdapter : BaseQuickAdapter<SMLYBInfo, BaseViewHolder>(R.layout.item_smlyb_search_view) {
    override fun convert(holder: BaseViewHolder, item: SMLYBInfo) {
        holder.itemView.findViewById<TextView>(R.id.tv_name).setText(item.name)
        // The listener is set on every bind so that a recycled row opens the item it now shows.
        holder.itemView.setOnClickListener {
            it.gotoGmSmOrgDetail(item.name, false)
        }
    }
}
