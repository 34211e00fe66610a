/*
 * Binds each holding-detail row by casting the item to HoldDetailData and filling the volume,
 * market value, float-percentage and change cells. Missing values show "--". The change cell
 * depends on changeLastPeriod. Its two literal labels are shown as they are, each with a fixed
 * colour. Any other value falls through to the numeric changeLastPeriods field, which is shown
 * with a sign and coloured by profit or loss.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.addPercentWitoutFlag
import com.zenvora.base.utils.unitTool
import com.zenvora.design.ColorService
import com.zenvora.http.bean.HoldDetailData
import com.zenvora.http.bean.IRankTabList
import com.zenvora.qmx.quote.R

class HoldDetailAdapter : BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_hold_detail_view) {
    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        val itemView = holder.itemView
        // The list must hold only HoldDetailData; any other IRankTabList implementation makes this
        // cast throw ClassCastException.
        val bean = item as HoldDetailData
        itemView.findViewById<TextView>(R.id.tv_hold_num).text = bean.holdVol?.unitTool("") ?: ("--")
        itemView.findViewById<TextView>(R.id.tv_hold_market).text = bean.holdMarketValue?.unitTool("") ?: "--"
        // prptFloataStock is treated as a fraction, so 0.0523 becomes 5.23 before
        // addPercentWitoutFlag formats it.
        itemView.findViewById<TextView>(R.id.tv_hold_percent).text = bean.prptFloataStock?.let { (it * 100).addPercentWitoutFlag() } ?: "--"

        // The match is on the exact string, so any label other than these two, including null,
        // goes to the numeric branch.
        when (bean.changeLastPeriod) {
            "不变" -> {
                itemView.findViewById<TextView>(R.id.tv_change).text = bean.changeLastPeriod
                itemView.findViewById<TextView>(R.id.tv_change).setTextColor(ColorService.natureColor)
            }
            "新进" -> {
                itemView.findViewById<TextView>(R.id.tv_change).text = bean.changeLastPeriod
                itemView.findViewById<TextView>(R.id.tv_change).setTextColor(ColorService.profitColor)
            }
            else -> {
                val changeLastPeriods = bean.changeLastPeriods
                val unitTool = changeLastPeriods.unitTool("")
                itemView.findViewById<TextView>(R.id.tv_change).setTextColor(ColorService.getProfitOrLossColor(changeLastPeriods))
                // A positive change gets an explicit "+" before the unitTool text, and a negative
                // one uses the unitTool text as is. Zero shows "--", while its colour still comes
                // from getProfitOrLossColor(0).
                itemView.findViewById<TextView>(R.id.tv_change).text = when {
                    changeLastPeriods > 0 -> "+${unitTool}"
                    changeLastPeriods < 0 -> unitTool.toString()
                    else -> "--"
                }
            }
        }
    }
}
