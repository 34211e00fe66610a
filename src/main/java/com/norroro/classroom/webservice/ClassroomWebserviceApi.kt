/*
 * Declares Retrofit endpoints for course subscriptions, live and public course lists, lesson
 * records, banners, and configuration lists. Each call suspends until the HTTP reply is parsed
 * into one of the shared response wrappers. Query parameters written into a path are sent along
 * with the @Query arguments, so callers pass only the values that change. Subscribe and
 * unsubscribe post the same body type and differ only by path.
 */
package com.norroro.classroom.webservice

import com.zenvora.base.bean.BannerData
import com.zenvora.http.BaseInfoListResponse
import com.zenvora.http.BaseListInfoResponse
import com.zenvora.http.BaseResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every member is a suspend function, so it must be called from a coroutine, and Retrofit builds
 * the implementation from these annotations.
 */
interface ClassroomWebserviceApi {

    /**
     * Posts the subscription body to subscribe. The payload type is Any, so the reply carries no
     * typed course data.
     */
    @POST("vip-service/private/my-subscriptions")
    suspend fun followCourse(@Body bodyData: PrivateMySubscriptionsData): BaseResponse<Any>

    /**
     * Takes the same body as followCourse but goes to the unsubscribe path, so the two calls
     * differ only by URL.
     */
    @POST("vip-service/private/my-subscriptions/unsubscribe")
    suspend fun cancelFollowCourse(@Body bodyData: PrivateMySubscriptionsData): BaseResponse<Any>

    // ## 获取我的直播课程列表
    @GET("vip-service/public/my-services/live-courses")
    suspend fun getLiveCourses(
        @Query("lessonStatus") lessonStatus: String,
        @Query("withLessons") withLessons: Boolean,
        @Query("onlyCurrentDay") onlyCurrentDay: Boolean,
        @Query("withPublic") withPublic: Boolean,
        @Query("service") service: String,
        @Query("lessonsOrderBy") lessonsOrderBy: String,
        @Query("lessonsDirection") lessonsDirection: String,
    ): BaseInfoListResponse<CoursesData>

    /**
     * Takes the same parameters as getCourses, but the fixed withSummary=true is paired with a
     * single-object response, CoursesDataWithSummary, which holds both the list and a summary
     * instead of a list wrapper.
     */
    @GET("vip-service/public/courses?withSummary=true")
    suspend fun getCoursesWithSummary(
        @Query("location") location: String,
        @Query("withLessons") withLessons: Boolean,
        @Query("orderBy") orderBy: String,
        @Query("direction") direction: String,
        @Query("lessonsOrderBy") lessonsOrderBy: String,
        @Query("lessonsDirection") lessonsDirection: String,
        @Query("categories") categories: String,
    ): BaseResponse<CoursesDataWithSummary>

    // ## 查询直播课程列表
    @GET("vip-service/public/courses?withSummary=false")
    suspend fun getCourses(
        @Query("location") location: String,
        @Query("withLessons") withLessons: Boolean,
        @Query("orderBy") orderBy: String,
        @Query("direction") direction: String,
        @Query("lessonsOrderBy") lessonsOrderBy: String,
        @Query("lessonsDirection") lessonsDirection: String,
        @Query("categories") categories: String,
    ): BaseInfoListResponse<PublicCoursesData>

    // ## 获取直播课程记录 (Get Course Lessons)
    @GET("vip-service/public/courses/lessons?orderBy=startTime&direction=desc")
    suspend fun getCoursesLessons(
        @Query("courseIds") courseId: String,
        @Query("statuses") statuses: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
    ): BaseListInfoResponse<LessonData>

    // ## 云课程轮播条
    @GET("api/public/ad-service/ad-schedules/{location}?profile=android")
    suspend fun getBanner(
        @Path("location") location: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): BaseListInfoResponse<BannerData>

    // ## 课程分类
    @GET("api/public/config-service/configs/course-categories?tag=system&profile=default")
    suspend fun getCourseCategories(): BaseInfoListResponse<CourseCategoriesData>

    /**
     * Unlike the course-categories lookup, profile comes from the caller here instead of being
     * fixed in the path, while tag=system stays fixed.
     */
    @GET("api/public/config-service/configs/software-lesson-record-locations?tag=system")
    suspend fun getSoftwareLessonRecordLocations(
        @Query("profile") profile: String,
    ): BaseInfoListResponse<SoftwareLessonRecordLocationsData>

    // ## 课程详情
    @GET("api/public/learning-group-service/courses/{id}")
    suspend fun getLearningGroupServiceCourses(
        @Path("id") coursesId: Long,
        @Query("withLastLesson") withLastLesson: Boolean,
        @Query("lastLessonMode") lastLessonMode: String,
    ): BaseResponse<CoursesData>
}
