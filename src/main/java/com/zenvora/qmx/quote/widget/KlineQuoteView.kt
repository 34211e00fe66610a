/*
 * Shows the figures of one K-line quote: open, close, high and low prices, a change value,
 * turnover or amplitude, volume and amount. The constructor inflates the layout, reads the
 * isLandscape attribute, and shrinks all eight items to text size 10 when the view is not
 * landscape. onNewQuote picks a reference price and colours each price by its difference from that
 * reference. The isStock flag decides what the tv_zdf and tv_hs slots show. Volume and amount are
 * formatted with FormatUtil.unitTool.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvora.base.utils.FormatUtil
import com.zenvora.base.utils.addPercent
import com.zenvora.base.utils.addPercentWitoutFlag
import com.zenvora.base.utils.round
import com.zenvora.design.ColorService
import com.zenvora.http.bean.KlineQuote
import com.zenvora.qmx.quote.R

class KlineQuoteView : ConstraintLayout {
    private var landscape: Boolean = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(
        context,
        attributeSet,
        0
    )

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    ) {
        inflate(context, R.layout.view_kline_quote, this)
        // A TypedArray must be recycled once it has been read; isLandscape defaults to false when
        // the attribute is absent.
        context.obtainStyledAttributes(attributeSet, R.styleable.KlineQuoteView).let {
            landscape = it.getBoolean(R.styleable.KlineQuoteView_isLandscape, false)
            it.recycle()
        }
        if (!landscape) {
            findViewById<com.zenvora.base.widget.LeftMiddleItemView>(R.id.tv_open).setTextSize(10f)
            findViewById<com.zenvora.base.widget.LeftMiddleItemView>(R.id.tv_close)
                .setTextSize(10f)
            findViewById<com.zenvora.base.widget.LeftMiddleItemView>(R.id.tv_highest).setTextSize(10f)
            findViewById<com.zenvora.base.widget.LeftMiddleItemView>(R.id.tv_lowest).setTextSize(10f)
            findViewById<com.zenvora.base.widget.LeftMiddleItemView>(R.id.tv_zdf).setTextSize(10f)
            findViewById<com.zenvora.base.widget.LeftMiddleItemView>(R.id.tv_hs).setTextSize(10f)
            findViewById<com.zenvora.base.widget.LeftMiddleItemView>(R.id.tv_deal_vol).setTextSize(10f)
            findViewById<com.zenvora.base.widget.LeftMiddleItemView>(R.id.tv_deal_value).setTextSize(10f)
        }
    }

    fun onNewQuote(quote: KlineQuote?, isStock: Boolean) {
        // A null quote leaves every field showing its previous values.
        quote ?: return
        // The previous close is the reference when it is present; when prevClose is null or empty,
        // the open price is used instead. In that case the open price is coloured as unchanged.
        val refer = (quote.prevClose).let {
            if (it.isNullOrEmpty()) {
                quote.openPrice()
            } else {
                quote.preClose()
            }
        }
        // zf is the absolute change from the reference. For example, a reference of 10.00 and a
        // close of 10.50 give zf 0.5.
        val zf = (quote.closePrice() - refer)
        findViewById<com.zenvora.base.widget.LeftMiddleItemView>(R.id.tv_open).setText(
            quote.openPrice().round(2)
        )
        findViewById<com.zenvora.base.widget.LeftMiddleItemView>(R.id.tv_open).setTextColor(
            ColorService.getProfitOrLossColor(
                quote.openPrice() - refer
            )
        )
        findViewById<com.zenvora.base.widget.LeftMiddleItemView>(R.id.tv_close).setText(
            quote.closePrice().round(2)
        )
        findViewById<com.zenvora.base.widget.LeftMiddleItemView>(R.id.tv_close).setTextColor(
            ColorService.getProfitOrLossColor(
                zf
            )
        )
        findViewById<com.zenvora.base.widget.LeftMiddleItemView>(R.id.tv_highest).setText(
            quote.highPrice().round(2)
        )
        findViewById<com.zenvora.base.widget.LeftMiddleItemView>(R.id.tv_highest).setTextColor(
            ColorService.getProfitOrLossColor(quote.highPrice() - refer)
        )
        findViewById<com.zenvora.base.widget.LeftMiddleItemView>(R.id.tv_lowest).setText(
            quote.lowPrice().round(2)
        )
        findViewById<com.zenvora.base.widget.LeftMiddleItemView>(R.id.tv_lowest).setTextColor(
            ColorService.getProfitOrLossColor(quote.lowPrice() - refer)
        )
        // For stocks, tv_zdf shows the percent change and tv_hs shows the turnover rate. For other
        // instruments, tv_zdf shows the absolute change and tv_hs is relabelled to carry the
        // percent change. With the example above, 0.5 / 10 * 100 = 5 is passed to addPercent.
        if (isStock) {
            findViewById<com.zenvora.base.widget.LeftMiddleItemView>(R.id.tv_zdf).setLeftText(context.getString(
                R.string.zf2))
            findViewById<com.zenvora.base.widget.LeftMiddleItemView>(R.id.tv_zdf).setText(
                (zf / refer * 100).addPercent()
            )
            findViewById<com.zenvora.base.widget.LeftMiddleItemView>(R.id.tv_zdf).setTextColor(
                ColorService.getProfitOrLossColor(zf)
            )
            // hsl is a fraction, so it is multiplied by 100 before formatting; a null hsl shows
            // "--".
            findViewById<com.zenvora.base.widget.LeftMiddleItemView>(R.id.tv_hs).setText(
                (quote.hsl?.toFloat()?.times(100)?.addPercentWitoutFlag() ?: "--")
            )
        } else {
            findViewById<com.zenvora.base.widget.LeftMiddleItemView>(R.id.tv_zdf).setLeftText(
                context.getString(R.string.zd)
            )
            findViewById<com.zenvora.base.widget.LeftMiddleItemView>(R.id.tv_zdf).setText(zf.round(2))
            findViewById<com.zenvora.base.widget.LeftMiddleItemView>(R.id.tv_zdf).setTextColor(
                ColorService.getProfitOrLossColor(zf)
            )
            findViewById<com.zenvora.base.widget.LeftMiddleItemView>(R.id.tv_hs).setLeftText(
                context.getString(
                    R.string.zf2
                )
            )
            findViewById<com.zenvora.base.widget.LeftMiddleItemView>(R.id.tv_hs).setText((zf / refer * 100).addPercent())
            findViewById<com.zenvora.base.widget.LeftMiddleItemView>(R.id.tv_hs).setTextColor(
                ColorService.getProfitOrLossColor(zf)
            )
        }
        // Volume is divided by 100 before formatting with the "手" unit; for example, 123456
        // becomes 1234.56. A null volume or value is formatted as 0.
        val tempVol = FormatUtil.unitTool(quote.volume?.toFloat()?.div(100) ?: 0f, "手")
        val amount = FormatUtil.unitTool(quote.value?.toFloat() ?: 0f, "")
        var vol = tempVol
        // When the amount string is longer, spaces are appended to the volume string until both
        // strings have the same character count. For example, an amount of 8 characters and a
        // volume of 6 characters add 2 spaces.
        if (amount.length > tempVol.length) {
            for (i in 0 until amount.length - tempVol.length) {
                vol += " "
            }
        }
        findViewById<com.zenvora.base.widget.LeftMiddleItemView>(R.id.tv_deal_vol).setText(vol)
        findViewById<com.zenvora.base.widget.LeftMiddleItemView>(R.id.tv_deal_value).setText(amount)
    }
}
