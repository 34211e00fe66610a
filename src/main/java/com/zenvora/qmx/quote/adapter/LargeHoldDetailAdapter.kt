/*
 * Binds a large-holder detail row. Each IRankTabList item is cast to LargeHoldDetailData, and the
 * row shows hold volume, share of float and change since the last period, with "--" when a value
 * is missing. The change column shows either a fixed label or a signed, colored number.
 */
package com.zenvora.qmx.quote.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.addPercentWitoutFlag
import com.zenvora.base.utils.unitTool
import com.zenvora.design.ColorService
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.LargeHoldDetailData
import com.zenvora.qmx.quote.R
import kotlinx.android.synthetic.main.item_large_hold_detail_view.view.*

@Suppress("CAST_NEVER_SUCCEEDS")
class LargeHoldDetailAdapter :
    BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_large_hold_detail_view) {
    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        val view = holder.itemView

        // This cast is a precondition: any other IRankTabList type throws ClassCastException, and
        // after this line item is used as LargeHoldDetailData.
        item as LargeHoldDetailData

        with(view) {
            tv_large_hold_num.text = item.holdVol?.unitTool("") ?: "--"
            // The ratio is multiplied by 100 before addPercentWitoutFlag formats it; a null ratio
            // shows "--".
            tv_large_hold_percent.text = (item.prptFloataStock?.times(100))?.addPercentWitoutFlag()
                ?: "--"
            // The labels 不变 and 新进 are shown as they are, in the nature and profit colors; any
            // other value falls through to the numeric changeLastPeriods.
            when(item.changeLastPeriod){
                "不变"->{
                    tv_large_hold_change.text = item.changeLastPeriod
                    tv_large_hold_change.setTextColor(ColorService.natureColor)
                }
                "新进"->{
                    tv_large_hold_change.text = item.changeLastPeriod
                    tv_large_hold_change.setTextColor(ColorService.profitColor)
                }
                else->{
                    val lastPeriod = item.changeLastPeriods.unitTool("")
                    tv_large_hold_change.setTextColor(
                        ColorService.getProfitOrLossColor(
                            item.changeLastPeriods
                        )
                    )
                    // Only positive values get an explicit "+", so 5000 shows "+" followed by its
                    // unitTool text. Negatives are shown as unitTool formats them, and zero shows
                    // "--" even though its color was already set.
                    tv_large_hold_change.text = when {
                        item.changeLastPeriods > 0 -> "+$lastPeriod"
                        item.changeLastPeriods < 0 -> "$lastPeriod"
                        else -> "--"
                    }
                }
            }
        }
    }
}
