/*
 * Binds each TabTopInfo to one header cell of the private-fund list, showing its name and a sort
 * arrow. Columns named "私募名称" and "最新上榜日" cannot be sorted: their arrow is hidden and taps on them
 * are ignored. Taps on any other column notify the base listener and then call changeIcon for the
 * tapped position.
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
 * Description: 私募列表头部TAB适配器
 */
class SMLYBTopTitleAdapter: BaseFormTopTitleAdapter<TabTopInfo, BaseViewHolder>(R.layout.item_list_top_title) {

    /**
     * Read on every bind, so a change takes effect only when the header rows are bound again. When
     * false, the arrow is hidden on every cell.
     */
    var rankIconShow = true

    override fun convert(holder: BaseViewHolder, tabInfo: TabTopInfo) {
        val view = holder.itemView
        val name = tabInfo.name
        val type = tabInfo.type

        val nameColor = Color.parseColor("#999999")
        if(name == "私募名称") {
            setTextProperty(name, name, view.findViewById(R.id.ll_list_top_title), nameColor, 13f, 55f, 36f, false, Gravity.START)
        }else {
            setTextProperty(name, name, view.findViewById(R.id.ll_list_top_title), nameColor, 13f, 14f, 36f)
        }
        if(name == "最新上榜日" || name == "私募名称") {
            view.findViewById<ImageView>(R.id.iv_up_down).hide()
        }else {
            view.findViewById<ImageView>(R.id.iv_up_down).show()
        }
        view.findViewById<LinearLayout>(R.id.ll_list_top_title).setOnClickListener {
            if(name == "私募名称" || name == "最新上榜日") {
                return@setOnClickListener
            }
            listener?.click(0, tabInfo)
            changeIcon(holder.layoutPosition)
        }
        // Checked after the name-based show/hide so that it overrides the show() call for sortable
        // columns.
        if(!rankIconShow) {
            view.findViewById<ImageView>(R.id.iv_up_down).hide()
        }
        setUpDownIcon(type, view.findViewById<ImageView>(R.id.iv_up_down))

    }

}
