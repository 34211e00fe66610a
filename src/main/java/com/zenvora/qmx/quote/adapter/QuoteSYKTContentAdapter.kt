/*
 * Binds one row per StockRangeZDF. It writes a day label from startDate and fills a nested
 * horizontal RecyclerView with four cells: buy price, end date, sell price and profit rate. Those
 * cells are drawn by QuoteSYKTRightScrollAdapter, which names each one by its position. mType,
 * stored through setType, decides which pair of buy and sell price fields is read. Null dates
 * become Date(0L) and null numbers become 0.0.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.FormatUtil
import com.zenvora.base.utils.getCalendarUploadTime
import com.zenvora.common.adapter.BaseFormQuickAdapter
import com.zenvora.design.ColorService
import com.zenvora.http.bean.RightScrollTextInfo
import com.zenvora.http.bean.StockRangeZDF
import com.zenvora.qmx.quote.R
import java.util.Date

class QuoteSYKTContentAdapter :
    BaseFormQuickAdapter<StockRangeZDF, BaseViewHolder>(R.layout.item_quote_sykt_content) {

    /**
     * 0 reads the Rel prices, 1 the Bef prices and any other value the plain ones. setType only
     * stores the value, so rows already bound keep their old prices until they are bound again.
     */
    var mType: Int = 0

    fun setType(type: Int) {
        mType = type
    }

    override fun convert(holder: BaseViewHolder, item: StockRangeZDF) {
        val view = holder.itemView

        // A null startDate is formatted as the epoch instant Date(0L).
        view.findViewById<TextView>(R.id.tv_day).text = getCalendarUploadTime(Date(item.startDate ?: 0L))
        view.findViewById<RecyclerView>(R.id.rv_item_right).let {

            // Each bind makes a new layout manager and inner adapter, replacing whatever a reused
            // holder had.
            val layoutManager = LinearLayoutManager(view.context)
            layoutManager.orientation = RecyclerView.HORIZONTAL
            view.findViewById<RecyclerView>(R.id.rv_item_right).layoutManager = layoutManager
            view.findViewById<RecyclerView>(R.id.rv_item_right).setHasFixedSize(true)

            // The order must stay buy price, end date, sell price, profit rate. It has to match
            // 价格, 出场时间, 价格, 收益率 in QuoteSYKTRightScrollAdapter, which looks up names by position.
            val list = ArrayList<RightScrollTextInfo>()

            // Only the profit-rate cell carries this color; a null profitRate is colored as 0.0.
            val changePCTColor = ColorService.getProfitOrLossColor(item.profitRate ?: 0.0)
            val buyPrice: Double
            val sellPrice: Double
            when (mType) {
                0 -> {
                    buyPrice = item.buyPriceRel ?: 0.0
                    sellPrice = item.sellPriceRel ?: 0.0
                }
                1 -> {
                    buyPrice = item.buyPriceBef ?: 0.0
                    sellPrice = item.sellPriceBef ?: 0.0
                }
                else -> {
                    buyPrice = item.buyPrice ?: 0.0
                    sellPrice = item.sellPrice ?: 0.0
                }
            }
            list.add(RightScrollTextInfo(FormatUtil.double2Str(buyPrice).toString()))
            list.add(RightScrollTextInfo(getCalendarUploadTime(Date(item.endDate ?: 0L))))
            list.add(RightScrollTextInfo(FormatUtil.double2Str(sellPrice).toString()))
            // profitRate is read as a fraction. For example, 0.125 becomes 12.5 before double2Str
            // formats it and % is appended.
            list.add(RightScrollTextInfo("${FormatUtil.double2Str((item.profitRate ?: 0.0)*100).toString()}%", changePCTColor))

            val adapter = QuoteSYKTRightScrollAdapter()
            view.findViewById<RecyclerView>(R.id.rv_item_right).adapter = adapter
            adapter.setList(list)
            initRecyclerView(view.findViewById<RecyclerView>(R.id.rv_item_right))
        }

    }

}
