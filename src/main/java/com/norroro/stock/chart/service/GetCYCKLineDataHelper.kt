/*
 * Fetches K-line quotes for one category by paging backward from the newest record, 300 at a time,
 * and merges the pages into one oldest-first list that is cached and passed to the caller.
 * loadCYCKLineData records the request key (id, fqType, period) in shared fields and starts the
 * paging. Every page result, retry and error is checked against that key through
 * isFinishRequestCyc, so results for a key that has been replaced are dropped. The response
 * callbacks run on the io scheduler, and so does each follow-up page request.
 */
package com.norroro.stock.chart.service

import androidx.lifecycle.Lifecycle
import com.norroro.stock.chart.tools.CategoryTools
import com.zenvora.chart.utils.PERIOD_KLINE_DAY
import com.zenvora.chart.utils.PERIOD_KLINE_MONTH
import com.zenvora.chart.utils.PERIOD_KLINE_SEASON
import com.zenvora.chart.utils.PERIOD_KLINE_WEEK
import com.zenvora.chart.utils.PERIOD_KLINE_YEAR
import com.zenvora.http.DataListInfo
import com.zenvora.http.HttpResp
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.LegacyKLines
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class GetCYCKLineDataHelper {

    /**
     * Holds the merged result for the recorded key. It is null while that key is still loading.
     */
    private var mLastCycData: ArrayList<KlineQuote>? = null
    /**
     * Together with the next two fields this forms the key of the latest request. An error resets
     * it to values that a real request does not normally carry.
     */
    private var mLastRequestCycId = ""
    private var mLastRequestPeriod = -1
    private var mLastQuestFqType = -1

    fun loadCYCKLineData(category: Category,
                         fqType: Int,
                         newPeriod: Int,
                         onNext: (ArrayList<KlineQuote>) -> Unit) {
        val id = category.id ?: ""
        // This branch runs when the key matches the recorded one. It returns the cached list if
        // one exists. If a load for the same key is still running, it returns without a callback,
        // because that load will deliver the result itself.
        if (isFinishRequestCyc(id, fqType, newPeriod).not()) {
            if (mLastCycData != null) {
                onNext(mLastCycData!!)
            }
            return
        }
        mLastRequestCycId = id
        mLastQuestFqType = fqType
        mLastRequestPeriod = newPeriod
        // Clearing the cache stops a repeat call made during this load from getting the previous
        // key's data.
        mLastCycData = null
        // An empty time starts from the newest record. The wrapper caches the final list before
        // handing it on.
        realGetCYCKLineData(
                id,
                "",
                fqType,
                newPeriod,
                CategoryTools.stockIsBlockOrIndex(category),
                arrayListOf(),
                onNext = {
                    mLastCycData = it
                    onNext.invoke(it)
                })
    }


    private fun realGetCYCKLineData(id: String,
                                    time: String,
                                    fqType: Int,
                                    newPeriod: Int,
                                    isBlockOrIndex: Boolean,
                                    resultList: ArrayList<KlineQuote>,
                                    onNext: (ArrayList<KlineQuote>) -> Unit) {
        // Stops a follow-up page when a newer call has changed the key, so paging for an old key
        // stops after its current page.
        if (isFinishRequestCyc(id, fqType, newPeriod)) {
            return
        }
        val observable = if (isBlockOrIndex) {
            getBlockKLineObservable(id, time, newPeriod, fqType)
        } else {
            getKLineQuoteObservable(id, time, newPeriod, fqType)
        }
        observable
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .filterApiError()
                .observeOn(Schedulers.io())
                .subscribeBy(onError = {
                    it.printStackTrace()
                    // A failed load clears the recorded key so that a repeat call requests again.
                    if (isFinishRequestCyc(id, fqType, newPeriod).not()) {
                        mLastRequestCycId = ""
                        mLastQuestFqType = -1
                        mLastRequestPeriod = -1
                    }
                }, onNext = {
                    val dataList = it.info.dataList
                    if (dataList.isNullOrEmpty()) {
                        // An empty page ends paging and delivers what has been gathered so far,
                        // which may be nothing, unless a newer call has taken over.
                        if (isFinishRequestCyc(id, fqType, newPeriod).not()) {
                            onNext.invoke(resultList)
                        }
                    } else {
                        // Each page is flipped to oldest-first order. Later pages hold older
                        // records, so they go in at index 0. For example, with a first page of
                        // times 300–599 and a second of 0–299, the list ends up as 0–599.
                        val list = dataList.asReversed()
                        if (resultList.isNotEmpty()) {
                            resultList.addAll(0, list)
                        } else {
                            resultList.addAll(list)
                        }
                        // The earliest time in the page becomes the cursor for the next, older
                        // request.
                        val first = list.first()
                        // A full page means older data may remain: keep paging from the earliest time
                        if (list.size >= 300 && resultList.size < 3000) {
                            // The 3000 cap is checked before recursing, so ten full pages end the
                            // paging even when more data exists.
                            realGetCYCKLineData(id, first.time ?: "", fqType, newPeriod, isBlockOrIndex, resultList, onNext)
                        } else {
                            if (isFinishRequestCyc(id, fqType, newPeriod).not()) {
                                onNext.invoke(resultList)
                            }
                        }
                    }
                })
    }

    /**
     * For day, week and month, each quote page is zipped with legacy lines fetched from the same
     * cursor. A quote whose time matches a legacy line takes that line's hsl, and an unmatched
     * quote keeps its own. Other periods return the plain quote page.
     */
    private fun getBlockKLineObservable(id: String, time: String, newPeriod: Int, fqType: Int): Observable<HttpResp<DataListInfo<KlineQuote>>> {
        val kLineQuoteObservable = getKLineQuoteObservable(id, time, newPeriod, fqType)
        val period = when (newPeriod) {
            PERIOD_KLINE_DAY -> "1d"
            PERIOD_KLINE_WEEK -> "1w"
            PERIOD_KLINE_MONTH -> "month"
            else -> return kLineQuoteObservable
        }
        val legacyKLines = RetrofitManager.model.getLegacyKLines(id, period, fqType, 301, time)
        return Observable.zip(
                kLineQuoteObservable,
                legacyKLines
        ) { t1, t2 ->
            val info = t1.info
            val dataList = info.dataList
            if (dataList != null) {
                dataList.forEach { quote ->
                    val lines = t2.info.find { it.time == quote.time }
                    if (lines != null) {
                        quote.hsl = lines.hsl
                    }
                }
            }
            t1
        }
    }

    private fun getKLineQuoteObservable(id: String,
                                        time: String,
                                        newPeriod: Int,
                                        fqType: Int): Observable<HttpResp<DataListInfo<KlineQuote>>> {
        // For this one id on the day period, legacy lines are reversed, mapped to KlineQuote and
        // wrapped in the same response shape the other queries return.
        return if ("QI.01" == id && newPeriod == PERIOD_KLINE_DAY) {
            RetrofitManager.model.getLegacyKLines(id, "1d", fqType, 301, time).flatMap {
                val list = it.info.reversed().map { legacy -> legacyKLinesMapKLineQuote(legacy) }
                Observable.just(HttpResp(it.ret, it.msg, DataListInfo("", "", it.info.size, list)))
            }
        } else if (newPeriod == PERIOD_KLINE_DAY
                || newPeriod == PERIOD_KLINE_WEEK
                || newPeriod == PERIOD_KLINE_MONTH
                || newPeriod == PERIOD_KLINE_SEASON
                || newPeriod == PERIOD_KLINE_YEAR) {
            val obj = JSONObject()
            obj.put("type", fqType)
            // Integer division sends the period as a multiple of PERIOD_KLINE_DAY, so the day
            // period sends 1.
            obj.put("period", newPeriod / PERIOD_KLINE_DAY)
            obj.put("id", id)
            obj.put("time", time)
            // This page size matches the full-page threshold of 300 that drives paging.
            obj.put("num", 300)
            RetrofitManager.model.queryDayKByDataListInfo(obj)
        } else {
            val obj = JSONObject()
            obj.put("type", fqType)
            // Periods that are not day-based are sent unchanged to the minute query.
            obj.put("period", newPeriod)
            obj.put("id", id)
            obj.put("time", time)
            obj.put("num", 300)
            RetrofitManager.model.queryMinKByDataListInfo(obj)
        }
    }

    /**
     * Returns true when the given key differs from the recorded one, meaning the request is no
     * longer current. It returns false only when all three parts match.
     */
    private fun isFinishRequestCyc(id: String, fqType: Int, newPeriod: Int): Boolean {
        return id != mLastRequestCycId || fqType != mLastQuestFqType || newPeriod != mLastRequestPeriod
    }

    /**
     * Copies the shared price, volume, value, time and hsl fields. Fields that legacy lines do not
     * carry are set to null.
     */
    private fun legacyKLinesMapKLineQuote(legacyKLines: LegacyKLines): KlineQuote {
        legacyKLines.run {
         return KlineQuote(closePx = closePx, hsl = hsl, value= value, time= time, highPx = highPx, lowPx = lowPx, openPx = openPx, volume = volume,
             prevClose = null, avgPx = null, smallOrder = null, middleOrder = null, largeOrder = null, superLargeOrder = null, finance = null, securitiesLoan = null, ltgb = null)
        }
    }

}
