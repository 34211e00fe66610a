/*
 * Fetches a lottery's winners and posts them with display-ready nicknames. An error posts an empty
 * list.
 */
package com.dornevan.live.treasure_chest.winnings

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dornevan.live.LiveTools
import com.dornevan.live.webservice.LiveWebservice
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.LotteriesResultsData

class WinningListViewModel : ViewModel() {

    private val mLotteriesResults = MutableLiveData<List<LotteriesResultsData>>()
    val lotteriesResults: LiveData<List<LotteriesResultsData>> = mLotteriesResults

    fun loadLotteriesResults(lotteryId: Long) {
        LiveWebservice.getLotteriesResults(lotteryId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onError = {
                    mLotteriesResults.postValue(emptyList())
                },
                onNext = {
                    mLotteriesResults.postValue(it.info?.map {
                        // copy keeps every other field. A null or empty nickname becomes "****";
                        // any other nickname goes through LiveTools.convertShowNickName with a
                        // null second argument and the winner's userId.
                        it.copy(
                            nickName = if (it.nickName.isNullOrEmpty())
                                "****"
                            else LiveTools.convertShowNickName(it.nickName, null, it.userId)
                        )
                    })
                }
            )
    }
}
