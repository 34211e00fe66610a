/*
 * Turns server data for one chart category into per-trade-date LDZFDataInfo rows and hands each
 * merged list to the caller's callbacks. loadLDZFData reads selectedMode when it is called. In
 * DecisionMaking mode it zips a tactics request with a rotation-index request; for stocks it also
 * zips seat-monitor records, and it merges the results by date. In any other mode it zips a signal
 * request with an index request. Every pipeline subscribes on the computation scheduler, is bound
 * until ON_DESTROY of this view model and passes through filterApiError, so one failed source
 * sends the whole load to onError.
 */
package com.zenvora.chart.ldzf

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import com.zenvora.base.TYPE_BLOCK
import com.zenvora.base.TYPE_INDEX
import com.zenvora.base.TYPE_STOCK
import com.zenvora.chart.nzlyd.GetDataSeatMonitorRecords
import com.zenvora.chart.utils.PERIOD_KLINE_DAY
import com.zenvora.http.RetrofitManager
import com.zenvora.http.RotationTactics1dData
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.LDZFDataInfo
import com.zenvora.http.bean.LDZFSignal
import com.zenvora.http.bean.LDZFSignalBK
import com.zenvora.http.bean.LdIndex
import com.zenvora.http.bean.SeatMonitorRecordsData
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class LDZFViewModel : ViewModel() {
    companion object {
        /**
         * Divides oldSize to build the second tactics argument and is passed as the third.
         */
        private const val DEFAULT_QUOTE_SIZE = 8193
    }

    /**
     * Backing field for selectedMode; a new instance starts in DecisionMaking mode.
     */
    private var lastMode: LDZFMode = LDZFMode.DecisionMaking

    /**
     * Ordered backing list for superpositionList, starting with these four entries in this order.
     */
    private val mSuperpositionList = mutableListOf<LDZFSuperposition>(
            LDZFSuperposition.Trend,
            LDZFSuperposition.Turn,
            LDZFSuperposition.Cycle,
            LDZFSuperposition.Nzlyd
    )

    /**
     * Only read when loadLDZFData starts, so a change affects the next load and not requests
     * already in flight.
     */
    var selectedMode: LDZFMode
        get() = lastMode
        set(ldzfMode) {
            lastMode = ldzfMode
        }

    /**
     * The getter hands out this same mutable backing list, so a reference read earlier shows the
     * contents of any later set.
     */
    var superpositionList: List<LDZFSuperposition>
        get() = mSuperpositionList
        set(superpositionList) {
            // The new entries are copied before clearing, so passing the list from the getter
            // back in keeps its entries.
            val newList = superpositionList.toList()
            mSuperpositionList.clear()
            mSuperpositionList.addAll(newList)
        }

    /**
     * Picks the decision-making or signal pipeline from lastMode. oldSize and newDataSize are
     * forwarded only on the decision-making branch. Results arrive asynchronously through onNext,
     * and by default errors are ignored.
     */
    fun loadLDZFData(
            category: Category,
            newPeriod: Int,
            startTime: Long,
            endTime: Long,
            oldSize: Int,
            newDataSize: Int,
            onNext: (List<LDZFDataInfo>) -> Unit,
            onError: (Throwable) -> Unit = {},
    ) {
        if (lastMode == LDZFMode.DecisionMaking) {
            loadDecisionMaking(
                    category = category,
                    newPeriod = newPeriod,
                    startTime = startTime,
                    endTime = endTime,
                    oldSize = oldSize,
                    newDataSize = newDataSize,
                    onNext = onNext,
                    onError = onError,
            )
        } else {
            loadLdzfSignal(
                    category = category,
                    newPeriod = newPeriod,
                    startTime = startTime,
                    endTime = endTime,
                    onNext = onNext,
                    onError = onError,
            )
        }
    }

    /**
     * Chooses the loader by category.stockType. The when has no else branch, so any other type
     * starts no request and never calls onNext or onError.
     */
    private fun loadDecisionMaking(
            category: Category,
            newPeriod: Int,
            startTime: Long,
            endTime: Long,
            oldSize: Int,
            newDataSize: Int,
            onNext: (List<LDZFDataInfo>) -> Unit,
            onError: (Throwable) -> Unit = {},
    ) {
        when (category.stockType) {
            TYPE_STOCK -> loadStockDecisionMaking(category, newPeriod, startTime, endTime, oldSize, newDataSize, onNext, onError)
            TYPE_BLOCK -> loadBKDecisionMaking(category, newPeriod, startTime, endTime, oldSize, newDataSize, onNext, onError)
            TYPE_INDEX -> loadIndexDecisionMaking(category, newPeriod, startTime, endTime, oldSize, newDataSize, onNext, onError)
        }
    }

    /**
     * Loads daily tactics and index data when newPeriod equals PERIOD_KLINE_DAY, and hourly data
     * for any other period. Both index requests and the seat-monitor records cover startTime to
     * endTime. The tactics request is sized from oldSize instead.
     */
    private fun loadStockDecisionMaking(
            category: Category,
            newPeriod: Int,
            startTime: Long,
            endTime: Long,
            oldSize: Int,
            newDataSize: Int,
            onNext: (List<LDZFDataInfo>) -> Unit,
            onError: (Throwable) -> Unit = {},
    ) {
        val tactics1dObservable =
                if (newPeriod == PERIOD_KLINE_DAY) {
                    // Integer division: oldSize 0 gives 0 / 8193 + 1 = 1, and oldSize 10000 gives
                    // 10000 / 8193 + 1 = 2.
                    RetrofitManager.model.getStockRotationTactics1d(category.id, oldSize / DEFAULT_QUOTE_SIZE + 1, DEFAULT_QUOTE_SIZE)
                } else {
                    RetrofitManager.model.getStockRotationTactics1h(category.id, oldSize / DEFAULT_QUOTE_SIZE + 1, DEFAULT_QUOTE_SIZE)
                }
        val indexObservable =
                if (newPeriod == PERIOD_KLINE_DAY) {
                    RetrofitManager.model.getStockRotationIndex1d(category.id, startTime, endTime)
                } else {
                    RetrofitManager.model.getStockRotationIndex1h(category.id, startTime, endTime)
                }
        // zip emits only once all three sources have emitted, pairing their first emissions, so
        // the merged list is built from one response of each.
        Observable.zip(
                tactics1dObservable,
                indexObservable,
                GetDataSeatMonitorRecords.getDataSeatMonitorRecords(category, newPeriod, startTime, endTime)
        ) { rotationTactics, rotationIndex, seatMonitorRecordsDataList ->
            val tacticsDataList = rotationTactics.info?.list ?: emptyList()
            // A null info or list on either response becomes an empty list, so the merge still
            // runs on the sources that returned data.
            val indexDataList = rotationIndex.info ?: emptyList()
            // Collect every trade date seen in any of the three sources, then merge the entries per date
            val tradeDateSet = mutableSetOf<Long>()
            for (item in tacticsDataList) {
                tradeDateSet.add(item.tradeDate)
            }
            for (item in indexDataList) {
                // Index entries without a trade date add no row and can never be matched below.
                val tradeDate = item.tradeDate ?: continue
                tradeDateSet.add(tradeDate)
            }
            for (item in seatMonitorRecordsDataList) {
                tradeDateSet.add(item.tradeDate)
            }
            // Each date scans all three lists again, so the work grows with dates times list
            // sizes. find returns the first entry with that date, and later duplicates are
            // ignored.
            tradeDateSet.map {
                val tacticsData: RotationTactics1dData? = tacticsDataList.find { tacticsData ->
                    tacticsData.tradeDate == it
                }
                val ldIndex: LdIndex? = indexDataList.find { index ->
                    index.tradeDate == it
                }
                // Stays null when no seat record has this date. It is only allocated on the first
                // match, and every record with that date is appended in source order.
                var seatMonitorRecordsData: MutableList<SeatMonitorRecordsData>? = null
                for (item in seatMonitorRecordsDataList) {
                    if (item.tradeDate == it) {
                        if (seatMonitorRecordsData == null) {
                            seatMonitorRecordsData = mutableListOf()
                        }
                        seatMonitorRecordsData.add(item)
                    }
                }
                // The signal slot is always null on this path. Tactics and index slots are null
                // when their source had no entry for the date.
                LDZFDataInfo(it, null, ldIndex, tacticsData, GetDataSeatMonitorRecords.buildWrapperDataList(seatMonitorRecordsData))
            }
        }.subscribeOn(Schedulers.computation())
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).filterApiError()
                .subscribeBy(onError = onError, onNext = onNext)
    }

    /**
     * Same request choice and tactics sizing as the stock loader, but no seat-monitor source is
     * zipped, and the merge is driven by which lists are empty instead of by a union of dates.
     */
    private fun loadBKDecisionMaking(
            category: Category,
            newPeriod: Int,
            startTime: Long,
            endTime: Long,
            oldSize: Int,
            newDataSize: Int,
            onNext: (List<LDZFDataInfo>) -> Unit,
            onError: (Throwable) -> Unit = {},
    ) {
        val tactics1dObservable =
                if (newPeriod == PERIOD_KLINE_DAY) {
                    RetrofitManager.model.getBKRotationTactics1d(category.id, oldSize / DEFAULT_QUOTE_SIZE + 1, DEFAULT_QUOTE_SIZE)
                } else {
                    RetrofitManager.model.getBKRotationTactics1h(category.id, oldSize / DEFAULT_QUOTE_SIZE + 1, DEFAULT_QUOTE_SIZE)
                }
        val indexObservable =
                if (newPeriod == PERIOD_KLINE_DAY) {
                    RetrofitManager.model.getBKRotationIndex1d(category.id, startTime, endTime)
                } else {
                    RetrofitManager.model.getBKRotationIndex1h(category.id, startTime, endTime)
                }
        Observable.zip(tactics1dObservable, indexObservable) { rotationTactics, rotationIndex ->
            val tacticsDataList = rotationTactics.info?.list
            val indexDataList = rotationIndex.info
            // Example: 3 tactics dates and 5 index dates give 3 rows, one per tactics date. Index
            // entries whose date is not among the tactics dates are dropped. A tactics date with
            // no index entry gets a null index slot.
            when {
                tacticsDataList.isNullOrEmpty() && indexDataList.isNullOrEmpty() -> emptyList<LDZFDataInfo>()
                // orEmpty only satisfies the compiler here; the first branch has already ruled out
                // both lists being empty, so tactics has entries.
                indexDataList.isNullOrEmpty() -> tacticsDataList.orEmpty().map {
                    LDZFDataInfo(it.tradeDate, null, null, it, null)
                }
                // Only reached when tactics is empty and the index is not. Entries with a null
                // date are skipped.
                tacticsDataList.isNullOrEmpty() -> indexDataList.mapNotNull {
                    val tradeDate = it.tradeDate ?: return@mapNotNull null
                    LDZFDataInfo(tradeDate, null, it, null, null)
                }
                else -> {
                    tacticsDataList.map {
                        LDZFDataInfo(it.tradeDate, null, getLdIndexByTradeDate(indexDataList, it.tradeDate), it, null)
                    }
                }
            }
        }.subscribeOn(Schedulers.computation())
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).filterApiError()
                .subscribeBy(onError = onError, onNext = onNext)
    }

    /**
     * Same merge as the block loader, and the tactics calls use the index endpoints. The
     * rotation-index observable is built with the getBKRotationIndex calls.
     */
    private fun loadIndexDecisionMaking(
            category: Category,
            newPeriod: Int,
            startTime: Long,
            endTime: Long,
            oldSize: Int,
            newDataSize: Int,
            onNext: (List<LDZFDataInfo>) -> Unit,
            onError: (Throwable) -> Unit = {},
    ) {
        val tactics1dObservable =
                if (newPeriod == PERIOD_KLINE_DAY) {
                    RetrofitManager.model.getIndexRotationTactics1d(category.id, oldSize / DEFAULT_QUOTE_SIZE + 1, DEFAULT_QUOTE_SIZE)
                } else {
                    RetrofitManager.model.getIndexRotationTactics1h(category.id, oldSize / DEFAULT_QUOTE_SIZE + 1, DEFAULT_QUOTE_SIZE)
                }
        val indexObservable =
                if (newPeriod == PERIOD_KLINE_DAY) {
                    RetrofitManager.model.getBKRotationIndex1d(category.id, startTime, endTime)
                } else {
                    RetrofitManager.model.getBKRotationIndex1h(category.id, startTime, endTime)
                }
        Observable.zip(tactics1dObservable, indexObservable) { rotationTactics, rotationIndex ->
            val tacticsDataList = rotationTactics.info?.list
            val indexDataList = rotationIndex.info
            when {
                tacticsDataList.isNullOrEmpty() && indexDataList.isNullOrEmpty() -> emptyList<LDZFDataInfo>()
                indexDataList.isNullOrEmpty() -> tacticsDataList.orEmpty().map {
                    LDZFDataInfo(it.tradeDate, null, null, it, null)
                }
                tacticsDataList.isNullOrEmpty() -> indexDataList.mapNotNull {
                    val tradeDate = it.tradeDate ?: return@mapNotNull null
                    LDZFDataInfo(tradeDate, null, it, null, null)
                }
                else -> {
                    tacticsDataList.map {
                        LDZFDataInfo(it.tradeDate, null, getLdIndexByTradeDate(indexDataList, it.tradeDate), it, null)
                    }
                }
            }
        }.subscribeOn(Schedulers.computation())
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).filterApiError()
                .subscribeBy(onError = onError, onNext = onNext)
    }

    /**
     * Builds the signal observable for the category and subscribes it with the same scheduler,
     * lifecycle binding and error filtering as the decision-making loaders.
     */
    private fun loadLdzfSignal(
            category: Category,
            newPeriod: Int,
            startTime: Long,
            endTime: Long,
            onNext: (List<LDZFDataInfo>) -> Unit,
            onError: (Throwable) -> Unit = {},
    ) {
        loadLdzfSignal(
                category,
                newPeriod,
                startTime,
                endTime
        )
                .subscribeOn(Schedulers.computation())
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).filterApiError()
                .subscribeBy(onError = onError, onNext = onNext)
    }

    /**
     * Any stockType other than stock or block, index types included, emits one empty list. onNext
     * still fires in that case, unlike the decision-making path.
     */
    private fun loadLdzfSignal(
            category: Category,
            newPeriod: Int,
            startTime: Long,
            endTime: Long,
    ): Observable<List<LDZFDataInfo>> {
        // Stock categories use stock signals as they are. Block categories convert each block
        // signal through signalBKMapSignal.
        return when (category.stockType) {
            TYPE_STOCK -> getStockLdzfSignal(category.id, newPeriod, startTime, endTime)
            TYPE_BLOCK -> getBkLdzfIndex(category.id, newPeriod, startTime, endTime)
            else -> Observable.just(emptyList())
        }
    }

    /**
     * Emits one row per block signal that has a trade date, in the signal list's order. Index
     * entries are only attached to those rows, never turned into rows of their own.
     */
    private fun getBkLdzfIndex(
            categoryId: String,
            newPeriod: Int,
            startTime: Long,
            endTime: Long,
    ): Observable<List<LDZFDataInfo>> {
        val bkRotationSignalV2Observable =
                if (newPeriod == PERIOD_KLINE_DAY) {
                    RetrofitManager.model.getBkRotationSignal1dV2(categoryId, startTime, endTime)
                } else {
                    RetrofitManager.model.getBkRotationSignal1hV2(categoryId, startTime, endTime)
                }
        val bKRotationIndexObservable =
                if (newPeriod == PERIOD_KLINE_DAY) {
                    RetrofitManager.model.getBKRotationIndex1d(categoryId, startTime, endTime)
                } else {
                    RetrofitManager.model.getBKRotationIndex1h(categoryId, startTime, endTime)
                }
        return Observable.zip(
                bkRotationSignalV2Observable,
                bKRotationIndexObservable
        ) { ldzfSignalBkInfo, ldIndexInfo ->
            val dataList = mutableListOf<LDZFDataInfo>()
            // info is used here without a null check.
            ldzfSignalBkInfo.info.forEach {
                val tradeDate = it.tradeDate ?: return@forEach
                // Read inside the loop, so an empty or null index list sets every row's index slot
                // to null without a lookup.
                val ldIndexList = ldIndexInfo.info
                dataList.add(
                        LDZFDataInfo(
                                tradeDate,
                                signalBKMapSignal(it),
                                if (ldIndexList.isNullOrEmpty()) {
                                    null
                                } else {
                                    getLdIndexByTradeDate(ldIndexList, tradeDate)
                                },
                                null,
                                null
                        )
                )
            }
            dataList
        }
    }

    /**
     * Mirrors the block signal loader, but the stock signal is stored unchanged. Daily or hourly
     * endpoints are chosen by the same PERIOD_KLINE_DAY test.
     */
    private fun getStockLdzfSignal(
            categoryId: String,
            newPeriod: Int,
            startTime: Long,
            endTime: Long,
    ): Observable<List<LDZFDataInfo>> {
        val rotationSignalObservable =
                if (newPeriod == PERIOD_KLINE_DAY) {
                    RetrofitManager.model.getStockRotationSignal1d(categoryId, startTime, endTime)
                } else {
                    RetrofitManager.model.getStockRotationSignal1h(categoryId, startTime, endTime)
                }
        val stockRotationIndexObservable =
                if (newPeriod == PERIOD_KLINE_DAY) {
                    RetrofitManager.model.getStockRotationIndex1d(categoryId, startTime, endTime)
                } else {
                    RetrofitManager.model.getStockRotationIndex1h(categoryId, startTime, endTime)
                }
        return Observable.zip(
                rotationSignalObservable,
                stockRotationIndexObservable
        ) { ldzfSignalInfo, ldIndexInfo ->
            val dataList = mutableListOf<LDZFDataInfo>()
            // Signals without a trade date are skipped, so the output can be shorter than the
            // signal list.
            ldzfSignalInfo.info.forEach {
                val tradeDate = it.tradeDate ?: return@forEach
                val ldIndexList = ldIndexInfo.info
                dataList.add(
                        LDZFDataInfo(
                                tradeDate,
                                it,
                                if (ldIndexList.isNullOrEmpty()) {
                                    null
                                } else {
                                    getLdIndexByTradeDate(ldIndexList, tradeDate)
                                },
                                null,
                                null
                        )
                )
            }
            dataList
        }
    }

    /**
     * Linear search that returns the first entry whose non-null tradeDate equals tradeDate, or
     * null when none matches. Entries with a null date never match.
     */
    private fun getLdIndexByTradeDate(
            dataList: List<LdIndex>,
            tradeDate: Long,
    ): LdIndex? {
        for (data in dataList) {
            if (data.tradeDate != null && data.tradeDate == tradeDate) {
                return data
            }
        }
        return null
    }

    /**
     * Keeps the block signal's trade date. bkRotationIn becomes 1 only when it is exactly true;
     * false or null give 0. Every other numeric field is set to 0.
     */
    private fun signalBKMapSignal(ldzfSignalBK: LDZFSignalBK): LDZFSignal {
        return LDZFSignal(
                ldzfSignalBK.tradeDate,
                if (ldzfSignalBK.bkRotationIn == true) 1 else 0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0
        )
    }
}
