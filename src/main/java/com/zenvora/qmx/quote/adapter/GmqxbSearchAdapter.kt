/*
 * Shows one search result per GMQXBInfo, with only its name, and a tap opens the organisation
 * detail for that name through gotoGmSmOrgDetail.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.common.gotoGmSmOrgDetail
import com.zenvora.http.bean.GMQXBInfo
import com.zenvora.qmx.quote.R

class GmqxbSearchAdapter : BaseQuickAdapter<GMQXBInfo, BaseViewHolder>(R.layout.item_smlyb_search_view) {
    override fun convert(holder: BaseViewHolder, item: GMQXBInfo) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.tv_name).text = item.name
            setOnClickListener {
                it.gotoGmSmOrgDetail(item.name,true)
            }
        }
    }

}
