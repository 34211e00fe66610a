/*
 * Binds one DigGoldSelectStockInfo into item_stock_record_content: name and extracted code in
 * fixed text views, then four cells in a horizontal nested RecyclerView using
 * SelectStockRightScrollAdapter(3). The cells are price and change, sharing a profit-or-loss
 * colour, the syktTradeSign label with a colour chosen from its text, and a formatted last-trade
 * date. Each bind creates its own layout manager and nested adapter, fills the list, and finally
 * hands the RecyclerView to the base class's initRecyclerView.
 */
package com.zenvora.vip.adapter

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.getCalendarUploadTime
import com.zenvora.common.adapter.BaseFormQuickAdapter
import com.zenvora.design.ColorService
import com.zenvora.http.bean.DigGoldSelectStockInfo
import com.zenvora.http.bean.RightScrollTextInfo
import com.zenvora.socket.util.CategoryUtils
import com.zenvora.vip.R
import java.util.Date

class SelectStockContentAdapter3: BaseFormQuickAdapter<DigGoldSelectStockInfo, BaseViewHolder>(
    R.layout.item_stock_record_content
) {

    override fun convert(holder: BaseViewHolder, item: DigGoldSelectStockInfo) {
        holder.itemView.run {
            findViewById<TextView>(R.id.tv_stock_name).text = item.name
            findViewById<TextView>(R.id.tv_stock_id).text = CategoryUtils.extractStockId(item.code)
            // Rebuilt per bind so a recycled row gets a clean horizontal manager.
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
            // syktTradeSign is compared as a string. The first fixed label gets the profit colour
            // and the second gets the loss colour. A null gives "null", which falls through to the
            // neutral colour, as does any other text.
            val color1 = if (item.syktTradeSign.toString() == "进场") {
                ColorService.profitColor
            } else if (item.syktTradeSign.toString() == "出场") {
                ColorService.lossColor
            } else {
                ColorService.natureColor
            }
            // Display order is price, change, trade sign, date.
            val list = arrayListOf<RightScrollTextInfo>()
            list.add(RightScrollTextInfo(item.getCurrentPrice_2(),color))
            list.add(RightScrollTextInfo(item.getChgPct_2(),color))
            // The displayed label is the raw toString(), the same text the colour choice above
            // tested.
            list.add(RightScrollTextInfo(item.syktTradeSign.toString(),color1))
            // syktLastTradeDate is read as epoch milliseconds. A null leaves the cell blank.
            list.add(RightScrollTextInfo(item.syktLastTradeDate?.let { getCalendarUploadTime(Date(it)) } ?: ""))
            // The nested adapter is recreated on each bind and gets the list right after being
            // attached.
            val adapter = SelectStockRightScrollAdapter(3)
            findViewById<RecyclerView>(R.id.rv_item_right).adapter = adapter
            adapter.setList(list)
            initRecyclerView(findViewById<RecyclerView>(R.id.rv_item_right))
        }
    }
}
