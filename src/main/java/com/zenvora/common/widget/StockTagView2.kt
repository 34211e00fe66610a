/*
 * Shows a clickable stock tag that subscribes to live quotes for the product given to setData and
 * restyles itself as quotes arrive. setData shows the product's code name, stores its associated
 * id and registers the view with QuoteProvider. onNewQuote drops quotes for other ids and posts
 * matching ones to onQuote, which updates the change text, name and background. Clicking opens the
 * quote detail with the stored id and name.
 */
package com.zenvora.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.zenvora.common.R
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.NewsProduct
import com.zenvora.http.bean.Quote
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import com.zenvora.socket.util.computeZDF
import kotlinx.android.synthetic.main.view_stock_tag2.view.*

@SuppressLint("SetTextI18n")
class StockTagView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), OnQuoteListener {

    // Compared against each incoming quote's id; set by setData.
    private var stockId = ""
    private var stockName = ""

    init {
        inflate(context, R.layout.view_stock_tag2, this)
        setOnClickListener { gotoQuoteDetail(stockId, stockName) }
    }

    override fun onNewQuote(quote: Quote?) {
        quote ?: return
        if (quote.id == stockId) {
            // post queues the update on the view's message queue, so the text and background
            // change on the UI thread.
            post {
                onQuote(quote)
            }
        }
    }

    private fun onQuote(quote: Quote) {
        tv_zdf.text = quote.computeZDF()
        stockName = quote.stockName
        tv_stock_name.text = quote.stockName
        // Picks red for a rise, green for a fall and gray for no change; for example, a getZd of
        // -0.5 gives green.
        when {
            quote.getZd() > 0 -> {
                ll_stock.setBackgroundResource(R.drawable.shape_red_stock_oval_10)
            }
            quote.getZd() < 0 -> {
                ll_stock.setBackgroundResource(R.drawable.shape_green_stock_oval_10)
            }
            else -> {
                ll_stock.setBackgroundResource(R.drawable.shape_gray_stock_oval_10)
            }
        }
    }

    fun setData(product: NewsProduct) {
        this.tv_stock_name.text = product.codeName
        this.stockId = product.associatedProduct
        // Passes this view both as the first argument and as the quote listener, with a Category
        // built from the associated product id.
        QuoteProvider.getInstance().register(this, Category(product.associatedProduct), this)
    }
}
