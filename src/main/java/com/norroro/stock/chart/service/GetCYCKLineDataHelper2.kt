/*
 * Computes a running average of close prices, weighted by getHsl_2, over a security's K-line
 * history and attaches it to chart K-lines. A load pages through history 300 bars at a time, zips
 * it with a day snapshot, appends the snapshot bar when its date is new, and stores each bar's
 * average by time in a sparse array. setCycDataToKLineInfoList later copies those values into
 * chart entries. The stored id, adjustment type and period act as a cache key and as a stop
 * signal, since paging ends once a newer load changes them. A serial number keeps superseded loads
 * from firing the callback.
 */
package com.norroro.stock.chart.service

import android.util.LongSparseArray
import androidx.lifecycle.Lifecycle
import com.norroro.stock.chart.data.KLineInfo
import com.norroro.stock.chart.tools.CategoryTools
import com.norroro.stock.chart.tools.DataTools
import com.norroro.stock.chart.tools.DateTools
import com.zenvora.chart.model.FQType
import com.zenvora.chart.utils.PERIOD_KLINE_DAY
import com.zenvora.chart.utils.PERIOD_KLINE_MONTH
import com.zenvora.chart.utils.PERIOD_KLINE_SEASON
import com.zenvora.chart.utils.PERIOD_KLINE_WEEK
import com.zenvora.chart.utils.PERIOD_KLINE_YEAR
import com.zenvora.http.DataListInfo
import com.zenvora.http.HttpListResp
import com.zenvora.http.HttpResp
import com.zenvora.http.NullableHttpResp
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.LegacyKLines
import com.zenvora.http.bean.SnapeShotBean
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.functions.BiFunction
import org.json.JSONObject

class GetCYCKLineDataHelper2 {
    /**
     * Parameters of the last started load; -1, empty and None mean none, and isFinishRequestCyc
     * compares new requests against them.
     */
    private var mLastRequestPeriod = -1
    /**
     * True while a load runs; setCycDataToKLineInfoList does nothing meanwhile, so half-filled
     * values are never applied.
     */
    private var mGetData = false
    /**
     * Incremented per new load; subscribers compare their captured value with it so a superseded
     * load never calls mOnNext.
     */
    private var mRequestSerial = 0
    private var mLastRequestCycId = ""
    private var mLastQuestFqType: FQType = FQType.None
    /**
     * Averages keyed by KlineQuote.time(), written by the zip function and looked up by
     * KLineInfo.dataTime.
     */
    private val mLongSparseArray = LongSparseArray<Float>()

    private var mLastCycData: ArrayList<KlineQuote>? = null
    /**
     * Callback of the current load; a repeat call for the same request while loading replaces it,
     * so only the latest caller is notified.
     */
    private var mOnNext: () -> Unit = {}

    fun loadCYCKLineData(
        category: Category,
        fqType: FQType,
        newPeriod: Int,
        getSnapshotHelper: GetSnapshotHelper,
        onNext: () -> Unit
    ) {
        val categoryId = category.id
        if (categoryId.isNullOrEmpty()) {
            resetData()
            onNext()
            return
        }
        // Same id, type and period as the last load means no fetch: a running load will notify
        // this caller, otherwise the values are stored already and it is notified at once.
        if (!isFinishRequestCyc(categoryId, fqType, newPeriod)) {
            if (mGetData) {
                mOnNext = onNext
            } else {
                onNext()
            }
            return
        }
        resetData()
        mGetData = true
        val serial = ++mRequestSerial
        mOnNext = onNext
        val snapshot: Observable<NullableHttpResp<SnapeShotBean?>> =
            getSnapshotHelper.getSnapshot(categoryId, newPeriod)
        val observable = loadCYCKLineData(
            categoryId,
            CategoryTools.stockIsBlockOrIndex(category),
            fqType,
            newPeriod
        )
        // Both sources must emit before merging; for non-day periods the snapshot side carries
        // null info, so nothing is appended.
        val zip = Observable.zip(
            snapshot,
            observable,
            BiFunction<NullableHttpResp<SnapeShotBean?>, DataListInfo<KlineQuote>, List<KlineQuote>> { snapShot, klineQuoteData ->
                val snapShotData = snapShot.info
                val klineQuoteList = klineQuoteData.dataList?.toMutableList() ?: mutableListOf()
                // Append the snapshot as a K-line when its date is not yet in the history
                if (snapShotData != null && klineQuoteList.isNotEmpty()) {
                    val snapShotTime = snapShotData.time
                    if (!snapShotTime.isNullOrEmpty()) {
                        val snapShotTimeLong = snapShotTime.toLongOrNull()
                        if (snapShotTimeLong != null) {
                            // Only month and day are compared; the snapshot time is scaled by 1000
                            // before formatting while the K-line time is used as is.
                            val lastDate = DateTools.toMM_dd(klineQuoteList.last().time())
                            val snapShotDate = DateTools.toMM_dd(snapShotTimeLong * 1000)
                            if (lastDate != snapShotDate) {
                                klineQuoteList.add(snapShotData.convertToKlineQuote())
                            }
                        }
                    }
                }
                // Running average of the close price weighted by the turnover rate
                var lastCycData = 0F
                // Example: first close 10 gives 10; next close 12 with getHsl_2 of 0.25 gives 12 ×
                // 0.25 + 0.75 × 10 = 10.5. A value of 1 follows the close exactly.
                klineQuoteList.mapIndexed { index, klineQuote ->
                    val closePrice = klineQuote.closePrice()
                    lastCycData = if (index == 0) closePrice else {
                        val hsl = klineQuote.getHsl_2()
                        closePrice * hsl + (1 - hsl) * lastCycData
                    }

                    mLongSparseArray.put(klineQuote.time(), lastCycData)
                }
                return@BiFunction klineQuoteList
            }
        ).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .observeOn(Schedulers.computation())

        // On failure the values are cleared so nothing is applied, but only if this is still the
        // latest load.
        zip.doOnError {
            if (serial == mRequestSerial) {
                resetData()
                mGetData = false
                mOnNext()
            }
        }.subscribeBy {
            if (serial == mRequestSerial) {
                mGetData = false
                mOnNext()
            }
        }
    }


    /**
     * Replaces each entry whose dataTime has a stored value with a copy carrying it in
     * cyc.infinite; others stay unchanged. Skipped while loading, with no values, or for a
     * category other than the last requested.
     */
    fun setCycDataToKLineInfoList(category: Category, dataList: MutableList<KLineInfo>) {
        val categoryId = category.id ?: return
        if (mGetData) return
        val size = mLongSparseArray.size()
        if (size == 0 || categoryId != mLastRequestCycId) return
        dataList.forEachIndexed { index, kLineInfo ->
            mLongSparseArray.get(kLineInfo.dataTime)?.let { cycData ->
                dataList[index] = kLineInfo.copy(cyc = kLineInfo.cyc.copy(infinite = cycData))
            }
        }
    }

    private fun loadCYCKLineData(
        categoryId: String,
        isBlockOrIndex: Boolean,
        fqType: FQType,
        newPeriod: Int
    ): Observable<DataListInfo<KlineQuote>> {
        // Recording these first makes isFinishRequestCyc false for this same request, so paging
        // proceeds until a later load changes them.
        mLastRequestCycId = categoryId
        mLastQuestFqType = fqType
        mLastRequestPeriod = newPeriod
        return realGetCYCKLineData(
            categoryId,
            "",
            fqType,
            newPeriod,
            isBlockOrIndex,
            ArrayList()
        )
    }

    private fun realGetCYCKLineData(
        id: String,
        time: String,
        fqType: FQType,
        newPeriod: Int,
        isBlockOrIndex: Boolean,
        resultList: ArrayList<KlineQuote>
    ): Observable<DataListInfo<KlineQuote>> {
        // A newer load changed the stored parameters, so paging ends with a null list.
        if (isFinishRequestCyc(id, fqType, newPeriod)) return Observable.just(DataListInfo(id, "", 0, null))
        val obs = if (isBlockOrIndex) {
            getBlockKLineObservable(id, time, newPeriod, fqType)
        } else {
            getKLineQuoteObservable(id, time, newPeriod, fqType)
        }
        return obs.observeOn(Schedulers.io()).flatMap {
            val dataList = it.info.dataList
            if (dataList.isNullOrEmpty()) {
                return@flatMap Observable.just(DataListInfo(id, "", 0, resultList))
            } else {
                // Each page is reversed and put in front of what is collected, and the time of its
                // first element becomes the cursor for the next request.
                val listInfo = dataList.asReversed()
                if (resultList.isNotEmpty()) {
                    resultList.addAll(0, listInfo)
                } else {
                    resultList.addAll(listInfo)
                }
                val dataTime = listInfo.first().time ?: ""
                // A full page of 300 means more may exist; paging stops at a shorter page or at
                // 3000 held, e.g. the tenth full page reaches 3000 and ends it.
                if (listInfo.size >= 300 && resultList.size < 3000) {
                    return@flatMap realGetCYCKLineData(
                        id,
                        dataTime,
                        fqType,
                        newPeriod,
                        isBlockOrIndex,
                        resultList
                    )
                } else {
                    // Checked again after the last page so a load superseded meanwhile yields an
                    // empty list.
                    return@flatMap if (isFinishRequestCyc(
                            id,
                            fqType,
                            newPeriod
                        )
                    ) Observable.just(
                        DataListInfo(id, "", 0, emptyList())
                    ) else Observable.just(DataListInfo(id, "", 0, resultList))
                }
            }
        }
    }

    private fun getBlockKLineObservable(
        id: String,
        time: String,
        newPeriod: Int,
        fqType: FQType
    ): Observable<HttpResp<DataListInfo<KlineQuote>>> {
        val dateAxisObservable = getKLineQuoteObservable(id, time, newPeriod, fqType)
        // Only day, week and month have a legacy counterpart; other periods use the quote series
        // without hsl merged in.
        val pmn = when (newPeriod) {
            PERIOD_KLINE_DAY -> {
                "1d"
            }
            PERIOD_KLINE_WEEK -> {
                "1w"
            }
            PERIOD_KLINE_MONTH -> {
                "month"
            }
            else -> return dateAxisObservable
        }
        val legacyKLineObservable =
            RetrofitManager.model.getLegacyKLines(id, pmn, fqType.value, 301, time)
        return Observable.zip(
            dateAxisObservable,
            legacyKLineObservable,
            BiFunction<HttpResp<DataListInfo<KlineQuote>>, HttpListResp<LegacyKLines>, HttpResp<DataListInfo<KlineQuote>>> { t1, t2 ->
                t1.info.dataList?.forEach { axis ->
                    run keForeach@{
                        // Copies hsl from the first legacy bar with the same time, then leaves the
                        // inner loop via the label; unmatched bars keep their own hsl.
                        t2.info.forEach {
                            if (it.time == axis.time) {
                                axis.hsl = it.hsl
                                return@keForeach
                            }
                        }
                    }
                }
                return@BiFunction t1
            })
    }

    private fun getKLineQuoteObservable(
        id: String,
        time: String,
        newPeriod: Int,
        fqType: FQType
    ): Observable<HttpResp<DataListInfo<KlineQuote>>> {
        // This id on the day period is served from the legacy endpoint, reversed and converted to
        // KlineQuote.
        if ("QI.01" == id && newPeriod == PERIOD_KLINE_DAY) {
            return RetrofitManager.model.getLegacyKLines(id, "1d", fqType.value, 301, time).map {
                val size = it.info.size
                val quotes = it.info.reversed().map { info ->
                    DataTools.legacyKLinesToKlineQuote(info, null)
                }
                return@map HttpResp(it.ret, it.msg, DataListInfo("", "", size, quotes))
            }
        }
        val reqObj = if (newPeriod == PERIOD_KLINE_DAY || newPeriod == PERIOD_KLINE_WEEK || newPeriod == PERIOD_KLINE_MONTH || newPeriod == PERIOD_KLINE_SEASON || newPeriod == PERIOD_KLINE_YEAR) {
            JSONObject().apply {
                put("type", fqType.value)
                // Day and longer periods are sent as a multiple of PERIOD_KLINE_DAY; minute
                // periods go unchanged. Both request 300 bars, the page size realGetCYCKLineData
                // checks.
                put("period", newPeriod / PERIOD_KLINE_DAY)
                put("id", id)
                put("time", time)
                put("num", 300)
            }.let {
                RetrofitManager.model.queryDayKByDataListInfo(it)
            }
        } else {
            JSONObject().apply {
                put("type", fqType.value)
                put("period", newPeriod)
                put("id", id)
                put("time", time)
                put("num", 300)
            }.let {
                RetrofitManager.model.queryMinKByDataListInfo(it)
            }
        }
        return reqObj
    }

    /**
     * True when a new load is needed, meaning id, type or period differs from the stored ones; an
     * empty id always gives false.
     */
    private fun isFinishRequestCyc(id: String, fqType: FQType, newPeriod: Int): Boolean {
        if (id == "") return false
        return id != mLastRequestCycId
                || fqType != mLastQuestFqType
                || newPeriod != mLastRequestPeriod
    }

    /**
     * Clears values and stored parameters so the next non-empty request is seen as new and fetched
     * again.
     */
    private fun resetData() {
        mLongSparseArray.clear()
        mLastRequestCycId = ""
        mLastQuestFqType = FQType.None
        mLastRequestPeriod = -1
    }
}
