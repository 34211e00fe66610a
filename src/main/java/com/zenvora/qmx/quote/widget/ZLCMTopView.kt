/*
 * A header panel that shows two fund-flow figures from DpFundsInfo and the latest price and change
 * percent of two quotes. Each setter fills only its own labels, so the three can be called
 * independently and in any order.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.zenvora.base.utils.FormatUtil
import com.zenvora.http.bean.DpFundsInfo
import com.zenvora.http.bean.Quote
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setZDF
import kotlinx.android.synthetic.main.view_zlcm_top.view.*

class ZLCMTopView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {

    init {
        inflate(context, R.layout.view_zlcm_top, this)
    }

    fun setDpFunds(info: DpFundsInfo) {
        // Both inflow values go through toFloat before FormatUtil.unitTools, so any precision
        // beyond Float is lost before formatting.
        tv_dpzjlr_value.text = FormatUtil.unitTools(info.netInflow.toFloat())
        tv_zljlr_value.text = FormatUtil.unitTools(info.mainInflow.toFloat())
    }

    fun setHZQuote(quote: Quote) {
        tv_hz_value.setLatestPrice(quote)
        tv_hz_zdf.setZDF(quote)
    }

    fun setSZQuote(quote: Quote) {
        tv_sz_value.setLatestPrice(quote)
        tv_sz_zdf.setZDF(quote)
    }
}
