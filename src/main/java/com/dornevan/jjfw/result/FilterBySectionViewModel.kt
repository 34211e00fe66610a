/*
 * Requests sector results for a date and sector type, stores each answer by sector type, and
 * publishes the outcome through queryResult. A failed request stores null for that type and posts
 * a failure with an empty list.
 */
package com.dornevan.jjfw.result

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornevan.base.data.LiveDataResult
import com.dornevan.jjfw.webservice.FactorResultBksData
import com.dornevan.jjfw.webservice.JJFWWebservice
import com.dornevan.jjfw.webservice.MyFactorQueryData
import com.zenvora.http.getErrorMessage
import com.zenvora.http.isSuccessful
import kotlinx.coroutines.launch

/**
 * <Pre>
 * 描述：按板块的筛选
 * </Pre>
 */
class FilterBySectionViewModel : ViewModel() {

    private val mQueryResult = MutableLiveData<LiveDataResult<List<FactorResultBksData>>>()
    val queryResult: LiveData<LiveDataResult<List<FactorResultBksData>>>
        get() = mQueryResult

    /**
     * The key is bkType. A null value means the last request for that type failed or returned no
     * list.
     */
    private val mRequestData = mutableMapOf<String, List<FactorResultBksData>?>()

    fun loadData(
        date: String,
        bkType: String,
        myFactorQueryData: MyFactorQueryData
    ) {
        viewModelScope.launch {
            JJFWWebservice.postFactorResultBks(date, bkType, myFactorQueryData).run {
                if (isSuccessful()) {
                    // `run` is called without `?.`, so this block also runs when the list is null.
                    // A null list is stored as null but posted as a success with an empty list.
                    info?.list.run {
                        mRequestData[bkType] = this
                        mQueryResult.postValue(LiveDataResult(true, getErrorMessage(), this ?: emptyList() ))
                    }
                } else {
                    mRequestData[bkType] = null
                    mQueryResult.postValue(LiveDataResult(false, getErrorMessage(), emptyList()))
                }
            }
        }
    }

}
