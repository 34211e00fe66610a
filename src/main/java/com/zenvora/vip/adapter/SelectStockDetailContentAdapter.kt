/*
 * Builds the wide detail row for one DigGoldSelectStockInfo. Name and extracted code fill the
 * fixed left views, and thirteen RightScrollTextInfo cells fill a horizontal nested RecyclerView
 * backed by SelectStockDetailRightScrollAdapter. That adapter looks up each cell's column name by
 * position in the hosting activity's topTabName, so the order of cells here must match that header
 * order. Four colours are chosen first: price/change, trade sign, zlcm type and potential price.
 * The cells are then added, and the base class's initRecyclerView is called last.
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

class SelectStockDetailContentAdapter: BaseFormQuickAdapter<DigGoldSelectStockInfo, BaseViewHolder>(
    R.layout.item_stock_record_content
) {

    override fun convert(holder: BaseViewHolder, item: DigGoldSelectStockInfo) {
        holder.itemView.run {
            findViewById<TextView>(R.id.tv_stock_name).text = item.name
            findViewById<TextView>(R.id.tv_stock_id).text = CategoryUtils.extractStockId(item.code)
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
            // Colour is picked from the raw syktTradeSign text, while the displayed cell text
            // comes from getSyktSign().
            val color1 = if (item.syktTradeSign.toString() == "进场") {
                ColorService.profitColor
            } else if (item.syktTradeSign.toString() == "出场") {
                ColorService.lossColor
            } else {
                ColorService.natureColor
            }

            // Same rule for zlcmType: two fixed labels map to profit and loss, and everything
            // else, including null as "null", is neutral.
            val color2 = if (item.zlcmType.toString() == "机会区") {
                ColorService.profitColor
            } else if (item.zlcmType.toString() == "风险区") {
                ColorService.lossColor
            } else {
                ColorService.natureColor
            }
            // Colour follows the sign of potentialPrice, with null treated as 0.0.
            val color3 = ColorService.getProfitOrLossColor(item.potentialPrice?: 0.0)

            // Thirteen cells in header order. Cell N is sized and named by topTabName[N] in the
            // nested adapter, so inserting or reordering a cell here shifts every later column.
            val list = arrayListOf<RightScrollTextInfo>()
            list.add(RightScrollTextInfo(item.getCurrentPrice_2(),color))
            list.add(RightScrollTextInfo(item.getChgPct_2(),color))
            list.add(RightScrollTextInfo(item.getSyktSign(),color1))
            // No colour, so the nested adapter substitutes its dark grey for a zero colour.
            list.add(RightScrollTextInfo(item.getLastTradeDate()))

            list.add(RightScrollTextInfo(item.getZlcmSign(),color2))
            // The three counts are shown via toString() without formatting.
            list.add(RightScrollTextInfo(item.privatePlacementNumber.toString()))
            list.add(RightScrollTextInfo(item.executivesIncreaseNumber.toString()))
            list.add(RightScrollTextInfo(item.onLeadingNumber.toString()))
            list.add(RightScrollTextInfo(item.getPotentialPrice_2(), color3))
            list.add(RightScrollTextInfo(item.primaryIndustryName.toString()))
            // The three amounts go through getValue2String rather than raw toString().
            list.add(RightScrollTextInfo(item.getValue2String(item.turnoverVal)))
            list.add(RightScrollTextInfo(item.getValue2String(item.circulationMarketValue)))
            list.add(RightScrollTextInfo(item.getValue2String(item.totalMarketValue)))

            // Takes no column-count argument; the column names come from the activity instead.
            val adapter = SelectStockDetailRightScrollAdapter()
            findViewById<RecyclerView>(R.id.rv_item_right).adapter = adapter
            adapter.setList(list)
            initRecyclerView(findViewById<RecyclerView>(R.id.rv_item_right))
        }
    }
}
