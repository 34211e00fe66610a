/*
 * Binds JGDXStockInfo rows with the same change-percentage, added-value and held-value cells as
 * JGDXAdapter. It adds the added and held volumes and the circulating and total market values.
 * Percentages are multiplied by 100 and coloured by sign, plain amounts go through unitTool(""),
 * and any null shows "--". A click opens the shared detail screen for the row's code.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.addPercent
import com.zenvora.base.utils.unitTool
import com.zenvora.common.gotoJgdxDetail
import com.zenvora.design.ColorService
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.JGDXStockInfo
import com.zenvora.qmx.quote.R

class JGDXStockAdapter : BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_jgdx_stock_view) {

    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        val layout = holder.itemView
        // Only JGDXStockInfo items may be in this adapter's list; anything else makes the cast
        // throw ClassCastException.
        val bean = item as JGDXStockInfo
        layout.findViewById<TextView>(R.id.tv_zdf).text =
            bean.chgPct?.let { (it * 100).addPercent() } ?: "--"
        layout.findViewById<TextView>(R.id.tv_zdf).setTextColor(
            ColorService.getProfitOrLossColor(bean.chgPct ?: 0f)
        )
        layout.findViewById<TextView>(R.id.tv_season_zf).text =
            bean.quarterChgPct?.let { (it * 100).addPercent() } ?: "--"
        // The colour comes from the unscaled quarterChgPct. Multiplying by 100 keeps the sign, so
        // the colour matches the shown text, and null is coloured as 0f.
        layout.findViewById<TextView>(R.id.tv_season_zf).setTextColor(
            ColorService.getProfitOrLossColor(bean.quarterChgPct ?: 0f)
        )

        layout.findViewById<TextView>(R.id.tv_add_val).text =
            bean.changeLastPeriodCumulative?.unitTool("") ?: "--"
        layout.findViewById<TextView>(R.id.tv_add_val).setTextColor(
            ColorService.getProfitOrLossColor(bean.changeLastPeriodCumulative ?: 0f)
        )
        layout.findViewById<TextView>(R.id.tv_add_prep).text =
            bean.changeLastPeriodCumulativePrpe?.let { (it * 100).addPercent() } ?: "--"
        layout.findViewById<TextView>(R.id.tv_add_prep).setTextColor(
            ColorService.getProfitOrLossColor(bean.changeLastPeriodCumulativePrpe ?: 0f)
        )
        layout.findViewById<TextView>(R.id.tv_total_val).text =
            bean.holdMarketValueCumulative?.unitTool("") ?: "--"

        // The volume and market-value cells below set no colour, so they keep the colour given in
        // the layout.
        layout.findViewById<TextView>(R.id.tv_add_vol).text =
            bean.changeLastPeriodAddVol?.unitTool("") ?: "--"
        layout.findViewById<TextView>(R.id.tv_hold_vol).text =
            bean.holdVolCumulative?.unitTool("") ?: "--"
        layout.findViewById<TextView>(R.id.tv_ltsz).text =
            bean.circulationMarketValue?.unitTool("") ?: "--"
        layout.findViewById<TextView>(R.id.tv_zsz).text =
            bean.totalMarketValue?.unitTool("") ?: "--"
        layout.setOnClickListener {
            // Passes the stock's code and name with true as the fourth argument, where JGDXAdapter
            // passes bkId and bkName with false.
            it.gotoJgdxDetail(
                bean.code,
                bean.name,
                bean.endDate,
                true,
                bean.type
            )
        }
    }

}
