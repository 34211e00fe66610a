/*
 * Fills each row of a ranking detail list from one LtxwDetailInfo record: the date, the absolute
 * buy and sell amounts, the signed net amount, the listing reason, and the price change one,
 * three, five and ten days after listing. Every nullable field falls back to "--". Each coloured
 * field is tinted by ColorService.getProfitOrLossColor, with null read as 0. The adapter is typed
 * on the shared IRankTabList, so only LtxwDetailInfo items may be submitted.
 */
package com.zenvora.qmx.quote.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.addPercent
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.base.utils.unitTool
import com.zenvora.common.gotoLhb
import com.zenvora.design.ColorService
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.LtxwDetailInfo
import com.zenvora.qmx.quote.R
import kotlin.math.abs

/**
 * 龙头详细数据
 */
class LtxwDetailAdapter :
    BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_ltxw_detail_view) {
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: IRankTabList): Unit = with(holder){
        itemView.apply {
            // Unchecked cast: any other IRankTabList type throws ClassCastException here, and
            // after it item is smart-cast for the rest of the block.
            item as LtxwDetailInfo
            //日期
            findViewById<TextView>(R.id.tv_date).text = item.tradeDay?.time2YearMonth()?:"--"
            //买入金额
            findViewById<TextView>(R.id.tv_buy_amount).text = item.buyAmount?.let { abs(it).unitTool("") }?:"--"
            //卖出金额
            findViewById<TextView>(R.id.tv_sell_amount).text = item.sellAmount?.let { abs(it).unitTool("") }?:"--"
            //净买入
            findViewById<TextView>(R.id.tv_net_buy).text = item.netAmount?.unitTool("")?:"--"
            findViewById<TextView>(R.id.tv_net_buy).setTextColor(ColorService.getProfitOrLossColor(item.netAmount?:0f))
            //上榜原因
            findViewById<TextView>(R.id.tv_upreason).text = item.reason?:"--"
            //上榜1日
            findViewById<TextView>(R.id.tv_up1_percent).text = item.onTheListChgPct1?.times(100)?.addPercent()?: "--"
            // The change is stored as a fraction and scaled by 100 for display only, so 0.053 is
            // passed to addPercent as 5.3, while the colour is taken from the unscaled value.
            findViewById<TextView>(R.id.tv_up1_percent).setTextColor(ColorService.getProfitOrLossColor(item.onTheListChgPct1?:0f))
            //上榜3日
            findViewById<TextView>(R.id.tv_up3_percent).text = item.onTheListChgPct3?.times(100)?.addPercent()?: "--"
            findViewById<TextView>(R.id.tv_up3_percent).setTextColor(ColorService.getProfitOrLossColor(item.onTheListChgPct3?:0f))
            //上榜5日
            findViewById<TextView>(R.id.tv_up5_percent).text = item.onTheListChgPct5?.times(100)?.addPercent()?: "--"
            findViewById<TextView>(R.id.tv_up5_percent).setTextColor(ColorService.getProfitOrLossColor(item.onTheListChgPct5?:0f))
            //上榜10日
            findViewById<TextView>(R.id.tv_up10_percent).text = item.onTheListChgPct10?.times(100)?.addPercent()?: "--"
            findViewById<TextView>(R.id.tv_up10_percent).setTextColor(ColorService.getProfitOrLossColor(item.onTheListChgPct10?:0f))

            // The listener is reassigned on every bind, so a recycled row always opens the record
            // it currently shows, passing its trade day, list type, name and code to gotoLhb.
            setOnClickListener {
                it.gotoLhb(item.tradeDay,item.upListType,item.name,item.code)
            }
        }

    }
}
