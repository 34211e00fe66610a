/*
 * Static facade over a map of QuoteWebSocketWrapper instances keyed by string. Every register,
 * unregister, resume, pause and destroy call goes to each wrapper, with Category objects reduced
 * to their ids. New-stock lists are routed only to the wrapper whose key matches.
 */
package com.dornevan.websocket.quote

import com.zenvora.http.bean.Category
import com.zenvora.socket.quote.OnQuoteListener

object QuoteWebSocketCompat {

    private val mQuoteWebSocket = mutableMapOf<String, QuoteWebSocketWrapper>()

    fun addQuoteWebSocket(
            key: String,
            webSocketUrl: String,
    ) {
        // Reusing a key replaces the earlier wrapper in the map.
        mQuoteWebSocket[key] = QuoteWebSocketWrapper(key, webSocketUrl)
    }

    /**
     * Groups ids by the wrapper key in each pair's second element. For example,
     * [(A,k1),(B,k1),(C,k2)] gives k1:[A,B] and k2:[C]. Keys with no wrapper are skipped.
     */
    fun setNewStocks(newStocks: List<Pair<String, String>>) {
        val newStocksMap = mutableMapOf<String, MutableList<String>>()
        newStocks.forEach {
            val list = newStocksMap[it.second] ?: mutableListOf()
            list.add(it.first)
            newStocksMap[it.second] = list
        }

        newStocksMap.forEach {
            mQuoteWebSocket[it.key]?.setNewStocks(it.value)
        }
    }

    @JvmStatic
    fun isNewStock(category: Category?): Boolean {
        if (category == null) {
            return false
        }
        // Returns true as soon as any wrapper reports the id, and false for a null category or an
        // empty map.
        mQuoteWebSocket.forEach {
            if (it.value.isNewStock(category.id)) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun register(
            tag: Any,
            category: Category,
            onQuoteListener: OnQuoteListener
    ) {
        mQuoteWebSocket.forEach {
            it.value.register(tag, listOf(category.id), onQuoteListener)
        }
    }

    @JvmStatic
    fun register(
            tag: Any,
            categories: List<Category>,
            onQuoteListener: OnQuoteListener
    ) {
        mQuoteWebSocket.forEach {
            // The inner it shadows the map entry, so this maps categories, not wrappers, to their
            // ids.
            it.value.register(tag, categories.map { it.id }, onQuoteListener)
        }
    }

    @JvmStatic
    fun unregister(tag: Any, category: Category) {
        mQuoteWebSocket.forEach {
            it.value.unregister(tag, category.id)
        }
    }

    @JvmStatic
    fun unregister(tag: Any, categories: List<Category>) {
        mQuoteWebSocket.forEach {
            it.value.unregister(tag, categories.map { category -> category.id })
        }
    }

    @JvmStatic
    fun resume(tagOrListener: Any) {
        mQuoteWebSocket.forEach {
            it.value.resume(tagOrListener)
        }
    }

    @JvmStatic
    fun pause(tagOrListener: Any) {
        mQuoteWebSocket.forEach {
            it.value.pause(tagOrListener)
        }
    }

    @JvmStatic
    fun destroy(tagOrListener: Any) {
        mQuoteWebSocket.forEach {
            it.value.destroy(tagOrListener)
        }
    }
}
