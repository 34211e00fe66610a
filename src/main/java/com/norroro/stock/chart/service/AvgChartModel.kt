/*
 * Links a chart screen to the minline service and, when needRegister is set, to the quote socket.
 * The owner adds the model as a lifecycle observer, and resume, pause and destroy then pass
 * through to QuoteProvider. loadAvgData moves the socket registration to the new category,
 * remembers that category and starts a one-day request through the shared loadMinLineData.
 * FiveAvgChartModel calls the same function for five days. Results reach OnAvgDataCallback on the
 * main thread, and reach OnAvgOriginalDataCallback first when the callback implements it.
 */
package com.norroro.stock.chart.service

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.norroro.stock.chart.data.KLineInfo
import com.norroro.stock.chart.tools.DataTools
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.KlineQuoteData
import com.zenvora.http.bean.Quote
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

/**
 * Loads the time-share (minline) data of one day. With needRegister it also follows the lifecycle
 * for quote registration, as KLineChartModel does.
 */
class AvgChartModel(
    private val onCallback: OnAvgDataCallback,
    private val needRegister: Boolean = true
) : LifecycleObserver, OnQuoteListener {

    /**
     * The category last registered with QuoteProvider; destroy and the next load unregister it.
     */
    private var mLastCategory: Category? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        if (needRegister) {
            QuoteProvider.getInstance().resume(this)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        if (needRegister) {
            QuoteProvider.getInstance().pause(this)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        if (needRegister) {
            // The last category is unregistered before destroy releases this listener.
            mLastCategory?.let {
                QuoteProvider.getInstance().unregister(this, it)
            }
            QuoteProvider.getInstance().destroy(this)
        }
    }

    /**
     * 加载分时数据
     */
    fun loadAvgData(category: Category) {
        if (needRegister) {
            // Drops the previous category first, so only the new one stays registered for this
            // listener.
            mLastCategory?.let {
                QuoteProvider.getInstance().unregister(this, it)
            }
            QuoteProvider.getInstance().register(this, category, this)
        }
        mLastCategory = category
        loadMinLineData(category.id, 1, onCallback)
    }

    override fun onNewQuote(quote: Quote?) {
    }

    companion object {
        /**
         * Asks minline.do for num trading days of one category and hands the bars, oldest first,
         * to the callback; each bar carries the day's previous close.
         */
        internal fun loadMinLineData(id: String, num: Int, onCallback: OnAvgDataCallback) {
            // The conversion runs on the computation scheduler, and both result callbacks run on
            // the main thread.
            RetrofitManager.model.queryAvgTimeData(JSONObject().apply {
                put("id", id)
                put("num", num)
            })
                .bindUntilEvent(onCallback, Lifecycle.Event.ON_DESTROY)
                .filterApiError()
                .observeOn(Schedulers.computation())
                .map { it.info to toKLineInfoList(it.info) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        it.printStackTrace()
                        onCallback.onAvgDataError(it.message ?: "")
                    },
                    onNext = { (originalData, dataList) ->
                        if (onCallback is OnAvgOriginalDataCallback) {
                            // Gets the raw KlineQuoteData before the converted list.
                            onCallback.onOriginalDataCallback(originalData)
                        }
                        onCallback.onAvgDataCallback(dataList)
                    }
                )
        }

        private fun toKLineInfoList(data: KlineQuoteData): List<KLineInfo> {
            // A missing or non-numeric prevClosePx becomes null and is passed on to every bar that
            // way; a missing datas gives an empty list.
            val preClose = data.prevClosePx?.toFloatOrNull()
            return data.datas?.map { DataTools.kLineQuoteToKLineInfo(it, preClose) } ?: emptyList()
        }
    }
}
