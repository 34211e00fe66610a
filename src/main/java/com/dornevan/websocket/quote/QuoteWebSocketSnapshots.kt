/*
 * Keeps an in-memory cache of quotes by id, filled both from socket pushes through the list form
 * of onNewQuote and from an HTTP snapshot request. loadSnapshots answers cached ids at once and,
 * for each missing id, queues the listener in mCallbacks and passes the ids to getLegacySnapshots.
 * mLoadIds keeps an id from being requested again while a request for it is pending, and the
 * response handler sends each quote to the queued listeners and then empties their lists.
 * getSubscribeIds reports the keys of mCallbacks.
 */
package com.dornevan.websocket.quote

import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.Quote
import com.zenvora.http.subscribeBy
import com.zenvora.socket.quote.OnQuoteListener

/**
 * 行情快照
 */
internal class QuoteWebSocketSnapshots : QuoteWebSocketListenerWrapper(Any(), emptyList(), object :
    OnQuoteListener {
    /**
     * The base class gets an empty id list and this no-op listener; data reaches this class
     * through the list override below instead.
     */
    override fun onNewQuote(quote: Quote?) {}
}) {

    /** 内存缓存快照数据 */
    private var mQuoteMap = mutableMapOf<String, Quote>()

    /** 快照回调 */
    private val mCallbacks = mutableMapOf<String, ArrayList<OnQuoteListener>>()

    /** 快照请求id缓存 */
    private val mLoadIds = mutableSetOf<String>()

    /**
     * 接收订阅返回的行情数据
     */
    override fun onNewQuote(quoteList: List<QuoteWebSocketQuoteData>) {
        // A later push for the same id replaces the cached quote.
        quoteList.forEach { mQuoteMap[it.id] = quoteWebSocketQuoteDataToQuote(it) }
    }

    /**
     * 订阅id
     * @return 订阅id集合
     */
    override fun getSubscribeIds(): List<String> = mCallbacks.map { it.key }

    /**
     * 加载快照
     * @param ids id集合
     * @param onQuoteListener 行情监听回调
     */
    fun loadSnapshots(ids: List<String>, onQuoteListener: OnQuoteListener) {
        val localIds = mutableListOf<String>()
        ids.forEach {
            val quote = mQuoteMap[it]
            if (quote == null) {
                localIds.add(it)
                // The same listener queued twice for one id is called twice.
                mCallbacks[it] = (mCallbacks[it] ?: ArrayList()).apply {
                    add(onQuoteListener)
                }
            } else {
                onQuoteListener.onNewQuote(quote)
            }
        }
        // Receives only the ids that had no cached quote.
        getLegacySnapshots(localIds)
    }

    /**
     * 获取快照
     * @param ids id集合
     */
    private fun getLegacySnapshots(ids: List<String>) {
        if (ids.isEmpty()) {
            return
        }
        // Drops ids already being fetched, e.g. ids [A, B] with mLoadIds {A} gives [B].
        val realLoadIds = ids.toMutableList().apply {
            removeAll(mLoadIds)
        }
        if (realLoadIds.isEmpty()) {
            return
        }
        // Marked before the request so overlapping calls skip these ids; the error path unmarks
        // them so a later call can retry.
        mLoadIds.addAll(realLoadIds)
        RetrofitManager.model.getLegacySnapshots(
            StringBuilder().apply {
                realLoadIds.forEach { id ->
                    append(id).append(",")
                }
                // Removes the trailing comma, e.g. [A, B] becomes "A,B"; the emptiness check above
                // ensures there is a character to remove.
                deleteCharAt(length - 1)
            }.toString()
        ).subscribeBy(
            onError = {
                it.printStackTrace()
                mLoadIds.removeAll(realLoadIds)
            }
        ) { httpResp ->
            httpResp.info?.forEach {
                val id = it.key
                // If a push already filled the cache, the waiting listeners get the pushed quote
                // and the HTTP value is skipped.
                mQuoteMap[id]?.let { cached ->
                    mCallbacks[id]?.apply { forEach { listener -> listener.onNewQuote(cached) } }?.clear()
                    return@forEach
                }
                val legacyKLinesSnapshot = it.value
                val quote = Quote().apply {
                    this.id = legacyKLinesSnapshot.id
                    i = legacyKLinesSnapshot.id
                    dateTime = legacyKLinesSnapshot.time
                    openPx = legacyKLinesSnapshot.openPx
                    highPx = legacyKLinesSnapshot.highPx
                    lowPx = legacyKLinesSnapshot.lowPx
                    latestPx = legacyKLinesSnapshot.latestPx
                    tradeVolume = legacyKLinesSnapshot.volume
                    tradeAmount = legacyKLinesSnapshot.value
                    prevClosePx = legacyKLinesSnapshot.prevClose
                    securityType = "1"
                }
                mQuoteMap[id] = quote
                val callbacks = mCallbacks[id]
                callbacks?.forEach {
                    it.onNewQuote(quote)
                }
                // Emptied so these listeners are not called again for this id; the key stays in
                // mCallbacks.
                callbacks?.clear()
            }
        }
    }

}
