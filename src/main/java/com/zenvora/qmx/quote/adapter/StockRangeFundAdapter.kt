/*
 * Renders one fund-flow row per RangeFundData: category, net buy, share of total turnover, buy and
 * sell. Rows alternate backgrounds by position. One bold typeface is loaded lazily on first bind
 * and shared by every numeric cell.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import android.graphics.Typeface
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.getBoldTypeFace
import com.zenvora.base.utils.addPercent
import com.zenvora.base.utils.unitTool
import com.zenvora.design.ColorService
import com.zenvora.http.bean.RangeFundData
import com.zenvora.qmx.quote.R
import kotlinx.android.synthetic.main.item_stock_range_fund_view.view.*
import kotlin.math.abs

class StockRangeFundAdapter :
    BaseQuickAdapter<RangeFundData, BaseViewHolder>(R.layout.item_stock_range_fund_view) {

    /**
     * Created on first access inside convert, when the adapter's context is available, then reused
     * for every row instead of being reloaded per bind.
     */
    private val typeFace: Typeface by lazy {
        context.getBoldTypeFace()
    }

    override fun convert(holder: BaseViewHolder, item: RangeFundData) {
        val itemView = holder.itemView

        // 偶数灰色背景
        if (holder.bindingAdapterPosition % 2 == 0) {
            // Both branches set a background, because recycled views would otherwise keep the
            // previous row's striping.
            itemView.ll_fund_view.setBackgroundResource(R.drawable.shape_home_gray)
        } else {
            itemView.ll_fund_view.setBackgroundColor(Color.WHITE)
        }

        // 类别
        itemView.tv_category.text = item.category

        // 净买入
        itemView.tv_net_buy.text = item.netBuy?.unitTool("") ?: "--"
        itemView.tv_net_buy.typeface = typeFace
        // A null net buy shows "--" and is colored as if it were 0f.
        itemView.tv_net_buy.setTextColor(ColorService.getProfitOrLossColor(item.netBuy ?: 0f))

        // 占总成交
        itemView.tv_zjc.text = item.zjc?.times(100)?.addPercent() ?: "--"
        // zjc is scaled for display only, e.g. 0.125 × 100 = 12.5 before addPercent. The color
        // uses the raw value, whose sign is unchanged by the scaling.
        itemView.tv_zjc.setTextColor(ColorService.getProfitOrLossColor(item.zjc ?: 0f))
        itemView.tv_zjc.typeface = typeFace

        // 买入
        itemView.tv_buy.text = item.buy?.let { abs(it) }?.unitTool("") ?: "--"
        // Buy is shown as a magnitude via abs and always takes profitColor, whatever the sign of
        // the source value.
        itemView.tv_buy.setTextColor(ColorService.profitColor)
        itemView.tv_buy.typeface = typeFace

        // 卖出
        itemView.tv_sell.text = item.sell?.let { abs(it) }?.unitTool("") ?: "--"
        // Sell likewise drops its sign and always takes lossColor.
        itemView.tv_sell.setTextColor(ColorService.lossColor)
        itemView.tv_sell.typeface = typeFace

    }
}
