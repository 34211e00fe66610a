/*
 * Binds the watchlist group tabs from KitTabTitle items. The selected tab is drawn red and bold
 * with its indicator shown, and the others are drawn dark grey and regular. A split view is shown
 * before the first tab and another after the last.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.http.bean.KitTabTitle
import com.zenvora.qmx.quote.R

class OptionalGroupsAdapter : BaseQuickAdapter<KitTabTitle, BaseViewHolder>(R.layout.item_optional_groups) {
    override fun convert(holder: BaseViewHolder, item: KitTabTitle) {
        val itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.tv_title).apply {
            text = item.title
        }
        if (item.select) {
            itemView.findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#E6353A"))
            itemView.findViewById<TextView>(R.id.tv_title).typeface = Typeface.DEFAULT_BOLD
        } else {
            itemView.findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#323232"))
            itemView.findViewById<TextView>(R.id.tv_title).typeface = Typeface.DEFAULT
        }

        // The indicator is visible only for the selected tab and gone otherwise.
        itemView.findViewById<View>(R.id.view_indicate).showElseGone { item.select }

        // Both split views depend on position. In a one-item list, position 0 is also itemCount -
        // 1, so both splits show.
        itemView.findViewById<View>(R.id.view_start_split).showElseGone { holder.layoutPosition == 0 }
        itemView.findViewById<View>(R.id.view_end_split).showElseGone { holder.layoutPosition == itemCount - 1 }
    }
}
