/*
 * Binds the heading cells of the fund table, one per TabTopInfo, all in gray "#999999". Headings
 * other than "公募名称" and "基金经理" show the up/down icon. When tapped, they report the tab to listener
 * and call changeIcon with their position. Those two headings have no icon and ignore taps. Only
 * "公募名称" gets START gravity and 55f, where the other headings get 14f.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.hide
import com.zenvora.base.ktx.view.show
import com.zenvora.common.adapter.BaseFormTopTitleAdapter
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.qmx.quote.R

/**
 *   公募权益榜单 - 顶部标题adapter
 */
class GMQXBTopTitleAdapter :
    BaseFormTopTitleAdapter<TabTopInfo, BaseViewHolder>(R.layout.item_list_top_title) {

    override fun convert(holder: BaseViewHolder, tabInfo: TabTopInfo) {

        holder.itemView.let {
            var name = tabInfo.name
            val type = tabInfo.type
            var color = "#999999"

            // This local helper captures this bind's tabInfo and holder, and the 0 passed to click
            // is the same for every heading.
            fun onClickListener() {
                listener?.click(0, tabInfo)
                changeIcon(holder.layoutPosition)
            }

            if (name == "公募名称") {
                this.setTextProperty(
                    name,
                    name,
                    holder.itemView.findViewById(R.id.ll_list_top_title),
                    Color.parseColor(color),
                    13f,
                    55f,
                    36f,
                    textGravity = Gravity.START
                )
            } else {
                this.setTextProperty(
                    name,
                    name,
                    holder.itemView.findViewById(R.id.ll_list_top_title),
                    Color.parseColor(color),
                    13f,
                    14f,
                    36f
                )
            }

            when (name) {
                "基金经理", "公募名称" -> {
                    holder.itemView.findViewById<ImageView>(R.id.iv_up_down).hide()
                }
                else -> {
                    holder.itemView.findViewById<ImageView>(R.id.iv_up_down).show()
                }
            }
            // The listener is set again on each bind and replaces the one left from the holder's
            // previous heading.
            holder.itemView.findViewById<LinearLayout>(R.id.ll_list_top_title).setOnClickListener {
                if (name == "基金经理" || name == "公募名称") {
                    //NOP
                } else {
                    onClickListener()
                }
            }


            // This runs for every heading, including the two whose icon was just hidden, and
            // passes the tab's type unchanged.
            setUpDownIcon(type, holder.itemView.findViewById<ImageView>(R.id.iv_up_down))
        }
    }
}
