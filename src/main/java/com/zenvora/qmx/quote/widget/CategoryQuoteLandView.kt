/*
 * Shows one quote in a landscape layout. Each onNewQuote call fills the latest, highest, lowest
 * and open price views and the ZD and ZDF views, then fills three shared rows whose captions and
 * values depend on whether the quote counts as an individual stock. Supporting figures come from
 * the cached snapshot in QuoteService.snapShotMap for the same id, and the socket util extension
 * functions do the formatting. The view keeps no state of its own, so every call redraws fully
 * from the quote passed in.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenvora.base.widget.LeftMiddleItemView
import com.zenvora.common.service.QuoteService
import com.zenvora.http.bean.GGQuote
import com.zenvora.http.bean.Quote
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.getHS
import com.zenvora.socket.util.getLB
import com.zenvora.socket.util.getTradeAmount
import com.zenvora.socket.util.getTradeVolum
import com.zenvora.socket.util.setHighestPrice
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setLowestPrice
import com.zenvora.socket.util.setOpenPrice
import com.zenvora.socket.util.setPreClosePrice
import com.zenvora.socket.util.setZD
import com.zenvora.socket.util.setZDF

class CategoryQuoteLandView : ConstraintLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        inflate(context, R.layout.view_category_quote_land, this)
    }

    fun onNewQuote(quote: Quote) {
        // With no snapshot for quote.id, or a null ltgb, ltgb stays 0 and avg stays 0.0, and those
        // zeros flow into getHS and fiveAvgVol below.
        var ltgb = 0L
        var avg = 0.0
        val snapShotBean = QuoteService.snapShotMap[quote.id]
        if (snapShotBean != null) {
            ltgb = snapShotBean.ltgb?.toLong() ?: 0L
            avg = snapShotBean.getFiveAvgVolVal()
        }

        findViewById<TextView>(R.id.tv_price).setLatestPrice(quote)
        findViewById<TextView>(R.id.tv_zd).setZD(quote)
        findViewById<TextView>(R.id.tv_zdf).setZDF(quote)

        findViewById<LeftMiddleItemView>(R.id.tv_highest).setHighestPrice(quote)
        findViewById<LeftMiddleItemView>(R.id.tv_lowest).setLowestPrice(quote)
        findViewById<LeftMiddleItemView>(R.id.tv_open).setOpenPrice(quote)

        // Individual stocks (not "BK" blocks) show turnover and volume ratio
        val isStock = quote.isStock() && !quote.id.startsWith("BK")
        // Each branch resets both the caption and the value of tv_hs, tv_lb and tv_value, so a
        // view reused for a different kind of quote never keeps the other branch's labels. For
        // example, an id starting with "BK" takes the else branch even when isStock() is true.
        if (isStock) {
            // The cast assumes every quote reaching this branch is a GGQuote, and fiveAvgVol is
            // stored on it before getLB is called.
            val ggQuote = quote as GGQuote
            ggQuote.fiveAvgVol = avg
            findViewById<LeftMiddleItemView>(R.id.tv_hs).setLeftText(resources.getString(R.string.hs1))
            findViewById<LeftMiddleItemView>(R.id.tv_lb).setLeftText(resources.getString(R.string.lb))
            findViewById<LeftMiddleItemView>(R.id.tv_value).setLeftText(resources.getString(R.string.total_num))
            findViewById<LeftMiddleItemView>(R.id.tv_hs).setText(quote.getHS(ltgb))
            findViewById<LeftMiddleItemView>(R.id.tv_lb).setText(ggQuote.getLB())
            findViewById<LeftMiddleItemView>(R.id.tv_value).setText(quote.getTradeAmount())
        } else {
            findViewById<LeftMiddleItemView>(R.id.tv_hs).setLeftText(resources.getString(R.string.pre_close))
            findViewById<LeftMiddleItemView>(R.id.tv_lb).setLeftText(resources.getString(R.string.deal_vol))
            findViewById<LeftMiddleItemView>(R.id.tv_value).setLeftText(resources.getString(R.string.deal_num))
            findViewById<LeftMiddleItemView>(R.id.tv_hs).setPreClosePrice(quote)
            findViewById<LeftMiddleItemView>(R.id.tv_lb).setText(quote.getTradeVolum())
            findViewById<LeftMiddleItemView>(R.id.tv_value).setText(quote.getTradeAmount())
        }
    }
}
