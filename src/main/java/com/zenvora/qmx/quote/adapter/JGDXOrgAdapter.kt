/*
 * Binds HoldDetailData rows. Added value, held market value, held volume and the float-share
 * proportion are shown as formatted text, and any null shows "--". A change cell takes its text
 * and colour from changeLastPeriod. Unlike the other adapters in this package, it sets no click
 * listener.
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

class JGDXOrgAdapter : BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_jgdx_org_view) {

    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        val layout = holder.itemView
        // Only HoldDetailData items may be in this adapter's list; anything else makes the cast
        // throw ClassCastException.
        val bean = item as HoldDetailData

         layout.findViewById<TextView>(R.id.tv_add_val).text =
            bean.changeLastPeriodAddVal?.unitTool("") ?: "--"
        layout.findViewById<TextView>(R.id.tv_total_val).text =
            bean.holdMarketValue?.unitTool("") ?: "--"
        layout.findViewById<TextView>(R.id.tv_hold_vol).text =
            bean.holdVol?.unitTool("") ?: "--"
        // The proportion is multiplied by 100 and formatted with addPercentWitoutFlag instead of
        // the addPercent used by the other adapters' percentages.
        layout.findViewById<TextView>(R.id.tv_total_prep).text =
            bean.prptFloataStock?.let { (it * 100).addPercentWitoutFlag() } ?: "--"
        // The two literal labels are shown as they stand: "不变" in the neutral colour and "新进" in
        // the profit colour. Any other label, including null, falls to the numeric
        // changeLastPeriods value.
        when(bean.changeLastPeriod){
             "不变" ->{
                 layout.findViewById<TextView>(R.id.tv_change).text =
                     bean.changeLastPeriod
                 layout.findViewById<TextView>(R.id.tv_change).setTextColor(
                     ColorService.natureColor
                 )
             }
            "新进" ->{
                layout.findViewById<TextView>(R.id.tv_change).text =
                    bean.changeLastPeriod
                layout.findViewById<TextView>(R.id.tv_change).setTextColor(
                    ColorService.profitColor
                )
            }
            else -> {
                // The value is read without a null check and is used for both the colour and the
                // text below.
                val doubleChange = bean.changeLastPeriods
                val chgRes = doubleChange.unitTool("")
                layout.findViewById<TextView>(R.id.tv_change).setTextColor(
                    ColorService.getProfitOrLossColor(doubleChange)
                )
                // A positive value gets a leading "+" before the unitTool text, and a negative one
                // is shown as unitTool returns it. Exactly zero shows "--" but is still coloured
                // by getProfitOrLossColor(0f).
                layout.findViewById<TextView>(R.id.tv_change).text =
                    when {
                        doubleChange > 0f -> {
                            "+${chgRes}"
                        }
                        doubleChange < 0f -> {
                            "$chgRes"
                        }
                        else -> {
                            "--"
                        }
                    }
            }
        }

    }

}
