/*
 * Pages through replay lessons. loadClassesHistory fetches the replay courses, joins their ids
 * into one comma-separated string kept in mCourseIds, and requests the first page. loadNextPage
 * reuses that string and mNextPage for later pages, so loadClassesHistory must run first or only
 * an empty page is emitted. Every outcome, including failed requests and empty results, is emitted
 * on classesList as a PageData whose loadMore flag is false for the first page and true for later
 * ones.
 */
package com.norroro.classroom.previousperiod

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornevan.base.data.PageData
import com.norroro.classroom.webservice.ClassroomWebservice
import com.norroro.classroom.webservice.LessonData
import com.zenvora.http.isSuccessful
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class PreviousPeriodViewModel : ViewModel() {

    companion object {
        private const val PAGE_SIZE = 30
    }

    private var mCourseIds: String? = null
    /**
     * Created without replay, so a page emitted while nothing collects is not kept for later
     * collectors.
     */
    private val mClassesList = MutableSharedFlow<PageData<LessonData>>()
    val classesList: SharedFlow<PageData<LessonData>> = mClassesList.asSharedFlow()
    /**
     * 1-based page index, advanced only after a full page arrives; a short, empty or failed page
     * leaves it unchanged.
     */
    private var mNextPage = 1

    fun loadClassesHistory() {
        viewModelScope.launch {
            // Reset first so a reload starts from page one even after earlier pages advanced the
            // counter.
            resetNextPage()
            val courses = ClassroomWebservice.getLiveCourses("live_replay", false, false, true)
            if (courses.isSuccessful()) {
                val courseList = courses.info
                if (!courseList.isNullOrEmpty()) {
                    // Comma-separated ids of all replay courses
                    val courseIds = StringBuilder()
                    for (course in courseList) {
                        course.courseId?.let {
                            courseIds.append(it)
                            // A comma follows every id, including the last: ids 4 and 9 give
                            // "4,9,".
                            courseIds.append(',')
                        }
                    }
                    mCourseIds = courseIds.toString()
                    // If no course had an id, the string is empty but is still sent.
                    getCoursesLessons(mCourseIds!!, mNextPage, loadMore = false)
                } else {
                    mClassesList.emit(PageData.empty(false))
                }
            } else {
                mClassesList.emit(PageData.empty(false))
            }
        }
    }

    fun loadNextPage() {
        viewModelScope.launch {
            if (mCourseIds.isNullOrEmpty()) {
                mClassesList.emit(PageData.empty(false))
            } else {
                getCoursesLessons(mCourseIds!!, mNextPage, loadMore = true)
            }
        }
    }

    private suspend fun getCoursesLessons(
        courseIds: String,
        pageNum: Int,
        pageSize: Int = PAGE_SIZE,
        loadMore: Boolean
    ) {
        val history = ClassroomWebservice.getCoursesLessons(courseIds, "live_replay", pageNum, pageSize)
        if (history.isSuccessful()) {
            val historyPage = history.info
            if (historyPage == null) {
                mClassesList.emit(PageData.empty(loadMore))
            } else {
                val classes = historyPage.list
                if (classes.isNotEmpty()) {
                    // A full page means more may follow
                    val hasMore = classes.size >= pageSize
                    if (hasMore) {
                        mNextPage++
                    }
                    mClassesList.emit(PageData(classes, loadMore, hasMore))
                } else {
                    mClassesList.emit(PageData.empty(loadMore))
                }
            }
        } else {
            mClassesList.emit(PageData.empty(loadMore))
        }
    }

    private fun resetNextPage() {
        mNextPage = 1
    }
}
