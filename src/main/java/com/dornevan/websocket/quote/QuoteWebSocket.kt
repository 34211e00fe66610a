/*
 * Keeps a quote subscription running over a WebSocket and sends the quotes to registered
 * listeners. Subscribe, unsubscribe and query requests become JSON frames with an "h" header and
 * an optional "p" payload, sent through OkHttpWebSocket. Ids requested while the socket is closed
 * wait in mCacheIds until onOpen sends them. onClosed moves every active id back to mCacheIds, so
 * the next open subscribes them again. Incoming quotes are merged into mCache, which each newly
 * registered listener receives first, and most methods that touch state are @Synchronized on this
 * instance.
 */
package com.dornevan.websocket.quote

import android.util.Log
import com.example.myapplication.websocket.quote.QuoteWebSocketListener
import com.google.gson.Gson
import java.util.UUID
import okhttp3.OkHttpClient
import org.json.JSONObject

class QuoteWebSocket(
    okHttpClient: OkHttpClient,
    webSocketUrl: String,
    private val gson: Gson
) : OkHttpWebSocketListener {

    companion object {
        private const val TAG = "QuoteWebSocket"
        private const val PING_INTERVAL = 30L
        private const val TYPE_CONNECT = "connect"
        private const val TYPE_DISCONNECT = "disconnect"
        private const val TYPE_SUBSCRIBE = "subscribe"
        private const val TYPE_UNSUBSCRIBE = "unsubscribe"
        /**
         * The header type of pushed quote frames; querySnapshot also sends this value as its
         * request type.
         */
        private const val RESULT_TYPE_R = "s"
        private const val RESULT_TYPE_CONNECT = "r.connect"
        private const val RESULT_TYPE_SUBSCRIBE = "r.subscribe"
        private const val RESULT_TYPE_UNSUBSCRIBE = "r.unsubscribe"
    }

    /**
     * Set only by onOpen and onClosed; while it is false, subscribe queues ids instead of sending
     * them.
     */
    private var mIsOpen = false
    private val mQuoteWebSocketListenerList = mutableListOf<QuoteWebSocketListener>()
    /**
     * Ids already sent in a subscribe frame on the current connection; resolveQuoteData also reads
     * only these keys from a quote payload.
     */
    private val mSubscribeIds = mutableSetOf<String>()
    /**
     * Ids waiting for an open socket; as a list it can hold duplicates, which subscribe filters
     * through mSubscribeIds once the socket is open.
     */
    private val mCacheIds = mutableListOf<String>()
    /**
     * Passing this as the listener routes the socket's open, message and close callbacks back into
     * this class.
     */
    private val mOkHttpWebSocket = OkHttpWebSocket(okHttpClient, webSocketUrl, PING_INTERVAL, this)
    /**
     * Latest quote per id, overwritten by each push and used to give new listeners data straight
     * away.
     */
    private val mCache = mutableMapOf<String, QuoteWebSocketQuoteData>()

    @Synchronized
    override fun onOpen() {
        Log.i(TAG, "onOpen: mCacheIds = $mCacheIds")
        mIsOpen = true
        // Pending ids are handed over once, so they are not resubscribed on every reconnect
        val cacheIds = mCacheIds.toList()
        mCacheIds.clear()
        subscribe(cacheIds)
    }

    @Synchronized
    override fun onMessage(text: String) {
        Log.i(TAG, "onMessage: text = $text")
        val jsonObject = JSONObject(text)
        // Frames without an "h" object or a "p" object are ignored.
        val headerJSONObject = jsonObject.optJSONObject("h") ?: return
        val messageJSONObject = jsonObject.optJSONObject("p") ?: return
        val quoteWebSocketHeaderData =
            gson.fromJson(headerJSONObject.toString(), QuoteWebSocketHeaderData::class.java)
        // Header types other than these four match no branch and do nothing.
        when (quoteWebSocketHeaderData.type) {
            RESULT_TYPE_R -> {
                // For example, with mSubscribeIds {A, B} and payload {"A":{…},"C":{…}}, only A is
                // parsed and cached, and only listeners whose ids include A are called.
                val resolveData = resolveQuoteData(messageJSONObject, gson)
                addCache(resolveData)
                onNewQuote(resolveData)
            }
            RESULT_TYPE_CONNECT -> {
                // Acknowledgements for connect, subscribe and unsubscribe are parsed and only
                // logged.
                val quoteWebSocketResultData =
                    gson.fromJson(messageJSONObject.toString(), QuoteWebSocketResultData::class.java)
                Log.i(TAG, "onMessage: quoteWebSocketResultData")
            }
            RESULT_TYPE_SUBSCRIBE -> {
                val quoteWebSocketResultData =
                    gson.fromJson(messageJSONObject.toString(), QuoteWebSocketResultData::class.java)
                Log.i(TAG, "onMessage: quoteWebSocketResultData")
            }
            RESULT_TYPE_UNSUBSCRIBE -> {
                val quoteWebSocketResultData =
                    gson.fromJson(messageJSONObject.toString(), QuoteWebSocketResultData::class.java)
                Log.i(TAG, "onMessage: quoteWebSocketResultData")
            }
        }
    }

    @Synchronized
    override fun onClosed() {
        Log.i(TAG, "onClosed: ")
        mIsOpen = false
        // Clearing mSubscribeIds is needed, or subscribe would treat these ids as already sent and
        // skip them on reconnect.
        mCacheIds.addAll(mSubscribeIds)
        mSubscribeIds.clear()
    }

    @Synchronized
    fun registerListener(okHttpWebSocketListener: QuoteWebSocketListener) {
        // A listener that is already registered is not added twice, but it still triggers a
        // subscribe and gets the cached quotes again.
        subscribe(okHttpWebSocketListener.getSubscribeIds())
        onNewQuote(mCache, okHttpWebSocketListener)
        if (!mQuoteWebSocketListenerList.contains(okHttpWebSocketListener)) {
            mQuoteWebSocketListenerList.add(okHttpWebSocketListener)
        }
    }

    @Synchronized
    fun unregisterListener(okHttpWebSocketListener: QuoteWebSocketListener) {
        // The listener is removed first so that its own ids do not count as still in use during
        // unsubscribe.
        mQuoteWebSocketListenerList.remove(okHttpWebSocketListener)
        unsubscribe(okHttpWebSocketListener.getSubscribeIds())
    }

    /**
     * 连接初始化
     */
    fun connect(version: String, mac: String, uid: String) {
        Log.i(TAG, "connect: version = $version mac = $mac uid = $uid")
        mOkHttpWebSocket.send(
            buildParams(
                buildJSON {
                    put("t", TYPE_CONNECT)
                    // Here "i" carries the type name, while subscribe uses a random UUID.
                    put("i", TYPE_CONNECT)
                },
                buildJSON {
                    put("ver", version)
                    put("mac", mac)
                    put("uid", uid)
                }
            )
        )
    }

    /**
     * 终止连接
     */
    fun disconnect() {
        Log.i(TAG, "disconnect: ")
        mOkHttpWebSocket.send(
            buildParams(
                buildJSON {
                    put("t", TYPE_DISCONNECT)
                }
            )
        )
    }

    /**
     * 订阅
     */
    fun subscribe(id: String) {
        Log.i(TAG, "subscribe: id = $id")
        subscribe(listOf(id))
    }

    /**
     * 订阅
     */
    @Synchronized
    fun subscribe(ids: Collection<String>) {
        Log.i(TAG, "subscribe: ids = $ids")
        // The closed check comes before the empty check, so ids are queued even if the caller
        // later unsubscribes them; unsubscribe also drops them from this queue.
        if (!mIsOpen) {
            mCacheIds.addAll(ids)
            return
        }
        if (ids.isEmpty()) {
            return
        }
        val subscribeIds = mutableListOf<String>()
        for (id in ids) {
            // Set.add returns false for ids already sent, so with {A} subscribed, ids [A, B, B]
            // produce a frame for [B] only.
            if (mSubscribeIds.add(id)) {
                subscribeIds.add(id)
            }
        }
        if (subscribeIds.isEmpty()) {
            return
        }
        // Each subscribe frame gets a new random "i".
        val topicId = UUID.randomUUID().toString()
        mOkHttpWebSocket.send(
            buildParams(
                buildJSON {
                    put("t", TYPE_SUBSCRIBE)
                    put("i", topicId)
                },
                buildJSON {
                    put("symbols", buildJSONArray(subscribeIds))
                }
            )
        )
    }

    /**
     * 取消订阅
     */
    fun unsubscribe(id: String) {
        Log.i(TAG, "unsubscribe: id = $id")
        unsubscribe(listOf(id))
    }

    /**
     * 取消订阅
     */
    @Synchronized
    fun unsubscribe(ids: Collection<String>) {
        Log.i(TAG, "unsubscribe: ids = $ids")
        val unsubscribeIds = mutableListOf<String>()
        for (id in ids) {
            // An id is dropped only when no remaining listener still lists it; e.g. with a
            // listener holding {A, B}, unsubscribe([B, C]) sends only [C].
            var needRemove = true
            for (quoteWebSocketListener in mQuoteWebSocketListenerList) {
                if (quoteWebSocketListener.getSubscribeIds().contains(id)) {
                    needRemove = false
                    break
                }
            }
            if (needRemove) {
                unsubscribeIds.add(id)
            }
        }
        if (unsubscribeIds.isEmpty()) {
            return
        }
        mSubscribeIds.removeAll(unsubscribeIds.toSet())
        // Removing pending ids too stops a later onOpen from subscribing them.
        mCacheIds.removeAll(unsubscribeIds.toSet())
        mOkHttpWebSocket.send(
            buildParams(
                buildJSON {
                    // Unlike subscribe, the unsubscribe header carries no "i".
                    put("t", TYPE_UNSUBSCRIBE)
                },
                buildJSON {
                    put("symbols", buildJSONArray(unsubscribeIds))
                }
            )
        )
    }

    fun querySnapshot(id: String) {
        Log.i(TAG, "querySnapshot: id = $id")
        querySnapshot(listOf(id))
    }

    /**
     * 主动查询报价
     *
     * "h"": "{"t":"s","i":"querySnapshot"}
     * "p"": "{"symbols": ["symbolCode1", "symbolCode2", "symbolCode3", "symbolCode4"]
     */
    fun querySnapshot(ids: List<String>) {
        Log.i(TAG, "querySnapshot: ids = $ids")
        mOkHttpWebSocket.send(
            buildParams(
            buildJSON {
                // The frame layout matches the one in the comment above.
                put("t", RESULT_TYPE_R)
                put("i", "querySnapshot")
            },
            buildJSON {
                put("symbols", buildJSONArray(ids))
            })
        )
    }

    private fun buildParams(
        header: JSONObject,
        payload: JSONObject? = null
    ): String {
        // disconnect sends a header with no payload, so "p" is left out when payload is null.
        return buildJSON {
            put("h", header)
            payload?.let {
                put("p", payload)
            }
        }.toString()
    }

    /**
     * 解析数据
     */
    private fun resolveQuoteData(
        jsonObject: JSONObject,
        gson: Gson
    ): MutableMap<String, QuoteWebSocketQuoteData> {
        val result = mutableMapOf<String, QuoteWebSocketQuoteData>()
        mSubscribeIds.forEach { id ->
            jsonObject.optJSONObject(id)?.let { itemJSONObject ->
                val quoteData =
                    gson.fromJson(itemJSONObject.toString(), QuoteWebSocketQuoteData::class.java)
                // Results are keyed by the subscribed id that matched the payload key.
                result[id] = quoteData.copy(id)
            }
        }
        return result
    }

    private fun onNewQuote(resolveData: Map<String, QuoteWebSocketQuoteData>) {
        mQuoteWebSocketListenerList.forEach { quoteWebSocketListener ->
            onNewQuote(resolveData, quoteWebSocketListener)
        }
    }

    private fun onNewQuote(
        resolveData: Map<String, QuoteWebSocketQuoteData>,
        quoteWebSocketListener: QuoteWebSocketListener
    ) {
        // The delivered list follows the order of the listener's own ids, skips ids with no data,
        // and no call is made when nothing matches.
        val subscribeIds = quoteWebSocketListener.getSubscribeIds()
        if (subscribeIds.isNotEmpty()) {
            val list = mutableListOf<QuoteWebSocketQuoteData>()
            subscribeIds.forEach { subscribeId ->
                resolveData[subscribeId]?.let { data ->
                    list.add(data)
                }
            }
            if (list.isNotEmpty()) {
                quoteWebSocketListener.onNewQuote(list)
            }
        }
    }

    private fun addCache(resolveData: Map<String, QuoteWebSocketQuoteData>) {
        // A newer quote for an id replaces the older one.
        mCache.putAll(resolveData)
    }
}
