/*
 * Wraps each remote classroom endpoint in a suspend function that moves the network call onto the
 * IO dispatcher and returns the API's own response wrapper. Every method follows the same path:
 * forward its arguments to the shared Retrofit interface, and if that call throws, turn the
 * exception into an error response of the same wrapper type with the matching helper. Callers
 * therefore get a response object back instead of an exception and must inspect it for failure.
 */
package com.norroro.classroom.webservice

import com.dornevan.webservice.RetrofitManager
import com.dornevan.webservice.createErrorInfoListResponse
import com.dornevan.webservice.createErrorListInfoResponse
import com.dornevan.webservice.createErrorResponse
import com.zenvora.base.bean.BannerData
import com.zenvora.http.BaseInfoListResponse
import com.zenvora.http.BaseListInfoResponse
import com.zenvora.http.BaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ClassroomWebservice {
    /**
     * Built once when the object is first used, from the Retrofit instance registered under
     * "base". Every method below shares this single client.
     */
    private val retrofit: ClassroomWebserviceApi = RetrofitManager.getRetrofit("base").create(
        ClassroomWebserviceApi::class.java
    )

    suspend fun getBanner(
        location: String,
        offset: Int = 0,
        limit: Int = 20
    ): BaseListInfoResponse<BannerData> {
        // Moving to Dispatchers.IO lets callers invoke this from the main thread without blocking
        // it.
        return withContext(Dispatchers.IO) {
            try {
                retrofit.getBanner(location = location, offset = offset, limit = limit)
            } catch (ex: Exception) {
                // The list-info helper is used here because its result has to match the
                // BaseListInfoResponse return type; each method picks the helper that fits its own
                // wrapper.
                ex.createErrorListInfoResponse()
            }
        }
    }

    /**
     * Takes no parameters, so every call sends the same request.
     */
    suspend fun getCourseCategories(): BaseInfoListResponse<CourseCategoriesData> {
        return withContext(Dispatchers.IO) {
            try {
                retrofit.getCourseCategories()
            } catch (ex: Exception) {
                ex.createErrorInfoListResponse()
            }
        }
    }

    /**
     * Unlike getCoursesWithSummary, categories has no default, so callers must always supply it.
     * The optional sort fields default to empty strings, which are forwarded unchanged rather than
     * omitted.
     */
    suspend fun getCourses(
        location: String,
        withLessons: Boolean = false,
        orderBy: String = "",
        direction: String = "",
        lessonsOrderBy: String = "",
        lessonsDirection: String = "",
        categories: String,
    ): BaseInfoListResponse<PublicCoursesData> {
        return withContext(Dispatchers.IO) {
            try {
                retrofit.getCourses(
                    location = location,
                    withLessons = withLessons,
                    orderBy = orderBy,
                    direction = direction,
                    lessonsOrderBy = lessonsOrderBy,
                    lessonsDirection = lessonsDirection,
                    categories = categories
                )
            } catch (ex: Exception) {
                ex.createErrorInfoListResponse()
            }
        }
    }

    /**
     * Takes the same parameters as getCourses, but categories defaults to "" and the result is a
     * single BaseResponse, so failures go through createErrorResponse.
     */
    suspend fun getCoursesWithSummary(
        location: String,
        withLessons: Boolean = false,
        orderBy: String = "",
        direction: String = "",
        lessonsOrderBy: String = "",
        lessonsDirection: String = "",
        categories: String = "",
    ): BaseResponse<CoursesDataWithSummary> {
        return withContext(Dispatchers.IO) {
            try {
                retrofit.getCoursesWithSummary(
                    location = location,
                    withLessons = withLessons,
                    orderBy = orderBy,
                    direction = direction,
                    lessonsOrderBy = lessonsOrderBy,
                    lessonsDirection = lessonsDirection,
                    categories = categories
                )
            } catch (ex: Exception) {
                ex.createErrorResponse()
            }
        }
    }

    suspend fun getSoftwareLessonRecordLocations(profile: String): BaseInfoListResponse<SoftwareLessonRecordLocationsData> {
        return withContext(Dispatchers.IO) {
            try {
                // The profile is prefixed before it is sent, so a profile of "student" becomes
                // "app-student".
                retrofit.getSoftwareLessonRecordLocations("app-${profile}")
            } catch (ex: Exception) {
                ex.createErrorInfoListResponse()
            }
        }
    }

    /**
     * By default it asks for the last lesson, using the "lastLiveLesson" mode.
     */
    suspend fun getLearningGroupServiceCourses(
        coursesId: Long,
        withLastLesson: Boolean = true,
        lastLessonMode: String = "lastLiveLesson"
    ): BaseResponse<CoursesData> {
        return withContext(Dispatchers.IO) {
            try {
                retrofit.getLearningGroupServiceCourses(
                    coursesId = coursesId,
                    withLastLesson = withLastLesson,
                    lastLessonMode = lastLessonMode
                )
            } catch (ex: Exception) {
                ex.createErrorResponse()
            }
        }
    }

    suspend fun followCourse(courseId: Long): BaseResponse<Any> {
        return withContext(Dispatchers.IO) {
            try {
                // The request body pairs the fixed type "course" with the id. cancelFollowCourse
                // sends an identical body, so only the API method called tells the two actions
                // apart.
                retrofit.followCourse(PrivateMySubscriptionsData("course", courseId))
            } catch (ex: Exception) {
                ex.createErrorResponse()
            }
        }
    }

    suspend fun cancelFollowCourse(courseId: Long): BaseResponse<Any> {
        return withContext(Dispatchers.IO) {
            try {
                retrofit.cancelFollowCourse(PrivateMySubscriptionsData("course", courseId))
            } catch (ex: Exception) {
                ex.createErrorResponse()
            }
        }
    }

    /**
     * courseIds and statuses are passed as single strings, so any joining of several values has to
     * be done by the caller. Paging uses pageNum and pageSize without any range checks.
     */
    suspend fun getCoursesLessons(
        courseIds: String,
        statuses: String,
        pageNum: Int,
        pageSize: Int,
    ): BaseListInfoResponse<LessonData> {
        return withContext(Dispatchers.IO) {
            try {
                // The local courseIds is passed to the API parameter named courseId.
                retrofit.getCoursesLessons(
                    courseId = courseIds,
                    statuses = statuses,
                    pageNum = pageNum,
                    pageSize = pageSize
                )
            } catch (ex: Exception) {
                ex.createErrorListInfoResponse()
            }
        }
    }

    /**
     * The four filter flags have no defaults and must always be given, while service and the
     * lesson sort fields default to empty strings.
     */
    suspend fun getLiveCourses(
        lessonStatus: String,
        withLessons: Boolean,
        onlyCurrentDay: Boolean,
        withPublic: Boolean,
        service: String = "",
        lessonsOrderBy: String = "",
        lessonsDirection: String = "",
    ): BaseInfoListResponse<CoursesData> {
        return withContext(Dispatchers.IO) {
            try {
                retrofit.getLiveCourses(
                    lessonStatus = lessonStatus,
                    withLessons = withLessons,
                    onlyCurrentDay = onlyCurrentDay,
                    withPublic = withPublic,
                    service = service,
                    lessonsOrderBy = lessonsOrderBy,
                    lessonsDirection = lessonsDirection
                )
            } catch (ex: Exception) {
                ex.createErrorInfoListResponse()
            }
        }
    }
}
