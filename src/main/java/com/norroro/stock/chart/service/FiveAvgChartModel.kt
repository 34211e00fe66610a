/*
 * Repeats AvgChartModel's lifecycle and registration handling and differs only in asking
 * loadMinLineData for five days. Each instance keeps its own last category, so its QuoteProvider
 * registration is separate from that of any AvgChartModel.
 */
package com.norroro.stock.chart.service

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.zenvora.http.bean.Category
import com.zenvora.http.bean.Quote
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener

/**
 * Loads the time-share (minline) data of the last five trading days, as AvgChartModel does for
 * one day. With needRegister it also follows the lifecycle for quote registration.
 */
class FiveAvgChartModel(
    private val onCallback: OnAvgDataCallback,
    private val needRegister: Boolean = true
) : LifecycleObserver, OnQuoteListener {

    /**
     * The category registered last, so the next load and destroy can unregister it.
     */
    private var mLastCategory: Category? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        if (needRegister) {
            QuoteProvider.getInstance().resume(this)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        if (needRegister) {
            QuoteProvider.getInstance().pause(this)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Without needRegister nothing was registered, so destroy skips QuoteProvider entirely.
        if (needRegister) {
            mLastCategory?.let {
                QuoteProvider.getInstance().unregister(this, it)
            }
            QuoteProvider.getInstance().destroy(this)
        }
    }

    /**
     * 加载五日分时数据
     */
    fun loadFiveAvgData(category: Category) {
        if (needRegister) {
            mLastCategory?.let {
                QuoteProvider.getInstance().unregister(this, it)
            }
            QuoteProvider.getInstance().register(this, category, this)
        }
        mLastCategory = category
        // With num 5, every bar of all five days still gets the response's single prevClosePx.
        AvgChartModel.loadMinLineData(category.id, 5, onCallback)
    }

    override fun onNewQuote(quote: Quote?) {
    }
}
