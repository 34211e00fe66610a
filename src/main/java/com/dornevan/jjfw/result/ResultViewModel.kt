/*
 * Loads a paged list of factor-result stocks for one query, marks each stock with its current
 * favorite status, and publishes the total count, the first page, later pages and favorite
 * add/remove outcomes through separate LiveData streams. loadData stores the query and fetches
 * page 1. loadNextPage replays the stored query with the page number saved from the last
 * successful response, so it only works after loadData. Both calls hand off to loadStocks, which
 * does the network call on the IO dispatcher and posts the outcome. A new loadData cancels both
 * running jobs, so a stale page is not posted once the request returns.
 */
package com.dornevan.jjfw.result

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dornevan.base.data.LiveDataPageResult
import com.dornevan.base.data.LiveDataResult
import com.dornevan.base.data.SelectedData
import com.dornevan.jjfw.webservice.FactorResultStocksData
import com.dornevan.jjfw.webservice.JJFWWebservice
import com.dornevan.jjfw.webservice.MyFactorQueryData
import com.zenvora.common.service.StockService
import com.zenvora.http.getErrorMessage
import com.zenvora.http.isSuccessful

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ResultViewModel : ViewModel() {

    companion object {
        /**
         * Every request asks for this many items, whether it is a first or a later page.
         */
        private const val PAGE_SIZE = 50
    }

    private val mCountLiveData = MutableLiveData<Int>()
    val countLiveData: LiveData<Int> = mCountLiveData
    private val mResult = MutableLiveData<LiveDataPageResult<SelectedData<FactorResultStocksData>>>()
    val result: LiveData<LiveDataPageResult<SelectedData<FactorResultStocksData>>> = mResult
    private val mLoadNextResult = MutableLiveData<LiveDataPageResult<SelectedData<FactorResultStocksData>>>()
    val loadNextResult: LiveData<LiveDataPageResult<SelectedData<FactorResultStocksData>>> = mLoadNextResult
    private val mUpdateResult = MutableLiveData<LiveDataResult<SelectedData<FactorResultStocksData>>>()
    val updateResult: LiveData<LiveDataResult<SelectedData<FactorResultStocksData>>> = mUpdateResult

    /**
     * Query arguments from the most recent loadData, kept so that loadNextPage can repeat the same
     * query.
     */
    private var mLastDate: String? = null
    private var mLastOrderBy: String? = null
    private var mLastDirection: String? = null
    private var mLastMyFactorQueryData: MyFactorQueryData? = null
    private var mLastBkIds: Array<String>? = null
    /**
     * Page number for the next loadNextPage call. It starts at 1 and is replaced by the server's
     * nextPage after each successful response.
     */
    private var mNextPage = 1
    /**
     * Running jobs are kept so that a newer request can cancel an older one before it posts.
     */
    private var mLoadJob: Job? = null
    private var mLoadNextJob: Job? = null

    fun loadData(date: String,
                 orderBy: String,
                 direction: String,
                 myFactorQueryData: MyFactorQueryData,
                 bkIds: Array<String>?
    ) {
        mLastDate = date
        mLastOrderBy = orderBy
        mLastDirection = direction
        mLastMyFactorQueryData = myFactorQueryData
        mLastBkIds = bkIds
        // Both jobs are cancelled here, so a next-page request for the old query cannot append its
        // rows after the new first page arrives.
        mLoadJob?.cancel()
        mLoadNextJob?.cancel()
        mLoadJob = viewModelScope.launch(Dispatchers.Default) {
            // Page 1 is the only request with postCount set to true, so the total count is
            // published only for a fresh query.
            loadStocks(1, true, date, orderBy, direction, myFactorQueryData, bkIds, mResult)
        }
    }

    fun loadNextPage() {
        val date = mLastDate
        val orderBy = mLastOrderBy
        val direction = mLastDirection
        val myFactorQueryData = mLastMyFactorQueryData
        val bkIds = mLastBkIds
        // Guards against calls made before loadData. A null bkIds is allowed and is passed through
        // unchanged.
        if (date.isNullOrEmpty() || orderBy.isNullOrEmpty() || direction.isNullOrEmpty() || myFactorQueryData == null) {
            mLoadNextResult.postValue(LiveDataPageResult(false, "参数错误", emptyList(), false))
            return
        }
        // Repeated calls keep only the latest next-page request alive.
        mLoadNextJob?.cancel()
        mLoadNextJob = viewModelScope.launch(Dispatchers.Default) {
            loadStocks(mNextPage, false, date, orderBy, direction, myFactorQueryData, bkIds, mLoadNextResult)
        }
    }

    fun addFavorStock(selectedData: SelectedData<FactorResultStocksData>) {
        StockService.addFavorStock(selectedData.payload.code, selectedData.payload.name, selectedData.payload.closePrice.toDouble()) {
            if (it) {
                // On success the item is posted again with its favorite flag set, which is the
                // first constructor argument as in loadStocks.
                mUpdateResult.postValue(LiveDataResult(true, "添加成功", selectedData.copy(true)))
            } else {
                mUpdateResult.postValue(LiveDataResult(false, "添加失败，请稍后再试", selectedData))
            }
        }
    }

    fun removeFavorStock(selectedData: SelectedData<FactorResultStocksData>) {
        StockService.removeFavorStock(selectedData.payload.code) {
            if (it) {
                mUpdateResult.postValue(LiveDataResult(true, "删除成功", selectedData.copy(false)))
            } else {
                mUpdateResult.postValue(LiveDataResult(false, "删除失败", selectedData))
            }
        }
    }

    // Fetches one page of factor result stocks, marks favorites and posts the page to liveData.
    private suspend fun loadStocks(pageNum: Int,
                                   postCount: Boolean,
                                   date: String,
                                   orderBy: String,
                                   direction: String,
                                   myFactorQueryData: MyFactorQueryData,
                                   bkIds: Array<String>?,
                                   liveData: MutableLiveData<LiveDataPageResult<SelectedData<FactorResultStocksData>>>
    ) {
        withContext(Dispatchers.IO) {
            val response = JJFWWebservice.postFactorResultStocks(date, pageNum, PAGE_SIZE,
                orderBy, direction, myFactorQueryData, bkIds)
            // If the job was cancelled during the request, this throws and nothing is posted, so a
            // superseded query leaves the LiveData untouched.
            ensureActive()
            if (response.isSuccessful()) {
                if (postCount) {
                    mCountLiveData.postValue(response.info?.total ?: 0)
                }
                // For example, a response whose nextPage is 3 makes the next loadNextPage request
                // page 3. A response without info resets the page to 1.
                mNextPage = response.info?.nextPage ?: 1
                liveData.postValue(LiveDataPageResult(true, response.getErrorMessage(),
                    response.info?.list.let{ list ->
                        list?.map {
                            // Favorite status is read once per item at load time and is not
                            // refreshed later.
                            SelectedData(StockService.isFavorStock(it.code), it)
                        } ?: emptyList()
                    }, response.info?.hasNextPage ?: false))
            } else {
                // On failure the page is empty, hasNextPage is false and mNextPage keeps its
                // previous value.
                liveData.postValue(LiveDataPageResult(false, response.getErrorMessage(), emptyList(), false))
            }

        }
    }
}
