/*
 * Binds one stock row of a buy/sell detail list. The left side shows the name and theme, plus an
 * icon for one list type. The right side is a horizontal RecyclerView with nine cells: trade day,
 * buy amount, sell amount, net amount, reason and four change percentages. Tapping the row or a
 * cell opens the stock detail route with that row's identifiers.
 */
package com.zenvora.qmx.quote.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.utils.FormatUtil
import com.zenvora.common.adapter.BaseFormQuickAdapter
import com.zenvora.design.ColorService
import com.zenvora.http.bean.LTXWBuySellInfo
import com.zenvora.http.bean.RightScrollTextInfo
import com.zenvora.qmx.quote.R
import kotlinx.android.synthetic.main.item_lhb_view.view.*

class LTXWDetailContentAdapter : BaseFormQuickAdapter<LTXWBuySellInfo, BaseViewHolder>(
    R.layout.item_lhb_view
) {

    override fun convert(holder: BaseViewHolder, item: LTXWBuySellInfo) {

        holder.itemView.apply {
            tv_stock_name.text = item.name
            tv_stock_id.text = item.theme

            // The icon shows only when upListType is 3 and is set to gone otherwise. Because this
            // runs on every bind, recycled holders get the right state.
            iv_tag.showElseGone { item.upListType == 3 }

            val manager = LinearLayoutManager(context)
            manager.orientation = LinearLayoutManager.HORIZONTAL
            rv_item_right.layoutManager = manager
            rv_item_right.setHasFixedSize(true)

            // The cell order must match LTXWDetailActivity.topTabName, because
            // LTXWDetailRightScrollAdapter looks up each cell's column title by its position.
            val rightScrollList = arrayListOf<RightScrollTextInfo>()
            // Only the net amount is colored by its value. The buy cell always uses profitColor
            // and the sell cell always uses lossColor.
            val color = ColorService.getProfitOrLossColor(item.netAmount)

            // Cells built with one argument leave their color at RightScrollTextInfo's default.
            // The cell adapter replaces a color of 0 with its fixed text color.
            rightScrollList.add(RightScrollTextInfo(item.tradeDay_2))
            // Amounts are converted to Float before unitTools formats them.
            rightScrollList.add(RightScrollTextInfo(FormatUtil.unitTools(item.buyAmount.toFloat()), ColorService.profitColor))
            rightScrollList.add(RightScrollTextInfo(FormatUtil.unitTools(item.sellAmount.toFloat()), ColorService.lossColor))
            rightScrollList.add(RightScrollTextInfo(FormatUtil.unitTools(item.netAmount.toFloat()), color))
            rightScrollList.add(RightScrollTextInfo(item.reason))
            rightScrollList.add(RightScrollTextInfo(
                item.getOnTheListChgPct(item.onTheListChgPct1),
                ColorService.getProfitOrLossColor(item.onTheListChgPct1 ?: 0.0)
            ))
            rightScrollList.add(RightScrollTextInfo(
                item.getOnTheListChgPct(item.onTheListChgPct3),
                ColorService.getProfitOrLossColor(item.onTheListChgPct3 ?: 0.0)
            ))
            rightScrollList.add(RightScrollTextInfo(
                item.getOnTheListChgPct(item.onTheListChgPct5),
                ColorService.getProfitOrLossColor(item.onTheListChgPct5 ?: 0.0)
            ))
            rightScrollList.add(RightScrollTextInfo(
                item.getOnTheListChgPct(item.onTheListChgPct10),
                ColorService.getProfitOrLossColor(item.onTheListChgPct10 ?: 0.0)
            ))

            val adapter = LTXWDetailRightScrollAdapter()
            rv_item_right.adapter = adapter

            adapter.setList(rightScrollList)
            initRecyclerView(rv_item_right)

            cl_content.setOnClickListener {
                toLHBStockDetail(item)
            }

            adapter.setOnItemClickListener { _, _, _ ->
                toLHBStockDetail(item)
            }
        }
    }

    // Opens "/stock/lhb_stock_detail" with tradeDay as a Long, upListType as an Int, and name and
    // code as Strings.
    private fun toLHBStockDetail(lhbBuySellInfo: LTXWBuySellInfo) {
        ARouter.getInstance().build("/stock/lhb_stock_detail")
            .withLong("tradeDay", lhbBuySellInfo.tradeDay)
            .withInt("upListType", lhbBuySellInfo.upListType)
            .withString("name", lhbBuySellInfo.name)
            .withString("code", lhbBuySellInfo.code).navigation()
    }

}
