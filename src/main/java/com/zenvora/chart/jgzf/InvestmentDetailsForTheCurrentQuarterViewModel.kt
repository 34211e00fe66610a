/*
 * Loads one institution's holdings for one trade quarter, one page at a time, and publishes each
 * page through LiveData. Calling getVnsPrivInstsInvestsNewest starts a new query with a sort field
 * and direction and fetches its first page. Later loadMore calls fetch the pages after it, using
 * the same sort. A response is dropped if a newer query has started since its request was sent,
 * which is checked by comparing request ids.
 */
package com.zenvora.chart.jgzf

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.VnsPrivInstsInvestsNewestData

class InvestmentDetailsForTheCurrentQuarterViewModel(
    private val instId: String,
    private val tradeQuarter: String,
    application: Application,
) : AndroidViewModel(application) {

    companion object {
        private const val DIR_DESC = "desc"
        private const val DIR_ASC = "asc"

        const val SORT_ROI_MAX = "roiMax"
        const val SORT_HOLD_VAL = "holdVal"

        private const val DEFAULT_PAGE_SIZE = 30L
    }

    /**
     * Each value pairs whether more pages remain (the inverse of isLastPage) with the items of the
     * page just loaded, not the accumulated list.
     */
    private val _listLiveData = MutableLiveData<Pair<Boolean, List<VnsPrivInstsInvestsNewestData>>>()
    val listLiveData: LiveData<Pair<Boolean, List<VnsPrivInstsInvestsNewestData>>>
        get() = _listLiveData

    private val _errorLiveData = MutableLiveData<String>()
    val errorLiveData: LiveData<String>
        get() = _errorLiveData

    private var mPageNum = 1L
    private var mLastSort = SORT_ROI_MAX
    private var mLastDir = DIR_DESC
    @Volatile
    private var mRequestId = 0L

    fun getVnsPrivInstsInvestsNewest(sort: String, ascOrDesc: Boolean) {
        // The page is reset to 0 so that loadMore asks for page 1. Bumping the id makes loadMore
        // ignore responses that still arrive for any earlier query.
        mPageNum = 0L
        mRequestId++
        mLastSort = sort
        mLastDir = if (ascOrDesc) DIR_ASC else DIR_DESC
        loadMore()
    }

    fun loadMore() {
        // Pages are 1-based. The counter advances only once a page has loaded, so a failed request
        // is retried on the next call.
        val page = mPageNum + 1
        val requestId = mRequestId
        RetrofitManager.model.getVnsPrivInstsInvestsNewest(instId, tradeQuarter, page, DEFAULT_PAGE_SIZE, sort = mLastSort, dir = mLastDir)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onError = {
                _errorLiveData.postValue(it.message)
            }, onNext = {
                if (requestId == mRequestId) {
                    mPageNum = page
                    _listLiveData.postValue(Pair(!it.info.isLastPage, it.info.list))
                }
            })
    }

}
