/*
 * Index tile that setData subscribes to QuoteProvider for one stock id. Each pushed quote updates
 * price, change percentage and name on the UI thread. A click opens quote detail with the id and
 * the last name received.
 */
package com.zenvora.qmx.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.Quote
import com.zenvora.qmx.home.R
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setZDF
import kotlinx.android.synthetic.main.view_market_index2.view.*

class MarketIndexView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), OnQuoteListener {


    // Stays empty until the first quote arrives, so an earlier click passes an empty name.
    private var stockName = ""

    init {
        View.inflate(context, R.layout.view_market_index2, this)

    }

    fun setData(stockId:String){
        val category  = Category(stockId)
        QuoteProvider.getInstance().register(this,category,this)

        setOnClickListener {
            gotoQuoteDetail(stockId,stockName)
        }
    }

    override fun onNewQuote(quote: Quote?) {
        // post runs the update on the view's UI thread, as view setters need. A null quote is
        // ignored.
        post {
            quote?.let {

                tv_price.setLatestPrice(it)
                tv_zdf.setZDF(it)
                stockName = it.stockName
                tv_stock_name.text = it.stockName
            }
        }


    }

}
