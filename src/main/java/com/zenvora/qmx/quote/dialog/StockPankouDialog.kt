/*
 * Fills a dialog of labelled value rows with trading and valuation figures for one stock.
 * onNewQuote does all the work and does nothing for null, ZSQuote or any quote that is not a
 * GGQuote. It first fills limit prices, share counts and profit ratios from the
 * QuoteService.snapShotMap entry for the quote's id. It then posts a second pass to the dialog's
 * decor view, which writes prices, amplitude, volume, turnover and market values from the quote
 * itself. onCreate runs it once with the stock's quote, and callers can run it again with newer
 * quotes.
 */
package com.zenvora.qmx.quote.dialog

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import com.zenvora.base.BaseDialog
import com.zenvora.base.utils.round
import com.zenvora.base.widget.LeftRightView
import com.zenvora.common.service.QuoteService
import com.zenvora.design.ColorService
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.GGQuote
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.ZSQuote
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.computeZF
import com.zenvora.socket.util.getHS
import com.zenvora.socket.util.getLB
import com.zenvora.socket.util.getTradeAmount
import com.zenvora.socket.util.getTradeVolum
import com.zenvora.socket.util.getWB
import com.zenvora.socket.util.setHighestPrice
import com.zenvora.socket.util.setLowestPrice
import com.zenvora.socket.util.setOpenPrice
import com.zenvora.socket.util.setPreClosePrice
import com.zenvora.socket.util.unitTool

class StockPankouDialog(ctx: Context, private val stock: Category?) : BaseDialog(ctx) {

    override fun getLayoutId(): Int {
        return R.layout.dialog_pankou_stock
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }

        onNewQuote(stock?.quote)
    }

    fun onNewQuote(quote: Quote?) {

        if (quote == null || quote is ZSQuote) return
        if (quote !is GGQuote) return

        quote.apply {

            // If there is no snapshot for this id, the snapshot rows keep their earlier text, and
            // ltgb, zgb and fiveAvgVal stay at 0.
            val bean = QuoteService.snapShotMap[quote.id]
            var fiveAvgVal = 0.0
            var ltgb = 0L
            var zgb = 0L
            bean?.apply {

                findViewById<LeftRightView>(R.id.tv_zt)
                    .setText(getUpLimitPriceVal().round(2).toPlainString())

                findViewById<LeftRightView>(R.id.tv_dt)
                    .setText(getDownLimitPriceVal().round(2).toPlainString())

                findViewById<LeftRightView>(R.id.tv_lt_stock).setText(getLTGB())
                // A null share count becomes 0, which makes the turnover row and both market value
                // rows below work from 0.
                ltgb = bean.ltgb?.toLong() ?: 0

                zgb = bean.zgb?.toLong() ?: 0
                fiveAvgVal = bean.getFiveAvgVolVal()
                findViewById<LeftRightView>(R.id.tv_sjl).setText(getSJL())

                findViewById<LeftRightView>(R.id.tv_zgb).setText(getZGB())

                findViewById<LeftRightView>(R.id.tv_market_profit_stop).setText(getSYLS())

                findViewById<LeftRightView>(R.id.tv_market_profit_move).setText(getSYLD())

                findViewById<LeftRightView>(R.id.tv_market_profit).setText(getSYLT())
            }

            // The posted block runs later on the view's message queue and uses the ltgb, zgb and
            // fiveAvgVal values worked out above.
            window?.decorView?.post {

                // This is stored on the quote before any row is filled, so helpers below that read
                // the quote see the snapshot's average volume value.
                quote.fiveAvgVol = fiveAvgVal

                findViewById<LeftRightView>(R.id.tv_close).setPreClosePrice(quote)
                findViewById<LeftRightView>(R.id.tv_highest).setHighestPrice(quote)
                findViewById<LeftRightView>(R.id.tv_open).setOpenPrice(quote)
                findViewById<LeftRightView>(R.id.tv_lowest).setLowestPrice(quote)
                findViewById<LeftRightView>(R.id.tv_zf)
                    .apply {
                        setText(quote.computeZF())
                        // The amplitude text takes the profit or loss colour chosen from the sign
                        // of getZd.
                        setTextColor(ColorService.getProfitOrLossColor(quote.getZd()))
                    }

                findViewById<LeftRightView>(R.id.tv_deal).setText(quote.getTradeVolum())

                findViewById<LeftRightView>(R.id.tv_deal_num).setText(quote.getTradeAmount())

                findViewById<LeftRightView>(R.id.tv_wb)
                    .setText(quote.getWB())

                findViewById<LeftRightView>(R.id.tv_lb)
                    .setText(quote.getLB())

                // Turnover is worked out against ltgb, the circulating share count from the
                // snapshot.
                findViewById<LeftRightView>(R.id.tv_hs)
                    .setText(quote.getHS(ltgb))

                // Each market value is a share count times the latest price; for example,
                // 1,000,000 shares at 12.5 gives 12,500,000 before unitTool formats it.
                findViewById<LeftRightView>(R.id.tv_lt_value)
                    .setText(unitTool((ltgb * quote.getLatestPxVal())))
                findViewById<LeftRightView>(R.id.tv_zsz)
                    .setText(unitTool((zgb * quote.getLatestPxVal())))
            }
        }
    }
}
