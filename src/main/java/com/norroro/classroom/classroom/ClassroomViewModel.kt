/*
 * Loads classroom screen data from ClassroomWebservice in viewModelScope and pushes each result to
 * the UI through four MutableSharedFlow streams that are exposed read-only. Each load method
 * launches its own coroutine, checks isSuccessful, then filters or maps the response info before
 * emitting. The flows have no replay, so a collector must already be subscribed when a load runs,
 * or that emission is lost. Only the course load keeps its Job, so only that load replaces an
 * earlier request still in flight.
 */
package com.norroro.classroom.classroom

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.norroro.classroom.webservice.ClassroomWebservice
import com.norroro.classroom.webservice.CourseCategoriesDataWrapper
import com.norroro.classroom.webservice.PublicCoursesData
import com.norroro.classroom.webservice.SoftwareLessonRecordLocationsDataWrapper
import com.zenvora.base.bean.BannerData
import com.zenvora.http.isSuccessful
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class ClassroomViewModel : ViewModel() {

    /**
     * Replay is zero, so a late collector never sees earlier banners, and emit suspends until
     * current collectors have taken the value.
     */
    private val mBannerData = MutableSharedFlow<List<BannerData>>()
    val bannerData = mBannerData.asSharedFlow()

    private val mCourseCategories = MutableSharedFlow<List<CourseCategoriesDataWrapper>>()
    val courseCategories = mCourseCategories.asSharedFlow()

    /**
     * Internal rather than private, so other code in this module can emit into the course list
     * besides loadCoursesByCategory.
     */
    internal val mCoursesList = MutableSharedFlow<List<PublicCoursesData>>()
    val coursesList = mCoursesList.asSharedFlow()

    private val mRecordingAndBroadcastingList = MutableSharedFlow<List<SoftwareLessonRecordLocationsDataWrapper>>()
    val recordingAndBroadcastingList = mRecordingAndBroadcastingList.asSharedFlow()

    /**
     * Holds the running course load so the next loadCoursesByCategory call can cancel it; null
     * before the first call.
     */
    private var coursesJob: Job? = null


    /**
     * 获取课程分类
     */
    fun loadCourseCategories() {
        viewModelScope.launch {
            val response = ClassroomWebservice.getCourseCategories()
            // On failure, or when info is null or empty, nothing is emitted, so collectors keep
            // their previous categories, unlike the other loaders, which emit an empty list.
            if (response.isSuccessful()) {
                val categories = response.info
                if (!categories.isNullOrEmpty()) {
                    // Entries missing a key or a label are dropped, and order passes through
                    // unchecked; for example, three entries where one lacks a label emit a list of
                    // two.
                    mCourseCategories.emit(
                        categories.mapNotNull { course ->
                            if (course.key != null && course.label != null) {
                                CourseCategoriesDataWrapper(
                                    course.key,
                                    course.label,
                                    course.order
                                )
                            } else {
                                null
                            }
                        }
                    )
                }
            }
        }
    }

    fun loadCoursesByCategory(category: String) {
        // Each call cancels the previous one, so only the latest category emits.
        coursesJob?.cancel()
        coursesJob = viewModelScope.launch {
            // LOCATION is sent together with the chosen category to scope the course query.
            val response = ClassroomWebservice.getCourses(
                LOCATION,
                categories = category
            )
            if (response.isSuccessful()) {
                val courses = response.info
                if (!courses.isNullOrEmpty()) {
                    mCoursesList.emit(courses)
                } else {
                    mCoursesList.emit(emptyList())
                }
            } else {
                // A failed response also emits an empty list, so the UI clears the previous
                // category's courses instead of still showing them.
                mCoursesList.emit(emptyList())
            }
        }
    }

    fun loadRecordingAndBroadcasting() {
        viewModelScope.launch {
            // The user level from UserService decides which record locations come back, and it is
            // read again on each call.
            val response = ClassroomWebservice.getSoftwareLessonRecordLocations(
                UserService.get().getUserLevel()
            )
            if (response.isSuccessful()) {
                val list = response.info
                if (!list.isNullOrEmpty()) {
                    // Items with a null or empty key are dropped; label and backgroud pass through
                    // without checks.
                    mRecordingAndBroadcastingList.emit(list.mapNotNull { item ->
                        if (item.key.isNullOrEmpty()) {
                            null
                        } else {
                            SoftwareLessonRecordLocationsDataWrapper(
                                item.key,
                                item.label,
                                item.backgroud
                            )
                        }
                    })
                } else {
                    mRecordingAndBroadcastingList.emit(emptyList())
                }
            } else {
                mRecordingAndBroadcastingList.emit(emptyList())
            }
        }
    }


    /**
     * 加载Banner
     */
    fun loadBanner() {
        viewModelScope.launch {
            val response = ClassroomWebservice.getBanner(
                BANNER_LOCATION
            )
            if (response.isSuccessful()) {
                val info = response.info
                // Failure, null info, or a null or empty list each end in an empty list, so the
                // banner area gets a value on every path.
                if (info != null) {
                    val list = info.list
                    if (!list.isNullOrEmpty()) {
                        mBannerData.emit(list)
                    } else {
                        mBannerData.emit(emptyList())
                    }
                } else {
                    mBannerData.emit(emptyList())
                }
            } else {
                mBannerData.emit(emptyList())
            }
        }
    }

    companion object {
        /**
         * Placement keys sent to the webservice for the banner and course queries.
         */
        private const val BANNER_LOCATION = "app_class_room_banner"
        private const val LOCATION = "cloud-room"
    }
}
