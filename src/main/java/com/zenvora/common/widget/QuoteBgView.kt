/*
 * Tints the background red when a quote's latest price rises above its last price and green when
 * it falls, then resets to white after one second.
 */
package com.zenvora.common.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.zenvora.http.bean.Quote

class QuoteBgView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val redBg by lazy {
        Color.parseColor("#FFE1E3")
    }
    private val greenBg by lazy {
        Color.parseColor("#CDF6CD")
    }

    fun setData(quote: Quote) {
        // Drops any pending reset, so only the newest update's timer returns the view to white.
        removeCallbacks(runnable)
        setBackgroundColor(
            when {
                quote.getLatestPxVal() > quote.getLastPxVal() -> redBg
                quote.getLatestPxVal() < quote.getLastPxVal() -> greenBg
                else -> Color.WHITE
            }
        )
        postDelayed(runnable, 1000)
        // Stores the current price as the baseline, so passing the same quote again gives white.
        quote.lastPx = quote.latestPx
    }

    private val runnable by lazy {
        Runnable {
            setBackgroundColor(Color.WHITE)
        }
    }
}
