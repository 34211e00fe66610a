/*
 * Binds one row of a ranking list for LTXWinfo entries, showing five increase probabilities. Each
 * one is scaled by 100 and formatted with addPercentWitoutFlag, or shown as "--" when null. Each
 * text is colored by ColorService from its raw value, with null colored as 0f. Tapping the row
 * passes the entry's tag and salesName to gotoLtxw.
 */
package com.zenvora.qmx.quote.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.addPercentWitoutFlag
import com.zenvora.common.gotoLtxw
import com.zenvora.design.ColorService
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.LTXWinfo
import com.zenvora.qmx.quote.R
import kotlinx.android.synthetic.main.item_ltxw_view.view.*

class LtxwAdapter :
    BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_ltxw_view) {

    override fun convert(holder: BaseViewHolder, item: IRankTabList) {

        with(holder.itemView) {

            // Every item must be an LTXWinfo, or this cast throws ClassCastException.
            val winfo = item as LTXWinfo

            // A stored 0.375 is displayed from 37.5. The color call uses the unscaled value, so
            // only the text is affected by the factor of 100.
            tv_up1_percent.text =
                winfo.increaseProbability1?.times(100)?.addPercentWitoutFlag() ?: "--"
            tv_up1_percent.setTextColor(
                ColorService.getProfitOrLossColor(
                    winfo.increaseProbability1 ?: 0f
                )
            )
            tv_up2_percent.text =
                winfo.increaseProbability2?.times(100)?.addPercentWitoutFlag() ?: "--"
            tv_up2_percent.setTextColor(
                ColorService.getProfitOrLossColor(
                    winfo.increaseProbability2 ?: 0f
                )
            )
            tv_up3_percent.text =
                winfo.increaseProbability3?.times(100)?.addPercentWitoutFlag() ?: "--"
            tv_up3_percent.setTextColor(
                ColorService.getProfitOrLossColor(
                    winfo.increaseProbability3 ?: 0f
                )
            )
            tv_up5_percent.text =
                winfo.increaseProbability5?.times(100)?.addPercentWitoutFlag() ?: "--"
            tv_up5_percent.setTextColor(
                ColorService.getProfitOrLossColor(
                    winfo.increaseProbability5 ?: 0f
                )
            )
            tv_up10_percent.text =
                winfo.increaseProbability10?.times(100)?.addPercentWitoutFlag() ?: "--"
            tv_up10_percent.setTextColor(
                ColorService.getProfitOrLossColor(
                    winfo.increaseProbability10 ?: 0f
                )
            )

            // The listener is set again on every bind and captures that bind's winfo, so a
            // recycled view opens the entry it was last bound to.
            setOnClickListener {
                it.gotoLtxw(winfo.tag, winfo.salesName)
            }

        }
    }

}
