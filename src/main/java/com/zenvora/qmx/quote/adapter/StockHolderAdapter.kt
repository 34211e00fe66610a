/*
 * Binds each StockHolderNumData row as its end date, holder count and change from the last period.
 * Any missing value is shown as "--".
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
import kotlinx.android.synthetic.main.item_stock_holder_view.view.*

/**
 * 股东数量
 */
internal class StockHolderAdapter : BaseQuickAdapter<StockHolderNumData, BaseViewHolder>(R.layout.item_stock_holder_view) {
    override fun convert(holder: BaseViewHolder, item: StockHolderNumData) {
        val view = holder.itemView
        view.tv_date.text = item.endDate?.run {
            this.time2Str("yyyy-MM-dd")
        } ?: "--"
        view.tv_stock_holder_num.text = item.number.toFloat().unitTool("") ?: "--"
        // The ratio is scaled by 100 before addPercent, so 0.05 is passed in as 5.0.
        view.tv_percent.text = item.changeLastPeriodPrpe?.run {
            (this * 100).addPercent()
        } ?: "--"
        // A null ratio is colored as 0.0, which matches its "--" text.
        view.tv_percent.setTextColor(
            ColorService.getProfitOrLossColor(item.changeLastPeriodPrpe ?: 0.0)
        )
    }
}
