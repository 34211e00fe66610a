/*
 * Loads a subscribed-message detail by id, caches the last successful response and publishes it,
 * along with its block list, through LiveData. loadMonitorBlockDetails works only from that cache,
 * so it returns nothing until loadData has succeeded. It turns the chosen block's stocks into rank
 * rows.
 */
package com.zenvora.qmx.quote.index.zlql.pzlt

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.MySubscribedMessagesDetailData
import com.zenvora.http.bean.MySubscribedMessagesDetailDataBK
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy

class PZLTViewModel : ViewModel() {

    /**
     * This holds the last successful response; it is set to null on error so that later block
     * lookups stop returning stale stocks.
     */
    private var mLastData: MySubscribedMessagesDetailData? = null

    private val mCreateTimeLiveData = MutableLiveData<MySubscribedMessagesDetailData>()
    val createTimeLiveData = mCreateTimeLiveData as LiveData<MySubscribedMessagesDetailData>

    private val mMonitorBlockLiveData = MutableLiveData<List<MySubscribedMessagesDetailDataBK>>()
    val monitorBlockLiveData = mMonitorBlockLiveData as LiveData<List<MySubscribedMessagesDetailDataBK>>

    private val mMonitorBlockStocksLiveData = MutableLiveData<List<PZLTIRankTabList>>()
    val monitorBlockStocksLiveData = mMonitorBlockStocksLiveData as LiveData<List<PZLTIRankTabList>>

    /**
     * postValue is used so results can be published from whatever thread the subscription calls
     * back on. On error only the block list is cleared, and createTimeLiveData keeps its previous
     * value.
     */
    fun loadData(id:String){
        RetrofitManager.model.getMySubscribedMessagesDetail(id)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onError = {
                mLastData = null
                mMonitorBlockLiveData.postValue(emptyList())
            }, onNext = {
                mLastData = it.info
                mCreateTimeLiveData.postValue(it.info)
                mMonitorBlockLiveData.postValue(it.info.bks)
            })
    }

    fun loadMonitorBlockDetails(monitorBlock: MySubscribedMessagesDetailDataBK) {
        // With no cached data nothing is posted, so observers keep the stock list they had.
        mLastData?: return
        val bkStocks = mLastData!!.bkStocks
        // bkStocks is keyed by block id; an unknown id posts an empty list rather than leaving the
        // old one.
        val bkStocksList = bkStocks[monitorBlock.id]
        if(bkStocksList == null){
            mMonitorBlockStocksLiveData.postValue(emptyList())
            return
        }

        mMonitorBlockStocksLiveData.postValue(bkStocksList.map {
            // Each stock is copied with the response's top-level netInflowDayCount, so
            // PZLTStocksAdapter can decide per row whether to show net inflow.
            PZLTIRankTabList(it.copy(netInflowDayCount = mLastData!!.netInflowDayCount))
        })
    }

}
