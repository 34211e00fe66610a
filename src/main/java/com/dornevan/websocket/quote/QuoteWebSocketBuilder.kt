/*
 * Fluent builder that collects an OkHttpClient, a URL and a Gson before creating a QuoteWebSocket;
 * each setter returns the builder for chaining.
 */
package com.dornevan.websocket.quote

import com.google.gson.Gson
import okhttp3.OkHttpClient

class QuoteWebSocketBuilder {

    private var mOkHttpClient: OkHttpClient? = null
    private var mWebSocketUrl: String? = null
    private var mGson: Gson? = null

    fun setOkHttpClient(okHttpClient: OkHttpClient): QuoteWebSocketBuilder {
        mOkHttpClient = okHttpClient
        return this
    }

    fun setWebSocketUrl(webSocketUrl: String): QuoteWebSocketBuilder {
        mWebSocketUrl = webSocketUrl
        return this
    }

    fun setGson(gson: Gson): QuoteWebSocketBuilder {
        mGson = gson
        return this
    }

    /**
     * Throws NullPointerException if any of the three setters was not called first.
     */
    fun builder() = QuoteWebSocket(mOkHttpClient!!, mWebSocketUrl!!, mGson!!)
}
