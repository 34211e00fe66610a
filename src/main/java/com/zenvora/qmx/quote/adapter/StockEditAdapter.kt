/*
 * Binds Category rows in a draggable edit list whose checkboxes add or remove item ids in the
 * hosting StockEditActivity's deleteList. updateDeleteState is called after each change. checkAll
 * sets one shared checked flag and redraws all rows.
 */
package com.zenvora.qmx.quote.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.http.bean.Category
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.activity.StockEditActivity
import kotlinx.android.synthetic.main.item_stock_edit_view.view.*

internal class StockEditAdapter : BaseQuickAdapter<Category, BaseViewHolder>(R.layout.item_stock_edit_view), DraggableModule {
    private var isChecked = false

    init {
        addChildClickViewIds(R.id.cb, R.id.iv_top)
    }

    override fun convert(holder: BaseViewHolder, item: Category) {
        // The cast requires the adapter to run inside StockEditActivity, and any other context
        // throws ClassCastException.
        val activity = context as StockEditActivity
        val view = holder.itemView
        // The old listener is cleared before isChecked is set, so the previous item's listener
        // cannot edit deleteList while this row is rebound.
        view.cb.setOnCheckedChangeListener(null)
        // Every row shows the shared flag, so a full redraw resets each checkbox to it.
        view.cb.isChecked = isChecked
        view.tv_stock_name.text = item.stockName
        view.tv_stock_id.text = item.stockID
        view.tv_stock_name.show()
        view.tv_stock_id.show()
        view.tv_bk_name.gone()
        view.cb.setOnCheckedChangeListener { _, _ ->
            if (view.cb.isChecked) {
                activity.deleteList.add(item.id)
            } else {
                activity.deleteList.remove(item.id)
            }
            activity.updateDeleteState()
        }
    }


    fun checkAll(checked: Boolean) {
        this.isChecked = checked
        notifyDataSetChanged()
    }
}
