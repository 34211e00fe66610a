/*
 * Binds one string cell of a horizontally scrolling table row. The cell's title container is
 * cleared and its sort arrow hidden on every bind. For layout positions 3 through 8, it works out
 * a sign-based colour from the cell text.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.hide
import com.zenvora.base.utils.FormatUtil
import com.zenvora.common.adapter.BaseFormTopTitleAdapter
import com.zenvora.qmx.quote.R

class SMLYBRightScrollAdapter :
    BaseFormTopTitleAdapter<String, BaseViewHolder>(R.layout.item_list_top_title) {
    override fun convert(holder: BaseViewHolder, item: String) {
        val rootView = holder.itemView
        // Cleared on each bind because holders are reused, so children added for an earlier cell
        // would otherwise stay.
        rootView.findViewById<LinearLayout>(R.id.ll_list_top_title).removeAllViews()
        rootView.findViewById<ImageView>(R.id.iv_up_down).hide()
        // The neutral colour is the default for positions 0–2 and for a zero value.
        var color = Color.parseColor("#323232")
        if (holder.layoutPosition == 3 ||
            holder.layoutPosition == 4 ||
            holder.layoutPosition == 5 ||
            holder.layoutPosition == 6 ||
            holder.layoutPosition == 7 ||
            holder.layoutPosition == 8
        ) {
            if (item.toDouble() == 0.0) {
                color = Color.parseColor("#323232")
            } else {
                //大于0显示红色，小于0显示绿色
                (FormatUtil.double2Str(item.toDouble() * 100) + "%")
                // A positive value picks red and a negative one picks green, so for example
                // "-0.02" gives the green colour.
                color = if (item.toDouble() > 0) Color.parseColor("#E6353A") else Color.parseColor("#2CA93F")
            }
        }
        when (holder.layoutPosition) {
            0 -> {

            }
            1 -> {

            }
            2 -> {

            }

        }
    }

}
