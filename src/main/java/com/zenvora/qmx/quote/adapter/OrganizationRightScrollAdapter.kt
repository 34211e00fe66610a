/*
 * Renders each string of a nested horizontal row as a single TextView built at bind time inside
 * ll_holder_top_title. The width and font size come from the column title at the same position in
 * topTabData. setTopList must be called before the data is set.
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
import java.util.ArrayList

class OrganizationRightScrollAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_holder_top_title) {
    /**
     * This list needs at least as many entries as the data list, or topTabData[pos] throws
     * IndexOutOfBoundsException.
     */
    private var topTabData: ArrayList<String> = arrayListOf()
    fun setTopList(info: ArrayList<String>) {
        topTabData = info
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.apply {
            val pos = layoutPosition
            val text = topTabData[pos]
            val params: LinearLayout.LayoutParams
            itemView.apply {
                // Recycled holders still hold the previous TextView, so it is removed here to stop
                // cells stacking.
                findViewById<LinearLayout>(R.id.ll_holder_top_title).removeAllViews()
                val textView =
                    TextView(itemView.context)
                textView.setTextColor(Color.parseColor("#00FFF6"))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
                textView.gravity = Gravity.CENTER
                // Cell width follows the column title length
                val width =
                        if (text == "报告日期") text.length * 20.dp.toInt()
                        else if (text.contains("预期年报")) text.length * 10.dp.toInt()
                        else if (text.contains("研究员")) text.length * 50.dp.toInt()
                        else text.length * 12.dp.toInt()
                // In the researcher column, longer text shrinks the font, and later checks
                // override earlier ones: up to 9 characters stays 14sp, 10–11 gets 12sp, 12–14
                // gets 10sp, and 15 or more gets 8sp.
                if (text.contains("研究员")) {
                    if (item.length >= 10) textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
                    if (item.length >= 12) textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F)
                    if (item.length >= 15) textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8F)
                }

                params = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT)

                textView.text = item

                findViewById<LinearLayout>(R.id.ll_holder_top_title).addView(textView, params)
            }
        }

    }
}
