/*
 * Shows a live quote card for one stock. setData registers the view with QuoteProvider for the
 * given id and makes a click open the quote detail page. Each onNewQuote is posted to the UI
 * thread, where it fills in the name, latest price, change and change percentage. It then repaints
 * cl_content with a red, green or gray gradient border, chosen by the sign of the change. The
 * click handler passes along the stock name taken from the latest quote.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.allen.library.helper.ShapeBuilder
import com.allen.library.helper.ShapeGradientAngle
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.Quote
import com.zenvora.qmx.quote.R
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setZD
import com.zenvora.socket.util.setZDF
import kotlinx.android.synthetic.main.view_category_index.view.*

class CategoryIndexView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), OnQuoteListener {

    // Built once, on first use. The three builders differ only in stroke color and gradient end
    // color, each fading from white toward a light tint.
    private val redBuild by lazy {
        ShapeBuilder()
            .setShapeCornersRadius(8f)
            .setShapeStrokeWidth(1)
            .setShapeStrokeColor(Color.parseColor("#FFD0D2"))
            .setShapeGradientStartColor(Color.parseColor("#FFFFFF"))
            .setShapeGradientEndColor(Color.parseColor("#FFF5F5"))
            .setShapeGradientAngle(ShapeGradientAngle.BOTTOM_TOP)
    }

    private val greenBuild by lazy {
        ShapeBuilder()
            .setShapeCornersRadius(8f)
            .setShapeStrokeWidth(1)
            .setShapeStrokeColor(Color.parseColor("#BFE4BF"))
            .setShapeGradientStartColor(Color.parseColor("#FFFFFF"))
            .setShapeGradientEndColor(Color.parseColor("#F5FFF5"))
            .setShapeGradientAngle(ShapeGradientAngle.BOTTOM_TOP)
    }

    private val grayBuild by lazy {
        ShapeBuilder()
            .setShapeCornersRadius(8f)
            .setShapeStrokeWidth(1)
            .setShapeStrokeColor(Color.parseColor("#D5D8DE"))
            .setShapeGradientStartColor(Color.parseColor("#FFFFFF"))
            .setShapeGradientEndColor(Color.parseColor("#F5F5F5"))
            .setShapeGradientAngle(ShapeGradientAngle.BOTTOM_TOP)
    }

    init {
        inflate(context, R.layout.view_category_index, this)
    }

    // Empty until the first quote arrives, so a click before then passes an empty name.
    private var stockName = ""
    fun setData(stockId: String) {
        QuoteProvider.getInstance().register(
            this, Category(stockId), this
        )
        setOnClickListener {
            this.gotoQuoteDetail(stockId, stockName)
        }
    }

    override fun onNewQuote(quote: Quote?) {
        // post runs the update on the UI thread, since views may only be changed there. A null
        // quote leaves everything unchanged.
        post {
            quote?.let {
                stockName = (quote.stockName)
                tv_stock_name.text = quote.stockName
                tv_price.setLatestPrice(quote)
                tv_zd.setZD(quote)
                tv_zdf.setZDF(quote, true)
                // A positive change gives red, a negative one green, and exactly zero gray.
                if (quote.getZd() > 0) redBuild.into(cl_content)
                else if (quote.getZd() < 0) greenBuild.into(cl_content)
                else grayBuild.into(cl_content)
            }
        }
    }
}
