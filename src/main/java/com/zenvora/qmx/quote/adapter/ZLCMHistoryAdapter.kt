/*
 * Binds one row per StockRangeZDF, showing the start and end dates as yyyy-MM-dd and the largest
 * percentage change in the range, colored by its sign.
 */
package com.zenvora.qmx.quote.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.addPercent
import com.zenvora.base.utils.time2Str
import com.zenvora.design.ColorService
import com.zenvora.http.bean.StockRangeZDF
import com.zenvora.qmx.quote.R
import kotlinx.android.synthetic.main.item_zlcm_history_view.view.*

class ZLCMHistoryAdapter : BaseQuickAdapter<StockRangeZDF, BaseViewHolder>(R.layout.item_zlcm_history_view){
    override fun convert(holder: BaseViewHolder, item: StockRangeZDF) {
        with(holder.itemView){
            // A null date leaves the text empty instead of showing a placeholder.
            tv_start.text = item.startDate?.let { it.time2Str("yyyy-MM-dd") }
            tv_end.text = item.endDate?.let { it.time2Str("yyyy-MM-dd") }
            // rangeMaxChgPct is a fraction, so 0.12 is shown as 12 with a percent sign; when it is
            // null, the text is null and the color is computed for 0.
            tv_zdf.text = item.rangeMaxChgPct?.let { (it * 100).addPercent() }
            tv_zdf.setTextColor(ColorService.getProfitOrLossColor(item.rangeMaxChgPct?:0.0f))
        }
    }
}
