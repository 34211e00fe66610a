/*
 * Fetches the star-tag quarter data from the model API and publishes its info payload through a
 * read-only LiveData for observers.
 */
package com.zenvora.qmx.quote.f10.radar

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.StarTagQuarterData
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy

class F10RadarViewModel : ViewModel() {
    //星动标签
    private val _starTagQuarterLiveData = MutableLiveData<StarTagQuarterData?>()
    val starTagQuarterLiveData: LiveData<StarTagQuarterData?> = _starTagQuarterLiveData

    //雷达
    fun getStarTagQuarter() {
        // The request is bound to ON_DESTROY via bindUntilEvent, and API errors are filtered. The
        // error handler is empty, so on failure the LiveData keeps its last value. postValue lets
        // the result arrive off the main thread.
        RetrofitManager.model.getStarTagQuarter()
            .bindUntilEvent(
                this,
                Lifecycle.Event.ON_DESTROY
            )
            .filterApiError()
            .subscribeBy(onError = { }) { resp ->
                _starTagQuarterLiveData.postValue(resp.info)
            }
    }
}
