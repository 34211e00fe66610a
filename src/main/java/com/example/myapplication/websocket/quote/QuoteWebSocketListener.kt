/*
 * Callback contract that supplies the ids to subscribe to and receives batches of new quote data.
 */
package com.example.myapplication.websocket.quote

import com.dornevan.websocket.quote.QuoteWebSocketQuoteData

interface QuoteWebSocketListener {

    fun getSubscribeIds(): List<String>

    fun onNewQuote(quoteList: List<QuoteWebSocketQuoteData>)
}
