/*
 * Shows a dialog of quote figures for an index Category, filling the rows from the category's
 * quote when created and closing from the close icon. Unlike BlockPankouDialog, it reads no shared
 * QuoteService state: every row comes from the Quote passed to onNewQuote.
 */
package com.zenvora.qmx.quote.dialog

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import com.zenvora.base.BaseDialog
import com.zenvora.base.widget.LeftRightView
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.Quote
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.computeZDF
import com.zenvora.socket.util.computeZF
import com.zenvora.socket.util.getTradeAmount
import com.zenvora.socket.util.getTradeVolum
import com.zenvora.socket.util.setHighestPrice
import com.zenvora.socket.util.setLowestPrice
import com.zenvora.socket.util.setOpenPrice
import com.zenvora.socket.util.setPreClosePrice

class IndexPankouDialog(
    context: Context,
    private val stock: Category?
) : BaseDialog(context) {

    override fun getLayoutId(): Int = R.layout.dialog_pankou_index

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        onNewQuote(stock?.quote)
    }

    /**
     * Public so a caller can push later quotes. A null quote returns early and leaves every row as
     * last drawn. Each call looks up all eight views again before setting them.
     */
    fun onNewQuote(quote: Quote?) {
        if (quote == null) return
        findViewById<LeftRightView>(R.id.tv_close).setPreClosePrice(quote)
        findViewById<LeftRightView>(R.id.tv_highest).setHighestPrice(quote)
        findViewById<LeftRightView>(R.id.tv_open).setOpenPrice(quote)
        findViewById<LeftRightView>(R.id.tv_lowest).setLowestPrice(quote)
        findViewById<LeftRightView>(R.id.tv_deal_vol).setText(quote.getTradeVolum())
        findViewById<LeftRightView>(R.id.tv_deal_num).setText(quote.getTradeAmount())
        findViewById<LeftRightView>(R.id.tv_zf).setText(quote.computeZF())
        findViewById<LeftRightView>(R.id.tv_zdf).setText(quote.computeZDF(true))
    }
}
