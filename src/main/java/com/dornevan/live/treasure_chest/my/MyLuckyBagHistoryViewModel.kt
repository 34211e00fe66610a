/*
 * Loads the user's lottery entries for one course and the current month, rebuilds each entry's
 * stock info, and publishes the result through myLotteries, which the dialog observes. A failed
 * request publishes an empty list, so the dialog shows its no-data view.
 */
package com.dornevan.live.treasure_chest.my

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dornevan.live.webservice.LiveWebservice
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.CoursesAnalysesData
import com.zenvora.http.bean.MyLotteriesData

class MyLuckyBagHistoryViewModel : ViewModel() {

    private val mMyLotteries = MutableLiveData<List<MyLotteriesData>>()
    val myLotteries: LiveData<List<MyLotteriesData>> = mMyLotteries

    fun loadMyLotteries(courseId: Int) {
        // The month key is derived from the current time. Results and errors are set with
        // postValue, which may be called from any thread.
        LiveWebservice.getMyLotteries(courseId, System.currentTimeMillis().time2YearMonth()).map {
            val dataList = it.info
            // A null or empty info field becomes an empty list, not an error.
            if (dataList.isNullOrEmpty()) {
                return@map emptyList<MyLotteriesData>()
            }

            // 补充股票信息显示
            dataList.toMutableList().also { list ->
                list.forEachIndexed { index, myLotteriesData ->
                    val data = myLotteriesData.data
                    if (null != data) {
                        val code = data.code
                        val name = data.name
                        // Only entries with both a non-empty code and name are replaced, by copies
                        // whose nested data holds a StockData of that code and name; all others
                        // are kept as returned.
                        if (!code.isNullOrEmpty() && !name.isNullOrEmpty()) {
                            list[index] = myLotteriesData.copy(
                                data = data.copy(
                                    data = CoursesAnalysesData.StockData(code, name)
                                )
                            )
                        }
                    }
                }
            }
        }.bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).filterApiError().subscribeBy(
            onError = {
                mMyLotteries.postValue(emptyList())
            },
            onNext = {
                mMyLotteries.postValue(it)
            }
        )
    }
}
