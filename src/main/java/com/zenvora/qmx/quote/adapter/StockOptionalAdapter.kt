/*
 * Binds a detailed watchlist row for each Category item. Every bind first writes placeholders into
 * all fields, so a recycled view never keeps another stock's numbers. It then fills valuation and
 * share-capital fields from the snapshot in QuoteService.snapShotMap, keyed by the quote id, and
 * bid/ask, turnover, average price and market values from a GGQuote. Last it fills the price
 * fields common to any quote. Clicking the row opens quote detail, and ll_content is registered
 * for child long clicks.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.common.service.QuoteService
import com.zenvora.design.ColorService
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.GGQuote
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.Level
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.computeZF
import com.zenvora.socket.util.getHS
import com.zenvora.socket.util.getTradeAmount
import com.zenvora.socket.util.getTradeVolum
import com.zenvora.socket.util.set5MinZS
import com.zenvora.socket.util.setHighestPrice
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setLowestPrice
import com.zenvora.socket.util.setOpenPrice
import com.zenvora.socket.util.setPreClosePrice
import com.zenvora.socket.util.setZD
import com.zenvora.socket.util.setZDF
import com.zenvora.socket.util.unitTool
import java.text.DecimalFormat

class StockOptionalAdapter() : BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_stock_optional, null) {
    init {
        // Registers ll_content so the adapter's child long-click listener is notified for it.
        addChildLongClickViewIds(R.id.ll_content)
    }

    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        val itemView = holder.itemView
        // Smart-casts the item; a non-Category item throws ClassCastException here.
        item as Category

        // Placeholders must be written before the conditional fills below, because fields a branch
        // skips would otherwise keep a recycled row's values.
        itemView.findViewById<TextView>(R.id.tv_bug_price).text = "--"
        itemView.findViewById<TextView>(R.id.tv_sell_price).text = "--"
        itemView.findViewById<TextView>(R.id.tv_bug_price)?.setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.ds_nature))
        itemView.findViewById<TextView>(R.id.tv_sell_price)?.setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.ds_nature))
        itemView.findViewById<TextView>(R.id.tv_shi_jing_lv).text = "--"
        itemView.findViewById<TextView>(R.id.tv_shi_ying_lv).text = "--"
        itemView.findViewById<TextView>(R.id.tv_total_capital_stock).text = "--"
        itemView.findViewById<TextView>(R.id.tv_circulate_capital_stock).text = "--"
        // Turnover rate defaults to "0.00%" rather than "--", unlike the other fields.
        itemView.findViewById<TextView>(R.id.tv_huan_shou_lv).text = "0.00%"
        itemView.findViewById<TextView>(R.id.tv_average_price).text = "--"
        itemView.findViewById<TextView>(R.id.tv_average_price)?.setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.ds_nature))
        itemView.findViewById<TextView>(R.id.tv_bug_volume).text = "--"
        itemView.findViewById<TextView>(R.id.tv_sell_volume).text = "--"
        itemView.findViewById<TextView>(R.id.tv_total_market_value).text = "--"
        itemView.findViewById<TextView>(R.id.tv_circulate_market_value).text = "--"
        itemView.findViewById<TextView>(R.id.tv_new_price).text = "--"
        itemView.findViewById<TextView>(R.id.tv_zhang_die_fu).text = "--"
        itemView.findViewById<TextView>(R.id.tv_zhang_die).text = "--"
        itemView.findViewById<TextView>(R.id.tv_cheng_jiao_liang).text = "--"
        itemView.findViewById<TextView>(R.id.tv_cheng_jiao_e).text = "--"
        itemView.findViewById<TextView>(R.id.tv_highest).text = "--"
        itemView.findViewById<TextView>(R.id.tv_lowest).text = "--"
        itemView.findViewById<TextView>(R.id.tv_open_price).text = "--"
        itemView.findViewById<TextView>(R.id.tv_yesterday_price).text = "--"
        itemView.findViewById<TextView>(R.id.tv_zhen_fu).text = "--"

        // Snapshot, bid/ask and market-value fields are only filled for GGQuote; other quote types
        // keep their placeholders but still get the common price fields further down.
        if (item.quote is GGQuote) {
            val ggQuote = item.quote as GGQuote?
            val snapShotBean = QuoteService.snapShotMap[ggQuote?.id]
            var capital = 0L
            var totalCapital = 0L
            // Without a snapshot both capitals stay 0, so getHS receives 0 and both market values
            // compute as 0 times the latest price.
            if (snapShotBean == null) {
                capital = 0L
                totalCapital = 0L
            } else {
                itemView.findViewById<TextView>(R.id.tv_shi_jing_lv).text = snapShotBean.getSJL()
                itemView.findViewById<TextView>(R.id.tv_total_capital_stock).text = snapShotBean.getZGB()
                itemView.findViewById<TextView>(R.id.tv_circulate_capital_stock).text = snapShotBean.getLTGB()
                itemView.findViewById<TextView>(R.id.tv_shi_ying_lv).text = snapShotBean.getSYLS()
                // Float share counts are truncated toward zero by toLong.
                capital = snapShotBean.ltgb?.toLong() ?: 0L
                totalCapital = snapShotBean.zgb?.toLong() ?: 0L
            }

            ggQuote?.let {
                val level = it.levels?.getUserLevel()
                itemView.findViewById<TextView>(R.id.tv_five_min_zhang_su).set5MinZS(it)
                itemView.findViewById<TextView>(R.id.tv_bug_price).text = level?.bidPx
                // Color follows the bid minus the previous close, e.g. bid 10.50 with a previous
                // close of 10.00 gives +0.50; a missing bid counts as 0.0.
                itemView.findViewById<TextView>(R.id.tv_bug_price).setTextColor(ColorService.getProfitOrLossColor((level?.bidPx?.toDouble()?:0.0)-it.getPrevClosePxVal()))

                itemView.findViewById<TextView>(R.id.tv_sell_price).text = level?.askPx
                itemView.findViewById<TextView>(R.id.tv_sell_price).setTextColor(ColorService.getProfitOrLossColor((level?.askPx?.toDouble()?:0.0)-it.getPrevClosePxVal()))

                itemView.findViewById<TextView>(R.id.tv_huan_shou_lv).text = it.getHS(capital)
                itemView.findViewById<TextView>(R.id.tv_average_price).text = it.avgPx
                itemView.findViewById<TextView>(R.id.tv_average_price)?.setTextColor(ColorService.getProfitOrLossColor((it.avgPx?.toDouble() ?: 0.0)-it.getPrevClosePxVal()))
                // Integer division by 100 drops the remainder, e.g. a bid volume of 12345 becomes
                // 123 before formatting; a missing level gives 0.
                itemView.findViewById<TextView>(R.id.tv_bug_volume).formatVolume((level?.bidVolume?.toInt() ?: 0).div(100))
                itemView.findViewById<TextView>(R.id.tv_sell_volume).formatVolume((level?.askVolume?.toInt() ?: 0).div(100))
                // Total market value is total shares times the latest price, e.g. 1,000,000 × 12.5
                // = 12,500,000, then formatted by unitTool.
                itemView.findViewById<TextView>(R.id.tv_total_market_value).text = unitTool((totalCapital * (it.getLatestPxVal())))
                itemView.findViewById<TextView>(R.id.tv_circulate_market_value).text = unitTool((capital * (it.getLatestPxVal())))
            }

        }
        // Set on every bind so a recycled view opens the stock it currently shows; a null
        // stockName is passed as an empty string.
        itemView.setOnClickListener {
            itemView.gotoQuoteDetail(item.id, item.stockName ?: "")
        }

        if (item.quote != null) {
            val quote = item.quote
            itemView.findViewById<TextView>(R.id.tv_new_price).setLatestPrice(quote!!)
            itemView.findViewById<TextView>(R.id.tv_zhang_die_fu).setZDF(quote)
            itemView.findViewById<TextView>(R.id.tv_zhang_die).setZD(quote)
            itemView.findViewById<TextView>(R.id.tv_cheng_jiao_liang).text = quote.getTradeVolum()
            itemView.findViewById<TextView>(R.id.tv_cheng_jiao_e).text = quote.getTradeAmount()
            itemView.findViewById<TextView>(R.id.tv_highest).setHighestPrice(quote)
            itemView.findViewById<TextView>(R.id.tv_lowest).setLowestPrice(quote)
            itemView.findViewById<TextView>(R.id.tv_open_price).setOpenPrice(quote)
            itemView.findViewById<TextView>(R.id.tv_yesterday_price).setPreClosePrice(quote)
            // Any "+" that computeZF adds is stripped, so the amplitude is shown without a sign.
            itemView.findViewById<TextView>(R.id.tv_zhen_fu).text = quote.computeZF().replace("+","")

        }
        addChildLongClickViewIds(R.id.ll_content)
    }

    /**
     * Returns the first level of the list, or null when the list is null or empty.
     */
    private fun List<Level>?.getUserLevel(): Level? {
        return if (this == null || this.isEmpty()) {
            null
        } else {
            return this.first()
        }
    }


    /**
     * Volumes above 10000 are divided by 10000 and shown with two decimals plus the unit suffix,
     * e.g. 25000 becomes "2.50万". Exactly 10000 or less is printed as the plain integer.
     */
    private fun TextView.formatVolume(volume: Int) {
        val format = DecimalFormat("0.00")
        if (volume > 10000) {
            this.text = "${format.format(volume.toDouble().div(10000))}万"
        } else {
            this.text = "${volume}"
        }
    }
}
