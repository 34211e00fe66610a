/*
 * Renders FxsyzxInfo rows, with "--" for missing values. The full bind sets price and change, the
 * high, low and average prices, potential space, organisation count, turnover, market values,
 * industries and 5, 10 and 20-day changes, and a click handler that opens the detail screen. The
 * payload bind refreshes only the price and change cells from the item's attached quote, so live
 * updates avoid rebinding the whole row.
 */
package com.zenvora.qmx.quote.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.addPercent
import com.zenvora.base.utils.addPercentWitoutFlag
import com.zenvora.base.utils.round
import com.zenvora.base.utils.unitTool
import com.zenvora.common.gotoFxsyzxDetail
import com.zenvora.design.ColorService
import com.zenvora.http.bean.FxsyzxInfo
import com.zenvora.http.bean.IRankTabList
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setZDF
import kotlinx.android.synthetic.main.item_fxsyzx_view.view.*

class FxsyzxAdapter :
    BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_fxsyzx_view) {
    // Full bind: every cell is set on each call, so a recycled view keeps nothing from its
    // previous row.
    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        val itemView = holder.itemView
        val fxsyzxInfo = item as FxsyzxInfo
        val price = fxsyzxInfo.currentPrice ?: 0.0
        // A null price falls back to 0.0, and a 0.0 price shows "--" instead of a number. That
        // fallback value is still used below for colour and for the high, low and average
        // comparisons.
        itemView.tv_price.text = if (price == 0.0) {
            "--"
        } else {
            fxsyzxInfo.currentPrice?.round(2)?.toPlainString()
        }

        itemView.tv_price.setTextColor(ColorService.getProfitOrLossColor(price))
        // Ratios are scaled by 100 before addPercent; for example, 0.0123 becomes 1.23. The colour
        // is taken from the unscaled ratio, whose sign is the same.
        itemView.tv_zdf.text = fxsyzxInfo.chgPct?.times(100)?.addPercent() ?: "--"
        itemView.tv_zdf.setTextColor(ColorService.getProfitOrLossColor(fxsyzxInfo.chgPct ?: 0.0))
        itemView.tv_high_price.text = fxsyzxInfo.maxPrice?.round(2)?.toPlainString() ?: "--"
        // This uses the Boolean form of getProfitOrLossColor: a high of 10.5 against a price of
        // 10.2 gives true. A missing high counts as 0.0, so it gives false for any positive price.
        itemView.tv_high_price.setTextColor(ColorService.getProfitOrLossColor((fxsyzxInfo.maxPrice ?: 0.0) > price))
        itemView.tv_low_price.text = fxsyzxInfo.minPrice?.round(2)?.toPlainString() ?: "--"
        itemView.tv_low_price.setTextColor(ColorService.getProfitOrLossColor((fxsyzxInfo.minPrice ?: 0.0) > price))
        itemView.tv_avg_price.text = fxsyzxInfo.avgPrice?.round(2)?.toPlainString() ?: "--"
        itemView.tv_avg_price.setTextColor(ColorService.getProfitOrLossColor((fxsyzxInfo.avgPrice ?: 0.0) > price))
        itemView.tv_avg_space.text = fxsyzxInfo.potentialPricePrpe?.times(100)?.addPercent() ?: "--"
        itemView.tv_avg_space.setTextColor(ColorService.getProfitOrLossColor(fxsyzxInfo.potentialPricePrpe ?: 0.0))
        itemView.tv_org_num.text = fxsyzxInfo.orgTotal?.toString() ?: "--"
        // Turnover is scaled the same way but uses addPercentWitoutFlag, unlike the change fields,
        // and it is left uncoloured.
        itemView.tv_hs.text = fxsyzxInfo.turnoverRate?.times(100)?.addPercentWitoutFlag() ?: "--"
        itemView.tv_ltsz.text =
            fxsyzxInfo.circulationMarketValue?.unitTool("") ?: "--"
        itemView.tv_zsz.text =
            fxsyzxInfo.totalMarketValue?.unitTool("") ?: "--"
        // The industry names are assigned directly, with no "--" fallback.
        itemView.tv_industry1.text = fxsyzxInfo.primaryIndustryName
        itemView.tv_industry2.text = fxsyzxInfo.subordinateToTheIndustry
        itemView.tv_zf5.text = fxsyzxInfo.chgPct5?.times(100)?.addPercent() ?: "--"
        itemView.tv_zf5.setTextColor(ColorService.getProfitOrLossColor(fxsyzxInfo.chgPct5 ?: 0.0))
        itemView.tv_zf10.text = fxsyzxInfo.chgPct10?.times(100)?.addPercent() ?: "--"
        itemView.tv_zf10.setTextColor(ColorService.getProfitOrLossColor(fxsyzxInfo.chgPct10 ?: 0.0))
        itemView.tv_zf20.text = fxsyzxInfo.chgPct20?.times(100)?.addPercent() ?: "--"
        itemView.tv_zf20.setTextColor(ColorService.getProfitOrLossColor(fxsyzxInfo.chgPct20 ?: 0.0))
        // The listener is replaced on every bind so that a recycled view opens the code and name
        // of its current row.
        itemView.setOnClickListener {
            it.gotoFxsyzxDetail(fxsyzxInfo.code,fxsyzxInfo.name)
        }
    }

    // Partial bind: when payloads are present, this overload runs instead of the full bind. The
    // payload contents are ignored. If the quote is null, the row is left unchanged.
    override fun convert(holder: BaseViewHolder, item: IRankTabList, payloads: List<Any>) {
        val itemView = holder.itemView
        val quote = (item as FxsyzxInfo).quote
        quote?.apply {
            itemView.tv_price.setLatestPrice(this)
            itemView.tv_zdf.setZDF(this)
        }
    }
}
