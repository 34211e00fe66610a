/*
 * Shows a dialog of quote figures for a block Category: onCreate wires the close icon and fills
 * the rows from the category's quote. onNewQuote is public and can be called again with later
 * quotes, looking each view up afresh. Two rows come from QuoteService.snapShotMap keyed by
 * quote.id. The turnover, up, down and equal rows come from QuoteService.plateStock, which is
 * shared state read without reference to the quote passed in.
 */
package com.zenvora.qmx.quote.dialog

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import com.zenvora.base.BaseDialog
import com.zenvora.base.utils.addPercent
import com.zenvora.base.widget.LeftRightView
import com.zenvora.common.service.QuoteService
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.Quote
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.getTradeAmount
import com.zenvora.socket.util.getTradeVolum
import com.zenvora.socket.util.setHighestPrice
import com.zenvora.socket.util.setLowestPrice
import com.zenvora.socket.util.setOpenPrice
import com.zenvora.socket.util.setPreClosePrice

class BlockPankouDialog(
    context: Context, private val stock: Category?
) : BaseDialog(context) {

    override fun getLayoutId(): Int = R.layout.dialog_pankou_block


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            this.dismiss()
        }
        onNewQuote(stock?.quote)
    }

    fun onNewQuote(quote: Quote?) {
        // A null quote returns before any view is touched, so every row keeps whatever it last
        // showed.
        if (quote == null) return
        val snapShotBean =
            QuoteService.snapShotMap[quote.id]
        // With no snapshot for this id, both rows keep their previous text; each value picks its
        // own font size through getTextSize.
        if (snapShotBean != null) {
            findViewById<LeftRightView>(R.id.tv_zjjlr).setText(
                snapShotBean.getZJJLR(),
                getTextSize(snapShotBean.getZJJLR())
            )
            findViewById<LeftRightView>(R.id.tv_zljlr).setText(
                snapShotBean.getZLJLR(),
                getTextSize(snapShotBean.getZLJLR())
            )
        }
        // 获取涨跌家数
        val plateStock = QuoteService.plateStock
        if (plateStock != null) {
            // turnoverRate is multiplied by 100 before addPercent, so 0.0123 becomes 1.23; a null
            // rate, or a null plateStock skipping this block, leaves "--" or the old text.
            findViewById<LeftRightView>(R.id.tv_hs).setText(plateStock.turnoverRate?.times(100)?.addPercent() ?: "--")
            findViewById<LeftRightView>(R.id.tv_up).setText("${plateStock.upCount}")
            findViewById<LeftRightView>(R.id.tv_down).setText("${plateStock.downCount}")
            findViewById<LeftRightView>(R.id.tv_equal).setText("${plateStock.equalCount}")
        }
        findViewById<LeftRightView>(R.id.tv_close).setPreClosePrice(quote)
        findViewById<LeftRightView>(R.id.tv_highest).setHighestPrice(quote)
        findViewById<LeftRightView>(R.id.tv_open).setOpenPrice(quote)
        findViewById<LeftRightView>(R.id.tv_lowest).setLowestPrice(quote)
        findViewById<LeftRightView>(R.id.tv_deal_vol).setText(quote.getTradeVolum())
        findViewById<LeftRightView>(R.id.tv_deal_num).setText(quote.getTradeAmount())
    }

    /**
     * Returns 12f for strings of seven or more characters and 13f otherwise; "1234.56" has seven
     * characters, so it gets 12f, while "123.45" gets 13f.
     */
    private fun getTextSize(content: String): Float {
        //TODO 长度固定如何适配
        return if (content.length >= 7) {
            12f
        } else {
            13f
        }
    }
}
