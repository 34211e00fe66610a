/*
 * Builds a date-keyed CYC series for a category by fetching K-line quotes page by page going back
 * in time and folding their closing prices into a turnover-weighted running average. The fields
 * hold the identity of the latest request (id, adjustment type, period) and its finished result. A
 * call with a new identity starts a fetch, and a repeat call gets the cached map.
 * isFinishRequestCyc is checked at each paging step, so a chain whose identity was replaced
 * mid-flight stops and yields an empty result. For blocks and indexes, turnover rates come from a
 * second endpoint and are merged in by time.
 */
package com.zenvora.chart.fragment

import com.zenvora.base.utils.DateTools
import com.zenvora.chart.model.FQType
import com.zenvora.chart.tools.KLineTools
import com.zenvora.chart.utils.PERIOD_KLINE_DAY
import com.zenvora.chart.utils.PERIOD_KLINE_MONTH
import com.zenvora.chart.utils.PERIOD_KLINE_WEEK
import com.zenvora.http.DataListInfo
import com.zenvora.http.NullableHttpResp
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.KlineQuote

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class LoadCycDataHelper(private val loadKLineHelper: LoadKLineHelper) {
    /**
     * Set only when a computation ends while its identity is still current, and null while a fetch
     * runs, so a repeat call in that window gets an empty map.
     */
    private var mLastCycData: Map<String, Float>? = null
    /**
     * Together with the next two fields, this is the identity compared by isFinishRequestCyc.
     */
    private var mLastRequestCycId = ""
    private var mLastQuestFqType: FQType = FQType.None
    private var mLastRequestPeriod = -1


    fun getCYCKLineData(
        category: Category,
        fqType: FQType,
        newPeriod: Int,
    ): Observable<Map<String, Float>> {
        val categoryId = category.id ?: ""
        if (isFinishRequestCyc(categoryId, fqType, newPeriod)) {
            mLastRequestCycId = categoryId
            mLastQuestFqType = fqType
            mLastRequestPeriod = newPeriod
            // Cleared so that a repeat call during the fetch cannot return the series of the
            // previous identity.
            mLastCycData = null

            return realGetCYCKLineData(
                categoryId, "", fqType, newPeriod,
                KLineTools.stockIsBlockOrIndex(category),
                arrayListOf()
            ).map { list ->
                val newCycData = linkedMapOf<String, Float>()
                // The first point seeds the value with its close, and each later point gives
                // hsl*close + (1-hsl)*previous. For example, a close of 10 seeds 10, then a close
                // of 12 with hsl 0.25 gives 3 + 7.5 = 10.5.
                var lastCycValue = 0f
                list.forEachIndexed { index, it ->
                    val time = it.time()
                    if (time > 0L) {
                        val floatData = it.closePrice()
                        // Keys are calendar days, so a later point on the same day replaces the
                        // value of an earlier one.
                        val keyData = DateTools.toyyyy_MM_dd(time)
                        if (index == 0) {
                            lastCycValue = floatData
                            newCycData[keyData] = floatData
                        } else {
                            val hsl = it.getHsl_2()
                            val currentCycValue = floatData * hsl + (1 - hsl) * lastCycValue
                            newCycData[keyData] = currentCycValue
                            lastCycValue = currentCycValue
                        }
                    }
                }
                // A superseded result still reaches its own subscriber but is not cached.
                if (!isFinishRequestCyc(categoryId, fqType, newPeriod)) mLastCycData = newCycData
                newCycData
            }
        } else {
            return Observable.just(mLastCycData ?: emptyMap())
        }
    }

    /**
     * Recurses through older pages and accumulates them into resultList in time order.
     */
    private fun realGetCYCKLineData(
        stockId: String,
        oldDataTime: String,
        fqType: FQType,
        newPeriod: Int,
        isBlockOrIndex: Boolean,
        resultList: ArrayList<KlineQuote>
    ): Observable<List<KlineQuote>> {
        // Stops the chain as soon as a newer request has replaced this identity.
        if (isFinishRequestCyc(stockId, fqType, newPeriod)) {
            return Observable.just(emptyList())
        }
        val originalObservable = if (isBlockOrIndex) {
            getBlockKLineObservable(stockId, oldDataTime, newPeriod, fqType)
        } else {
            loadKLineHelper.getObservable(stockId, oldDataTime, newPeriod, fqType)
        }
        // Only the first page, where oldDataTime is empty, is zipped with the snapshot, and older
        // pages are used as they come.
        val dataObservable = if (oldDataTime.isEmpty()) {
            loadKLineHelper.zipSnapshot(originalObservable, stockId, fqType)
        } else originalObservable

        return dataObservable.flatMap { resp ->
            val newDataList = resp.info?.dataList
            if (newDataList.isNullOrEmpty()) {
                return@flatMap Observable.just(resultList)
            }
            // Reversed so that its first element is the earliest time, which becomes the cursor
            // for the next older page, and is prepended to keep resultList in time order.
            val dataList = newDataList.asReversed()
            if (resultList.isNotEmpty()) {
                resultList.addAll(0, dataList)
            } else {
                resultList.addAll(dataList)
            }
            val cycBeginTime = dataList.first().time ?: ""
            // Both sizes are equal, so paging continues while a page has 300 to 2999 items: 300
            // fetches older data, and 299 stops.
            if (dataList.size >= 300 && newDataList.size < 3000) {
                return@flatMap realGetCYCKLineData(
                    stockId,
                    cycBeginTime,
                    fqType,
                    newPeriod,
                    isBlockOrIndex,
                    resultList
                )
            }

            return@flatMap if (!isFinishRequestCyc(stockId, fqType, newPeriod)) {
                // Keeps only the newest 3000 entries; with 3500 collected, this is subList(500,
                // 3500).
                if (newDataList.size > 3000) {
                    Observable.just(
                        resultList.subList(
                            resultList.size - 3000,
                            resultList.size
                        )
                    )
                } else Observable.just(resultList)
            } else Observable.just(emptyList())
        }
    }


    /**
     * 板块和指数的K线数据没有hsl信息，
     * 日、周、月线另外请求历史K线接口，把其中的hsl合并给板块图表
     */
    private fun getBlockKLineObservable(
        stockId: String,
        oldDataTime: String,
        newPeriod: Int,
        fqType: FQType
    ): Observable<NullableHttpResp<DataListInfo<KlineQuote>>> {
        // For this id with the day period, the quotes are returned without the turnover merge.
        if (stockId == "QI.01" && newPeriod == PERIOD_KLINE_DAY) {
            return loadKLineHelper.getKLineDataObservable(stockId, oldDataTime, newPeriod, fqType)
        }
        val observable = loadKLineHelper.getKLineDataObservable(
            stockId,
            oldDataTime,
            newPeriod,
            fqType
        )
        // Only the day, week and month periods have a period string for the second endpoint, and
        // any other period returns the quotes unmerged.
        val period = when (newPeriod) {
            PERIOD_KLINE_DAY -> "1d"
            PERIOD_KLINE_WEEK -> "1w"
            PERIOD_KLINE_MONTH -> "month"
            else -> return observable
        }

        val hslObservable =
            RetrofitManager.model.getLegacyKLines(
                stockId,
                period,
                fqType.value,
                301,
                oldDataTime
            )

        //按时间匹配，把hsl合并进原始数据
        return Observable.zip(observable, hslObservable) { quote, hslLine ->
            quote.info?.dataList?.let { originalList ->
                originalList.forEach { originData ->
                    for (hsl in hslLine.info) {
                        // Matched on exact time equality and the first match wins; quotes without
                        // a match keep their existing hsl.
                        if (hsl.time == originData.time) {
                            originData.hsl = hsl.hsl
                            break
                        }
                    }
                }
            }
            quote
        }.subscribeOn(Schedulers.computation())
    }

    /**
     * Returns true when any of the three values differs from the stored identity, meaning the
     * request is new or has been replaced.
     */
    private fun isFinishRequestCyc(stockId: String, fqType: FQType, newPeriod: Int) =
        (stockId == mLastRequestCycId
                && fqType == mLastQuestFqType && newPeriod == mLastRequestPeriod).not()

}
