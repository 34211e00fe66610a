/*
 * Renders one value cell in a row's horizontal strip, labels it by its position using the host
 * activity's column names, and colors its text.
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
import com.zenvora.qmx.quote.activity.BaseSMLAYBActivity

class SMDTRightScrollAdapter : BaseFormTopTitleAdapter<RightScrollTextInfo, BaseViewHolder>(R.layout.item_list_top_title) {
    override fun convert(holder: BaseViewHolder, item: RightScrollTextInfo) {
        val activity = context as BaseSMLAYBActivity
        val root = holder.itemView
        // Clears children left by a previous bind so setTextProperty starts from an empty layout;
        // the sort arrow is always hidden for value cells.
        root.findViewById<LinearLayout>(R.id.ll_list_top_title).removeAllViews()
        root.findViewById<ImageView>(R.id.iv_up_down).hide()
        val content: String? = item.content
        val rightColor: Int = item.color
        var color: Int = rightColor
        // A color of 0 means none was supplied, so the text falls back to #323232; the
        // current-price cell from SMDTContentAdapter keeps its own color.
        if (rightColor == 0) {
            color = Color.parseColor("#323232")
        }
        val linearLayout: LinearLayout = root.findViewById(R.id.ll_list_top_title)
        if (holder.layoutPosition == 0) {
            setTextProperty(
                content,
                "加仓私募个数",
                linearLayout,
                color,
                13f,
                14f,
                36f,
                true
            )
        } else {
            // Cells after the first take their label from cccTopTabName at the same position, so
            // that collection must cover every cell index.
            val newText = activity.cccTopTabName[holder.layoutPosition]
            setTextProperty(
                content,
                newText,
                linearLayout,
                color,
                13f,
                14f,
                48f,
                true
            )
        }

    }
}
