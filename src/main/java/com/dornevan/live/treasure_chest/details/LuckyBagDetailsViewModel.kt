/*
 * Backs the lucky-bag details screen: it loads one lottery's info and submits the user's
 * participation. Each result goes out through read-only LiveData that wraps a private mutable
 * holder. Both requests are tied to ON_DESTROY through bindUntilEvent. A failed load sends
 * nothing, while participation always reports a success flag with a message.
 */
package com.dornevan.live.treasure_chest.details

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dornevan.live.webservice.LiveWebservice
import com.zenvora.http.bean.CoursesLotteriesData
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy

class LuckyBagDetailsViewModel : ViewModel() {

    private val mCoursesLotteriesData = MutableLiveData<CoursesLotteriesData>()
    val coursesLotteriesData: LiveData<CoursesLotteriesData> = mCoursesLotteriesData

    private val mPostLotteriesRecords = MutableLiveData<Pair<Boolean, String>>()
    val postLotteriesRecords: LiveData<Pair<Boolean, String>> = mPostLotteriesRecords

    fun loadCoursesLotteriesData(lotteryId: Long) {
        // Only the response's info field is forwarded. postValue allows the value to be set from a
        // background thread.
        LiveWebservice.getLotteries(lotteryId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onError = {},
                onNext = {
                    mCoursesLotteriesData.postValue(it.info)
                }
            )
    }

    /**
     * Observers get (true, "") on success and (false, a user-facing failure message) on any error.
     */
    fun postLotteriesRecords(lotteryId: Long) {
        LiveWebservice.postLotteriesRecords(lotteryId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onError = {
                    mPostLotteriesRecords.postValue(false to "参与失败，请稍后再试！")
                },
                onNext = {
                    mPostLotteriesRecords.postValue(true to "")
                }
            )
    }

}
