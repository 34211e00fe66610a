/*
 * Shows one stock's name and change figure in a tag coloured by the direction of the change, and
 * opens that stock's quote detail on click. setData copies the quote's id and name into a held
 * StockTag, which the click handler reads. Until the first non-null setData, clicking does
 * nothing.
 */
package com.zenvora.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.zenvora.common.R
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.design.ColorService
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.StockTag
import com.zenvora.socket.util.computeZDF
import kotlinx.android.synthetic.main.view_stock_tag.view.*

@SuppressLint("SetTextI18n")
class StockTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    LinearLayout(context, attrs, defStyle) {

    private var stockTag: StockTag? = null

    init {
        inflate(context, R.layout.view_stock_tag, this)
        setOnClickListener {
            stockTag?.apply {
                this@StockTagView.gotoQuoteDetail(stockId, stockName)
            }
        }
    }

    fun setData(quote: Quote?) {
        // A null quote leaves the tag and its text unchanged.
        quote ?: return
        // Creates the StockTag once and reuses it on later calls, overwriting its id and name.
        if (stockTag == null) {
            stockTag = StockTag().apply {
                stockId = quote.id
                stockName = quote.stockName
            }
        } else {
            stockTag?.apply {
                stockId = quote.id
                stockName = quote.stockName
            }
        }
        tv_stock_name.text=quote.stockName
        tv_zdf.text= quote.computeZDF()
        tv_stock_name.setTextColor(ColorService.getProfitOrLossColor(quote.getZd()))
        tv_zdf.setTextColor(ColorService.getProfitOrLossColor(quote.getZd()))
        // A positive change gets the red background; any other value gets the green one.
        if (quote.getZd()>0){
            ll_content.setBackgroundResource(R.drawable.shape_red_oval_2)
        }else{
            ll_content.setBackgroundResource(R.drawable.shape_green_oval_2)
        }
    }
}
