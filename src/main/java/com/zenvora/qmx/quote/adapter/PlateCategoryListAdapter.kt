/*
 * Lists block categories by name, and a tap opens the quote detail for the category's id with the
 * "BK." prefix added when needed.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.IRankTabList
import com.zenvora.qmx.quote.R

class PlateCategoryListAdapter :
    BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_plate_category_list_view) {
    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        // Every item must be a Category; any other IRankTabList makes this cast throw.
        val category = item as Category
        val itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.tv_plate_name).text = category.stockName
        // Marks ll_content as a child whose long clicks the adapter's child long-click listener
        // receives.
        addChildLongClickViewIds(R.id.ll_content)
        itemView.setOnClickListener {
            var code = category.id
            // An id such as "300" becomes "BK.300"; an id that already contains "BK" is kept.
            code = if (code?.contains("BK") == true) code else "BK.$code"
            if (!code.isNullOrEmpty()) {
                it.gotoQuoteDetail(code, category.stockName)
            }
        }
    }
}
