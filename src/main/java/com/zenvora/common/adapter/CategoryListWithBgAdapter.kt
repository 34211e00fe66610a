/*
 * Binds rows of a ranking list with alternating backgrounds. Only HoldPositionDetail items supply
 * a name and code. A tap opens the quote detail for the row's code.
 */
package com.zenvora.common.adapter

import android.graphics.Color
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.common.R
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.http.bean.HoldPositionDetail
import com.zenvora.http.bean.IRankTabList

/**
 * 分类列表的adapter，只处理HoldPositionDetail
 */
class CategoryListWithBgAdapter : BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_category_list_view2) {
    private val gray by lazy {
        Color.parseColor("#F7F7F7")
    }

    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        val itemView = holder.itemView
        // Other IRankTabList types leave both strings empty.
        var name = ""
        var code = ""
        when (item) {
            is HoldPositionDetail -> {
                name = item.name
                code = item.code
            }
        }
        itemView.findViewById<ConstraintLayout>(R.id.cl_content).run {
            // Even positions are white and odd ones gray, so row 0 is white and row 1 gray.
            setBackgroundColor(if (holder.bindingAdapterPosition % 2 == 0) Color.WHITE else {
                gray
            })
        }

        // Falls back to the code when the name is empty.
        itemView.findViewById<TextView>(R.id.tv_stock_name).text = name.ifEmpty { code }
        // Drops the first three characters, so "ABC123" shows "123". The code must have at least
        // three characters, or substring throws.
        itemView.findViewById<TextView>(R.id.tv_stock_id).text = code.substring(3)


        itemView.setOnClickListener {
            // Passes the full, untrimmed code.
            itemView.gotoQuoteDetail(code, name)


        }
    }

}
