/*
 * Groups the live-course network calls behind one singleton object. The two suspend functions
 * switch to Dispatchers.IO and call the Retrofit interface held in baseApiRetrofit. They turn any
 * thrown Exception into a response through createErrorResponse, so they return a value instead of
 * throwing. Every other function forwards its arguments, sometimes with fixed extras, to
 * RetrofitManager.model and hands back that Observable untouched. Subscription, threading and
 * error handling for those Observables are left to the caller. The only state is baseApiRetrofit,
 * which is built once when the object is initialised and reused by both suspend calls.
 */
package com.dornevan.live.webservice

import com.dornevan.webservice.createErrorResponse
import com.zenvora.http.BaseInfoListResponse
import com.zenvora.http.BaseListInfoResponse
import com.zenvora.http.BaseResponse
import com.zenvora.http.HttpListInfoResp
import com.zenvora.http.HttpResp
import com.zenvora.http.NullableHttpListInfoResp
import com.zenvora.http.NullableHttpResp
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.BulletinNewestData
import com.zenvora.http.bean.ChatRecord
import com.zenvora.http.bean.Course
import com.zenvora.http.bean.CoursesAnalysesData
import com.zenvora.http.bean.CoursesLiveConsultsData
import com.zenvora.http.bean.CoursesLotteriesData
import com.zenvora.http.bean.Lesson
import com.zenvora.http.bean.LessonGoods
import com.zenvora.http.bean.LiveSlicesRecommendData
import com.zenvora.http.bean.LotteriesResultsData
import com.zenvora.http.bean.MyLotteriesData
import com.zenvora.http.bean.News
import com.zenvora.http.bean.PrivateMySubscriptionsData
import com.zenvora.http.bean.Product
import com.zenvora.http.bean.Speak

import io.reactivex.Observable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

object LiveWebservice {

    // 请求异常时返回错误响应
    suspend fun getAbuseReport(): BaseResponse<AbuseReportData> = withContext(Dispatchers.IO) {
        // The try/catch is the value of the withContext block, so whichever branch runs becomes
        // the result. A Retrofit suspend call throws on a network failure or a non-2xx status, and
        // both cases end up in the catch.
        try {
            baseApiRetrofit.getAbuseReport()
        } catch (e: Exception) {
            // Because the catch branch is the function's return value, its result must fit
            // BaseResponse<AbuseReportData> here and BaseResponse<String> in postAbuseReport.
            e.createErrorResponse()
        }
    }

    suspend fun postAbuseReport(postAbuseReport: PostAbuseReport): BaseResponse<String> = withContext(Dispatchers.IO) {
        // This has the same shape as getAbuseReport: the report is sent as the POST body, and a
        // failure to send or parse gives an error response rather than an exception.
        try {
            baseApiRetrofit.postAbuseReport(postAbuseReport)
        } catch (e: Exception) {
            e.createErrorResponse()
        }
    }

    fun getLearningGroupServiceCourses(coursesId: String): Observable<HttpResp<Course>> {
        return RetrofitManager.model.getLearningGroupServiceCourses(coursesId)
    }

    fun queryLessons(coursesId: Int): Observable<HttpListInfoResp<Lesson>> {
        // The Int id becomes a String, so 12 is sent as "12". The remaining arguments
        // "live_replay", 1 and 48 are fixed, so callers cannot vary them.
        return RetrofitManager.model.queryLessons(coursesId.toString(), "live_replay", 1, 48)
    }

    fun queryLessonDetail(lessonId: String): Observable<HttpResp<Lesson>> {
        return RetrofitManager.model.queryLessonDetail(lessonId)
    }

    fun getBulletinNewest(chatroomId: Int): Observable<NullableHttpResp<BulletinNewestData>> {
        return RetrofitManager.model.getBulletinNewest(chatroomId)
    }

    fun followCourse(courseId: String): Observable<HttpResp<Any>> {
        // followCourse and cancelFollowCourse send the same PrivateMySubscriptionsData, holding
        // the literal "course" type and the id; only the endpoint method differs.
        return RetrofitManager.model.followCourse(PrivateMySubscriptionsData("course", courseId))
    }

    /**
     * 用于取消关注
     * */
    fun cancelFollowCourse(courseId: String): Observable<HttpResp<Any>> {
        return RetrofitManager.model.cancelFollowCourse(PrivateMySubscriptionsData("course", courseId))
    }

    /**
     * 加载更多聊天消息
     */
    fun getChatRecord(roomId: Int): Observable<HttpListInfoResp<ChatRecord>> {
        // Only the room varies; "gt" and 300 are passed with every call.
        return RetrofitManager.model.getChatRecord(roomId, "gt", 300)
    }

    /**
     * 用户讲话
     */
    fun livingUserSpeak(roomId: Int, speak: Speak): Observable<BaseResponse<ChatRecord>> {

        return RetrofitManager.model.livingUserSpeak(roomId, speak)
    }

    fun queryLessonGoods(lessonId: String): Observable<HttpListInfoResp<LessonGoods>> {
        return RetrofitManager.model.queryLessonGoods(lessonId)
    }

    fun getConfigs(path: String, tag: String): Observable<JSONObject> {
        // The same "android" literal is passed for both of the last two arguments.
        return RetrofitManager.model
            .getConfigs(path, tag, "android", "android")
    }

    /**
     * 获取商品详情
     */
    fun getProductDetail(productId: String): Observable<HttpResp<Product>> {
        return RetrofitManager.model.getProductDetail(productId)
    }

    /**
     * Unlike the other list calls, the emitted item type is nullable, so subscribers must handle a
     * null response.
     */
    fun coursesLessons(courseId: String): Observable<NullableHttpListInfoResp<Lesson>?> {
        return RetrofitManager.model.coursesLessons(courseId)
    }

    //抽奖
    /**
     * 查询课程奖品
     * */
    fun getCoursesLotteries(
        courseId: Int,
        date: String
    ): Observable<BaseInfoListResponse<CoursesLotteriesData>> {
        return RetrofitManager.model.getCoursesLotteries(courseId, date)
    }

    fun getCoursesAnalyses(
        courseId: Int,
        date: String,
        q: String?,
        replayable: Boolean
    ): Observable<BaseInfoListResponse<CoursesAnalysesData>> {
        // q is nullable and is forwarded as given, with no default applied here.
        return RetrofitManager.model
            .getCoursesAnalyses(courseId, date, q, replayable)
    }

    //查询抽奖
    fun getLotteries(lotteryId: Long): Observable<BaseResponse<CoursesLotteriesData>> {
        return RetrofitManager.model.getLotteries(lotteryId)
    }

    //发送抽奖请求
    fun postLotteriesRecords(lotteryId: Long): Observable<BaseResponse<Any>> {
        return RetrofitManager.model.postLotteriesRecords(lotteryId)
    }

    //中奖人员列表
    fun getLotteriesResults(lotteryId: Long): Observable<BaseInfoListResponse<LotteriesResultsData>> {
        return RetrofitManager.model.getLotteriesResults(lotteryId)
    }

    //我的抽奖
    fun getMyLotteries(
        courseId: Int,
        date: String
    ): Observable<BaseInfoListResponse<MyLotteriesData>> {
        return RetrofitManager.model.getMyLotteries(courseId, date)
    }

    //看直播预约
    fun postCoursesLiveConsults(
        courseId: Int,
        coursesLiveConsultsData: CoursesLiveConsultsData
    ): Observable<BaseResponse<String>> {
        return RetrofitManager.model.postCoursesLiveConsults(courseId, coursesLiveConsultsData)
    }

    fun getQmxLiveTreasureBox(
        courseId: Int,
        date: String
    ): Observable<BaseListInfoResponse<News>> {
        return RetrofitManager.model.getQmxLiveTreasureBox(courseId, date)
    }

    /**
     * The Lesson inside the response is nullable, so a response that carries no lesson is a valid
     * result.
     */
    fun getNextWaitLiveLesson(courseId: Int):Observable<BaseResponse<Lesson?>> {
        return RetrofitManager.model.getNextWaitLiveLesson(courseId)
    }
    fun getLiveSlicesRecommend(courseId: Int,pageNum:Int, pageSize:Int): Observable<BaseListInfoResponse<LiveSlicesRecommendData>>{
        // pageNum and pageSize go through unchanged; no paging defaults or bounds are applied
        // here.
        return RetrofitManager.model.getLiveSlicesRecommend(courseId, pageNum, pageSize)

    }

    fun postTaskCompleted(task:String): Observable<BaseResponse<String>>{
        return RetrofitManager.model.postTaskCompleted(task)
    }

    fun getLiveSlices(liveSliceId: String): Observable<BaseResponse<LiveSlicesRecommendData>> {
        return RetrofitManager.model.getLiveSlices(liveSliceId)
    }

    /**
     * Built from com.dornevan.webservice.RetrofitManager with the "base" key, unlike the other calls,
     * which use com.zenvora.http.RetrofitManager. It is created once, when the object is
     * initialised.
     */
    private val baseApiRetrofit: LiveWebserviceApi =
        com.dornevan.webservice.RetrofitManager.getRetrofit("base")
            .create(LiveWebserviceApi::class.java)
}
