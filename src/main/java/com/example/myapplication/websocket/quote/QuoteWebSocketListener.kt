package com.example.myapplication.websocket.quote

import com.dornevan.websocket.quote.QuoteWebSocketQuoteData

interface QuoteWebSocketListener {

    fun getSubscribeIds(): List<String>

    /**
     * Both the list and its elements may be null.
     */
    fun onNewQuote(quoteList: List<QuoteWebSocketQuoteData?>?)
}
