/*
 * Binds one scrolling cell per row. The header title is taken from a fixed list of five labels by
 * row position, and the item's content and color are drawn under it with setTextProperty.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.hide
import com.zenvora.common.adapter.BaseFormTopTitleAdapter
import com.zenvora.http.bean.RightScrollTextInfo
import com.zenvora.qmx.quote.R
import kotlinx.android.synthetic.main.item_list_top_title.view.*

class LTXWRightScrollAdapter :
    BaseFormTopTitleAdapter<RightScrollTextInfo, BaseViewHolder>(R.layout.item_list_top_title) {

    val ltxtTopTabName by lazy {
        listOf("上榜后1天上涨概率", "上榜后2天上涨概率", "上榜后3天上涨概率", "上榜后5天上涨概率", "上榜后10天上涨概率")
    }

    override fun convert(holder: BaseViewHolder, item: RightScrollTextInfo) {

        // The lookup is by position, so only positions 0 to 4 are valid; a sixth item throws
        // IndexOutOfBoundsException.
        val title = ltxtTopTabName[holder.layoutPosition]
        val view = holder.itemView

        // The container is emptied first, so a reused holder does not keep the previous row's
        // children.
        view.ll_list_top_title.removeAllViews()

        view.iv_up_down.hide()

        val desText = item.content
        // A color of 0 is treated as unset and falls back to #323232.
        val desColor = if (item.color == 0) Color.parseColor("#323232") else item.color

        setTextProperty(
            desText,
            title,
            view.ll_list_top_title,
            desColor,
            13f,
            14f,
            48f
        )
    }

}
