/*
 * Renders one cell of a detail row's scrolling section. It looks up the column title at the same
 * position in the host activity's topTabName, and that title selects the cell's sizing and
 * alignment. As a result, the adapter only works when its context is an LTXWDetailActivity.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import android.view.Gravity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.hide
import com.zenvora.common.adapter.BaseFormTopTitleAdapter
import com.zenvora.http.bean.RightScrollTextInfo
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.activity.LTXWDetailActivity
import kotlinx.android.synthetic.main.item_list_top_title.view.*

class LTXWDetailRightScrollAdapter :
    BaseFormTopTitleAdapter<RightScrollTextInfo, BaseViewHolder>(R.layout.item_list_top_title) {
    override fun convert(holder: BaseViewHolder, item: RightScrollTextInfo) {
        // If the context is another activity, the cast throws a ClassCastException. If the row has
        // more cells than topTabName has titles, the index is out of range.
        val title = (context as LTXWDetailActivity).topTabName[holder.layoutPosition]
        holder.itemView.apply {
            // Clears child views left from the holder's previous bind and hides the sort icon,
            // which cells do not use.
            ll_list_top_title.removeAllViews()
            iv_up_down.hide()
            val content = item.content
            // A color of 0 counts as unset and is replaced by the fixed default text color.
            val color = if (item.color == 0) Color.parseColor("#323232") else item.color
            // The titles differ only in the sixth argument: 50f for "日期", 65f with start gravity
            // for "上榜原因", 24f for "买卖净额" and 14f otherwise.
            when (title) {
                "日期" -> {
                    setTextProperty(content, title, ll_list_top_title, color, 13f, 50f, 48f, true)
                }

                "上榜原因" -> {
                    setTextProperty(content, title, ll_list_top_title, color, 13f, 65f, 48f, true, Gravity.START)
                }

                "买卖净额" -> {
                    setTextProperty(content, title, ll_list_top_title, color, 13f, 24f, 48f, true)
                }

                else -> {
                    setTextProperty(content, title, ll_list_top_title, color, 13f, 14f, 48f, true)
                }
            }

        }
    }
}
