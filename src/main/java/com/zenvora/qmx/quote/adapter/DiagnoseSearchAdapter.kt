/*
 * Lists stock search results by name and code; tapping the row opens that stock's quote detail,
 * while taps on the diagnose button go to the adapter's child-click listener.
 */
package com.zenvora.qmx.quote.adapter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.http.bean.SearchStock
import com.zenvora.qmx.quote.R

class DiagnoseSearchAdapter : BaseQuickAdapter<SearchStock, BaseViewHolder>(R.layout.item_diagnose_search_view) {
    init {
        // Registering this id makes BaseQuickAdapter deliver btn_diagnose taps to the child-click
        // listener set by the screen.
        addChildClickViewIds(R.id.btn_diagnose)
    }

    override fun convert(holder: BaseViewHolder, item: SearchStock) {
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.name
        holder.itemView.findViewById<TextView>(R.id.tv_code).text = item.code
        holder.itemView.findViewById<ConstraintLayout>(R.id.cl_content).setOnClickListener {
            // The code is passed for both arguments, or an empty string when it is null.
            holder.itemView.gotoQuoteDetail(item.code ?: "", item.code ?: "")
        }
        // Hide the divider below the last item
        holder.itemView.findViewById<View>(R.id.line).showElseGone {
            holder.bindingAdapterPosition != itemCount - 1
        }
    }
}
