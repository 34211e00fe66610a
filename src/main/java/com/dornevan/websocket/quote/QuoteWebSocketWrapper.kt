/*
 * Front end for one quote socket that handles only ids in mNewStocks; ids outside that list are
 * dropped without notice from register and unregister. Each register call creates a
 * QuoteWebSocketListenerWrapper, registers it on the socket and asks the snapshot cache for
 * initial values. A listener can therefore get a snapshot quote before any push. setNewStocks has
 * to run before register, or every id is filtered out. pause, resume and destroy find a wrapper by
 * its tag or by its listener.
 */
package com.dornevan.websocket.quote

import com.google.gson.Gson
import com.zenvora.socket.quote.OnQuoteListener
import okhttp3.OkHttpClient

class QuoteWebSocketWrapper(private val key: String, webSocketUrl: String) {

    private val mQuoteWebSocketListenerWrapper = mutableListOf<QuoteWebSocketListenerWrapper>()

    /** 行情快照 */
    private val mQuoteWebSocketSnapshots = QuoteWebSocketSnapshots()

    /** 新码id集合 */
    private val mNewStocks = mutableListOf<String>()

    /** 行情webSocket接口 */
    private val mQuoteWebSocket: QuoteWebSocket

    init {
        mQuoteWebSocket = createQuoteWebSocket(webSocketUrl).apply {
            // The snapshot cache is registered first, so it also gets pushed data that feeds later
            // loadSnapshots calls.
            registerListener(mQuoteWebSocketSnapshots)
        }
    }

    /**
     * 设置新码集合
     */
    fun setNewStocks(newStocks: List<String>) {
        // Appends to the list without clearing it, so repeated calls accumulate ids and keep
        // duplicates.
        mNewStocks.addAll(newStocks)
    }

    fun isNewStock(stockId: String): Boolean = mNewStocks.contains(stockId)

    /**
     * 订阅
     */
    fun register(tag: Any, stockIds: List<String>, onQuoteListener: OnQuoteListener) {
        // E.g. mNewStocks [A] and stockIds [A, B] give [A]; B is neither subscribed nor
        // snapshotted.
        val realStockIds = stockIds.filter { mNewStocks.contains(it) }
        if (realStockIds.isEmpty()) {
            return
        }
        val quoteWebSocketListenerWrapper =
            QuoteWebSocketListenerWrapper(tag, realStockIds, onQuoteListener)
        mQuoteWebSocketListenerWrapper.add(quoteWebSocketListenerWrapper)
        mQuoteWebSocket.registerListener(quoteWebSocketListenerWrapper)
        // Ids already cached are delivered to the listener synchronously, inside this call.
        mQuoteWebSocketSnapshots.loadSnapshots(realStockIds, onQuoteListener)
    }

    /**
     * 取消订阅
     */
    fun unregister(tag: Any, stockId: String) {
        unregister(tag, listOf(stockId))
    }

    /**
     * 取消订阅
     */
    fun unregister(tag: Any, stockIds: List<String>) {
        val realStockIds = stockIds.filter { mNewStocks.contains(it) }
        if (realStockIds.isEmpty()) {
            return
        }
        // Removes the first wrapper whose tag or listener matches and that covers any of the ids;
        // the unsubscribe covers just the new-stock ids passed in.
        mQuoteWebSocketListenerWrapper.firstOrNull {
            (tag == it.tag || it.onQuoteListener == tag) && it.categories.any { category -> realStockIds.contains(category) }
        }?.let {
            mQuoteWebSocketListenerWrapper.remove(it)
            mQuoteWebSocket.unregisterListener(it)
        }
        // Runs even when no wrapper matched the tag.
        mQuoteWebSocket.unsubscribe(realStockIds)
    }

    fun resume(tagOrListener: Any) {
        // Only the first wrapper that matches is affected.
        findWrapper(tagOrListener)?.resume()
    }

    fun pause(tagOrListener: Any) {
        findWrapper(tagOrListener)?.pause()
    }

    fun destroy(tagOrListener: Any) {
        // Unregisters all the ids the found wrapper covers, filtered again against mNewStocks.
        findWrapper(tagOrListener)?.let { unregister(it.tag, it.categories) }
    }

    private fun findWrapper(tagOrListener: Any): QuoteWebSocketListenerWrapper? {
        for (e in mQuoteWebSocketListenerWrapper) {
            if (tagOrListener == e.tag || e.onQuoteListener == tagOrListener) {
                return e
            }
        }
        return null
    }

    /**
     * Like findWrapper but also removes the match from the list through the iterator, so the list
     * is not changed during a for-each loop.
     */
    private fun removeWrapper(tagOrListener: Any): QuoteWebSocketListenerWrapper? {
        val result: QuoteWebSocketListenerWrapper?
        val iterator = mQuoteWebSocketListenerWrapper.iterator()
        while (iterator.hasNext()) {
            val quoteWebSocketListenerWrapper = iterator.next()
            if (tagOrListener == quoteWebSocketListenerWrapper.tag ||
                quoteWebSocketListenerWrapper.onQuoteListener == tagOrListener
            ) {
                result = quoteWebSocketListenerWrapper
                iterator.remove()
                return result
            }
        }
        return null
    }

    /**
     * Each wrapper instance builds its own OkHttpClient and Gson.
     */
    private fun createQuoteWebSocket(webSocketUrl: String): QuoteWebSocket {
        return QuoteWebSocketBuilder()
            .setOkHttpClient(OkHttpClient())
            .setWebSocketUrl(webSocketUrl)
            .setGson(Gson())
            .builder()
    }

}
