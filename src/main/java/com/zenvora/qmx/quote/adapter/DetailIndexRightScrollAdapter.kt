/*
 * Draws one value cell of a table row as a single centred TextView, rebuilt on every bind after
 * clearing the container so recycled holders never stack views.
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

class DetailIndexRightScrollAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_holder_top_title) {
    private var topTabData: ArrayList<String> = arrayListOf()
    fun setTopList(info: ArrayList<String>) {
        this.topTabData = info
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        val layout = holder.itemView.findViewById<LinearLayout>(R.id.ll_holder_top_title)
        layout.removeAllViews()
        val textView = TextView(holder.itemView.context).apply {
            setTextColor(Color.parseColor("#00FFF6"))
            textSize = 14f
            gravity = Gravity.CENTER
        }
        // Cell width follows the length of the matching column title
        val param = LinearLayout.LayoutParams(topTabData[holder.layoutPosition].length * 12.dp.toInt(), LinearLayout.LayoutParams.MATCH_PARENT)
        textView.text = item
        layout.addView(textView, param)
    }
}
