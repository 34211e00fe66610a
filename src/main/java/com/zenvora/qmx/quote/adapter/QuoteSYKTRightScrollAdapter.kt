/*
 * Renders the four cells of a QuoteSYKTContentAdapter row. The holder's position picks a column
 * name from a fixed list, and that name chooses the sizes passed to setTextProperty. Each bind
 * clears the layout and hides the icon, and a color of 0 falls back to #323232.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.hide
import com.zenvora.common.adapter.BaseFormTopTitleAdapter
import com.zenvora.http.bean.RightScrollTextInfo
import com.zenvora.qmx.quote.R

class QuoteSYKTRightScrollAdapter :
    BaseFormTopTitleAdapter<RightScrollTextInfo, BaseViewHolder>(R.layout.item_list_top_title) {

    /**
     * Positions 0 and 2 share the name 价格, so sizing by name treats buy and sell prices alike.
     * Positions above 3 have no name.
     */
    private val topTabName: ArrayList<String> by lazy {
        arrayListOf("价格", "出场时间", "价格", "收益率")
    }

    override fun convert(holder: BaseViewHolder, item: RightScrollTextInfo) {
        val view = holder.itemView
        view.findViewById<LinearLayout>(R.id.ll_list_top_title).removeAllViews()
        val iv_up_down = view.findViewById<ImageView>(R.id.iv_up_down)
        iv_up_down.hide()
        val content = item.content

        val tabKey = topTabName[holder.layoutPosition]
        val color = if (item.color == 0) {
            Color.parseColor("#323232")
        } else {
            item.color
        }
        val titleLayout = view.findViewById<LinearLayout>(R.id.ll_list_top_title)

        // Only the exit-time column gets 30f; the other three get 40f.
        if (tabKey == "出场时间") {
            setTextProperty(content, tabKey, titleLayout, color, 17f, 30f, 48f, true)
        } else {
            setTextProperty(content, tabKey, titleLayout, color, 17f, 40f, 48f, true)
        }
    }
}
