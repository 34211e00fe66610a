/*
 * Binds each column header of a table's title row: it shows the header name, sets the up/down icon
 * from the header's type, and on a tap reports a new TabTopInfo through the inherited listener
 * before calling the inherited changeIcon.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.show
import com.zenvora.common.adapter.BaseFormTopTitleAdapter
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.qmx.quote.R
import kotlinx.android.synthetic.main.item_list_top_title.view.*

class LRHYSJTopTitleAdapter :
    BaseFormTopTitleAdapter<TabTopInfo, BaseViewHolder>(R.layout.item_list_top_title) {
    override fun convert(holder: BaseViewHolder, tabInfo: TabTopInfo) {
        holder.itemView.apply {
            val name = tabInfo.name
            val type = tabInfo.type
            val color = Color.parseColor("#999999")

            ll_list_top_title.setOnClickListener {

                // A fresh TabTopInfo is built from the captured name and type. Its position is
                // read from layoutPosition when the tap happens, not when the row is bound, and
                // click always receives 0 as its first argument.
                val tabInfo = TabTopInfo()
                tabInfo.name = name
                tabInfo.type = type
                tabInfo.position = holder.layoutPosition
                listener?.click(0, tabInfo)

                changeIcon(holder.layoutPosition)
            }

            setUpDownIcon(type, iv_up_down)
            iv_up_down.show()

            // Only the "两融余额" header gets 24f as the sixth argument. Every other header gets 14f,
            // and the remaining arguments are the same for all headers.
            when (name) {
                "两融余额" -> setTextProperty(name, name, ll_list_top_title, color, 13f, 24f, 36f)
                else -> setTextProperty(name, name, ll_list_top_title, color, 13f, 14f, 36f)
            }
        }
    }
}
