/*
 * Binds one Industry per row. The label is the industry name, with the count appended in
 * parentheses when count is non-null, for example name Banks and count 42 give "Banks(42只)". A
 * selected row shows its marker image and darker text. Any other row hides the marker and uses
 * grey text.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.http.bean.Industry
import com.zenvora.qmx.quote.R

class AllIndustryAdapter : BaseQuickAdapter<Industry, BaseViewHolder>(R.layout.item_all_industry) {

    override fun convert(holder: BaseViewHolder, item: Industry) {
        val itemView = holder.itemView

        // A null count drops the suffix entirely rather than showing "null".
        if (item.count != null) {
            itemView.findViewById<TextView>(R.id.tv_industry).text =
                item.subordinateToTheIndustry + "(" + item.count.toString() + "只)"
        } else {
            itemView.findViewById<TextView>(R.id.tv_industry).text =
                item.subordinateToTheIndustry
        }

        // isSelect is nullable, so the explicit == true treats null the same as false.
        if (item.isSelect == true) {
            itemView.findViewById<ImageView>(R.id.iv_industry).show()
            itemView.findViewById<TextView>(R.id.tv_industry).setTextColor(Color.parseColor("#272E38"))
        } else {
            itemView.findViewById<ImageView>(R.id.iv_industry).gone()
            itemView.findViewById<TextView>(R.id.tv_industry).setTextColor(Color.parseColor("#707070"))
        }
    }
}
