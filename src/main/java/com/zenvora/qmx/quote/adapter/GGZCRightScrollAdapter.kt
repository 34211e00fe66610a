/*
 * Renders one cell of the horizontal scroll area, for either header rows or content rows. The
 * cell's title comes from increaseTopTabName of the hosting BaseGGCGActivity at the cell's layout
 * position, and that title selects the size arguments passed to setTextProperty. The adapter
 * therefore works only inside that activity, with data ordered like the title list.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.hide
import com.zenvora.common.adapter.BaseFormTopTitleAdapter
import com.zenvora.http.bean.RightScrollTextInfo
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.activity.BaseGGCGActivity
import kotlinx.android.synthetic.main.item_list_top_title.view.*

class GGZCRightScrollAdapter :
    BaseFormTopTitleAdapter<RightScrollTextInfo, BaseViewHolder>(R.layout.item_list_top_title) {

    override fun convert(holder: BaseViewHolder, item: RightScrollTextInfo) {
        //头部数据和内容数据都可以基于该功能，根据position 来实现不同数据的差异展示
        val activity = context as BaseGGCGActivity
        holder.itemView
            .apply {
                // Removes children left over from an earlier bind of this recycled holder before
                // the new text is set.
                ll_list_top_title.removeAllViews()
                iv_up_down.hide()
                val content = item.content
                val topData = activity.increaseTopTabName[holder.layoutPosition]
                // A colour of 0 means unset and falls back to #323232, so fully transparent black
                // (also 0) can never be requested.
                val color = if (item.color == 0) Color.parseColor("#323232") else item.color

                // The latest price, change percentage and trade date titles pass 25f as their
                // second size value, and every other title passes 20f. All other arguments are
                // identical.
                when (topData) {
                    "最新价" -> setTextProperty(
                        content,
                        topData,
                        ll_list_top_title,
                        color,
                        13f, 25f, 48f, true
                    )
                    "涨跌幅" -> setTextProperty(
                        content,
                        topData,
                        ll_list_top_title,
                        color,
                        13f, 25f, 48f, true
                    )
                    "交易日期" -> setTextProperty(
                        content,
                        topData,
                        ll_list_top_title,
                        color,
                        13f, 25f, 48f, true
                    )
                    else ->
                        setTextProperty(
                            content,
                            topData,
                            ll_list_top_title,
                            color,
                            13f, 20f, 48f, true
                        )
                }
            }

    }


}
