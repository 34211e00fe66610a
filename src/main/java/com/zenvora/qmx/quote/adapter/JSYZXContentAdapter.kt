/*
 * Binds one row of a stock list. The fixed left part shows the name and the extracted stock id. A
 * horizontal RecyclerView on the right gets a new JSYZXRightScrollAdapter, filled with an ordered
 * list of cell texts and colors. That list order is the column order, because
 * JSYZXRightScrollAdapter looks up each cell's header by its position. Tapping the row or any
 * right-hand cell opens the same trade route with the item's code.
 */
package com.zenvora.qmx.quote.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.addPercent
import com.zenvora.base.utils.addPercentWitoutFlag
import com.zenvora.base.utils.round
import com.zenvora.base.utils.unitTool
import com.zenvora.common.adapter.BaseFormQuickAdapter
import com.zenvora.design.ColorService
import com.zenvora.http.bean.FxsyzxInfo
import com.zenvora.http.bean.RightScrollTextInfo
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.CategoryUtils
import kotlinx.android.synthetic.main.item_smdt_content.view.*

class JSYZXContentAdapter : BaseFormQuickAdapter<FxsyzxInfo, BaseViewHolder>(R.layout.item_smdt_content) {
    override fun convert(holder: BaseViewHolder, item: FxsyzxInfo) {
        with(holder.itemView) {
            tv_stock_name.text = item.name
            tv_stock_id.text = CategoryUtils.extractStockId(item.code)
            // Built on every bind, because a LayoutManager can be attached to only one
            // RecyclerView at a time.
            val layoutManager = LinearLayoutManager(context)
            layoutManager.orientation = RecyclerView.HORIZONTAL
            rv_item_right.layoutManager = layoutManager
            rv_item_right.setHasFixedSize(true)

            // Only a price of exactly 0.0 counts as no quote, which shows "--" in the neutral
            // color for the price and change cells. A null price leaves noData false and reaches
            // the ?: "--" fallback instead.
            val noData = item.currentPrice == 0.0
            val textColor = if (noData) ColorService.natureColor else ColorService.getProfitOrLossColor(item.chgPct ?: 0.0)
            val chgPct5Color = ColorService.getProfitOrLossColor(item.chgPct5 ?: 0.0)
            val chgPct10Color = ColorService.getProfitOrLossColor(item.chgPct10 ?: 0.0)
            val chgPct20Color = ColorService.getProfitOrLossColor(item.chgPct20 ?: 0.0)
            val rightInfoList = ArrayList<RightScrollTextInfo>()
            rightInfoList.add(RightScrollTextInfo(if (noData) "--" else item.currentPrice?.round(2)?.toPlainString() ?: "--", textColor))
            // chgPct is a fraction, so 0.0123 times 100 gives 1.23 before addPercent formats it.
            // The same scaling applies to the other percent cells.
            rightInfoList.add(RightScrollTextInfo(if (noData) "--" else item.chgPct?.times(100)?.addPercent() ?: "--", textColor))

            // Nulls become 0.0 only for the color comparisons below, and the cell texts still show
            // "--" for null.
            val currentPrice = item.currentPrice ?: 0.0
            val maxPrice = item.maxPrice ?: 0.0
            val minPrice = item.minPrice ?: 0.0
            val avgPrice = item.avgPrice ?: 0.0
            // High, low and average are colored by their difference from the current price. For
            // example, maxPrice 10.5 against a current price of 10.0 passes +0.5 to
            // getProfitOrLossColor.
            rightInfoList.add(RightScrollTextInfo(item.maxPrice?.round(2)?.toPlainString() ?: "--", ColorService.getProfitOrLossColor(maxPrice - currentPrice)))
            rightInfoList.add(RightScrollTextInfo(item.minPrice?.round(2)?.toPlainString() ?: "--", ColorService.getProfitOrLossColor(minPrice - currentPrice)))

            rightInfoList.add(RightScrollTextInfo(item.avgPrice?.round(2)?.toPlainString() ?: "--", ColorService.getProfitOrLossColor(avgPrice - currentPrice)))
            rightInfoList.add(RightScrollTextInfo(item.potentialPricePrpe?.times(100)?.addPercent() ?: "--", ColorService.getProfitOrLossColor(item.potentialPricePrpe ?: 0.0)))
            rightInfoList.add(RightScrollTextInfo(item.orgTotal?.toString() ?: "--"))
            // Turnover always uses the neutral color and is formatted with addPercentWitoutFlag
            // rather than addPercent.
            rightInfoList.add(RightScrollTextInfo(item.turnoverRate?.times(100)?.addPercentWitoutFlag() ?: "--", ColorService.natureColor))
            rightInfoList.add(RightScrollTextInfo(item.circulationMarketValue?.unitTool("") ?: "--"))
            rightInfoList.add(RightScrollTextInfo(item.totalMarketValue?.unitTool("") ?: "--"))
            rightInfoList.add(RightScrollTextInfo(item.primaryIndustryName))
            rightInfoList.add(RightScrollTextInfo(item.subordinateToTheIndustry))
            rightInfoList.add(RightScrollTextInfo(item.chgPct5?.times(100)?.addPercent() ?: "--", chgPct5Color))
            rightInfoList.add(RightScrollTextInfo(item.chgPct10?.times(100)?.addPercent() ?: "--", chgPct10Color))
            rightInfoList.add(RightScrollTextInfo(item.chgPct20?.times(100)?.addPercent() ?: "--", chgPct20Color))
            // A new inner adapter on each bind means data and click listeners never carry over
            // from a recycled row.
            val jsyzxRightScrollAdapter = JSYZXRightScrollAdapter()
            rv_item_right.adapter = jsyzxRightScrollAdapter
            jsyzxRightScrollAdapter.setList(rightInfoList)
            initRecyclerView(rv_item_right)
            // The row container and the inner cells both navigate with the same code, so a tap
            // opens the same page whether it lands on the fixed part or on a scrolling cell.
            cl_content.setOnClickListener {
                ARouter.getInstance().build("/stock/secury-trade").withString("stockId", item.code).navigation()
            }
            jsyzxRightScrollAdapter.setOnItemClickListener { _, _, _ ->
                ARouter.getInstance().build("/stock/secury-trade").withString("stockId", item.code).navigation()
            }

        }
    }

}
