/*
 * Binds one header cell of the single-stock margin-trading detail table, drawing the TabTopInfo
 * name in a fixed grey through the inherited setTextProperty. The "两融余额" column gets a wider cell
 * than the other headers. No click handling is attached, so these headers do not sort.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.hide
import com.zenvora.common.adapter.BaseFormTopTitleAdapter
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.qmx.quote.R

/**
 * 个股融资融券，，，单只个股详情
 */
class GGRZRQDetailTopTitleAdapter(): BaseFormTopTitleAdapter<TabTopInfo, BaseViewHolder>(R.layout.item_list_top_title) {

    override fun convert(holder: BaseViewHolder, tabInfo: TabTopInfo) {

        val view = holder.itemView

        val name = tabInfo.name
        val state = tabInfo.type
        val color = Color.parseColor("#999999")

        // The sort icon is set from the tab's type but hidden on the next line, so no header here
        // shows an up/down arrow.
        view.findViewById<ImageView>(R.id.iv_up_down).let {
            setUpDownIcon(state, it)
        }
        view.findViewById<ImageView>(R.id.iv_up_down).hide()
        if (name =="两融余额") {
            setTextProperty(
                name,
                name,
                view.findViewById<LinearLayout>(R.id.ll_list_top_title),
                color,
                13f,
                24f,
                36f
            )
        }else {
            setTextProperty(
                name,
                name,
                view.findViewById<LinearLayout>(R.id.ll_list_top_title),
                color,
                13f,
                14f,
                36f
            )
        }

    }
}
