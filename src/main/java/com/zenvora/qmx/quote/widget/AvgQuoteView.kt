/*
 * Displays one selected KlineQuote as labelled rows: time, price, average price, zd, percent,
 * volume and value. The landscape styleable attribute is read once in init. When it is true the
 * inflated layout is kept; otherwise the time cell gets a fixed 72dp width and every row drops to
 * 10 text size. onNewQuote fills every row from the quote and colours the price rows by the sign
 * of percent. For quotes that are not stocks it hides three rows and reuses the zd row to show the
 * percent.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ConvertUtils
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.utils.addPercent
import com.zenvora.base.utils.round
import com.zenvora.base.utils.time2Str
import com.zenvora.base.widget.LeftMiddleItemView
import com.zenvora.design.ColorService
import com.zenvora.http.bean.KlineQuote
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.unitTool

/**
 * desc: 显示选中K线的行情数据
 */
class AvgQuoteView @JvmOverloads constructor(context: Context,
                                             attrs: AttributeSet? = null,
                                             defStyle: Int = 0) : ConstraintLayout(context,
    attrs,
    defStyle) {

    /**
     * Written only in init from the styleable attribute, and false when the attribute is absent.
     */
    private var landscape = false

    init {
        View.inflate(context, R.layout.view_avg_quote, this)

        context.obtainStyledAttributes(attrs, R.styleable.AvgQuoteView).apply {
            landscape = getBoolean(R.styleable.AvgQuoteView_landscape, false)
        }.recycle()

        if (!landscape) {
            findViewById<TextView>(R.id.tv_time).run {
                // Replaces tv_time's layout params with LinearLayout params, so the width and
                // gravity set here only take effect inside a LinearLayout parent.
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    width = ConvertUtils.dp2px(72f)
                    gravity = Gravity.CENTER
                }
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            }
            findViewById<LeftMiddleItemView>(R.id.tv_price).setTextSize(10f)
            findViewById<LeftMiddleItemView>(R.id.tv_avg_price).setTextSize(10f)
            findViewById<LeftMiddleItemView>(R.id.tv_zd).setTextSize(10f)
            findViewById<LeftMiddleItemView>(R.id.tv_zdf).setTextSize(10f)
            findViewById<LeftMiddleItemView>(R.id.tv_deal_vol).setTextSize(10f)
            findViewById<LeftMiddleItemView>(R.id.tv_deal_num).setTextSize(10f)
        }
    }

    /**
     * A null quote changes nothing, so every row keeps its previous values.
     */
    fun onNewQuote(quote: KlineQuote?, isFiveAvg: Boolean, isStock: Boolean) {
        quote?.let {
            // With isFiveAvg the time also shows month and day; otherwise it shows only hour and
            // minute.
            val timeFormat = if (isFiveAvg) "MM-dd HH:mm" else "HH:mm"
            findViewById<TextView>(R.id.tv_time).text = it.time().time2Str(timeFormat)
            findViewById<LeftMiddleItemView>(R.id.tv_price).setText(it.closePrice().round(2))
            findViewById<LeftMiddleItemView>(R.id.tv_avg_price).setText(it.avgPrice().round(2))
            findViewById<LeftMiddleItemView>(R.id.tv_zd).setText(it.zd.round(2))
            // One colour, chosen from the sign of percent, is shared by the price, average, zd and
            // percent rows.
            val color = ColorService.getProfitOrLossColor(it.percent)
            findViewById<LeftMiddleItemView>(R.id.tv_price).setTextColor(color)
            findViewById<LeftMiddleItemView>(R.id.tv_avg_price).setTextColor(color)
            findViewById<LeftMiddleItemView>(R.id.tv_zd).setTextColor(color)
            findViewById<LeftMiddleItemView>(R.id.tv_zdf).setTextColor(color)
            // percent is multiplied by 100 before addPercent, so 0.0123 becomes 1.23.
            findViewById<LeftMiddleItemView>(R.id.tv_zdf).setText((it.percent * 100).addPercent())
            findViewById<LeftMiddleItemView>(R.id.tv_deal_vol).setText(unitTool(
                it.volume?.let { volume -> volume.toDouble() / 100 } ?: 0.0
            ))
            findViewById<LeftMiddleItemView>(R.id.tv_deal_num).setText(unitTool(
                it.value?.toDouble() ?: 0.0
            ))

            findViewById<LeftMiddleItemView>(R.id.tv_avg_price).showElseGone { isStock }
            findViewById<LeftMiddleItemView>(R.id.tv_zdf).showElseGone { isStock }
            findViewById<LeftMiddleItemView>(R.id.tv_deal_num).showElseGone { isStock }
            // The zd label and value are rewritten on every call because one view can show both
            // stock and non-stock quotes. Non-stock quotes show the scaled percent under
            // R.string.zf2 in place of zd.
            if (isStock) {
                findViewById<LeftMiddleItemView>(R.id.tv_zd).setLeftText(context.getString(R.string.zd))
                findViewById<LeftMiddleItemView>(R.id.tv_zd).setText(it.zd.round(2))
            } else {
                findViewById<LeftMiddleItemView>(R.id.tv_zd).setLeftText(context.getString(R.string.zf2))
                findViewById<LeftMiddleItemView>(R.id.tv_zd).setText((it.percent * 100).addPercent())
            }
        }
    }

}
