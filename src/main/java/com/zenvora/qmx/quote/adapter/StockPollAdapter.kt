/*
 * Binds each string item to a poll row and uses the row's position parity to choose which of two
 * action views is visible: the upgrade button or the detail text.
 */
package com.zenvora.qmx.quote.adapter

import com.allen.library.shape.ShapeButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.qmx.quote.R
import android.widget.TextView

class StockPollAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_stock_poll_view) {
    override fun convert(holder: BaseViewHolder, item: String) {
        val leftView = holder.itemView
        // Even positions (0, 2, 4…) set the flag. A holder with no adapter position (-1) gives -1
        // % 2 == -1, so it takes the odd-row branch.
        val showBtn = holder.bindingAdapterPosition % 2 == 0
        // 升级查看按钮
        leftView.findViewById<ShapeButton>(R.id.btn_upgrade).showElseGone { showBtn }
        // 查看详情按钮
        leftView.findViewById<TextView>(R.id.tv_detail).goneElseShow { showBtn }

        leftView.findViewById<ShapeButton>(R.id.btn_upgrade).setOnClickListener {

        }

        leftView.findViewById<TextView>(R.id.tv_detail).setOnClickListener {

        }

    }
}
