/*
 * Binds one row of an institutional-survey stock list. Each IRankTabList item is cast to JGDYInfo,
 * and each field is formatted into its own TextView, with "--" shown when the value is missing.
 * The price and change-percentage columns share one colour, picked by ColorService from chgPct.
 * Tapping the row routes through ARouter to the survey-detail page for the row's code.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.addPercent
import com.zenvora.base.utils.addPercentWitoutFlag
import com.zenvora.base.utils.round
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.base.utils.unitTool
import com.zenvora.design.ColorService
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.JGDYInfo
import com.zenvora.qmx.quote.R

/**
 * desc   : 机构调研个股适配器
 */
class JGDYStockAdapter : BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_jgdy_stock_view) {

    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        val itemView = holder.itemView
        // The cast throws ClassCastException if the list holds any other IRankTabList type, so
        // this adapter must be given only JGDYInfo items.
        val jgdyInfo = item as JGDYInfo
        itemView.findViewById<TextView>(R.id.tv_price).text = jgdyInfo.currentPrice?.round()?:"--"
        // A null chgPct is coloured as 0f, the same as an unchanged stock, and the price is
        // coloured by chgPct rather than by its own value.
        itemView.findViewById<TextView>(R.id.tv_price).setTextColor(ColorService.getProfitOrLossColor(jgdyInfo.chgPct?:0f))
        // chgPct is held as a fraction, so times(100) turns 0.0123 into 1.23 before addPercent
        // formats it.
        itemView.findViewById<TextView>(R.id.tv_zdf).text = jgdyInfo.chgPct?.times(100)?.addPercent()?:"--"
        itemView.findViewById<TextView>(R.id.tv_zdf).setTextColor(ColorService.getProfitOrLossColor(jgdyInfo.chgPct?:0f))
        itemView.findViewById<TextView>(R.id.tv_ltsz).text =
            jgdyInfo.circulationMarketValue?.unitTool("")?:"--"
        itemView.findViewById<TextView>(R.id.tv_industry).text = jgdyInfo.subordinateToTheIndustry?:"--"
        itemView.findViewById<TextView>(R.id.tv_latest_date).text = jgdyInfo.lastSurveyDate?.time2YearMonth()?:"--"
        // The holding ratio is scaled by 100 like the change column, but it is formatted with
        // addPercentWitoutFlag instead of addPercent.
        itemView.findViewById<TextView>(R.id.tv_org_percent).text = jgdyInfo.institutionHoldPrpt?.times(100)?.addPercentWitoutFlag()?:"--"
        itemView.findViewById<TextView>(R.id.tv_method).text = jgdyInfo.activityType?:"--"
        itemView.findViewById<TextView>(R.id.tv_waiter).text = jgdyInfo.receptionistName?:"--"
        itemView.findViewById<TextView>(R.id.tv_research_count).text = jgdyInfo.activityNums?.toString()?:"--"
        itemView.findViewById<TextView>(R.id.tv_research_num).text = jgdyInfo.activityPartyNum?.toString()?:"--"

        // The eight participant counts from here down are shown with plain toString, and a null
        // count shows "--" rather than 0.
        itemView.findViewById<TextView>(R.id.tv_public).text = jgdyInfo.publicFund?.toString()?:"--"
        itemView.findViewById<TextView>(R.id.tv_private).text = jgdyInfo.privateFund?.toString()?:"--"
        itemView.findViewById<TextView>(R.id.tv_insurance).text = jgdyInfo.insurance?.toString()?:"--"
        itemView.findViewById<TextView>(R.id.tv_broker).text = jgdyInfo.broker?.toString()?:"--"
        itemView.findViewById<TextView>(R.id.tv_bank).text = jgdyInfo.bank?.toString()?:"--"
        itemView.findViewById<TextView>(R.id.tv_abroad).text = jgdyInfo.abroad?.toString()?:"--"
        itemView.findViewById<TextView>(R.id.tv_person).text = jgdyInfo.person?.toString()?:"--"
        itemView.findViewById<TextView>(R.id.tv_other).text = jgdyInfo.other?.toString()?:"--"
        // The listener is set again on every bind, so a recycled view always opens the item it now
        // shows. timeRange is fixed at 2 for every row.
        itemView.setOnClickListener {
            ARouter.getInstance().build("/stock/survey-detail").withString("stockId",jgdyInfo.code).withInt("timeRange",2).navigation()
        }
    }

}
