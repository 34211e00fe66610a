/*
 * Binds one column header like JGZCTopTitleAdapter but varies by title: the five listed titles get
 * 25f as the sixth setTextProperty argument, and every other title gets 14f. The two industry
 * titles cannot be sorted, so their arrow is hidden and their click does nothing.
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

class JSYZXATopTitleAdapter :
    BaseFormTopTitleAdapter<TabTopInfo, BaseViewHolder>(R.layout.item_list_top_title) {

    override fun convert(holder: BaseViewHolder, tabInfo: TabTopInfo) {
        val view = holder.itemView
        val tabTitle = tabInfo.name
        val tabType = tabInfo.type
        val textColor = Color.parseColor("#999999")
        when (tabTitle) {
            "现价", "总市值", "换手率", "涨跌幅", "流通市值" -> setTextProperty(
                tabTitle,
                tabTitle,
                view.findViewById<LinearLayout>(R.id.ll_list_top_title),
                textColor,
                13f,
                25f,
                36f
            )
            else -> setTextProperty(
                tabTitle,
                tabTitle,
                view.findViewById<LinearLayout>(R.id.ll_list_top_title),
                textColor,
                13f,
                14f,
                36f
            )
        }

        // Visibility is set in both branches because header views are recycled; without the show
        // branch, a sortable column could reuse a hidden arrow.
        if (tabTitle == "所属行业(Ⅰ)" || tabTitle == "所属行业(Ⅱ)") {
            view.findViewById<ImageView>(R.id.iv_up_down).hide()
        } else {
            view.findViewById<ImageView>(R.id.iv_up_down).show()
        }

        view.findViewById<LinearLayout>(R.id.ll_list_top_title).setOnClickListener {
            // For any other title, the click sends the title, the type and the click-time position
            // to the listener with code 0, then calls changeIcon.
            if (tabTitle != "所属行业(Ⅰ)" && tabTitle != "所属行业(Ⅱ)") {
                val info = TabTopInfo()
                info.name = tabTitle
                info.type = tabType
                info.position = holder.layoutPosition
                listener?.click(0, info)
                changeIcon(holder.layoutPosition)
            }
        }
        setUpDownIcon(tabType, view.findViewById<ImageView>(R.id.iv_up_down))
    }
}
