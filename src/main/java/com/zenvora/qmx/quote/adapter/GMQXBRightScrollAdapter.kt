/*
 * Renders one cell of a row's horizontal strip and takes its heading from the hosting
 * BaseGMQXBActivity's gmqxbTopTabName by position. Positions 3 to 8 hold return rates as numeric
 * strings and become colored percentages. Every other cell shows its text as given, in "#323232".
 * The name cell at position 0 gets the same 55f value and START gravity that GMQXBTopTitleAdapter
 * gives its name heading.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.hide
import com.zenvora.base.utils.addPercent
import com.zenvora.common.adapter.BaseFormTopTitleAdapter
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.activity.BaseGMQXBActivity

/**
 *   公募权益榜单 - 内容区右侧滚动adapter
 */
class GMQXBRightScrollAdapter :
    BaseFormTopTitleAdapter<String, BaseViewHolder>(R.layout.item_list_top_title) {

    override fun convert(holder: BaseViewHolder, item: String) {
        var text = item
        // Casting the adapter's context means this adapter works only inside a BaseGMQXBActivity.
        val context = (context as BaseGMQXBActivity)
        holder.itemView.let {
            it.findViewById<LinearLayout>(R.id.ll_list_top_title).removeAllViews()
            it.findViewById<ImageView>(R.id.iv_up_down).hide()

            // 颜色
            var color = "#323232"

            if (holder.layoutPosition == 3 || holder.layoutPosition == 4 || holder.layoutPosition == 5 || holder.layoutPosition == 6 || holder.layoutPosition == 7 || holder.layoutPosition == 8) {
                // Example: "0.05" becomes 5.0 before addPercent and is shown in "#E6353A"; "-0.05"
                // gets "#2CA93F"; "0.0" shows "--" in "#323232". A non-numeric string here throws
                // NumberFormatException.
                if (item.toDouble() == 0.0) {
                    color = "#323232"
                    text = "--"
                } else {
                    text = (item.toFloat() * 100).addPercent()
                    if (item.toDouble() > 0.0) color = "#E6353A" else color = "#2CA93F"
                }
            }


            if (holder.layoutPosition == 0) {
                this.setTextProperty(text, context.gmqxbTopTabName[holder.layoutPosition],
                    holder.itemView.findViewById(R.id.ll_list_top_title), Color.parseColor(color),
                    13f, 55f, 61f, true, Gravity.START)
            } else {
                this.setTextProperty(text, context.gmqxbTopTabName[holder.layoutPosition],
                    holder.itemView.findViewById(R.id.ll_list_top_title), Color.parseColor(color),
                    13f, 14f, 61f, true)
            }
        }
    }
}
