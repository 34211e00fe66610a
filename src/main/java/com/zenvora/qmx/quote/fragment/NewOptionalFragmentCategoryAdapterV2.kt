/*
 * Binds each Category into a stock row showing a shortened name, a formatted code and up to two
 * tags. The full bind sets the visibility of every view in each branch, so a recycled row coming
 * from a placeholder or a tagged item never keeps stale views. The payload bind only acts when a
 * quote is present, and then only fills a blank name.
 */
package com.zenvora.qmx.quote.fragment

import android.widget.TextView

import com.dornevan.tools.formatStockCode
import com.zenvora.base.NewBaseQuickAdapterV2
import com.zenvora.base.NewBaseViewHolder
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import com.zenvora.http.bean.Category
import com.zenvora.qmx.quote.R

class NewOptionalFragmentCategoryAdapterV2(dataList: List<Category>) :
    NewBaseQuickAdapterV2<Category>(R.layout.my_stock_vh_stock_category_list_view, dataList) {
    override fun bindData(holder: NewBaseViewHolder<Category>, data: Category) {
        // Placeholder entry: hide every field of the row
        if ("EMPTY_TAG_TAG" == data.stockID) {
            holder.findViewById<TextView>(R.id.tv_stock_name)?.setGone()
            holder.findViewById<TextView>(R.id.tv_stock_id)?.setGone()
            holder.findViewById<TextView>(R.id.tag_1)?.setGone()
            holder.findViewById<TextView>(R.id.tag_2)?.setGone()
            return
        }
        val name = holder.findViewById<TextView>(R.id.tv_stock_name)
        val code = holder.findViewById<TextView>(R.id.tv_stock_id)
        // Re-show the views that an earlier placeholder bind may have hidden on this reused
        // holder.
        name?.setVisible()
        code?.setVisible()
        val originalName = data.stockName
        var showName = originalName
        // A name longer than four characters is cut, so a six-character name becomes its first
        // four characters plus "...".
        if (originalName.length > 4) {
            showName = originalName.substring(0, 4) + "..."
        }
        name?.text = showName
        code?.text = data.id.formatStockCode()
        val tags=data.dataV2?.data?.tags

        if(tags==null || tags.isEmpty()){
            holder.findViewById<TextView>(R.id.tag_1)?.setGone()
            holder.findViewById<TextView>(R.id.tag_2)?.setGone()
        }else{
            // Only the first two tags are shown, and any tags after index 1 are ignored.
            if(tags.size==1){
                holder.findViewById<TextView>(R.id.tag_1)?.apply {
                    setVisible()
                    text = tags[0]
                }
                holder.findViewById<TextView>(R.id.tag_2)?.setGone()

            }else{
                holder.findViewById<TextView>(R.id.tag_1)?.apply {
                    setVisible()
                    text = tags[0]
                }
                holder.findViewById<TextView>(R.id.tag_2)?.apply {
                    setVisible()
                    text = tags[1]
                }

            }
        }


    }

    override fun bindData(holder: NewBaseViewHolder<Category>, data: Category, payloads: Any?) {
        // The payload bind does nothing when there is no quote.
        data.quote ?: return
        holder.findViewById<TextView>(R.id.tv_stock_name)?.let {
            // Only a blank name is filled, so a name set by the full bind is kept, using the same
            // four-character cut.
            if (it.text.isNullOrEmpty()) {
                var originalName = data.stockName
                if (originalName.length > 4) {
                    originalName = originalName.substring(0, 4) + "..."
                }
                it.text = originalName
            }
        }

    }
}
