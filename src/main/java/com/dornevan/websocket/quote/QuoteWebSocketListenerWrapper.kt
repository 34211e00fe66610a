/*
 * Adapts one subscriber's tag, category ids and OnQuoteListener to QuoteWebSocketListener. It
 * forwards only quotes whose id is among its categories, converting each one to a Quote. Pausing
 * stops delivery, but the latest batch is still kept so it can be replayed on resume.
 */
package com.dornevan.websocket.quote

import com.example.myapplication.websocket.quote.QuoteWebSocketListener
import com.zenvora.http.bean.Quote
import com.zenvora.socket.quote.OnQuoteListener

open class QuoteWebSocketListenerWrapper(
        val tag: Any,
        val categories: List<String>,
        val onQuoteListener: OnQuoteListener
) : QuoteWebSocketListener {

    private var mResume = true
    /**
     * Kept even while paused, so resume can deliver the most recent batch again; it stays null
     * until the first batch arrives.
     */
    private var mLastQuoteList: List<QuoteWebSocketQuoteData>? = null

    override fun getSubscribeIds(): List<String> {
        return categories
    }

    override fun onNewQuote(quoteList: List<QuoteWebSocketQuoteData>) {
        mLastQuoteList = quoteList
        if (!mResume) {
            return
        }
        quoteList.forEach {
            if (categories.contains(it.id)) {
                onQuoteListener.onNewQuote(quoteWebSocketQuoteDataToQuote(it));
            }
        }
    }

    fun resume() {
        mResume = true
        // The replay goes through onNewQuote, which stores the same list again and applies the
        // category filter once more.
        mLastQuoteList?.let { onNewQuote(it) }
    }

    fun pause() {
        mResume = false
    }

    protected fun quoteWebSocketQuoteDataToQuote(quoteWebSocketQuoteData: QuoteWebSocketQuoteData): Quote {
        return Quote().apply {
            this.id = quoteWebSocketQuoteData.id
            this.i = quoteWebSocketQuoteData.id
            this.dateTime = quoteWebSocketQuoteData.time
            this.openPx = quoteWebSocketQuoteData.openPx
            this.highPx = quoteWebSocketQuoteData.highPx
            this.lowPx = quoteWebSocketQuoteData.lowPx
            this.latestPx = quoteWebSocketQuoteData.latestPx
            this.tradeVolume = quoteWebSocketQuoteData.volume
            this.tradeAmount = quoteWebSocketQuoteData.value
            this.prevClosePx = quoteWebSocketQuoteData.prevClose
            // Copies the id into both id and i, and sets securityType to a fixed value.
            this.securityType = "1"
        }
    }
}
