/*
 * Fills each trade-detail row with the trade time as HH:mm:ss, the price rounded to two places,
 * and the volume in hands, which is the traded volume divided by 100 with integer division, so 250
 * shows 2. The price colour depends on the previous close stored by setPreClose, which must be set
 * before rows bind; rows already shown keep their old colour until they are rebound.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.round
import com.zenvora.base.utils.time2Str
import com.zenvora.base.utils.toMillisecond
import com.zenvora.design.ColorService
import com.zenvora.http.bean.TradeDetailData
import com.zenvora.qmx.quote.R

class MinuteDetailAdapter : BaseQuickAdapter<TradeDetailData, BaseViewHolder>(R.layout.item_minute_detail_view){
    private var prevClosePxVal = 0.0

    override fun convert(holder: BaseViewHolder, item: TradeDetailData): Unit = with(holder){

        itemView.apply {
            //时间
            findViewById<TextView>(R.id.tv_time).text = item.time?.toMillisecond()?.run { this.time2Str("HH:mm:ss") }
            val price = item.price?.round(2)

            //交易价格
            findViewById<TextView>(R.id.tv_deal_price).text = price?.toPlainString()
            // Price minus previous close picks the colour: 10.25 against 10.00 gives 0.25, and a
            // null price counts as 0.0.
            val colorVal = (price?.toDouble()?:0.0) - prevClosePxVal
            findViewById<TextView>(R.id.tv_deal_price).setTextColor(ColorService.getProfitOrLossColor(colorVal))

            //手数:tradeVolume/100
            findViewById<TextView>(R.id.tv_deal_hands).text = (item.tradeVolume?.toInt()?.div(100)?:0).toString()
        }
    }

    fun setPreClose(prevClosePxVal: Double) {
        this.prevClosePxVal = prevClosePxVal
    }
}
