/*
 * Renders the header row: each title string becomes a single grey 12sp TextView whose width
 * follows the same rules as OrganizationRightScrollAdapter, so header cells line up with the data
 * cells below them.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.dp
import com.zenvora.qmx.quote.R

class OrganizationTitleAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_holder_top_title) {
    override fun convert(holder: BaseViewHolder, item: String) {
        val params: LinearLayout.LayoutParams
        holder.itemView.apply {
            // Clears the TextView left by a recycled holder so only the current title is shown.
            findViewById<LinearLayout>(R.id.ll_holder_top_title).removeAllViews()
            val textView =
                TextView(context)
            textView.setTextColor(Color.parseColor("#698C8E"))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
            textView.gravity = Gravity.CENTER
            // Cell width follows the column title length
            val width = if (item == "报告日期") item.length * 20.dp.toInt()
            else if (item.contains("预期年报")) item.length * 10.dp.toInt()
            else if (item.contains("研究员")) item.length * 50.dp.toInt()
            else item.length * 12.dp.toInt()
            // Example: a five-character title matching no rule gives 5 × 12.dp = 60.dp; if any
            // rule changes here, the matching rule in OrganizationRightScrollAdapter must change
            // too, or the columns will no longer line up.
            params = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT)


            textView.text = item

            findViewById<LinearLayout>(R.id.ll_holder_top_title).addView(textView, params)
        }


    }
}
