/*
 * Binds one ranked stock row and then keeps its change-percent figure current from live quotes.
 * setData fills the rank badge, the name, the maximum change percent and a net-inflow tag whose
 * text colour and background follow the inflow's sign. It then registers the view with
 * QuoteProvider under the stock's reversedId. onNewQuote accepts only quotes whose id matches the
 * stockId stored by the last setData call and rewrites the percent text with setZDF.
 */
package com.zenvora.qmx.home.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.allen.library.helper.ShapeBuilder
import com.allen.library.shape.ShapeButton
import com.zenvora.base.utils.addPercent
import com.zenvora.base.utils.getDp
import com.zenvora.design.ColorService
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.ChancePollStock
import com.zenvora.http.bean.Quote
import com.zenvora.qmx.home.R
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import com.zenvora.socket.util.setZDF

class ZLQCBView @JvmOverloads constructor(
  context: Context, attr: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attr, defStyle), OnQuoteListener {

  /**
   * Id from the most recent setData, or empty when reversedId was null; onNewQuote discards any
   * quote whose id differs from it.
   */
  private var stockId = ""

  /**
   * The shape builders are lazy, so each view creates each one at most once and reuses it on every
   * later bind.
   */
  private val redBuild by lazy {
    ShapeBuilder().setShapeCornersRadius(getDp(2)).setShapeSolidColor(Color.parseColor("#FF8C8F"))
  }

  private val yellowBuild by lazy {
    ShapeBuilder().setShapeCornersRadius(getDp(2)).setShapeSolidColor(Color.parseColor("#FFCB72"))
  }

  private val blueBuild by lazy {
    ShapeBuilder().setShapeCornersRadius(getDp(2)).setShapeSolidColor(Color.parseColor("#91C0FF"))
  }

  private val redBg by lazy {
    ShapeBuilder().setShapeCornersRadius(getDp(4)).setShapeSolidColor(Color.parseColor("#F9EBEC"))
  }

  private val greenBg by lazy {
    ShapeBuilder().setShapeCornersRadius(getDp(4)).setShapeSolidColor(Color.parseColor("#EFF9F0"))
  }

  init {
    inflate(context, R.layout.view_zlqcb, this)
  }


  fun setData(position: Int, chancePollStock: ChancePollStock) {
    findViewById<ShapeButton>(R.id.btn_num).text = position.toString()
    // Any position other than 1, 2 or 3 applies no badge shape, so the badge keeps whatever
    // background it already had.
    when (position) {
      1 -> {
        redBuild.into(findViewById<ShapeButton>(R.id.btn_num))
      }
      2 -> {
        yellowBuild.into(findViewById<ShapeButton>(R.id.btn_num))
      }
      3 -> {
        blueBuild.into(findViewById<ShapeButton>(R.id.btn_num))
      }
    }
    findViewById<TextView>(R.id.tv_zlqc_stock_name).text = chancePollStock.name
    // maxChgPct is scaled by 100 before formatting, so 0.035 becomes 3.5; a null value shows "--"
    // and is coloured as 0f.
    findViewById<TextView>(R.id.tv_zlqc_stock_zdf).text =
      chancePollStock.maxChgPct?.let { (it * 100).addPercent() } ?: "--"
    findViewById<TextView>(R.id.tv_zlqc_stock_zdf).setTextColor(
      ColorService.getProfitOrLossColor(chancePollStock.maxChgPct ?: 0f)
    )

    findViewById<ShapeButton>(R.id.tv_j_signal).text = chancePollStock.netInflowTagM_L_XL
    // A null inflow counts as 0, and zero is not greater than 0, so zero and negative values both
    // get greenBg and the non-profit colour.
    val value = chancePollStock.netInflowValM_L_XL ?: 0f
    findViewById<ShapeButton>(R.id.tv_j_signal).setTextColor(
      ColorService.getProfitOrLossColor(value > 0f)
    )
    (if (value > 0) redBg else greenBg).into(findViewById<ShapeButton>(R.id.tv_j_signal))
    stockId = chancePollStock.reversedId ?: ""
    // The view is passed both as the first argument and as the listener, so quote pushes arrive
    // through onNewQuote.
    QuoteProvider.getInstance().register(this, Category(chancePollStock.reversedId), this)
  }

  override fun onNewQuote(quote: Quote?) {
    // post queues the check and the text update on the view's message queue, so the TextView is
    // changed from the UI thread.
    post {
      if (quote != null && quote.id == stockId) {
        findViewById<TextView>(R.id.tv_zlqc_stock_zdf).setZDF(quote)
      }
    }
  }
}
