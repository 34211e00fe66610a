/*
 * Binds one header cell of the margin-trading stock statistics list. Every header shows its name
 * in grey through setTextProperty. Only the "两融余额" header gets a wider cell, a visible sort icon
 * and a working tap. That tap reports to the inherited listener with 0 and the tab, then calls
 * changeIcon for this position.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.hide
import com.zenvora.base.ktx.view.show
import com.zenvora.common.adapter.BaseFormTopTitleAdapter
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.qmx.quote.R

/**
 * 融资融券，，，股统计·
 */
class GGSJTopTitleAdapter(): BaseFormTopTitleAdapter<TabTopInfo, BaseViewHolder>(R.layout.item_list_top_title) {

    override fun convert(holder: BaseViewHolder, tabInfo: TabTopInfo) {

        val view = holder.itemView

        val name = tabInfo.name
        val state = tabInfo.type
        val color = Color.parseColor("#999999")

        view.findViewById<ImageView>(R.id.iv_up_down).let {
            // The icon's state is taken from tabInfo.type on each bind, before the icon is shown
            // or hidden below.
            setUpDownIcon(state, it)
        }
        // Only the margin balance column is sortable
        view.findViewById<LinearLayout>(R.id.ll_list_top_title)
            .setOnClickListener {
                if (name =="两融余额") {
                    // The listener is optional; with none set, the tap only updates the icon.
                    listener?.click(0,tabInfo)
                    changeIcon(holder.layoutPosition)
                }
            }

        if (name =="两融余额") {
            view.findViewById<ImageView>(R.id.iv_up_down).show()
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
            view.findViewById<ImageView>(R.id.iv_up_down).hide()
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
