/*
 * Binds one institution row of a private-placement research ranking. Each bind casts the generic
 * IRankTabList item to SMLYBInfo and fills about fifteen TextViews, putting "--" wherever a field
 * is null. Fractional fields are scaled by 100 before they are formatted as percentages. Return
 * fields are also coloured by sign through ColorService. Tapping the row opens the institution
 * detail for the item's name.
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
import com.zenvora.base.utils.addPercentWitoutFlag
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.base.utils.unitTool
import com.zenvora.common.gotoGmSmOrgDetail
import com.zenvora.design.ColorService
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.SMLYBInfo
import com.zenvora.qmx.quote.R

/**
 * Description : 私募研报 - 机构
 */
class SMLYBAdapter : BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_smlyb_view) {

    /**
     * When true, every row gets the star icon before its name, even if the item's own star flag is
     * not "yes".
     */
    var isStar = false

    /**
     * Loaded lazily on the first bind, because the adapter's context is only used from convert.
     */
    private val starPublic: Drawable? by lazy {
        ContextCompat.getDrawable(context, R.drawable.ic_star_private)
    }

    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        val rootView = holder.itemView
        (item as SMLYBInfo)
        // The plain name is set first so the row still shows text if the drawable below is null.
        rootView.findViewById<TextView>(R.id.tv_name).text = item.name
        // Holders are reused between rows, so the typeface is set to the default on every bind
        // rather than only once.
        rootView.findViewById<TextView>(R.id.tv_name).typeface = Typeface.DEFAULT
        // When a starred row is shown, the drawable is put in front of the name as one spannable;
        // otherwise the text set above is written again.
        starPublic?.let {
            rootView.findViewById<TextView>(R.id.tv_name).text =
                if (item.star == "yes" || isStar)
                    SpannableStringUtils.Builder().setDrawable(it).append(item.name).create()
                else item.name
        }

        // Ratios come as fractions, so for example 0.125 becomes 12.5 before it is formatted. A
        // null anywhere in the chain falls through to "--".
        rootView.findViewById<TextView>(R.id.tv_power).text = item.pryPower?.times(100)
            ?.addPercentWitoutFlag() ?: "--"

        rootView.findViewById<TextView>(R.id.tv_percent_30).text =
            item.riseProportion30?.times(100)?.addPercentWitoutFlag() ?: "--"

        rootView.findViewById<TextView>(R.id.tv_percent_60).text =
            item.riseProportion60?.times(100)?.addPercentWitoutFlag() ?: "--"

        rootView.findViewById<TextView>(R.id.tv_percent_90).text =
            item.riseProportion90?.times(100)?.addPercentWitoutFlag() ?: "--"

        rootView.findViewById<TextView>(R.id.tv_max_val).text =
            item.maximumAmountOfMoney?.unitTool("") ?: "--"

        rootView.findViewById<TextView>(R.id.tv_hold_stock).text =
            item.holdShares?.toString() ?: "--"

        // The text is formatted with addPercent, while the colour comes from the raw unscaled
        // value. A null value is coloured as 0F, yet its text still shows "--".
        rootView.findViewById<TextView>(R.id.tv_profit_highest).text =
            item.maximumRateOfReturn?.times(100)?.addPercent() ?: "--"
        rootView.findViewById<TextView>(R.id.tv_profit_highest)
            .setTextColor(ColorService.getProfitOrLossColor(item.maximumRateOfReturn ?: 0F))

        rootView.findViewById<TextView>(R.id.tv_profit_1y).text =
            item.annualizedRateOfReturn?.times(100)?.addPercent() ?: "--"
        rootView.findViewById<TextView>(R.id.tv_profit_1y)
            .setTextColor(ColorService.getProfitOrLossColor(item.annualizedRateOfReturn ?: 0F))

        rootView.findViewById<TextView>(R.id.tv_profit_loss).text =
            item.floatingProfitAndLoss?.times(100)?.addPercent() ?: "--"
        rootView.findViewById<TextView>(R.id.tv_profit_loss)
            .setTextColor(ColorService.getProfitOrLossColor(item.floatingProfitAndLoss ?: 0F))

        rootView.findViewById<TextView>(R.id.tv_run_sucess).text =
            item.successRate?.times(100)?.addPercentWitoutFlag() ?: "--"

        rootView.findViewById<TextView>(R.id.tv_max_hold_day).text =
            item.maximumHoldingTime?.toString() ?: "--"

        rootView.findViewById<TextView>(R.id.tv_avg_hold_day).text =
            item.averageHoldingTime?.toString() ?: "--"

        rootView.findViewById<TextView>(R.id.tv_latest_date).text =
            item.latestEntryDate?.time2YearMonth() ?: "--"

        rootView.findViewById<TextView>(R.id.tv_compare_market).text =
            item.comparedToTheMarket?.times(100)?.addPercent() ?: "--"
        rootView.findViewById<TextView>(R.id.tv_compare_market)
            .setTextColor(ColorService.getProfitOrLossColor(item.comparedToTheMarket ?: 0F))

        // The second argument passed to gotoGmSmOrgDetail is fixed at false for every row of this
        // list.
        rootView.setOnClickListener {
            rootView.gotoGmSmOrgDetail(item.name, false)
        }
    }
}
