/*
 * Fills one row of item_stock_record_content from a DigGoldSelectStockInfo. The name and extracted
 * stock code go into fixed text views, and four more values become RightScrollTextInfo cells in a
 * horizontal nested RecyclerView driven by SelectStockRightScrollAdapter(2). Each convert call
 * builds a new layout manager and adapter for that nested list, sets the cells, then calls the
 * base class's initRecyclerView. Price and change share one profit-or-loss colour, and the
 * zlcmType cell gets a colour picked from its own text.
 */
package com.zenvora.vip.adapter

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.common.adapter.BaseFormQuickAdapter
import com.zenvora.design.ColorService
import com.zenvora.http.bean.DigGoldSelectStockInfo
import com.zenvora.http.bean.RightScrollTextInfo
import com.zenvora.socket.util.CategoryUtils
import com.zenvora.vip.R

class SelectStockContentAdapter2: BaseFormQuickAdapter<DigGoldSelectStockInfo, BaseViewHolder>(
    R.layout.item_stock_record_content
) {

    override fun convert(holder: BaseViewHolder, item: DigGoldSelectStockInfo) {
        holder.itemView.run {
            findViewById<TextView>(R.id.tv_stock_name).text = item.name
            findViewById<TextView>(R.id.tv_stock_id).text = CategoryUtils.extractStockId(item.code)
            // A new horizontal layout manager is built on every bind and replaces whatever the
            // recycled row held before.
            val linearLayoutManager = LinearLayoutManager(context)
            linearLayoutManager.orientation = RecyclerView.HORIZONTAL
            findViewById<RecyclerView>(R.id.rv_item_right).layoutManager = linearLayoutManager
            findViewById<RecyclerView>(R.id.rv_item_right).setHasFixedSize(true)
            // Use the quote's change when it is known and non-zero, otherwise the change percentage
            val color = if (!(((item.quote?.getZd()) ?: 0.0) == 0.0)) {
                ColorService.getProfitOrLossColor(item.quote?.getZd() ?: 0.0)
            } else {
                ColorService.getProfitOrLossColor(item.chgPct ?: 0.0)
            }

            // Comparing toString() values means a null zlcmType becomes "null" and gets the
            // neutral colour. Only the two fixed labels map to the profit or loss colour.
            val color2 = if (item.zlcmType.toString() == "机会区") {
                ColorService.profitColor
            } else if (item.zlcmType.toString() == "风险区") {
                ColorService.lossColor
            } else {
                ColorService.natureColor
            }
            // Cells are added in display order: price, change, zlcmType, industry.
            val list = arrayListOf<RightScrollTextInfo>()
            list.add(RightScrollTextInfo(item.getCurrentPrice_2(),color))
            list.add(RightScrollTextInfo(item.getChgPct_2(),color))
            list.add(RightScrollTextInfo(item.zlcmType.toString(),color2))
            // No colour is passed, so the industry cell uses RightScrollTextInfo's default colour.
            list.add(RightScrollTextInfo(item.primaryIndustryName.toString()))
            // A fresh adapter per bind means the nested list never shows cells from another item,
            // at the cost of an allocation per row.
            val adapter = SelectStockRightScrollAdapter(2)
            findViewById<RecyclerView>(R.id.rv_item_right).adapter = adapter
            adapter.setList(list)
            // initRecyclerView runs only after the adapter and its list are in place.
            initRecyclerView(findViewById<RecyclerView>(R.id.rv_item_right))
        }
    }
}
