/*
 * Binds ranking rows to the item_zlql_stock_view layout, and each row must be a ZLQLInfo. The full
 * convert fills every column: price change, turnover, three groups of fund-flow figures
 * (LongShort, DareToDie, MainForce) and the period statistics. Missing values show "--", and
 * signed values get profit or loss colours. The payload convert later refreshes only the change
 * and turnover cells from the attached live quote and leaves the other cells as the full bind set
 * them.
 */
package com.zenvora.qmx.quote.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.addPercent
import com.zenvora.base.utils.addPercentWitoutFlag
import com.zenvora.base.utils.unitTool
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.design.ColorService
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.ZLQLInfo
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.getTradeAmount
import com.zenvora.socket.util.setZDF
import kotlinx.android.synthetic.main.item_zlql_stock_view.view.*

class ZLQLStockAdapter :
    BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_zlql_stock_view) {
    // The cast throws ClassCastException if any other IRankTabList is put in this adapter. Ratio
    // fields arrive as fractions and are multiplied by 100 before formatting, so a chgPct of
    // 0.0123 reaches addPercent as 1.23. A null value keeps its "--" text, and its colour is
    // computed from 0f.
    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        holder.itemView.apply {
            item as ZLQLInfo
            tv_zdf.text = item.chgPct?.let { (it * 100).addPercent() } ?: "--"            //涨跌幅
            tv_zdf.setTextColor(ColorService.getProfitOrLossColor(item.chgPct ?: 0f))
            tv_val.text = item.turnoverVal?.unitTool("") ?: "--"              //成交额
            tv_zlzj_net.text = item.netInflowValLongShort?.unitTool("") ?: "--"   //净流入
            tv_zlzj_net.setTextColor(ColorService.getProfitOrLossColor(item.netInflowValLongShort ?: 0f))
            tv_zlzj_zjc.text =
                item.holdingValChgPctLongShort?.let { (it * 100).addPercent() } ?: "--"   //资金持仓额变化率
            tv_zlzj_zjc.setTextColor(ColorService.getProfitOrLossColor(item.holdingValChgPctLongShort ?: 0f))
            // A null day count shows "0天" here and for MainForce, but the DareToDie column shows
            // "--" instead.
            tv_zlzj_net_day.text =
                (item.netInflowDaysLongShort ?: 0).toString() + "天"    //净流入资金天数
            tv_gsd_net.text =
                item.netInflowValDareToDie?.unitTool("") ?: "--"  //净流入
            tv_gsd_net.setTextColor(ColorService.getProfitOrLossColor(item.netInflowValDareToDie ?: 0f))
            tv_gsd_zjc.text =
                item.holdingValChgPctDareToDie?.let { (it * 100).addPercent() } ?: "--"   //资金持仓额变化率
            tv_gsd_zjc.setTextColor(ColorService.getProfitOrLossColor(item.holdingValChgPctDareToDie ?: 0f))
            tv_gsd_net_day.text = if (item.netInflowDaysDareToDie == null) "--" else
                (item.netInflowDaysDareToDie?.toString() ?: 0.toString()) + "天"     //净流入资金天数
            tv_jgzj_net.text =
                item.netInflowValMainForce?.unitTool("") ?: "--"//主力资金-净流入
            tv_jgzj_net.setTextColor(ColorService.getProfitOrLossColor(item.netInflowValMainForce ?: 0f))
            tv_jgzj_zjc.text =
                item.holdingValChgPctMainForce?.let { (it * 100).addPercent() } ?: "--"   //主力资金-资金持仓额变化率
            tv_jgzj_zjc.setTextColor(ColorService.getProfitOrLossColor(item.holdingValChgPctMainForce ?: 0f))
            tv_jgzj_net_day.text =
                (item.netInflowDaysMainForce?.toString() ?: 0.toString()) + "天"     //主力资金-净流入资金天数
            tv_range_zdf.text = item.chgPctPeriod?.let { (it * 100).addPercent() } ?: "--"   //区间涨跌幅
            tv_range_zdf.setTextColor(ColorService.getProfitOrLossColor(item.chgPctPeriod ?: 0f))
            tv_range_val.text =
                item.turnoverValAvgPeriod?.unitTool("") ?: "--"        //日均成交额（区间）
            tv_ltsz.text = item.circulationMarketVal?.unitTool("") ?: "--"          //流通市值
            // The period turnover rate uses addPercentWitoutFlag rather than addPercent and gets
            // no profit or loss colour.
            tv_range_hsl.text =
                item.turnoverRatePeriod?.let { (it * 100).addPercentWitoutFlag() } ?: "--"      //区间换手率

            // The listener is set again on every bind, so a recycled row opens the detail page for
            // the item it now shows.
            setOnClickListener {
                it.gotoQuoteDetail(item.code, item.name)
            }
        }
    }

    // The adapter calls this overload for partial updates that carry payloads, and the payload
    // contents are ignored. When quote is null nothing changes, so the values from the last full
    // bind stay on screen.
    override fun convert(holder: BaseViewHolder, item: IRankTabList, payloads: List<Any>) {
        holder.itemView.apply {
            val quote = (item as ZLQLInfo).quote
            if (quote != null) {
                tv_zdf.setZDF(quote)
                tv_val.text = quote.getTradeAmount()
            }
        }
    }
}
