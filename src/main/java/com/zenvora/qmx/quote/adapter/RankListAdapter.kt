package com.zenvora.qmx.quote.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.round
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.common.service.QuoteService
import com.zenvora.http.bean.GGQuote
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.RankStock
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.computeZF
import com.zenvora.socket.util.getHS
import com.zenvora.socket.util.getLevelOne
import com.zenvora.socket.util.getTradeAmount
import com.zenvora.socket.util.getTradeVolum
import com.zenvora.socket.util.setHighestPrice
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setLowestPrice
import com.zenvora.socket.util.setOpenPrice
import com.zenvora.socket.util.setPreClosePrice
import com.zenvora.socket.util.setZD
import com.zenvora.socket.util.setZDF
import com.zenvora.socket.util.setZs
import com.zenvora.socket.util.unitTool

class RankListAdapter :
    BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_rank_list_view),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        holder.itemView.apply {
            // Every item in this adapter must be a RankStock, because the cast is unchecked.
            val quote = (item as RankStock).quote
            setQuoteData(this, quote)

            // The listener is set again on every full bind, so a recycled row opens the item it
            // now shows.
            setOnClickListener {
                item.run {
                    this@apply.gotoQuoteDetail(I, N)
                }

            }
        }
    }

    /**
     * A null quote leaves the matching views as they were, and an id with no snapshot clears the
     * snapshot views. A recycled row can therefore keep the previous row's text.
     */
    private fun setQuoteData(itemView: View, quote: GGQuote?) {

        // The snapshot is keyed by the quote id; a null quote makes the key null.
        val snapshotBean = QuoteService.snapShotMap[quote?.id]

        // Share counts default to 0. Without a snapshot, turnover gets 0 and both market values
        // below come out as unitTool(0 * price), which is unitTool(0).
        var ltgb = 0L
        var zgb = 0L
        if (snapshotBean != null) {
            itemView.findViewById<TextView>(R.id.tv_sjl).text = snapshotBean.getSJL()
            itemView.findViewById<TextView>(R.id.tv_zgb).text = snapshotBean.getZGB()
            itemView.findViewById<TextView>(R.id.tv_ltgb).text = snapshotBean.getLTGB()
            itemView.findViewById<TextView>(R.id.tv_syl).text = snapshotBean.getSYLS()

            // A null share count falls back to 0 rather than leaving the value from the previous
            // row.
            ltgb = snapshotBean.ltgb?.toLong() ?: 0L
            zgb = snapshotBean.zgb?.toLong() ?: 0L
        } else {
            // The snapshot cells are blanked so a recycled row does not show the previous stock's
            // ratios.
            itemView.findViewById<TextView>(R.id.tv_sjl).text = ""
            itemView.findViewById<TextView>(R.id.tv_zgb).text = ""
            itemView.findViewById<TextView>(R.id.tv_ltgb).text = ""
            itemView.findViewById<TextView>(R.id.tv_syl).text = ""
        }
        quote?.run {
            val levelOne = this.getLevelOne()
            itemView.findViewById<TextView>(R.id.tv_ls_price).setLatestPrice(this)
            itemView.findViewById<TextView>(R.id.tv_zdf).setZDF(this, true)
            itemView.findViewById<TextView>(R.id.tv_zdv).setZD(this)
            itemView.findViewById<TextView>(R.id.tv_deal_hand).text = this.getTradeVolum()
            itemView.findViewById<TextView>(R.id.tv_deal_num).text = this.getTradeAmount()
            itemView.findViewById<TextView>(R.id.tv_hs).text =
                this.getHS(ltgb)
            // There is no else branch, so with no level-one data the four bid and ask views keep
            // their earlier text.
            if (levelOne != null) {
                itemView.findViewById<TextView>(R.id.tv_buy_price).text =
                    levelOne.bidPx
                itemView.findViewById<TextView>(R.id.tv_sell_price).text =
                    levelOne.askPx
                itemView.findViewById<TextView>(R.id.tv_buy_vol).text =
                    levelOne.bidVolume
                itemView.findViewById<TextView>(R.id.tv_sell_vol).text =
                    levelOne.askVolume
            }
            itemView.findViewById<TextView>(R.id.tv_highest).setHighestPrice(this)
            itemView.findViewById<TextView>(R.id.tv_lowest).setLowestPrice(this)
            itemView.findViewById<TextView>(R.id.tv_open).setOpenPrice(this)
            itemView.findViewById<TextView>(R.id.tv_preClose).setPreClosePrice(this)
            itemView.findViewById<TextView>(R.id.tv_zf).text = this.computeZF()
            itemView.findViewById<TextView>(R.id.tv_zs)
                .setZs(this@run)
            // The average price is shown to two decimals; toPlainString keeps the BigDecimal out
            // of exponent notation.
            itemView.findViewById<TextView>(R.id.tv_avg_price).text =
                getAvgPxVal().round(2).toPlainString()
            // Total market value is total shares times latest price, for example 1,000,000 × 12.5
            // = 12,500,000 before unitTool formats it. Circulating value on the next line uses
            // ltgb in the same way.
            itemView.findViewById<TextView>(R.id.tv_zsz).text = unitTool(zgb * getLatestPxVal())
            itemView.findViewById<TextView>(R.id.tv_ltsz).text = unitTool(ltgb * getLatestPxVal())
        }
    }

    /**
     * The payloads are ignored and the quote is rebound in full. The click listener is not set
     * again here, so the one from the last full bind stays in place.
     */
    override fun convert(holder: BaseViewHolder, item: IRankTabList, payloads: List<Any>) {
        holder.itemView.apply {
            val quote = (item as RankStock).quote
            setQuoteData(this, quote)
        }
    }


}
