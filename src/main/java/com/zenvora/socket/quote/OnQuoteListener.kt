package com.zenvora.socket.quote

import com.zenvora.http.bean.Quote

interface OnQuoteListener {

    /**
     * Receives each new quote; the argument is never null.
     */
    fun onNewQuote(quote: Quote)
}
