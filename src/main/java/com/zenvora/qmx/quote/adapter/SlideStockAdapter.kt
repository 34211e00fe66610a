/*
 * Binds Category rows into a slide list, coloring the row whose stockID matches the selected stock
 * with the profit color and filling blank names by id lookup. A name found by the lookup is
 * written back into the item. setStock swaps the selected stock and redraws every row.
 */
package com.zenvora.qmx.quote.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.common.db.BlockDaoHelper
import com.zenvora.common.db.StockDaoHelper
import com.zenvora.design.ColorService
import com.zenvora.http.bean.Category
import com.zenvora.qmx.quote.R
import kotlinx.android.synthetic.main.item_slide_stock_view.view.*

internal class SlideStockAdapter : BaseQuickAdapter<Category, BaseViewHolder>(R.layout.item_slide_stock_view) {
    private var mStock: Category? = null
    private val stockNameColor by lazy { ContextCompat.getColor(context, R.color.ds_nature) }
    private val stockIdColor by lazy { ContextCompat.getColor(context, R.color.ds_fourth_level_text) }
    override fun convert(holder: BaseViewHolder, item: Category) {
        val view = holder.itemView
        // Both text colors are set in either branch because a recycled row keeps the colors of the
        // last item it showed.
        if (mStock?.stockID == item.stockID) {
            view.tv_stock_name.setTextColor(ColorService.profitColor)
            view.tv_stock_id.setTextColor(ColorService.profitColor)
        } else {
            view.tv_stock_name.setTextColor(stockNameColor)
            view.tv_stock_id.setTextColor(stockIdColor)
        }

        // 名称为空时按 id 查询：BK 开头的查板块名称，否则查股票名称
        if (item.stockName.isNullOrEmpty()) {
            // For example, an id such as "BK0001" goes to BlockDaoHelper, and any other id goes to
            // StockDaoHelper.
            val stockName = if (item.id.startsWith("BK")) BlockDaoHelper.getStockNameById(item.id) else StockDaoHelper.getStockNameById(item.id)
            view.tv_stock_name.text = stockName
            // Caching the name on the item lets later rebinds of this row skip the lookup, unless
            // the lookup returned an empty name.
            item.stockName = stockName
        } else {
            view.tv_stock_name.text = item.stockName
        }
        view.tv_stock_id.text = item.stockID

        // Registers ll_slide so that taps on it reach the adapter's child-click listener.
        addChildClickViewIds(R.id.ll_slide)
    }

    // A full redraw is needed because both the old and the new selected rows change color; passing
    // null leaves every row in the default colors.
    fun setStock(stock: Category?) {
        this.mStock = stock
        notifyDataSetChanged()
    }
}
