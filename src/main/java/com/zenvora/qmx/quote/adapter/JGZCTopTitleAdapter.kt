/*
 * Binds one column header cell by passing the title, a grey colour and fixed numeric arguments to
 * setTextProperty, then sets its sort arrow from the tab type.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.common.adapter.BaseFormTopTitleAdapter
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.qmx.quote.R

class JGZCTopTitleAdapter :
    BaseFormTopTitleAdapter<TabTopInfo, BaseViewHolder>(R.layout.item_list_top_title) {
    override fun convert(holder: BaseViewHolder, tabInfo: TabTopInfo) {
        val view = holder.itemView
        val tabTitle = tabInfo.name
        val tabType = tabInfo.type
        val textColor = Color.parseColor("#999999")
        setTextProperty(
            tabTitle,
            tabTitle,
            view.findViewById<LinearLayout>(R.id.ll_list_top_title),
            textColor,
            13f,
            25f,
            36f
        )
        // On click, a new TabTopInfo with the title, the type and the position read at click time
        // goes to the listener under code 0, and then changeIcon updates the arrows. If no
        // listener is set, only changeIcon runs.
        view.findViewById<LinearLayout>(R.id.ll_list_top_title).setOnClickListener {
            val info = TabTopInfo()
            info.name = tabTitle
            info.type = tabType
            info.position = holder.layoutPosition
            listener?.click(0, info)
            changeIcon(holder.layoutPosition)
        }
        setUpDownIcon(tabType, view.findViewById<ImageView>(R.id.iv_up_down))
    }
}
