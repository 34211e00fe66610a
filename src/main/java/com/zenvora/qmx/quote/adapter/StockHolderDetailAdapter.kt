/*
 * Fills a detail row with the holder count, two change ratios and the end date.
 * changeLastPeriodPrpe goes to tv_pre_percent and changePrePrePeriodPrpe goes to tv_percent. Each
 * ratio is scaled by 100, has addPercent applied and is colored through getProfitOrLossColor.
 */
package com.zenvora.qmx.quote.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.addPercent
import com.zenvora.base.utils.time2Str
import com.zenvora.base.utils.unitTool
import com.zenvora.design.ColorService
import com.zenvora.http.bean.StockHolderNumData
import com.zenvora.qmx.quote.R
import kotlinx.android.synthetic.main.item_stock_holder_detail_view.view.*

/**
 * 股东数量
 */
internal class StockHolderDetailAdapter : BaseQuickAdapter<StockHolderNumData, BaseViewHolder>(R.layout.item_stock_holder_detail_view) {
    override fun convert(holder: BaseViewHolder, item: StockHolderNumData) {
        val view = holder.itemView
        view.tv_stock_holder_num.text = item.number.toFloat().unitTool("") ?: "--"

        // A null ratio shows "--" and is colored as 0.0. For example, 0.12 is passed in as 12.0.
        view.tv_pre_percent.text =
            item.changeLastPeriodPrpe?.run {
                (this * 100).addPercent()
            } ?: "--"
        view.tv_pre_percent.setTextColor(
            ColorService.getProfitOrLossColor(item.changeLastPeriodPrpe ?: 0.0)
        )

        // The ratio from changePrePrePeriodPrpe fills tv_percent, so this pairing must stay in
        // step with the layout's labels.
        view.tv_percent.text =
            item.changePrePrePeriodPrpe?.run {
                (this * 100).addPercent()
            } ?: "--"
        view.tv_percent.setTextColor(
            ColorService.getProfitOrLossColor(item.changePrePrePeriodPrpe ?: 0.0)
        )

        // A null endDate shows "--", and any other date is formatted as yyyy-MM-dd.
        view.tv_date.text = item.endDate?.run {
            this.time2Str("yyyy-MM-dd")
        } ?: "--"
    }
}
