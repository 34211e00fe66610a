/*
 * Binds the scrollable data columns of the results table from the FactorResultStocksData carried
 * in each SelectedStockResultRankTabList row. These columns are price, change, turnover, turnover
 * rate, circulating and total market value, and industry. A tap on a row opens that stock's quote
 * detail. Rows must line up one to one with ResultCategoryListAdapter's, since JjfwRankListView
 * notifies both adapters with the same position.
 */
package com.dornevan.jjfw.result

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dornevan.jjfw.R
import com.dornevan.jjfw.webservice.FactorResultStocksData
import com.dornevan.tools.SetValueTools
import com.zenvora.base.utils.NumberFormatUtils
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.http.bean.IRankTabList

class ResultStocksAdapter :
    BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.jjfw_item_result_stocks_view) {
    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        // Other IRankTabList types leave the row untouched, keeping whatever a recycled view last
        // showed.
        if (item is SelectedStockResultRankTabList) {
            item.selectedData.payload.let { payload ->
                holder.getView<TextView>(R.id.close_price).apply {
                    SetValueTools.setPriceValueText(this, payload.closePrice, payload.chgPct)
                }
                holder.getView<TextView>(R.id.chg_pct).apply {
                    SetValueTools.setPercentageValueText(this, payload.chgPct.toDouble(), true)
                }

                // Turnover and both market values go through numberFormat; turnover rate goes
                // through numberToPercentage with false as its second argument.
                holder.getView<TextView>(R.id.turnover_val).text =
                    NumberFormatUtils.numberFormat(payload.turnoverVal) //成交额
                holder.getView<TextView>(R.id.turnover_rate).text =
                    NumberFormatUtils.numberToPercentage(payload.turnoverRate, false) //换手率
                holder.getView<TextView>(R.id.circulation_market_val).text =
                    NumberFormatUtils.numberFormat(payload.circulationMarketVal) //流通市值
                holder.getView<TextView>(R.id.total_market_val).text =
                    NumberFormatUtils.numberFormat(payload.totalMarketVal) //总市值
                holder.getView<TextView>(R.id.industry).text = payload.industry //所属行业

                // The listener is replaced on every bind, so a tap opens the quote page for the
                // code and name bound last to this view.
                holder.itemView.setOnClickListener {
                    it.gotoQuoteDetail(payload.code, payload.name)
                }
            }
        }
    }
}
