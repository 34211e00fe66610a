/*
 * Shows one block ranking row: the block name and its change, plus a stock name. setData records
 * stockId and bkId so that setStockChgPct and setBkChgPct apply a streamed Quote only when its id
 * matches this row. tv_stock_zdf is never filled by setData, only by setStockChgPct.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvora.design.ColorService
import com.zenvora.http.bean.BlockRankData
import com.zenvora.http.bean.Quote
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.getZdf
import com.zenvora.socket.util.setZDF

/**
 * desc:板块项
 */
class BKContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle) {

    private var stockId: String? = null
    private var bkId: String? = null

    init {
        View.inflate(context, R.layout.bk_content_view, this)
    }

    fun setData(data: BlockRankData) {
        stockId = data.stockId
        bkId = data.bkId
        findViewById<TextView>(R.id.tv_plate).text = data.qmxBkName
        findViewById<TextView>(R.id.tv_plate_zdf).setTextColor(
            ColorService.getProfitOrLossColor(
                data.chgPct ?: 0.0
            )
        )
        findViewById<TextView>(R.id.tv_plate_zdf).text = getZdf(data.chgPct ?: 0.0)

        findViewById<TextView>(R.id.tv_stock_name).text = data.stockName
    }

    fun setStockChgPct(quote: Quote?) {
        // The non-null check is needed because, with a null quote and a null stockId, quote?.id ==
        // stockId compares null with null and is true.
        if (quote?.id == stockId && quote != null) {
            findViewById<TextView>(R.id.tv_stock_zdf).setZDF(quote = quote)
        }
    }

    fun setBkChgPct(quote: Quote?) {
        // Uses the same null rule as setStockChgPct, this time matching against bkId.
        if (quote?.id == bkId && quote != null) {
            findViewById<TextView>(R.id.tv_plate_zdf).setZDF(quote = quote)
        }
    }
}
