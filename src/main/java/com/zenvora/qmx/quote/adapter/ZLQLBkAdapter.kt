/*
 * Binds ranking rows, each a ZLQLInfo record, into item_zlql_bk_view: change percentage, turnover,
 * three groups of net inflow, holding change and inflow days, and period figures, each showing
 * "--" when its value is null. Before binding, the adapter's checkTabPosition, startTime and
 * endTime are copied onto the record, so the caller sets them before refreshing for a click to
 * carry them into gotoZLQLDetail. The overload taking payloads only rewrites change and turnover
 * from the record's live quote.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.addPercent
import com.zenvora.base.utils.addPercentWitoutFlag
import com.zenvora.base.utils.unitTool
import com.zenvora.common.gotoZLQLDetail
import com.zenvora.design.ColorService
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.ZLQLInfo
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.getTradeAmount
import com.zenvora.socket.util.setZDF

class ZLQLBkAdapter : BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_zlql_bk_view) {

    var checkTabPosition:Int = 0

    var startTime = 0L
    var endTime = 0L

    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        holder.itemView.run {
            // Every item must be a ZLQLInfo; any other IRankTabList implementation throws
            // ClassCastException here.
            val data:ZLQLInfo = item as ZLQLInfo
            // The record is mutated in place, so it keeps the tab and time range of the last bind.
            data.checkTabPosition = checkTabPosition
            data.startTime = startTime
            data.endTime = endTime

            // Fractions are scaled by 100 before addPercent, e.g. 0.0123 becomes 1.23; the colour
            // is chosen from the raw sign, with null treated as 0f.
            findViewById<TextView>(R.id.tv_zdf).text = data.chgPct?.let { (it * 100).addPercent() } ?: "--"
            findViewById<TextView>(R.id.tv_zdf).setTextColor(ColorService.getProfitOrLossColor(data.chgPct ?: 0f))
            findViewById<TextView>(R.id.tv_val).text = data.turnoverVal?.let { it.unitTool("") } ?: "--"

            findViewById<TextView>(R.id.tv_zlzj_net).text = data.netInflowValLongShort?.let { it.unitTool("") } ?: "--"
            findViewById<TextView>(R.id.tv_zlzj_net).setTextColor(ColorService.getProfitOrLossColor(data.netInflowValLongShort ?: 0f))
            findViewById<TextView>(R.id.tv_zlzj_zjc).text = data.holdingValChgPctLongShort?.let { (it * 100).addPercent() } ?: "--"
            findViewById<TextView>(R.id.tv_zlzj_zjc).setTextColor(ColorService.getProfitOrLossColor(data.holdingValChgPctLongShort ?: 0f))
            // A null day count renders as 0 followed by 天, unlike the DareToDie column, which
            // shows "--".
            findViewById<TextView>(R.id.tv_zlzj_net_day).text = "${data.netInflowDaysLongShort ?: 0}天"

            findViewById<TextView>(R.id.tv_gsd_net).text = data.netInflowValDareToDie?.let { it.unitTool("") } ?: "--"
            findViewById<TextView>(R.id.tv_gsd_net).setTextColor(ColorService.getProfitOrLossColor(data.netInflowValDareToDie ?: 0f))
            findViewById<TextView>(R.id.tv_gsd_zjc).text = data.holdingValChgPctDareToDie?.let { (it * 100).addPercent() } ?: "--"
            findViewById<TextView>(R.id.tv_gsd_zjc).setTextColor(ColorService.getProfitOrLossColor(data.holdingValChgPctDareToDie ?: 0f))
            findViewById<TextView>(R.id.tv_gsd_net_day).text = data.netInflowDaysDareToDie?.let { "${it}天" } ?: "--"

            findViewById<TextView>(R.id.tv_jgzj_net).text = data.netInflowValMainForce?.let { it.unitTool("") } ?: "--"
            findViewById<TextView>(R.id.tv_jgzj_net).setTextColor(ColorService.getProfitOrLossColor(data.netInflowValMainForce ?: 0f))
            findViewById<TextView>(R.id.tv_jgzj_zjc).text = data.holdingValChgPctMainForce?.let { (it * 100).addPercent() } ?: "--"
            findViewById<TextView>(R.id.tv_jgzj_zjc).setTextColor(ColorService.getProfitOrLossColor(data.holdingValChgPctMainForce ?: 0f))
            findViewById<TextView>(R.id.tv_jgzj_net_day).text = "${data.netInflowDaysMainForce ?: 0}天"

            findViewById<TextView>(R.id.tv_range_zdf).text = data.chgPctPeriod?.let { (it * 100).addPercent() } ?: "--"
            findViewById<TextView>(R.id.tv_range_zdf).setTextColor(ColorService.getProfitOrLossColor(data.chgPctPeriod ?: 0f))
            findViewById<TextView>(R.id.tv_range_val).text = data.turnoverValAvgPeriod?.let { it.unitTool("") } ?: "--"
            // Turnover rate is scaled the same way but formatted without a sign and left
            // uncoloured.
            findViewById<TextView>(R.id.tv_range_hsl).text = data.turnoverRatePeriod?.let { (it * 100).addPercentWitoutFlag() } ?: "--"

            // The listener is set again on every bind because recycled views would otherwise open
            // a previous row's record.
            setOnClickListener {
                it.gotoZLQLDetail(data)
            }
        }
    }

    /**
     * When quote is null nothing is redrawn, and all other columns keep their full-bind values.
     */
    override fun convert(holder: BaseViewHolder, item: IRankTabList, payloads: List<Any>) {
        holder.itemView.run {
            val data:ZLQLInfo = item as ZLQLInfo
            data.quote?.let {
                findViewById<TextView>(R.id.tv_zdf).setZDF(it)
                findViewById<TextView>(R.id.tv_val).text = it.getTradeAmount()
            }
        }
    }
}
