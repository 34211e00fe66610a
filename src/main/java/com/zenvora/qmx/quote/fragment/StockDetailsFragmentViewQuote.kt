/*
 * A popup sized to the screen width minus 24dp, with a transparent background, that passes each
 * new quote to its content view.
 */
package com.zenvora.qmx.quote.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.blankj.utilcode.util.ScreenUtils
import com.dornevan.tools.dp2pxInt
import com.zenvora.base.NewBasePopupWindowV2
import com.zenvora.http.bean.KlineQuote
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.widget.RangeQuoteView

class StockDetailsFragmentViewQuote(context: Context) : NewBasePopupWindowV2(context) {
    init {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT  ))
        width = ScreenUtils.getScreenWidth() - 24.dp2pxInt(context)
        setContentView(R.layout.pop_stock_details_view_quote)
    }

    /**
     * The local copy allows a smart cast; quotes are dropped unless the content view is a
     * RangeQuoteView.
     */
    fun onNewQuote(klineQuote: KlineQuote) {
        val contentView = contentView
        if (contentView is RangeQuoteView) {
            contentView.onNewQuote(klineQuote)
        }
    }
}
