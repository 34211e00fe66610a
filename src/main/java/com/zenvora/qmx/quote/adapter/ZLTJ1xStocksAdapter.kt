/*
 * Binds ranked stock rows into a single list layout and switches two configurable columns,
 * tv_bxfund and tv_ltsz_prep, according to the externally set factor string. The full convert
 * fills every fixed column from a ZltjStockBean. It then picks widths, colours and texts for the
 * two configurable columns from the current factor. The payload convert refreshes only the change
 * and price cells from the live quote. Set factor before rows are bound, because convert reads it
 * on each bind.
 */
package com.zenvora.qmx.quote.adapter

import android.content.res.ColorStateList
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.utils.addPercent
import com.zenvora.base.utils.addPercentWitoutFlag
import com.zenvora.base.utils.round
import com.zenvora.base.utils.unitTool
import com.zenvora.common.gotoZltjDetail
import com.zenvora.design.ColorService
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.ZltjStockBean
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setZDF
import kotlinx.android.synthetic.main.item_zltj_1x_view.view.*

class ZLTJ1xStocksAdapter : BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_zltj_1x_view) {

    // Read from resources on first use and reused for every row; applied to both configurable
    // columns whenever factor is not "targetPrice".
    private val normalWidth by lazy {
        context.resources.getDimension(R.dimen.rank_type_large).toInt()
    }

    // Wider column width used for both configurable columns only when factor is "targetPrice".
    private val largeWidth by lazy {
        context.resources.getDimension(R.dimen.rank_type_middle_large).toInt()
    }

    // Text colours of tv_bxfund and tv_ltsz_prep as inflated from the layout, read at first bind.
    private var bxfundColors: ColorStateList? = null
    private var ltszPrepColors: ColorStateList? = null

    // Selects which metric fills the configurable columns; a value matched by no branch of the
    // when leaves their text as previously bound.
    var factor = ""

    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        // Throws ClassCastException if the list holds any other IRankTabList implementation.
        val it = item as ZltjStockBean
        holder.itemView.apply {
            tv_price.text = it.currentPrice?.round(2) ?: "--"
            // chgPct is a fraction, scaled to percent before formatting, e.g. 0.0123 becomes 1.23
            // ahead of addPercent.
            tv_zdf.text = it.chgPct?.times(100)?.addPercent() ?: "--"
            tv_zdf.setTextColor(ColorService.getProfitOrLossColor(it.chgPct ?: .0))
            tv_price.setTextColor(ColorService.getProfitOrLossColor(it.chgPct ?: .0))
            tv_val.text = it.turnoverVal?.unitTool() ?: "--"
            tv_ltsz_val.text = it.circulationMarketValue?.unitTool("") ?: "--"
            tv_industry.text = it.secondaryIndustryName ?: "--"
            tv_private.text = it.privateFundHoldPartyNum?.toString() ?: "--"
            tv_public.text = it.publicFundHoldPartyNum?.toString() ?: "--"
            tv_gg.text = it.executivesHoldingAddNum?.toString() ?: "--"
            tv_lhb.text = it.upRankListNum?.toString() ?: "--"
            tv_jgdy.text = it.researchNum?.toString() ?: "--"
            tv_bxzj_num.text = it.northFundsHoldPartyNum?.toString() ?: "--"
            tv_fxs.text = it.targetAvgPrice?.round(2) ?: "--"
            if (it.targetAvgPrice == null) {
                tv_fxs.setTextColor(ColorService.natureColor)
            } else {
                // Colour follows the gap between target and current price, e.g. target 12.5 and
                // current 10 pass 2.5; a missing current price counts as 0, so the target itself
                // is passed.
                tv_fxs.setTextColor(ColorService.getProfitOrLossColor((it.targetAvgPrice ?: .0f) - (it.currentPrice ?: .0f)))
            }
            // Visibility of these three cells depends only on factor, so it is recomputed on every
            // bind for recycled views.
            tv_ltsz_prep.goneElseShow { factor == "partyResearch" || factor == "shareholderSub" }
            tv_jgdy.goneElseShow { factor == "partyResearch" }
            tv_fxs.goneElseShow { factor == "targetPrice" }
            // Captured once, before any branch below recolours the views, so later binds can
            // restore the layout's own colours.
            if (bxfundColors == null) bxfundColors = tv_bxfund.textColors
            if (ltszPrepColors == null) ltszPrepColors = tv_ltsz_prep.textColors
            if (factor == "targetPrice") {
                (tv_bxfund.layoutParams as LinearLayout.LayoutParams).width = largeWidth
                (tv_ltsz_prep.layoutParams as LinearLayout.LayoutParams).width = largeWidth
            } else {
                (tv_bxfund.layoutParams as LinearLayout.LayoutParams).width = normalWidth
                (tv_ltsz_prep.layoutParams as LinearLayout.LayoutParams).width = normalWidth
                // Recycled rows may still carry the profit or loss colours set by the
                // "targetPrice" branch; restoring the saved colours prevents that leaking into
                // other factors.
                tv_bxfund.setTextColor(bxfundColors)
                tv_ltsz_prep.setTextColor(ltszPrepColors)
            }

            // Most branches show an amount in tv_bxfund and its proportion, scaled by 100, in
            // tv_ltsz_prep.
            when (factor) {
                "privateFund" -> {
                    tv_bxfund.text = it.privateFundAddVal?.unitTool() ?: "--"
                    tv_ltsz_prep.text = it.privateFundAddValPrpt?.times(100)?.addPercentWitoutFlag() ?: "--"
                }
                "northFunds" -> {
                    tv_bxfund.text = it.northAddVal?.unitTool() ?: "--"
                    tv_ltsz_prep.text = it.northAddValPrpt?.times(100)?.addPercentWitoutFlag() ?: "--"
                }
                "publicFundAdd" -> {
                    tv_bxfund.text = it.publicFundAddVal?.unitTool() ?: "--"
                    tv_ltsz_prep.text = it.publicFundAddValPrpt?.times(100)?.addPercentWitoutFlag() ?: "--"
                }
                "hotFundsNetBuy" -> {//活跃资金净买入
                    tv_bxfund.text = it.hotFundsNetBuyVol?.unitTool() ?: "--"
                    tv_ltsz_prep.text = it.hotFundsNetBuyVolPrpt?.times(100)?.addPercentWitoutFlag() ?: "--"
                }
                "executivesHoldingAdd" -> {//高管增持
                    tv_bxfund.text = it.executivesHoldingAddVal?.unitTool() ?: "--"
                    tv_ltsz_prep.text = it.executivesHoldingAddValPrpt?.times(100)?.addPercentWitoutFlag() ?: "--"
                }
                "partyResearch" -> {//机构调研
                    // Only tv_bxfund is written here; tv_ltsz_prep keeps whatever text it had
                    // before.
                    tv_bxfund.text = it.researchNum?.toString() ?: "--"
                }
                "shareholderSub" -> {//持股人数减少缩量
                    // shareholderChgPct is scaled to percent, e.g. -0.052 becomes -5.2.
                    tv_bxfund.text = it.shareholderChgPct?.times(100)?.addPercentWitoutFlag() ?: "--"
                }
                "targetPrice" -> {//业绩预期超预期
                    tv_bxfund.text = it.targetAvgPrice?.round(2) ?: "--"
                    if (it.targetAvgPrice == null) {
                        tv_bxfund.setTextColor(ColorService.natureColor)
                    } else {
                        tv_bxfund.setTextColor(ColorService.getProfitOrLossColor((it.targetAvgPrice ?: .0f) - (it.currentPrice ?: .0f)))
                    }
                    // Unlike the other branches this uses addPercent, and the cell is coloured by
                    // the sign of targetPriceSpace, with a missing value counted as 0.
                    tv_ltsz_prep.text = it.targetPriceSpace?.times(100)?.addPercent() ?: "--"
                    tv_ltsz_prep.setTextColor(ColorService.getProfitOrLossColor(it.targetPriceSpace ?: .0f))
                }
            }
            // Each bind installs a new listener, replacing the previous one, so a recycled row
            // opens the detail for its current stock.
            setOnClickListener { view ->
                view.gotoZltjDetail(it.code, it.name)
            }
        }
    }

    // Partial refresh for payload updates; the columns filled by the full convert are left
    // unchanged.
    override fun convert(holder: BaseViewHolder, item: IRankTabList, payloads: List<Any>) {
        val it = item as ZltjStockBean
        holder.itemView.apply {
            // Without a quote nothing is updated and the cells keep their last bound values.
            it.quote?.let { quote ->
                tv_zdf.setZDF(quote)
                tv_price.setLatestPrice(quote)
            }

        }
    }

}
