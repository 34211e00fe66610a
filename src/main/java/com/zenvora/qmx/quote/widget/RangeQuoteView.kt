/*
 * Fills a row of labels from one KlineQuote: date, open, close, high, low, change, percent change,
 * volume and turnover, followed by a signal line. Each price is coloured by its difference from
 * preClose through getProfitOrLossColor, so prices above and below the previous close get their
 * own colours. The signal text appears only when the quote has icons and a non-empty signal, and
 * every STAR marker in it is painted yellow.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SpannableStringUtils
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.utils.addPercent
import com.zenvora.base.utils.round
import com.zenvora.base.utils.time2Str
import com.zenvora.base.widget.LeftRightView
import com.zenvora.design.ColorService.getProfitOrLossColor
import com.zenvora.http.bean.KlineQuote
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.unitTool
import kotlinx.android.synthetic.main.view_range_quote.view.*

/**
 * Display: 区间行情
 */
class RangeQuoteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    LinearLayout(context, attrs, defStyle) {
    companion object {
        const val STAR = "(明星)"
    }

    init {
        inflate(context, R.layout.view_range_quote, this)
    }

    private val yellow by lazy { Color.parseColor("#FF8A00") }
    fun onNewQuote(quote: KlineQuote?){
        // A null quote leaves every label unchanged.
        quote?:return
        tv_time.text = quote.time().time2Str("yyyy-MM-dd")
        val closePrice = quote.closePrice()
        val openPrice = quote.openPrice()
        val highPrice = quote.highPrice()
        val lowPrice = quote.lowPrice()
        val preClose = quote.preClose()
        // The change against the previous close sets the colour of the close, change and percent
        // labels.
        val zd = closePrice - preClose
        tv_open.text = quote.openPrice().round(2)
        tv_open.setTextColor(getProfitOrLossColor(openPrice - preClose))

        tv_close.text = closePrice.round(2)
        tv_close.setTextColor(getProfitOrLossColor(zd))

        tv_highest.text = quote.highPrice().round(2)
        tv_highest.setTextColor(getProfitOrLossColor(highPrice - preClose))


        tv_lowest.text = quote.lowPrice().round(2)
        tv_lowest.setTextColor(getProfitOrLossColor(lowPrice - preClose))
        tv_zd.text = zd.round(2)
        val color = getProfitOrLossColor(zd)
        tv_zd.setTextColor(color)
        tv_zdf.setTextColor(color)
        // For example, close 10.5 and preClose 10 give zd 0.5 and 0.5 / 10 * 100 = 5.
        tv_zdf.text = (zd/preClose*100).addPercent()

        // Volume is divided by 100 before unit formatting, so 12345 becomes 123.45. A null volume
        // or value is shown as 0.
        tv_vol.text = "${unitTool((quote.volume?.toDouble()?.div(100) ?: 0.0))}手"
        tv_val.text = unitTool((quote.value?.toDouble() ?: 0.0))

        // Visibility depends on icons; the signal view is also hidden when zltjSignal is empty.
        val isShow = !quote.icons.isNullOrEmpty()
        line_quote.showElseGone { isShow }
        tv_signal.showElseGone { isShow }
        val signal = quote.zltjSignal

        // An empty signal clears and hides tv_signal, then returns early.
        if(signal.isNullOrEmpty()) {
            tv_signal.text = ""
            tv_signal.showElseGone { false }
            return
        }
        // Splitting on STAR and appending it again between the pieces keeps the text whole while
        // colouring each marker. The Builder applies setForegroundColor to the piece it appended
        // last.
        if(signal.contains(STAR)){
            val split = signal.split(STAR)
            val stringBuilder = SpannableStringUtils.Builder()
            split.forEachIndexed { index, s ->
                stringBuilder.append(s)
                // No marker is added after the last piece. When a signal ends with STAR, the split
                // leaves a trailing empty string, so that marker is still appended.
                if(index < split.size -1){
                    stringBuilder.append(STAR).setForegroundColor(yellow)
                }
            }
            tv_signal.text = stringBuilder.create()
        }else{
            tv_signal.text = signal
        }
    }


}
