/*
 * Binds one stock row of the private-placement "dynamic" list. The item is cast to
 * SMLYBDynamicInfo. The caller-set type decides which placement count the first column shows. The
 * other columns show holdings, funds, average price, current price and times, each falling back to
 * "--". Tapping the row opens the quote detail for the item's code and name.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.addPercentWitoutFlag
import com.zenvora.base.utils.round
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.base.utils.unitTool
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.design.ColorService
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.SMLYBDynamicInfo
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.setCurrentPrice

/**
 * Description : 私募研报 - 动态
 */
class SMLYBDynamicAdapter : BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_smlyb_dynamic_view) {

    /**
     * Set this before binding. "increase" and "entrance" pick their own counts, and any other
     * value, including the empty default, shows the total.
     */
    var type = ""

    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        val rootView = holder.itemView
        (item as SMLYBDynamicInfo)

        // For example, with type "entrance" and entrancePrivatePlacementNumber null, the cell
        // shows "--" even when privatePlacementTotal has a value.
        rootView.findViewById<TextView>(R.id.tv_private_num).text =
            if (type == "increase") item.increasePrivatePlacementNumber?.toString() ?: "--"
            else if (type == "entrance") item.entrancePrivatePlacementNumber?.toString() ?: "--"
            else item.privatePlacementTotal?.toString() ?: "--"

        rootView.findViewById<TextView>(R.id.tv_hold_percent).text =
            item.privatePlacementProportion?.times(100)?.addPercentWitoutFlag() ?: "--"

        rootView.findViewById<TextView>(R.id.tv_total_fund).text =
            item.pritatePlacementMoneyTotal?.unitTool("") ?: "--"

        // The average price is rounded to two decimals and is not scaled.
        rootView.findViewById<TextView>(R.id.tv_avg_price).text =
            item.averagePriceLastQuarter?.round(2) ?: "--"

        // The price colour follows the change percentage, not the price itself. A null chgPct is
        // treated as 0F.
        rootView.findViewById<TextView>(R.id.tv_price).setCurrentPrice(
            item.currentPrice,
            ColorService.getProfitOrLossColor(item.chgPct ?: 0F)
        )

        // The entry time is shown as sent, while the publish time below goes through
        // time2YearMonth.
        rootView.findViewById<TextView>(R.id.tv_entry_time).text =
            item.latestEntryTime ?: "--"

        rootView.findViewById<TextView>(R.id.tv_publish_time).text =
            item.publishTime?.time2YearMonth() ?: "--"

        rootView.setOnClickListener {
            rootView.gotoQuoteDetail(item.code, item.name)
        }

    }

}
