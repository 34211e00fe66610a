/*
 * Draws the column header cells of the index table, one centred TextView per title.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.dp
import com.zenvora.qmx.quote.R

class DetailIndexTitleAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_holder_top_title) {
    override fun convert(holder: BaseViewHolder, item: String) {
        val layout = holder.itemView.findViewById<LinearLayout>(R.id.ll_holder_top_title)
        layout.removeAllViews()
        val textView = TextView(holder.itemView.context).apply {
            setTextColor(Color.parseColor("#698C8E"))
            textSize = 12f
            gravity = Gravity.CENTER
        }
        // Width is 12dp per character, the same rule DetailIndexRightScrollAdapter applies to
        // value cells from the same titles, so header and value columns line up; a 5-character
        // title gives 60dp.
        val param = LinearLayout.LayoutParams(item.length * 12.dp.toInt(), LinearLayout.LayoutParams.MATCH_PARENT)
        textView.text = item
        layout.addView(textView, param)
    }
}
