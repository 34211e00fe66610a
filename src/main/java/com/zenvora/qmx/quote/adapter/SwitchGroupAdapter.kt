/*
 * Lists group names and highlights the one equal to the hosting activity's curGroup.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.activity.StockEditActivity
import kotlinx.android.synthetic.main.item_switch_group.view.*

class SwitchGroupAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_switch_group) {

    override fun convert(holder: BaseViewHolder, item: String) {
        // The cast requires the adapter's context to be a StockEditActivity; any other host throws
        // ClassCastException on bind.
        val activity = context as StockEditActivity
        val itemView = holder.itemView

        // 分组名称
        itemView.tv_group_name.text = item

        // The highlight is computed only during bind, so rows must be rebound after curGroup
        // changes. Both branches set background and color, so recycled rows drop a stale
        // highlight.
        if (activity.curGroup == item) {
            itemView.tv_group_name.setBackgroundResource(R.drawable.bg_switch_group_select)
            itemView.tv_group_name.setTextColor(Color.parseColor("#E6353A"))
        } else {
            itemView.tv_group_name.setBackgroundResource(R.drawable.bg_switch_group_unselect)
            itemView.tv_group_name.setTextColor(Color.parseColor("#5E6672"))
        }

    }
}
