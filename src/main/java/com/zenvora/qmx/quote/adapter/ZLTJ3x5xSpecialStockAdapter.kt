/*
 * Binds ranking rows to the item_zltj_3x_special_view layout, and each row must be a
 * ZltjStockBean. The full convert writes price, change, turnover, market value, industry and
 * several holder and event counts, each with "--" when null. It colours the analyst target price
 * against the current price. The payload convert refreshes only price and change from the live
 * quote.
 */
package com.zenvora.qmx.quote.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.addPercent
import com.zenvora.base.utils.round
import com.zenvora.base.utils.unitTool
import com.zenvora.common.gotoZltjDetail
import com.zenvora.design.ColorService
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.ZltjStockBean
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setZDF
import kotlinx.android.synthetic.main.item_zltj_3x_special_view.view.*

class ZLTJ3x5xSpecialStockAdapter :
    BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_zltj_3x_special_view) {

    // The cast throws ClassCastException for any other IRankTabList. Both price and change take
    // their colour from chgPct, and a null chgPct is coloured as 0.0.
    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        holder.itemView.apply {
            item as ZltjStockBean

            tv_3x5xs_price.text = item.currentPrice?.round(2) ?: "--"
            tv_3x5xs_zdf.text = item.chgPct?.let { (it * 100).addPercent() } ?: "--"
            tv_3x5xs_price.setTextColor(ColorService.getProfitOrLossColor(item.chgPct ?: 0.0))
            tv_3x5xs_zdf.setTextColor(ColorService.getProfitOrLossColor(item.chgPct ?: 0.0))
            tv_3x5xs_val.text = item.turnoverVal?.unitTool("") ?: "--"
            tv_3x5xs_ltsz_val.text = item.circulationMarketValue?.unitTool("") ?: "--"
            tv_3x5xs_industry.text = item.secondaryIndustryName ?: "--"

            // Counts are shown as plain integers with no unit or colour.
            tv_3x5xs_private.text = item.privateFundHoldPartyNum?.toString() ?: "--"
            tv_3x5xs_public.text = item.publicFundHoldPartyNum?.toString() ?: "--"

            tv_3x5xs_gg.text = item.executivesHoldingAddNum?.toString() ?: "--"
            tv_3x5xs_lhb.text = item.upRankListNum?.toString() ?: "--"

            tv_3x5xs_jgdy.text = item.researchNum?.toString() ?: "--"
            tv_3x5xs_bxzj_num.text = item.northFundsHoldPartyNum?.toString() ?: "--"

            tv_3x5xs_fxs.text = item.targetAvgPrice?.round(2) ?: "--"
            // With a target of 12.5 and a current price of 10, the difference is 2.5, which gets
            // the profit colour. A null current price counts as 0, so any positive target is
            // coloured as profit.
            if (item.targetAvgPrice == null) {
                tv_3x5xs_fxs.setTextColor(ColorService.natureColor)
            } else {
                // Colour by the gap between the target price and the current price
                tv_3x5xs_fxs.setTextColor(
                    ColorService.getProfitOrLossColor(
                        (item.targetAvgPrice ?: 0f) - (item.currentPrice ?: 0f)
                    )

                )
            }
            // Rows here open gotoZltjDetail, not the generic quote page, and the listener is
            // rebound on every bind for recycled views.
            setOnClickListener {
                it.gotoZltjDetail(item.code, item.name)
            }
        }
    }

    // Payload contents are ignored. A missing quote leaves the price and change from the last full
    // bind in place.
    override fun convert(holder: BaseViewHolder, item: IRankTabList, payloads: List<Any>) {
        holder.itemView.apply {
            item as ZltjStockBean

            val quote = item.quote
            if (null != quote) {
                tv_3x5xs_zdf.setZDF(quote)
                tv_3x5xs_price.setLatestPrice(quote)
            }

        }
    }
}
