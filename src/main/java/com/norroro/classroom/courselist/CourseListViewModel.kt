/*
 * Loads courses with their summary for a location and publishes the result on a shared flow.
 * loadCoursesByCategory starts a coroutine that calls the webservice. When the call succeeds with
 * info, that data is emitted as it came. When it fails or returns no info, an empty list with a
 * default summary is emitted, so every finished load still emits a value.
 */
package com.norroro.classroom.courselist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norroro.classroom.webservice.ClassroomWebservice
import com.norroro.classroom.webservice.CoursesDataWithSummary
import com.norroro.classroom.webservice.CoursesSummaryData
import com.zenvora.http.isSuccessful
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class CourseListViewModel:ViewModel(){
    /**
     * Created with no replay, so a collector only sees values emitted after it starts collecting,
     * and an emit with no collector is lost.
     */
    internal val mCoursesSummaryData=MutableSharedFlow<CoursesDataWithSummary>()
    val coursesSummaryData: SharedFlow<CoursesDataWithSummary> =mCoursesSummaryData.asSharedFlow()
    fun loadCoursesByCategory(
        location:String,
    ) {
        // The launched request belongs to viewModelScope and is cancelled when the ViewModel is
        // cleared.
        viewModelScope.launch {
            val result=ClassroomWebservice.getCoursesWithSummary(location,true)
            if (result.isSuccessful()){
                val info=result.info
                if(info!=null){
                    convertData(info)
                }else{
                    mCoursesSummaryData.emit(CoursesDataWithSummary(emptyList(),CoursesSummaryData()))
                }
            }else{
                result.msg
                mCoursesSummaryData.emit(CoursesDataWithSummary(emptyList(),CoursesSummaryData()))
            }
        }
    }

    /**
     * Emits the response unchanged, so the collected value is exactly what the webservice
     * returned.
     */
    private suspend fun convertData(coursesDataWithSummary: CoursesDataWithSummary){
        mCoursesSummaryData.emit(coursesDataWithSummary)
    }
}
