/*
 * Binds stock rows for a ranking list into item_zltj_3x_view, showing "--" for any null field. The
 * full convert fills every column from a ZltjStockBean. The payload convert refreshes only price
 * and change percent from the bean's live quote. The type field, set from outside, decides whether
 * the shareholder-change and executive columns are shown, so it must be set before rows are bound.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.utils.addPercent
import com.zenvora.base.utils.round
import com.zenvora.base.utils.unitTool
import com.zenvora.common.gotoZltjDetail
import com.zenvora.design.ColorService
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.ZltjStockBean
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.fragment.ZLTJ_TYPE_FIVE
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setZDF

class ZLTJ3x5xStockAdapter : BaseQuickAdapter<IRankTabList, BaseViewHolder>
    (R.layout.item_zltj_3x_view) {
    /**
     * Starts at -1, so the type-five-only columns stay hidden until a caller assigns type.
     */
    var type = -1
    override fun convert(holder: BaseViewHolder, item: IRankTabList) = holder.itemView.run {
        // Every item must be a ZltjStockBean; any other IRankTabList throws ClassCastException
        // here.
        val bean = item as ZltjStockBean
        //最新价
        findViewById<TextView>(R.id.tv_3x5x_price).text = bean.currentPrice?.round(2) ?: "--"
        //涨跌幅
        findViewById<TextView>(R.id.tv_3x5x_zdf).text = bean.chgPct?.times(100)?.addPercent() ?: "--"
        //颜色
        findViewById<TextView>(R.id.tv_3x5x_price).setTextColor(ColorService.getProfitOrLossColor(
            bean.chgPct ?: 0.0 ))
        // A null chgPct is coloured as 0.0, so the price and change keep the neutral colour
        // instead of the last bound row's.
        findViewById<TextView>(R.id.tv_3x5x_zdf).setTextColor(ColorService.getProfitOrLossColor(bean.chgPct ?: 0.0 ))
        //成交额
        findViewById<TextView>(R.id.tv_3x5x_val).text = bean.turnoverVal?.unitTool("") ?: "--"
        //流通市值
        findViewById<TextView>(R.id.tv_3x5x_ltsz_val).text = bean.circulationMarketValue?.unitTool("") ?: "--"
        //所属行业
        findViewById<TextView>(R.id.tv_3x5x_industry).text = bean.secondaryIndustryName ?: "--"
        //私募
        findViewById<TextView>(R.id.tv_3x5x_private).text = bean.privateFundAddVal?.unitTool("") ?: "--"
         //公募
        findViewById<TextView>(R.id.tv_3x5x_public).text = bean.publicFundAddVal?.unitTool("") ?: "--"
        //北向资金
        findViewById<TextView>(R.id.tv_3x5x_bxfund).text = bean.northAddVal?.unitTool("") ?: "--"
        //高管
        findViewById<TextView>(R.id.tv_3x5x_gg).text = bean.executivesHoldingAddVal?.unitTool("") ?: "--"
        //机构调研  id:tv_3x5x_jgdy
        findViewById<TextView>(R.id.tv_3x5x_jgdy).text = bean.researchPartyNum?.toString() ?:("--")


        //一致预期 分析师上调空间 tv_3x5x_fxs
        findViewById<TextView>(R.id.tv_3x5x_fxs).text = bean.targetPriceSpace?.times(100)?.addPercent() ?: "--"
        // targetPriceSpace is also a fraction scaled by 100, and a null value is coloured as zero.
        findViewById<TextView>(R.id.tv_3x5x_fxs).setTextColor(ColorService.getProfitOrLossColor(bean.targetPriceSpace ?: 0F))
        //游资
        findViewById<TextView>(R.id.tv_3x5x_yzfund).text = bean.hotFundsNetBuyVol?.unitTool("") ?: "--"
        //股东增持 股东减持 tv_3x5x_stocks
        findViewById<TextView>(R.id.tv_3x5x_stocks).text = bean.shareholderChgPct?.times(100)?.addPercent() ?: "--"
        // Visibility is reset on every bind, so a recycled view never keeps the previous type's
        // visibility.
        findViewById<TextView>(R.id.tv_3x5x_stocks).showElseGone { type == ZLTJ_TYPE_FIVE }

        //高管
        findViewById<TextView>(R.id.tv_3x5x_gg).showElseGone { type == ZLTJ_TYPE_FIVE }

        // The listener is replaced on each bind so it captures this row's bean; a recycled view
        // navigates with its current code and name.
        setOnClickListener {
            it.gotoZltjDetail(bean.code , bean.name)
        }
    }

    /**
     * Handles partial updates; the payload contents are ignored and only the two quote-driven
     * views are redrawn.
     */
    override fun convert(
        holder: BaseViewHolder,
        item: IRankTabList,
        payloads: List<Any>
    ) {
        val quote = (item as ZltjStockBean).quote
        holder.itemView.run {
            // Without a live quote the values from the last full bind stay on screen.
            if(quote !=null){
                findViewById<TextView>(R.id.tv_3x5x_zdf).setZDF(quote)
                findViewById<TextView>(R.id.tv_3x5x_price).setLatestPrice(quote)
            }
        }
    }


}
