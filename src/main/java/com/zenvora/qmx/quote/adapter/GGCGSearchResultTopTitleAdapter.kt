/*
 * Builds each header cell of the search-result table, one TabTopInfo per cell, through
 * setTextProperty from BaseFormTopTitleAdapter. Only the column labelled "职务" passes 40f as the
 * sixth argument, and every other column passes 20f. Tapping the title row notifies the shared
 * listener and calls changeIcon with the row's position. The up/down icon view is hidden before
 * setUpDownIcon receives it.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.hide
import com.zenvora.common.adapter.BaseFormTopTitleAdapter
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.qmx.quote.R
import kotlinx.android.synthetic.main.item_list_top_title.view.*

/**
 * @Description: 搜索结果top标题适配器
 */
class GGCGSearchResultTopTitleAdapter : BaseFormTopTitleAdapter<TabTopInfo, BaseViewHolder>(
    R.layout.item_list_top_title
) {
    override fun convert(holder: BaseViewHolder, tabInfo: TabTopInfo) {

        holder.itemView.apply {
            val name = tabInfo.name
            val type = tabInfo.type
            val textColor: Int = Color.parseColor("#999999")
            // This is an exact string match, so any other label goes to the 20f branch.
            if (name == "职务") {
                setTextProperty(
                    name,
                    name,
                    ll_list_top_title,
                    textColor,
                    13f,
                    40f,
                    36f
                )
            } else {
                setTextProperty(
                    name,
                    name,
                    ll_list_top_title,
                    textColor,
                    13f,
                    20f,
                    36f
                )
            }
            ll_list_top_title.setOnClickListener {

                // Index 0 is sent for every column, so the listener tells columns apart only by
                // the tabInfo passed with it.
                listener?.click(0, tabInfo)
                // layoutPosition is read when the click happens, not at bind time, so it follows
                // the row if the list has shifted.
                changeIcon(holder.layoutPosition)
            }

            // The icon is hidden first, so any visibility change is left to setUpDownIcon.
            iv_up_down.hide()
            setUpDownIcon(type, iv_up_down)
        }
    }
}
