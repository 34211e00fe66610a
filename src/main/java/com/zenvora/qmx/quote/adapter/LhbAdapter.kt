/*
 * Binds one row of a ranking list for LHBInfo entries. Each nullable numeric field is formatted
 * into its TextView, and "--" is shown when the field is absent. Several texts are also colored
 * through ColorService from those same values. Tapping the row passes the entry's trade day, list
 * type, name and code to gotoLhb.
 */
package com.zenvora.qmx.quote.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.addPercent
import com.zenvora.base.utils.addPercentWitoutFlag
import com.zenvora.base.utils.round
import com.zenvora.base.utils.unitTool
import com.zenvora.common.gotoLhb
import com.zenvora.design.ColorService
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.LHBInfo
import com.zenvora.qmx.quote.R
import kotlinx.android.synthetic.main.item_lhb_view2.view.*

class LhbAdapter :
    BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_lhb_view2) {

    override fun convert(holder: BaseViewHolder, item: IRankTabList) {

        with(holder.itemView) {

            // The cast throws ClassCastException unless every item in this adapter's list is an
            // LHBInfo.
            val info = item as LHBInfo

            tv_close.text = info.closePrice?.round(2) ?: "--"
            // chgPct is scaled by 100 before addPercent, so 0.0512 is formatted from 5.12. The
            // close price is colored from chgPct too, and a missing chgPct is colored as 0f.
            tv_zdf.text = info.chgPct?.times(100)?.addPercent() ?: "--"
            tv_zdf.setTextColor(ColorService.getProfitOrLossColor(info.chgPct ?: 0f))
            tv_close.setTextColor(ColorService.getProfitOrLossColor(info.chgPct ?: 0f))
            tv_net_buy.text =
                info.leadingNetAmount?.unitTool("") ?: "--"
            tv_net_buy.setTextColor(
                ColorService.getProfitOrLossColor(info.leadingNetAmount ?: 0f)
            )
            tv_buy.text = info.leadingBuyAmount?.unitTool("") ?: "--"
            tv_buy.setTextColor(ColorService.getProfitOrLossColor(info.leadingBuyAmount ?: 0f))
            tv_lhb_total.text =
                info.leadingTradedAmount?.unitTool("") ?: "--"
            tv_market_total.text =
                info.totalTradedAmount?.unitTool("") ?: "--"
            // The proportions and the turnover rate are also scaled by 100, but they use
            // addPercentWitoutFlag instead of addPercent and get no color.
            tv_net_buy_percent.text = info.netAmountProportion?.times(100)?.addPercentWitoutFlag()
                ?: "--"
            tv_val_percent.text =
                info.tradedAmountProportion?.times(100)?.addPercentWitoutFlag()
                    ?: "--"
            tv_hs.text =
                info.turnoverRate?.times(100)?.addPercentWitoutFlag() ?: "--"

            setOnClickListener {
                it.gotoLhb(info.tradeDay, info.upListType, info.name, info.code)
            }
        }
    }

}
