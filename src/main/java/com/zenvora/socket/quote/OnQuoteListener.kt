package com.zenvora.socket.quote

import com.zenvora.http.bean.Quote

interface OnQuoteListener {

    /**
     * Receives each new quote.
     */
    fun onNewQuote(quote: Quote?)
}
