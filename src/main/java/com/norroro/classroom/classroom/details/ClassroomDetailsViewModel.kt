/*
 * Loads a course's details and its replay lessons from ClassroomWebservice and sends follow and
 * unfollow requests, each in a coroutine on viewModelScope. Results go out through four
 * SharedFlows that have no replay and no buffer. A value emitted while nothing collects is
 * dropped, and emit waits until every current collector has taken it, so screens must start
 * collecting before they call these methods. followCourse and cancelFollowCourse share one
 * in-flight flag, and both report through subscriptionData.
 */
package com.norroro.classroom.classroom.details

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norroro.classroom.webservice.ClassroomWebservice
import com.norroro.classroom.webservice.CoursesData
import com.norroro.classroom.webservice.LessonData
import com.zenvora.http.isSuccessful
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class ClassroomDetailsViewModel : ViewModel() {

    private val mCourses = MutableSharedFlow<CoursesData>()
    val courses: SharedFlow<CoursesData> = mCourses.asSharedFlow()

    private val mReplayCoursesLessons = MutableSharedFlow<List<LessonData>>()
    val replayCoursesLessons: SharedFlow<List<LessonData>> = mReplayCoursesLessons.asSharedFlow()

    private val mCoursesSubscribeStatus = MutableSharedFlow<Boolean>()
    val coursesSubscribeStatus: SharedFlow<Boolean> = mCoursesSubscribeStatus.asSharedFlow()

    private val mSubscriptionData = MutableSharedFlow<SubscriptionData>()
    val subscriptionData: SharedFlow<SubscriptionData> = mSubscriptionData.asSharedFlow()

    /**
     * A failed response or a null info ends the coroutine without emitting on any flow, so
     * collectors get no signal. With emitSubscribeStatus false, only the course data is pushed.
     */
    fun loadCourses(coursesId: Long, emitSubscribeStatus: Boolean) {
        viewModelScope.launch {
            val coursesResponse = ClassroomWebservice.getLearningGroupServiceCourses(coursesId)
            if (!coursesResponse.isSuccessful()) {
                val msg = coursesResponse.msg
                return@launch
            }
            val data = coursesResponse.info ?: return@launch

            // Only the exact string "subscribed" gives true, and null or any other status gives
            // false. The status is emitted before the course data.
            if (emitSubscribeStatus) {
                if ("subscribed" == data.subscribeStatus) {
                    mCoursesSubscribeStatus.emit(true)
                } else {
                    mCoursesSubscribeStatus.emit(false)
                }
            }
            mCourses.emit(data)
        }
    }

    /**
     * Unlike loadCourses, every outcome here emits. A failed response, a null info or a null or
     * empty list each produce emptyList().
     */
    fun loadReplayCoursesLessons(coursesId: Long) {
        viewModelScope.launch {
            val lessonsResponse =
                ClassroomWebservice.getCoursesLessons(coursesId.toString(), "live_replay", 1, 2)
            if (lessonsResponse.isSuccessful()) {
                val list = lessonsResponse.info?.list
                if (list.isNullOrEmpty()) {
                    mReplayCoursesLessons.emit(emptyList())
                } else {
                    mReplayCoursesLessons.emit(list)
                }
            } else {
                mReplayCoursesLessons.emit(emptyList())
            }
        }
    }

    /**
     * One guard for both follow and cancel. While either request is pending, any later call to
     * either method is ignored, whatever the course id. It is cleared only after the result has
     * been emitted.
     */
    private var mRequestFollowCourse = false

    fun followCourse(courseId: Long) {
        if (mRequestFollowCourse) return

        mRequestFollowCourse = true
        viewModelScope.launch {
            val response = ClassroomWebservice.followCourse(courseId)
            if (response.isSuccessful()) {
                // The fourth argument equals the first here and is its inverse in
                // cancelFollowCourse. For example, a failed cancel sends false, false, id, true.
                mSubscriptionData.emit(SubscriptionData(true, true, courseId, true))
            } else {
                mSubscriptionData.emit(SubscriptionData(false, true, courseId, false))
            }
            mRequestFollowCourse = false
        }
    }

    fun cancelFollowCourse(courseId: Long) {
        if (mRequestFollowCourse) return
        mRequestFollowCourse = true
        viewModelScope.launch {
            val response = ClassroomWebservice.cancelFollowCourse(courseId)
            if (response.isSuccessful()) {
                mSubscriptionData.emit(SubscriptionData(true, false, courseId, false))
            } else {
                mSubscriptionData.emit(SubscriptionData(false, false, courseId, true))
            }
            mRequestFollowCourse = false
        }
    }
}
