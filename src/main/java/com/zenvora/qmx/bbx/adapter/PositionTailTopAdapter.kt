/*
 * Binds PositionTailTop tabs to a single label, styling it as selected or unselected from the
 * item's isSelect flag.
 */
package com.zenvora.qmx.bbx.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.http.bean.PositionTailTop
import com.zenvora.qmx.bbx.R

class PositionTailTopAdapter :
    BaseQuickAdapter<PositionTailTop, BaseViewHolder>(R.layout.item_position_tail_top) {
    override fun convert(holder: BaseViewHolder, item: PositionTailTop) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.tv_position_tail_top).text = item.title
            // Only true counts as selected; null or false takes the unselected branch. Both
            // branches set the background, color and typeface, so a recycled row never keeps the
            // other state.
            if (item.isSelect == true) {
                findViewById<TextView>(R.id.tv_position_tail_top).setBackgroundResource(R.drawable.bg_pos_tail_top_select)
                findViewById<TextView>(R.id.tv_position_tail_top).setTextColor(Color.parseColor("#E6353A"))
                findViewById<TextView>(R.id.tv_position_tail_top).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            } else {
                findViewById<TextView>(R.id.tv_position_tail_top).setBackgroundResource(R.drawable.bg_pos_tail_top_unselect)
                findViewById<TextView>(R.id.tv_position_tail_top).setTextColor(Color.parseColor("#676767"))
                findViewById<TextView>(R.id.tv_position_tail_top).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            }
        }
    }
}
