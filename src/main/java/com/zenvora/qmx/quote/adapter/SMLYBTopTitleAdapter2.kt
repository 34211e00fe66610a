/*
 * Binds header cells for the private-fund ranking list: each TabTopInfo gets its name, a sort
 * arrow and a click handler. Only "私募名称" cannot be sorted, so its arrow is hidden and taps on it
 * are ignored. Every column shares the same text properties. Other taps notify the base listener
 * first and then call changeIcon with the position read at tap time.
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
 * Description: 私募榜单列表 头部TAB
 */
class SMLYBTopTitleAdapter2: BaseFormTopTitleAdapter<TabTopInfo, BaseViewHolder>(R.layout.item_list_top_title) {

    override fun convert(holder: BaseViewHolder, tabInfo: TabTopInfo) {
        val view = holder.itemView
        val name = tabInfo.name
        val type = tabInfo.type

        val nameColor = Color.parseColor("#999999")
        if(name == "私募名称") {
            view.findViewById<ImageView>(R.id.iv_up_down).hide()
        }else {
            view.findViewById<ImageView>(R.id.iv_up_down).show()
        }

        setTextProperty(name, name, view.findViewById(R.id.ll_list_top_title), nameColor, 13f, 14f, 36f)
        view.findViewById<LinearLayout>(R.id.ll_list_top_title).setOnClickListener {
            if(name == "私募名称") {
                return@setOnClickListener
            }
            listener?.click(0, tabInfo)
            changeIcon(holder.layoutPosition)
        }
        // Called last, after the name rule has set the arrow's visibility.
        setUpDownIcon(type, view.findViewById<ImageView>(R.id.iv_up_down))

    }

}
