/*
 * Binds a stock history row. When the HistoryStockRecord carries ldData, three rotation statuses
 * become text through getLdState and are colored by getColor, and a click opens the LDZF details
 * for ldData's code and name. Otherwise the three columns show "/" and a click opens the details
 * for the record's data, if there is any.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Typeface
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.design.ColorService
import com.zenvora.http.bean.HistoryStockRecord
import com.zenvora.http.bean.IRankTabList
import com.zenvora.qmx.quote.R
import kotlinx.android.synthetic.main.item_ldzf_history_view.view.*

class LdzfHistoryAdapter : BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_ldzf_history_view) {


    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        val view = holder.itemView
        // This is a safe cast: any other item gives a null record and takes the "/" path without a
        // click handler.
        val record = item as? HistoryStockRecord
        when (val data = record?.ldData) {
            null -> {
                view.tv_yuan.text = "/"
                view.tv_bk.text = "/"
                view.tv_industry.text = "/"
                // The listener is cleared first, so a recycled view does not keep the previous
                // row's click target when record.data is null.
                view.setOnClickListener(null)
                record?.data?.let { historyRecordData ->
                    view.setOnClickListener {
                        ToDetailTools.toLDZFDetails(
                            it,
                            historyRecordData.stockId,
                            historyRecordData.stockName
                        )
                    }
                }

            }
            else -> {
                // The color is picked from the text just set, so getColor's "轮空" and "/" cases
                // must match the strings getLdState returns.
                view.tv_yuan.text = data.getLdState(data.metaRotationStatus)
                view.tv_yuan.setTextColor(getColor(view.tv_yuan.text.toString()))
                view.tv_yuan.typeface = Typeface.DEFAULT

                view.tv_bk.text = data.getLdState(data.byRotationStatus)
                view.tv_bk.setTextColor(getColor(view.tv_bk.text.toString()))
                view.tv_bk.typeface = Typeface.DEFAULT

                view.tv_industry.text = data.getLdState(data.bkRotationStatus)
                view.tv_industry.setTextColor(getColor(view.tv_industry.text.toString()))
                view.tv_industry.typeface = Typeface.DEFAULT

                // The listener captures this row's ldData, so each bind replaces the handler from
                // any earlier row.
                view.setOnClickListener {
                    ToDetailTools.toLDZFDetails(it, data.code, data.name)
                }
            }
        }


    }

    // Maps display text to a color: 轮空 gives the loss color, "/" the nature color, and any other
    // text, including an empty string, the profit color.
    private fun getColor(text: String): Int = when {
        text == "轮空" -> ColorService.lossColor
        text == "/" -> ColorService.natureColor
        else -> ColorService.profitColor
    }


}
