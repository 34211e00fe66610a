/*
 * Binds each fund row of a ranking list: the item, cast to GMQXBInfo, fills the name, manager,
 * total asset, market value, six return figures and three holding counts. Tapping the row opens
 * the detail screen through gotoGmSmOrgDetail with the fund name. Missing values show "--". Rates
 * are scaled by 100 before addPercent. Each rate's text color comes from
 * ColorService.getProfitOrLossColor, and a missing rate is colored as 0f.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SpannableStringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.addPercent
import com.zenvora.base.utils.unitTool
import com.zenvora.common.gotoGmSmOrgDetail
import com.zenvora.design.ColorService
import com.zenvora.http.bean.GMQXBInfo
import com.zenvora.http.bean.IRankTabList
import com.zenvora.qmx.quote.R

class GMQXBAdapter : BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_gmqxb_view) {

    /**
     * Lazy, so the star drawable is loaded once, on first use inside convert, and every row shares
     * it afterwards.
     */
    private val starPublic: Drawable? by lazy {
        ContextCompat.getDrawable(
            context,
            R.drawable.ic_star_fund
        )
    }


    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        holder.itemView.let {
            // Every item given to this adapter must be a GMQXBInfo; any other IRankTabList fails
            // this cast with ClassCastException, and after it the fields below are read through
            // the smart cast.
            item as GMQXBInfo
            it.findViewById<TextView>(R.id.tv_name).text = item.name ?: "--"
            it.findViewById<TextView>(R.id.tv_name).typeface = Typeface.DEFAULT

            // When the drawable is non-null, this replaces the name text set above: star == "yes"
            // puts the star image before the name, and any other value shows the bare name, so the
            // "--" fallback survives only when the drawable is null.
            starPublic?.let { drawable ->
                it.findViewById<TextView>(R.id.tv_name).text =
                    if (item.star == "yes") SpannableStringUtils.Builder().setDrawable(
                        drawable
                    ).append(item.name ?: "").create() else item.name
            }
            it.findViewById<TextView>(R.id.tv_manager_name).text = item.managers ?: "--"
            it.findViewById<TextView>(R.id.tv_manager_name).typeface = Typeface.DEFAULT
            it.findViewById<TextView>(R.id.tv_total_asset).text =
                item.totalAsset?.unitTool("") ?: "--"
            it.findViewById<TextView>(R.id.tv_sz).text =
                item.marketValue?.unitTool("") ?: "--"
            // Rates arrive as fractions: 0.1234 becomes 12.34 before addPercent, and a null rate
            // skips the chain and shows "--".
            it.findViewById<TextView>(R.id.tv_profit_1y).text =
                item.profitRate1Y?.times(100)?.addPercent() ?: "--"
            it.findViewById<TextView>(R.id.tv_profit_1y)
                .setTextColor(ColorService.getProfitOrLossColor(item.profitRate1Y ?: 0f))
            it.findViewById<TextView>(R.id.tv_profit).text =
                item.returnRateYtd?.times(100)?.addPercent() ?: "--"
            it.findViewById<TextView>(R.id.tv_profit).setTextColor(ColorService.getProfitOrLossColor(item.returnRateYtd ?: 0f))
            it.findViewById<TextView>(R.id.tv_profit_creat).text =
                item.totalReturnRate?.times(100)?.addPercent() ?: "--"
            it.findViewById<TextView>(R.id.tv_profit_creat).setTextColor(
                ColorService.getProfitOrLossColor(item.totalReturnRate ?: 0f)
            )
            it.findViewById<TextView>(R.id.tv_profit_1m).text =
                item.profitRate1M?.times(100)?.addPercent() ?: "--"
            it.findViewById<TextView>(R.id.tv_profit_1m)
                .setTextColor(ColorService.getProfitOrLossColor(item.profitRate1M ?: 0f))
            it.findViewById<TextView>(R.id.tv_profit_3m).text =
                item.profitRate3M?.times(100)?.addPercent() ?: "--"
            it.findViewById<TextView>(R.id.tv_profit_3m)
                .setTextColor(ColorService.getProfitOrLossColor(item.profitRate3M ?: 0f))
            it.findViewById<TextView>(R.id.tv_profit_6m).text =
                item.profitRate6M?.times(100)?.addPercent() ?: "--"
            it.findViewById<TextView>(R.id.tv_profit_6m)
                .setTextColor(ColorService.getProfitOrLossColor(item.profitRate6M ?: 0f))
            // Holding counts and average holding time are shown through toString, with no unit
            // formatting, unlike asset and market value.
            it.findViewById<TextView>(R.id.tv_hold_num).text =
                item.curQuarterHoldings?.toString() ?: "--"
            it.findViewById<TextView>(R.id.tv_new_num).text =
                item.curQuarterAddHoldings?.toString() ?: "--"
            it.findViewById<TextView>(R.id.tv_avg_hold_day).text =
                item.averageHoldingTime?.toString() ?: "--"

            // Inside this lambda it is the clicked view, which is the row itself; the call passes
            // the fund name with true.
            it.setOnClickListener {
                it.gotoGmSmOrgDetail(item.name, true)
            }
        }
    }

}
