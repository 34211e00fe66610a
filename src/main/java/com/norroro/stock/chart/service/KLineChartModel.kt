/*
 * Loads pages of candlestick bars for one category, merges a live snapshot bar into the first
 * page, computes the technical indicators in place, and reports results through
 * OnLoadKLineDataCallback on the main thread. loadKLineData starts over for a new category by
 * resetting mCurrentKLineData and bumping mLoadGeneration. loadMoreKLineData fetches the page
 * keyed by the first held bar and places it before the held bars. Each request zips a snapshot
 * call with a bar-page call, then runs the indicator math on the computation scheduler. When CYC
 * is configured, a second pass computes and then fetches CYC values for the same list.
 */
package com.norroro.stock.chart.service

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.norroro.stock.chart.data.KLineInfo
import com.norroro.stock.chart.service.index.BIASTools
import com.norroro.stock.chart.service.index.CCITools
import com.norroro.stock.chart.service.index.KDJTools
import com.norroro.stock.chart.service.index.MACDTools
import com.norroro.stock.chart.service.index.MATools
import com.norroro.stock.chart.service.index.RSITools
import com.norroro.stock.chart.service.index.WRTools
import com.norroro.stock.chart.service.main.AverageCostTools
import com.norroro.stock.chart.service.main.BOLLTools
import com.norroro.stock.chart.tools.DataTools
import com.norroro.stock.chart.tools.DateTools
import com.norroro.stock.chart.view.kline.KLineIndex
import com.zenvora.chart.model.FQType
import com.zenvora.chart.utils.PERIOD_KLINE_DAY
import com.zenvora.chart.utils.PERIOD_KLINE_MONTH
import com.zenvora.chart.utils.PERIOD_KLINE_SEASON
import com.zenvora.chart.utils.PERIOD_KLINE_WEEK
import com.zenvora.chart.utils.PERIOD_KLINE_YEAR
import com.zenvora.http.HttpResp
import com.zenvora.http.NullableDatasInfo
import com.zenvora.http.NullableHttpResp
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.SnapeShotBean
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

class KLineChartModel(
    private val onCallback: OnLoadKLineDataCallback,
    private val needRegister: Boolean = true
) : LifecycleObserver, OnQuoteListener {

    /**
     * 当前k线数据
     */
    private var mCurrentKLineData: MutableList<KLineInfo> = mutableListOf()
    /**
     * The category currently registered with QuoteProvider, kept so it can be unregistered when
     * another category is loaded or on destroy.
     */
    private var mLastCategory: Category? = null
    /**
     * Bumped by each loadKLineData call. A response whose captured generation no longer matches is
     * dropped, so a slow reply for the previous category cannot overwrite the new one.
     */
    private var mLoadGeneration = 0
    /**
     * Read when a request is built, not when setPeriod is called.
     */
    private var newPeriod = PERIOD_KLINE_DAY
    private var fqType: FQType = FQType.None
    /**
     * Also handed to the CYC helper in loadCYCKLineData, so both use the same snapshot helper.
     */
    private val mGetSnapshotHelper = GetSnapshotHelper()
    private val mGetCYCKLineDataHelper = GetCYCKLineDataHelper2()

    /**
     * Registration with QuoteProvider follows resume and pause only when needRegister is true;
     * otherwise these lifecycle hooks do nothing.
     */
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
            mLastCategory?.let {
                QuoteProvider.getInstance().unregister(this, it)
            }
            QuoteProvider.getInstance().destroy(this)
        }
    }

    /**
     * Only stores the values. Nothing reloads until loadKLineData or loadMoreKLineData is called
     * again.
     */
    fun setPeriod(period: Int, fqType: FQType) {
        this.newPeriod = period
        this.fqType = fqType
    }

    /**
     * 加载kline数据
     */
    fun loadKLineData(category: Category, config: List<KLineIndex>) {
        // Assigns a fresh list rather than calling clear(), so a request still in flight keeps its
        // own captured held list unchanged.
        mCurrentKLineData = mutableListOf()
        mLoadGeneration++
        if (needRegister) {
            mLastCategory?.let {
                QuoteProvider.getInstance().unregister(this, it)
            }
            QuoteProvider.getInstance().register(this, category, this)
        }
        mLastCategory = category
        loadMoreKLineData(category, config)
    }

    fun loadMoreKLineData(category: Category, config: List<KLineIndex>) {
        // Acts as the paging cursor. It is empty for the first page; otherwise it is the date of
        // the first held bar, and the fetched page is then placed before the held bars.
        val time = if (mCurrentKLineData.isEmpty()) "" else mCurrentKLineData.first().date.toString()
        val held = mCurrentKLineData
        // Captured so that onNext can tell whether loadKLineData ran again while this request was
        // pending.
        val generation = mLoadGeneration
        val id = category.id
        val snapshot = mGetSnapshotHelper.getSnapshot(id, newPeriod)
        Observable.zip(
            snapshot,
            getObservable(id, newPeriod, fqType.value, time),
            BiFunction<NullableHttpResp<SnapeShotBean?>, HttpResp<NullableDatasInfo<KlineQuote>>, MutableList<KLineInfo>> { snapshotInfo, dataInfo ->
                val klineData = dataInfo.info.datas?.map { klineQuote ->
                    DataTools.kLineQuoteToKLineInfo(klineQuote)
                }?.toMutableList() ?: mutableListOf()
                // Reversed so the page has the same order as held, which is appended after it;
                // first() then stays the cursor bar for the next request.
                klineData.reverse()
                // The snapshot is merged only into a first page; on a load-more page it is
                // ignored.
                snapshotInfo.info?.takeIf { held.isEmpty() }?.let { snapShotBean ->
                    if (klineData.isEmpty()) {
                        klineData.add(
                            DataTools.kLineQuoteToKLineInfo(
                                DataTools.snapshotBeanToKlineQuote(snapShotBean, fqType)
                            )
                        )
                    } else {
                        // 最后一根k线与快照不是同一天时，追加快照生成的k线
                        snapShotBean.time?.takeIf { it.isNotEmpty() }?.let { time ->
                            time.toLongOrNull()?.let { snapShotSeconds ->
                                val lastBarDate = DateTools.toMM_dd(klineData.last().dataTime)
                                // The snapshot time is in seconds, so it is scaled to milliseconds
                                // before formatting. Both sides go through DateTools.toMM_dd and
                                // are compared as strings.
                                val snapShotDate = DateTools.toMM_dd(snapShotSeconds * 1000)
                                if (lastBarDate != snapShotDate) {
                                    klineData.add(
                                        DataTools.kLineQuoteToKLineInfo(
                                            DataTools.snapshotBeanToKlineQuote(snapShotBean, fqType)
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
                // For example, 300 held bars plus a 300-bar page give a 600-bar list, and
                // onLoadMoreData later reports 600 - 300 = 300 new bars.
                if (held.isNotEmpty()) {
                    klineData.addAll(held)
                }
                klineData
            })
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .observeOn(Schedulers.computation())
            .map { klineData ->
                MATools.calculationPriceMA(klineData)
                MATools.calculationVolumeMA(klineData)
                KDJTools.calculationKDJ(klineData)
                MACDTools.calculationMACD(klineData)
                RSITools.calculationRSI(klineData)
                CCITools.calculationCCI(klineData)
                WRTools.calculationWR(klineData)
                BIASTools.calculationBIAS(klineData)
                BOLLTools.calculationBOLL(klineData)
                // Every calculation's return value is ignored, so each one writes its results into
                // the same list in place. That list is what flows on to the main thread.
                klineData
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                    onCallback.onLoadDataError(it.message ?: "")
                },
                onNext = { klineData ->
                    if (generation != mLoadGeneration) return@subscribeBy
                    if (held.isEmpty()) {
                        // A first page replaces the chart's data. Later pages go to onLoadMoreData
                        // with the count of newly placed bars.
                        onCallback.onLoadData(klineData)
                    } else {
                        onCallback.onLoadMoreData(
                            klineData.size - held.size,
                            klineData
                        )
                    }
                    mCurrentKLineData = klineData
                    if (config.contains(KLineIndex.CYC)) {
                        // CYC is recomputed over the whole merged list after every page, not only
                        // over the new bars.
                        loadCYCKLineData(category)
                    }
                }
            )
    }

    /**
     * Runs calculationCYC on mCurrentKLineData off the main thread and notifies. It then asks the
     * helper for more CYC data and writes that data into whatever mCurrentKLineData is when the
     * callback fires.
     */
    fun loadCYCKLineData(category: Category) {
        Observable.create<Unit> {
            AverageCostTools.calculationCYC(mCurrentKLineData)
            it.onNext(Unit)
            it.onComplete()
        }.subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = {
                    onCallback.onUpdateData()
                    // Started once the calculation is done, so the two never rewrite the same rows
                    // at once.
                    mGetCYCKLineDataHelper.loadCYCKLineData(
                        category,
                        fqType,
                        newPeriod,
                        mGetSnapshotHelper
                    ) {
                        // Reads mCurrentKLineData at callback time, which may be a newer list if
                        // another page has arrived since.
                        mGetCYCKLineDataHelper.setCycDataToKLineInfoList(category, mCurrentKLineData)
                        onCallback.onUpdateData()
                    }
                }
            )
    }

    /**
     * Chooses the endpoint by period. Day and the longer periods go to queryNullableDayK; any
     * other value goes to queryNullableMinK with the period sent unchanged.
     */
    private fun getObservable(
        categoryId: String,
        newPeriod: Int,
        fqType: Int,
        time: String
    ): Observable<HttpResp<NullableDatasInfo<KlineQuote>>> {
        return when (newPeriod) {
            // Day bars are always requested with period 1.
            PERIOD_KLINE_DAY -> {
                RetrofitManager.model.queryNullableDayK(JSONObject().apply {
                    put("type", fqType)
                    put("period", 1)
                    put("id", categoryId)
                    put("time", time)
                    // Requests 300 bars per page. An empty time asks for the first page.
                    put("num", 300)
                })
            }
            // Week and longer periods are sent as the integer quotient of newPeriod by
            // PERIOD_KLINE_DAY.
            PERIOD_KLINE_WEEK -> {
                RetrofitManager.model.queryNullableDayK(JSONObject().apply {
                    put("type", fqType)
                    put("period", newPeriod / PERIOD_KLINE_DAY)
                    put("id", categoryId)
                    put("time", time)
                    put("num", 300)
                })
            }
            PERIOD_KLINE_MONTH -> {
                RetrofitManager.model.queryNullableDayK(JSONObject().apply {
                    put("type", fqType)
                    put("period", newPeriod / PERIOD_KLINE_DAY)
                    put("id", categoryId)
                    put("time", time)
                    put("num", 300)
                })
            }
            PERIOD_KLINE_SEASON -> {
                RetrofitManager.model.queryNullableDayK(JSONObject().apply {
                    put("type", fqType)
                    put("period", newPeriod / PERIOD_KLINE_DAY)
                    put("id", categoryId)
                    put("time", time)
                    put("num", 300)
                })
            }
            PERIOD_KLINE_YEAR -> {
                RetrofitManager.model.queryNullableDayK(JSONObject().apply {
                    put("type", fqType)
                    put("period", newPeriod / PERIOD_KLINE_DAY)
                    put("id", categoryId)
                    put("time", time)
                    put("num", 300)
                })
            }
            else -> {
                RetrofitManager.model.queryNullableMinK(JSONObject().apply {
                    put("type", fqType)
                    put("period", newPeriod)
                    put("id", categoryId)
                    put("time", time)
                    put("num", 300)
                })
            }
        }
    }

    override fun onNewQuote(quote: Quote?) {
    }
}
