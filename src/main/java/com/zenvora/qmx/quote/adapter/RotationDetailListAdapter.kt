/*
 * Numbers each rotation-detail row with its 1-based position in the adapter's list, and binds
 * nothing else from the item.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.http.bean.IRankTabList
import com.zenvora.qmx.quote.R

class RotationDetailListAdapter :
    BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_rotation_detail_list) {

    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        holder.itemView.apply {
            // The position is found by looking up the item in the list, so index 0 is shown as
            // "1".
            findViewById<TextView>(R.id.tv_order_number).text =
                (this@RotationDetailListAdapter.getItemPosition(item) + 1).toString()
        }
    }
}
