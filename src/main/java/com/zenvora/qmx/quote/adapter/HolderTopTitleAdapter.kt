/*
 * Draws the pledge table's header row: each title string becomes a single centred TextView in the
 * item's container. The cell width comes from the title's length, using the same factors as
 * HolderRightScrollAdapter, so each header lines up with its body column.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.getDp
import com.zenvora.qmx.quote.R

class HolderTopTitleAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_holder_top_title) {
    override fun convert(helper: BaseViewHolder, item: String) {
        val topLayout = helper.itemView.findViewById<LinearLayout>(R.id.ll_holder_top_title)
        // The holder is recycled, so old views are cleared to keep exactly one title per cell.
        topLayout.removeAllViews()
        val topTitle = TextView(helper.itemView.context)
        topTitle.setTextColor(Color.parseColor("#698C8E"))
        topTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        topTitle.gravity = Gravity.CENTER
        // Titles not listed here use 13 dp per character, so "质/解押股份数量" (8 characters) gets 8 ×
        // getDp(13).
        val width = when (item) {
            "状态" -> {
                item.length * getDp(20).toInt()
            }
            "质/解押机构" -> {
                item.length.times(2) * getDp(20).toInt()
            }
            "公告日期" -> {
                item.length * getDp(20).toInt()
            }
            else -> {
                item.length * getDp(13).toInt()
            }
        }
        val params = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT)
        topTitle.text = item
        topLayout.addView(topTitle, params)
    }
}
