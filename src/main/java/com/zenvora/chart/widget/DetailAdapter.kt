/*
 * Binds trade detail rows showing time, price and volume. Each price is colored by comparing it
 * with the previous close stored through setPreClose.
 */
package com.zenvora.chart.widget

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.round
import com.zenvora.base.utils.time2Str
import com.zenvora.base.utils.toMillisecond
import com.zenvora.base.utils.unitTool
import com.zenvora.chart.R
import com.zenvora.design.ColorService
import com.zenvora.http.bean.TradeDetailData

class DetailAdapter : BaseQuickAdapter<TradeDetailData, BaseViewHolder>(R.layout.item_detail_view) {

    /**
     * Stays 0.0 until setPreClose is called. setPreClose does not notify the adapter, so rows
     * already bound keep their old colors.
     */
    private var preClosePrice = 0.0

    fun setPreClose(preClosePrice: Double) {
        this.preClosePrice = preClosePrice
    }

    override fun convert(holder: BaseViewHolder, item: TradeDetailData) {
        holder.itemView.findViewById<TextView>(R.id.tv_time).text =
            item.time?.toMillisecond()?.time2Str("HH:mm")

        holder.itemView.findViewById<TextView>(R.id.tv_price).text = item.price?.round(2)?.toPlainString()

        // A null volume counts as 0, and the value is integer-divided by 100 before unit
        // formatting, so 12345 becomes 123.
        holder.itemView.findViewById<TextView>(R.id.tv_vol).text = ((item.tradeVolume?.toLong()?:0L) / 100).toDouble().unitTool("")

        // The sign of price minus preClosePrice picks the color. A null price is treated as 0.0.
        holder.itemView.findViewById<TextView>(R.id.tv_price).setTextColor(ColorService.getProfitOrLossColor((item.price?.toDouble()?:0.0)-preClosePrice))

    }
}
