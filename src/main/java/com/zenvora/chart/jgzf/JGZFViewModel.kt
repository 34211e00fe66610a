/*
 * Holds the per-stock state behind an institution chart and runs its network loads as RxJava
 * chains. The stock's quarter list is fetched once per code and cached, a cursor index into it
 * moves with the previous and next quarter calls, and a selected shareholder is kept across
 * quarter changes. getJGZFData should run first for a code: it resets state when the code changes,
 * fills the quarter cache, picks the shareholder and loads its trade records. getFirstRequestInfo,
 * the quarter stepping methods and getVnsCirShareholderTen then read the cached list, the stored
 * code and the selection.
 */
package com.zenvora.chart.jgzf

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenvora.base.utils.time2Str
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.http.BaseInfoListResponse
import com.zenvora.http.HttpListResp
import com.zenvora.http.HttpResp
import com.zenvora.http.ListInfo
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.CmfbEnergyHisData
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.VnsCirShareholderTenData
import com.zenvora.http.bean.VnsPrivFundsTradeRecordsData
import com.zenvora.http.bean.VnsPrivInstsInvestsNewestData
import com.zenvora.http.bean.VnsStockTradeQuartersData
import com.zenvora.http.bean.ZljjUkeyStockDegreeHisData
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import io.reactivex.Observable

class JGZFViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Stored by getJGZFData and read by getVnsCirShareholderTen; a null code is sent as an empty
     * string through orEmpty.
     */
    private var code: String? = null
    /**
     * Filled in init, then replaced wholesale by setSuperpositionList.
     */
    private val mSuperpositionList = mutableListOf<ZSZFSuperposition>()

    /**
     * 个股已披露的季度列表
     */
    private val mVnsStockTradeQuartersDataList = mutableListOf<VnsStockTradeQuartersData>()

    /**
     * 已选中的季度交易日，用于非首次请求作判断
     */
    private var mLastSelectedVnsStockTradeQuartersData: VnsStockTradeQuartersData? = null

    /**
     * Cursor into mVnsStockTradeQuartersDataList. thePreviousQuarter raises it and theNextQuarter
     * lowers it, so a higher index is treated as an earlier quarter. checkAndResetData sets it to
     * -1 until getJGZFData or getFirstRequestInfo puts it back at 0.
     */
    private var mCurrentQuartersIndex = 0

    private var mLastKLineQuote: KlineQuote? = null // 图表最后一根K线数据

    /**
     * Cleared when the stock code changes and kept through quarter reloads, so the same
     * institution can be looked up again by instId.
     */
    private var mSelectedVnsCirShareholderTenData: VnsCirShareholderTenData? = null //上一次总览选中的机构对象
    
    private val _jgzfDataLiveData = MutableLiveData<VnsCirShareholderTenData?>()
    val jgzfDataLiveData: LiveData<VnsCirShareholderTenData?> = _jgzfDataLiveData

    var selectedMode : JGZFMode = JGZFMode.Analysis

    /**
     * When set and a quarter has been chosen, getFirstRequestInfo returns that quarter instead of
     * matching the last K-line.
     */
    private var mIsItLocked = false

    init {
        // The checks run in a fixed order, so the default list keeps the order QSGD, ZLQSD, CCJCX,
        // skipping any tool the helper reports as not opened.
        if (ToolsPermissionHelper.toolIsOpened(ZSZFSuperposition.QSGD.toolKey)) {
            mSuperpositionList.add(ZSZFSuperposition.QSGD)
        }

        if (ToolsPermissionHelper.toolIsOpened(ZSZFSuperposition.ZLQSD.toolKey)) {
            mSuperpositionList.add(ZSZFSuperposition.ZLQSD)
        }

        if (ToolsPermissionHelper.toolIsOpened(ZSZFSuperposition.CCJCX.toolKey)) {
            mSuperpositionList.add(ZSZFSuperposition.CCJCX)
        }
    }

    /**
     * Returns the backing list itself, not a copy, so a caller that changes it changes this view
     * model's state.
     */
    fun getSuperpositionList() = mSuperpositionList

    /**
     * 叠加
     */
    fun setSuperpositionList(superpositionList: List<ZSZFSuperposition>) {
        // Clears and refills the same list instance, so references already taken from
        // getSuperpositionList see the new contents.
        mSuperpositionList.clear()
        mSuperpositionList.addAll(superpositionList)
    }

    fun setCurrentVnsCirShareholderTenData(data : VnsCirShareholderTenData){
        mSelectedVnsCirShareholderTenData = data
        // postValue can be called from any thread; observers receive the value later on the main
        // thread.
        _jgzfDataLiveData.postValue(mSelectedVnsCirShareholderTenData)
    }

    fun setIsItLocked(isItLocked: Boolean) {
        mIsItLocked = isItLocked
    }

    fun isItLocked() = mIsItLocked

    /**
     * 获取机构坐标数据
     */
    fun getJGZFData(
        code: String?,
        fqType: Int,
        onNext: (Pair<VnsCirShareholderTenData, HttpListResp<VnsPrivFundsTradeRecordsData>>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // Must run before this.code is reassigned, because it compares the old code with the new
        // one.
        checkAndResetData(code)
        this.code = code
        // For the same code this emits the cached quarters; after a code change the cache is empty
        // and the server is asked.
        getVnsStockTradeQuarters(code)
            .flatMap { resp ->
                mVnsStockTradeQuartersDataList.clear()
                // An empty quarter list ends the chain with an exception, which goes to onError.
                if (resp.info.isEmpty()) {
                    throw RuntimeException("")
                }
                mVnsStockTradeQuartersDataList.addAll(resp.info)
                // With no selected shareholder (the first load for a stock), the cursor goes to
                // the first quarter and its top-ten list is requested. Otherwise false and an
                // empty list are emitted, with no request, so the current quarter and selection
                // stay.
                val vnsCirShareholderTen = if (mSelectedVnsCirShareholderTenData == null) {
                    mCurrentQuartersIndex = 0
                    val vnsStockTradeQuartersData =resp.info[0]
                    mLastSelectedVnsStockTradeQuartersData = vnsStockTradeQuartersData
                    Observable.zip(
                        Observable.just(true),
                        RetrofitManager.model.getVnsCirShareholderTen(
                            code.orEmpty(),
                            vnsStockTradeQuartersData.tradeDateEnd.time2Str("yyyy-MM-dd"),
                            vnsStockTradeQuartersData.tradeQuarter
                        )
                    ) { t1, t2 -> Pair(t1, t2) }
                } else {
                    Observable.zip(
                        Observable.just(false),
                        Observable.just(HttpListResp("","",listOf<VnsCirShareholderTenData>()))
                    ) { t1, t2 -> Pair(t1, t2) }
                }
                vnsCirShareholderTen
            }
            .flatMap {
                val first = it.first
                val vnsCirShareholderTenData = mSelectedVnsCirShareholderTenData
                //true 表示需要请求当前季度的十大股东，没有已选中的机构时同样取列表中的第一个
                if (first || vnsCirShareholderTenData == null) {//需要重新取机构列表中的机构
                    // Needing a shareholder but receiving an empty top-ten list fails the chain
                    // the same way as an empty quarter list.
                    if (it.second.info.isEmpty()){
                        throw RuntimeException("")
                    }else{
                        // The first shareholder becomes the selection, so later quarter loads can
                        // match it by instId.
                        val firstShareholder = it.second.info[0]
                        mSelectedVnsCirShareholderTenData = firstShareholder
                        Observable.zip(
                            Observable.just(firstShareholder),
                            RetrofitManager.model.getVnsPrivFundsTradeRecords(
                                firstShareholder.instId,
                                code.orEmpty(), 100, fqType, firstShareholder.shareType
                            )
                        ) { t1, t2 -> Pair(t1, t2) }
                    }
                } else {
                    // A selection already exists, so its trade records are loaded directly without
                    // fetching the top-ten list again.
                    Observable.zip(
                        Observable.just(vnsCirShareholderTenData),
                        RetrofitManager.model.getVnsPrivFundsTradeRecords(
                            vnsCirShareholderTenData.instId,
                            code.orEmpty(),
                            100,
                            fqType,
                            vnsCirShareholderTenData.shareType
                        )
                    ) { t1, t2 -> Pair(t1, t2) }
                }
            }
            .filterApiError()
            .subscribeBy(onError = onError, onNext = onNext)

    }

    /**
     * Loads the top-ten list for a chosen quarter using the code stored by getJGZFData. It does
     * not change mSelectedVnsCirShareholderTenData; the matched entry only goes back to the
     * caller.
     */
    fun getVnsCirShareholderTen(
        tradeDate: String,
        tradeQuarter: String,
        onNext: (Triple<List<VnsCirShareholderTenData>, Pair<VnsCirShareholderTenData?, Boolean>, ListInfo<VnsPrivInstsInvestsNewestData>>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        RetrofitManager.model.getVnsCirShareholderTen(
            this.code.orEmpty(),
            tradeDate,
            tradeQuarter
        ).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .flatMap {
                // Stays null when nothing was selected or the selected institution is absent from
                // this quarter's list.
                var selected: VnsCirShareholderTenData? = null
                //在新季度的列表中查找上次选中的机构
                if (mSelectedVnsCirShareholderTenData != null) {
                    for (vnsCirShareholderTenData in it.info) {
                        if (mSelectedVnsCirShareholderTenData!!.instId == vnsCirShareholderTenData.instId) {
                            selected = vnsCirShareholderTenData
                            break
                        }
                    }
                }
                // Without a match an empty ListInfo is emitted in place of a request, so the zip
                // below still produces its result.
                val vnsPrivInstsInvestsNewestObservable: Observable<ListInfo<VnsPrivInstsInvestsNewestData>> = if (selected == null) {
                    Observable.just(ListInfo(0, arrayListOf(), true))
                } else {
                    // Uses the same fixed arguments as getVnsPrivInstsInvestsNewest, but with the
                    // matched entry's instId and tradeQuarter.
                    RetrofitManager.model.getVnsPrivInstsInvestsNewest(
                        selected!!.instId,
                        selected!!.tradeQuarter,
                        1,
                        3,
                        "roiMax",
                        "desc"
                    ).map { httpResp -> httpResp.info }
                }
                // Emits once all three sources have a value: the full list, the matched entry
                // paired with false, and the newest investments.
                Observable.zip(
                    Observable.just(it.info),
                    Observable.just(Pair(selected, false)),
                    vnsPrivInstsInvestsNewestObservable
                ) { t1, t2, t3 -> Triple(t1, t2, t3) }
            }
            .subscribeBy(onError = onError, onNext = onNext)
    }

    /**
     * Queries by the given shareholder's instId and tradeQuarter, with the stored selection left
     * unchanged.
     */
    fun getVnsPrivInstsInvestsNewest(
        vnsCirShareholderTenData: VnsCirShareholderTenData,
        onNext: (HttpResp<ListInfo<VnsPrivInstsInvestsNewestData>>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        RetrofitManager.model.getVnsPrivInstsInvestsNewest(
            vnsCirShareholderTenData.instId,
            vnsCirShareholderTenData.tradeQuarter,
            1,
            3,
            "roiMax",
            "desc"
        ).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onError = onError, onNext = onNext)
    }


    /**
     * 获取第一次请求的标题名称、日期、周期
     * 如果有锁仓就取锁仓
     * 其次取与K线匹配的季度
     * 如果最后一根K线为空就取当前季度
     */
    fun getFirstRequestInfo(): Triple<String, String, String>? {
        // A locked view keeps the last chosen quarter, provided one exists.
        if (isItLocked() && mLastSelectedVnsStockTradeQuartersData != null) {
            return Triple(
                mLastSelectedVnsStockTradeQuartersData!!.name,
                mLastSelectedVnsStockTradeQuartersData!!.tradeDateEnd.time2Str("yyyy-MM-dd"),
                mLastSelectedVnsStockTradeQuartersData!!.tradeQuarter
            )
        }
        // Resetting to 0 first means that, when no K-line quarter matches,
        // getCurrentVnsStockTradeQuartersData returns the first cached quarter.
        mCurrentQuartersIndex = 0
        getLastKlineQuote()?.let { klineQuote ->
            val vnsStockTradeQuartersData = findQuarterByTradeData(klineQuote.time())
            if (vnsStockTradeQuartersData == null) {
                // The name and quarter come from the first cached quarter, but the date is the
                // K-line's own time. For example, a K-line dated after every cached quarter's end
                // shows that K-line date.
                return getCurrentVnsStockTradeQuartersData()?.let {
                    Triple(
                        it.name,
                        klineQuote.time().time2Str("yyyy-MM-dd"),
                        it.tradeQuarter
                    )
                }
            } else {
                return Triple(
                    vnsStockTradeQuartersData.name,
                    vnsStockTradeQuartersData.tradeDateEnd.time2Str("yyyy-MM-dd"),
                    vnsStockTradeQuartersData.tradeQuarter
                );
            }
        } ?: run {//没有K线时取当前季度
            return getCurrentVnsStockTradeQuartersData()?.let {
                Triple(
                    it.name,
                    it.tradeDateEnd.time2Str("yyyy-MM-dd"),
                    it.tradeQuarter
                )
            }
        }
    }

    fun setLastKlineQuote(kLineQuote: KlineQuote?) {
        mLastKLineQuote = kLineQuote
    }

    fun getLastKlineQuote() = mLastKLineQuote

    /**
     * 季度列表已有数据时直接返回其副本，否则请求接口
     */
    private fun getVnsStockTradeQuarters(code: String?): Observable<HttpListResp<VnsStockTradeQuartersData>> {
        // The cache is empty after a code change; otherwise no request is made.
        return if (mVnsStockTradeQuartersDataList.isEmpty()) {
            RetrofitManager.model.getVnsStockTradeQuarters(
                code.orEmpty()
            ).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
        } else {
            // A copy is wrapped so that the clear in getJGZFData's flatMap cannot empty the list
            // being emitted.
            Observable.just(HttpListResp("","", ArrayList(mVnsStockTradeQuartersDataList)))
        }
    }

    /**
     * Reads the quarter at the cursor and records it as last selected; with an empty cache the
     * record is cleared and null is returned.
     */
    fun getCurrentVnsStockTradeQuartersData(): VnsStockTradeQuartersData? {
        return if (mVnsStockTradeQuartersDataList.isEmpty()) {
            mLastSelectedVnsStockTradeQuartersData = null
            mLastSelectedVnsStockTradeQuartersData
        } else {
            // The cursor must be between 0 and size - 1. The stepping methods change it before any
            // bounds check, so callers go by their returned flags.
            mLastSelectedVnsStockTradeQuartersData =
                mVnsStockTradeQuartersDataList[mCurrentQuartersIndex];
            mLastSelectedVnsStockTradeQuartersData
        }
    }

    fun thePreviousQuarter(): Boolean {
        // Moves first, then reports whether an earlier quarter is still left. For example, with 4
        // quarters and index 2, the index becomes 3 and the result is 3 < 3, which is false.
        mCurrentQuartersIndex++
        return haveThePreviousQuarter()
    }

    fun theNextQuarter(): Boolean {
        // For example, index 1 becomes 0 and the result is false, because 0 is the latest quarter.
        mCurrentQuartersIndex--
        return haveTheNextQuarter()
    }

    /**
     * 是否有前一个季度
     */
    fun haveThePreviousQuarter(): Boolean {
        return mCurrentQuartersIndex < mVnsStockTradeQuartersDataList.size - 1
    }

    /**
     * 是否有后一个季度
     */
    fun haveTheNextQuarter(): Boolean {
        return mCurrentQuartersIndex > 0
    }

    /**
     * 获取浓度历史数据
     */
    fun getZljjUkeyStockDegreeHis(
        code: String, tradeDateFrom: String, tradeDateTo: String,
        onNext: (BaseInfoListResponse<ZljjUkeyStockDegreeHisData>) -> Unit, onError: (Throwable) -> Unit
    ) {
        // Passes the request straight through, bound to this view model until ON_DESTROY, with API
        // errors filtered before onNext.
        RetrofitManager.model.getZljjUkeyStockDegreeHis(code, tradeDateFrom, tradeDateTo)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onError = onError, onNext = onNext)
    }

    fun loadCmfbEnergyHis(
        code: String, tradeDateFrom: String, tradeDateTo: String, fqType: Int,
        onNext: (BaseInfoListResponse<CmfbEnergyHisData>) -> Unit, onError : (Throwable) -> Unit){
        // Same pattern as getZljjUkeyStockDegreeHis, with fqType also sent to the server.
        RetrofitManager.model.getCmfbEnergyHis(code, tradeDateFrom, tradeDateTo,fqType)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onError = onError, onNext = onNext)
    }

    /**
     * 反查询当前 K 线所在的季度时间段
     *
     * @return null : 表明没有找到或者季度列表是空的
     */
    private fun findQuarterByTradeData(quoteTradeDate: Long): VnsStockTradeQuartersData? {
        if (mVnsStockTradeQuartersDataList.isEmpty()) {
            return null
        }
        // The first matching quarter in list order wins, and it also becomes the cursor position
        // and last selected quarter.
        for ((i, data) in mVnsStockTradeQuartersDataList.withIndex()) {
            // A match needs the K-line time to lie between tradeDateStart and tradeDateEnd,
            // both inclusive, at any time of day.
            if (quoteTradeDate in data.tradeDateStart..data.tradeDateEnd) {
                mCurrentQuartersIndex = i
                mLastSelectedVnsStockTradeQuartersData = data
                return mLastSelectedVnsStockTradeQuartersData
            }
        }
        return null
    }

    /**
     * 更换个股需要重置逻辑
     */
    private fun checkAndResetData(newCode: String?) {
        // The same code keeps the quarter cache, cursor and selected shareholder, so a reload
        // reuses them.
        if (code == newCode) {
            return
        }
        mVnsStockTradeQuartersDataList.clear()
        // Because the selection is also cleared, the next getJGZFData call always takes its first
        // branch and sets the cursor back to 0.
        mCurrentQuartersIndex = -1
        mSelectedVnsCirShareholderTenData = null
    }
}
