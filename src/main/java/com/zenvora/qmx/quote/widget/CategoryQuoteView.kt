/*
 * Renders each incoming quote with the same fields as the landscape view, and also opens a detail
 * dialog when tapped. A tap picks one of three dialog classes by category?.stockType, builds that
 * dialog on first use and reuses it afterwards. Every onNewQuote call first forwards the quote to
 * whichever dialogs already exist, so an open dialog updates alongside the panel. setCategory must
 * run before the first tap for any dialog to appear, and setData only drives the star rating.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenvora.base.widget.LeftMiddleItemView
import com.zenvora.common.service.QuoteService
import com.zenvora.design.AlertDialog
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.GGQuote
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.StockStar
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.dialog.BlockPankouDialog
import com.zenvora.qmx.quote.dialog.IndexPankouDialog
import com.zenvora.qmx.quote.dialog.StockPankouDialog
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

class CategoryQuoteView : ConstraintLayout {

    private var stockStar: StockStar? = null
    private var category: Category? = null
    private var dialog: AlertDialog? = null
    private var stockPankouDialog: StockPankouDialog? = null
    private var indexPankouDialog: IndexPankouDialog? = null
    private var blockPankouDialog: BlockPankouDialog? = null

    private var quote: Quote? = null
    private val yellow by lazy {
        Color.parseColor("#F8BF19")
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        inflate(context, R.layout.view_category_quote, this)

        // The whole view is the click target, and every tap goes through showPankouDialog.
        setOnClickListener { showPankouDialog() }
    }

    fun setData(info: StockStar) {
        stockStar = info
        // A null star shows a rating of 0.
        findViewById<StarView>(R.id.rating).rating = info.star?.toInt() ?: 0
    }

    fun setCategory(category: Category?) {
        // Only the stored reference changes here; a dialog that already exists keeps the category
        // it was constructed with.
        this.category = category
    }

    fun onNewQuote(quote: Quote) {
        this.quote = quote
        // Dialogs that were never opened are still null and skip this update, and one created
        // later gets no quote until the next onNewQuote call.
        stockPankouDialog?.onNewQuote(quote)
        indexPankouDialog?.onNewQuote(quote)
        blockPankouDialog?.onNewQuote(quote)
        var ltgb = 0L
        var avg = 0.0
        // A missing snapshot or a null ltgb leaves ltgb at 0 and avg at 0.0, which then feed getHS
        // and fiveAvgVol.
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
        // The three shared rows get new captions and values on every call, so switching between a
        // stock and, say, an id beginning with "BK" relabels them. The GGQuote cast assumes stock
        // quotes arriving here are that type, and fiveAvgVol is set before getLB runs.
        if (isStock) {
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

    private fun showPankouDialog() {
        // stockType 0, 1 and 2 map to StockPankouDialog, IndexPankouDialog and BlockPankouDialog.
        // A null category or any other value makes the tap do nothing.
        when (category?.stockType) {
            0 -> {
                // Built once and kept in a field, so onNewQuote can push updates to it and
                // repeated taps show the same instance.
                if (stockPankouDialog == null) {
                    stockPankouDialog = StockPankouDialog(context, category)
                }
                stockPankouDialog?.show()
            }

            1 -> {
                if (indexPankouDialog == null) {
                    indexPankouDialog = IndexPankouDialog(context, category)
                }
                indexPankouDialog?.show()
            }

            2 -> {
                if (blockPankouDialog == null) {
                    blockPankouDialog = BlockPankouDialog(context, category)
                }
                blockPankouDialog?.show()
            }
        }
    }
}
