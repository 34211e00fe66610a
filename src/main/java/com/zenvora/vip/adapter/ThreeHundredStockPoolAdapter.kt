/*
 * Binds each row of the selected stock pool list. It reads two share counts for the row's quote
 * from QuoteService.snapShotMap and fills the price, change, turnover, amount and flow views from
 * the quote, plus two values made by multiplying the latest price by those counts. Rows without a
 * quote have every quote view cleared and their click listener removed, so a recycled row keeps no
 * values from an earlier item. Row backgrounds alternate by adapter position.
 */
package com.zenvora.vip.adapter

import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.common.service.QuoteService
import com.zenvora.http.bean.GGQuote
import com.zenvora.http.bean.HoldPositionDetail
import com.zenvora.http.bean.IRankTabList
import com.zenvora.socket.util.computeZLJZB
import com.zenvora.socket.util.getHS
import com.zenvora.socket.util.getTradeAmount
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setZDF
import com.zenvora.socket.util.setZLJLR
import com.zenvora.socket.util.unitTool
import com.zenvora.vip.R

/**
 * 入选股票池 模块
 */

class ThreeHundredStockPoolAdapter  :
    BaseQuickAdapter<IRankTabList, BaseViewHolder>(
        R.layout.item_three_hundred_stock_pool
    ) {
    /**
     * Parsed once, the first time an odd row is bound, and then reused for every later gray row.
     */
    private val gray by lazy {
        Color.parseColor("#F7F7F7")
    }
    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        holder.itemView.apply {
            // Every item must be a HoldPositionDetail; any other IRankTabList makes this cast
            // throw ClassCastException. The smart cast is what lets the code below read item.quote
            // and item.industryName.
            item as HoldPositionDetail
            // Both stay 0 when there is no snapshot for this quote id or a field is null. In that
            // case the market-value products below come out as 0.
            var ltgb = 0L
            var zgb = 0L
            QuoteService.snapShotMap[item.quote?.id]?.let {
                ltgb = it.ltgb?.toLong() ?: 0
                zgb = it.zgb?.toLong() ?: 0
            }

            // Position 0 is white, 1 gray, 2 white, and so on. The color is set on every bind so a
            // recycled row never keeps the wrong stripe.
            findViewById<LinearLayout>(R.id.ll_content_right).setBackgroundColor(
                if (holder.bindingAdapterPosition % 2 == 0) Color.WHITE else gray
            )
            findViewById<TextView>(R.id.tv_hy).text = item.industryName
            item.quote?.also { quote ->
                val zxj = findViewById<TextView>(R.id.tv_zxj)
                zxj.setLatestPrice(quote)

                val zdf = findViewById<TextView>(R.id.tv_zdf)
                zdf.setZDF(quote, true)
                // Receives ltgb, which is 0 when no snapshot was found.
                findViewById<TextView>(R.id.tv_hsl).text = quote.getHS(ltgb)
                findViewById<TextView>(R.id.tv_cje).text = quote.getTradeAmount()
                findViewById<TextView>(R.id.tv_zljlr).setZLJLR(quote)
                // computeZLJZB only runs for GGQuote quotes; for any other quote type this call
                // does not touch tv_zlzb.
                if (quote is GGQuote) {
                    findViewById<TextView>(R.id.tv_zlzb).computeZLJZB(quote)
                }
                // For example, a latest price of 10.0 with zgb = 1,000,000 passes 10,000,000 to
                // unitTool for display.
                findViewById<TextView>(R.id.tv_zsz).text = unitTool(quote.getLatestPxVal() * zgb)
                findViewById<TextView>(R.id.tv_ltsz).text = unitTool(quote.getLatestPxVal() * ltgb)
                // Set again on each bind so the click opens the quote detail for this row's own
                // code and name.
                setOnClickListener {
                    it.gotoQuoteDetail(item.code, item.name)
                }
            } ?: run {
                // This branch clears all eight quote views and the listener because the holder may
                // still show data from a quote-bearing item.
                findViewById<TextView>(R.id.tv_zxj).text = null
                findViewById<TextView>(R.id.tv_zdf).text = null
                findViewById<TextView>(R.id.tv_hsl).text = null
                findViewById<TextView>(R.id.tv_cje).text = null
                findViewById<TextView>(R.id.tv_zljlr).text = null
                findViewById<TextView>(R.id.tv_zlzb).text = null
                findViewById<TextView>(R.id.tv_zsz).text = null
                findViewById<TextView>(R.id.tv_ltsz).text = null
                setOnClickListener(null)
            }
        }
    }
}
