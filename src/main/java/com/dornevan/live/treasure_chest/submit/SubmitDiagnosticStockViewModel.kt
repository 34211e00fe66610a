/*
 * Loads stock analyses for a course and submits live consult data, with each request publishing
 * its outcome through its own LiveData. Both calls run a webservice stream through bindUntilEvent
 * tied to ON_DESTROY and then filterApiError before subscribing. Failures are turned into plain
 * values, so observers get an update on error as well as on success. The two flows share no state
 * and can be called in any order.
 */
package com.dornevan.live.treasure_chest.submit

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dornevan.live.treasure_chest.CoursesAnalysesHelper
import com.dornevan.live.treasure_chest.ExplainedStockInfo
import com.dornevan.live.webservice.LiveWebservice
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.CoursesLiveConsultsData

class SubmitDiagnosticStockViewModel : ViewModel() {

    private val mCoursesAnalysesHelper by lazy { CoursesAnalysesHelper() }

    private val mCoursesAnalysesLiveData = MutableLiveData<List<ExplainedStockInfo>>()
    val coursesAnalysesLiveData: LiveData<List<ExplainedStockInfo>> = mCoursesAnalysesLiveData

    fun getCoursesAnalysesByStockCode(courseId: Int, stockCode: String) {

        // The month argument is taken from the clock at each call, so calls on either side of a
        // month boundary query different months.
        mCoursesAnalysesHelper.getCoursesAnalysesByStockCode(
            courseId,
            System.currentTimeMillis().time2YearMonth(),
            stockCode
        )
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onError = { mCoursesAnalysesLiveData.postValue(emptyList()) },
                onNext = { mCoursesAnalysesLiveData.postValue(it) }
            )
    }

    private val mPostCoursesLiveConsults = MutableLiveData<Boolean>()
    val postCoursesLiveConsults: LiveData<Boolean> = mPostCoursesLiveConsults

    fun postCoursesLiveConsults(courseId: Int, coursesLiveConsultsData: CoursesLiveConsultsData) {
        // Observers get true for each value the stream emits and false on error; postValue lets
        // this run off the main thread.
        LiveWebservice.postCoursesLiveConsults(courseId, coursesLiveConsultsData)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onError = { mPostCoursesLiveConsults.postValue(false) },
                onNext = { mPostCoursesLiveConsults.postValue(true) }
            )
    }
}
