/*
 * Binds KitTabTitle items into one title layout, styling each title as selected or unselected from
 * the item's select flag and showing the split views at the edges from its first and last flags.
 * The adapter only reads these flags, so the caller has to update them and refresh the list when
 * the selection moves.
 */
package com.zenvora.qmx.bbx.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.http.bean.KitTabTitle
import com.zenvora.qmx.bbx.R

class KitTabTitleAdapter : BaseQuickAdapter<KitTabTitle, BaseViewHolder>(R.layout.item_kit_tab_title) {

    override fun convert(holder: BaseViewHolder, item: KitTabTitle) {
        holder.itemView.findViewById<TextView>(R.id.rv_kit_title).text = item.title
        // 判断是否选中显示不同的效果
        if (item.select) {
            holder.itemView.findViewById<TextView>(R.id.rv_kit_title).setTextColor(Color.parseColor("#E6353A"))
            holder.itemView.findViewById<TextView>(R.id.rv_kit_title).setBackgroundResource(R.drawable.bg_kit_title_select)
        } else {
            holder.itemView.findViewById<TextView>(R.id.rv_kit_title).setTextColor(Color.parseColor("#707070"))
            holder.itemView.findViewById<TextView>(R.id.rv_kit_title).setBackgroundResource(R.drawable.bg_kit_title_unselect)
        }

        // 判断分割view
        if (item.isFirstItem) {
            holder.itemView.findViewById<View>(R.id.view_start_split).show()
        } else {
            holder.itemView.findViewById<View>(R.id.view_start_split).gone()
        }

        if (item.isEndItem) {
            holder.itemView.findViewById<View>(R.id.view_end_split).show()
        } else {
            holder.itemView.findViewById<View>(R.id.view_end_split).gone()
        }
    }
}
