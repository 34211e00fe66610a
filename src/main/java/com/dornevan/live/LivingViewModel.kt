/*
 * Backs a live-lesson screen: it works out which lesson to show from a course id and/or lesson id
 * and posts the course's flags (followed, treasure box, previous-live toggle, lottery) as
 * LiveData. It also caches the course's finished lessons and sends follow and unfollow requests.
 * queryLessonDetail is the entry point. With a usable course id it loads the course, posts the
 * flags, may start loadLottery and queryHistoryLessons as separate requests, and then chooses a
 * lesson. Each failed lookup ends in a placeholder lesson whose state is "live_close", and
 * followCourse and cancelFollowCourse share one in-flight flag.
 */
package com.dornevan.live

import android.annotation.SuppressLint
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dornevan.live.living.LotteryOpenLiveData
import com.dornevan.live.webservice.LiveWebservice
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.http.BaseInfoListResponse
import com.zenvora.http.HttpListInfoResp
import com.zenvora.http.HttpResp
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.Course
import com.zenvora.http.bean.CoursesLotteriesData
import com.zenvora.http.bean.Lesson
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class LivingViewModel : ViewModel() {
    /**
     * Receives either the resolved lesson or the "live_close" placeholder; every write uses
     * postValue, so results can arrive on any thread.
     */
    private val mLessonDetailLiveData = MutableLiveData<Lesson>()
    val lessonDetailLiveData: LiveData<Lesson> = mLessonDetailLiveData

    /**
     * 课程关注/取关LiveData
     */
    private val mSubscriptionLiveData = MutableLiveData<SubscriptionLiveData>()
    val subscriptionLiveData: LiveData<SubscriptionLiveData> = mSubscriptionLiveData

    /**
     * 课程是否被关注LiveData，return:true已经关注，false未关注
     */
    private val mCourseIdFollowStateLiveData = MutableLiveData<Boolean>()
    val courseIdFollowStateLiveData: LiveData<Boolean> = mCourseIdFollowStateLiveData

    /**
     * 是否显示往期直播切换按钮
     */
    private val mPreviousShowedLD = MutableLiveData<Boolean>()
    val previousShowedLD: LiveData<Boolean> = mPreviousShowedLD

    /**
     * 是否显示宝箱
     */
    private val mTreasureChestShowLD = MutableLiveData<Boolean>()
    val treasureChestShowLD: LiveData<Boolean> = mTreasureChestShowLD

    /**
     * 抽奖状态LiveData，true:开放抽奖
     */
    private val mLotteryStatusLD = MutableLiveData<LotteryOpenLiveData>()
    val lotteryStatusLD: LiveData<LotteryOpenLiveData> = mLotteryStatusLD

    /**
     * Filled only by queryHistoryLessons and replaced as a whole on each success; until the first
     * success it stays empty.
     */
    private val mHistoryLessons by lazy { arrayListOf<Lesson>() }

    /**
     * In-flight guard shared by followCourse and cancelFollowCourse: set before the request and
     * cleared in both onError and onNext.
     */
    private var mRequestFollowCourse = false

    /**
     * - 常规直播/回放 传 lessonId
     * - 私密直播/回放 传 lessonId 和 courseId
     */
    @SuppressLint("CheckResult")
    fun queryLessonDetail(courseId: Int?, lessonId: String?, isReplay: Boolean) {
        // -1 counts as no course, the same as null; e.g. courseId -1 with lessonId "abc" takes the
        // plain lookup at the final else branch.
        if (courseId != null && courseId != -1) {
            LiveWebservice.getLearningGroupServiceCourses("$courseId")
                .flatMap { courseDetails: HttpResp<Course> ->
                    val course = courseDetails.info
                    // These flags are posted inside flatMap, before a lesson is chosen, so
                    // observers can receive them ahead of lessonDetailLiveData.
                    mCourseIdFollowStateLiveData.postValue(
                        Course.SUBSCRIBE_STATUS_SUBSCRIBED == course.subscribeStatus
                    )
                    mTreasureChestShowLD.postValue(
                        Course.TREASURE_BOX_STATUS_ENABLED == course.treasureBoxStatus
                    )

                    // The previous-live toggle is shown for every show mode except private live.
                    mPreviousShowedLD.postValue(
                        Course.SHOW_MODE_PRIVATE_LIVE != course.showMode
                    )
                    // loadLottery runs its own subscription; its result is not part of this chain
                    // and its failure does not affect the lesson.
                    if (Course.LOTTERY_STATUS_ENABLED == course.lotteryStatus) {
                        loadLottery(courseId)
                    }
                    // Without a lesson id, findLessonByCourse picks one from the course's lesson
                    // list.
                    if (lessonId.isNullOrEmpty()) {
                        findLessonByCourse("$courseId")
                    } else {
                        LiveWebservice.queryLessonDetail(lessonId)
                            .map { resp: HttpResp<Lesson> ->
                                resp.info
                            }
                    }.flatMap { lesson: Lesson ->
                        if (
                        //不等于私密直播直接返回lesson
                            Course.SHOW_MODE_PRIVATE_LIVE != course.showMode
                            //私密直播正在直播直接返回lesson
                            || lesson.isLiving()
                            || isReplay
                        ) {
                            // History is loaded only on this branch (non-private course, lesson
                            // live, or replay); it fetches the course again alongside the lesson
                            // list.
                            queryHistoryLessons(courseId)
                            // apply changes the fetched lesson in place, giving it the course's
                            // icon, remark and name.
                            Observable.just(lesson.apply {
                                hotImgUrl = course.icon
                                remark = course.remark
                                courseName = course.courseName
                            })

                        } else {
                            //等待直播状态需要调用下一节课程直播接口
                            LiveWebservice.getNextWaitLiveLesson(courseId)
                                .map {
                                    // Private course, lesson not live and not a replay: the next
                                    // waiting lesson is shown instead of the resolved one.
                                    val waitLiveLesson = it.info
                                    // With no waiting lesson, a new Lesson is built with
                                    // startTimestamp 0. Either way the state becomes
                                    // LIVE_STATE_PRIVATE_WAIT and the permission comes from the
                                    // lesson resolved earlier.
                                    if (
                                        null == waitLiveLesson
                                    ) {
                                        //直播未开始时，change状态为privateWait
                                        Lesson(
                                            state = Lesson.LIVE_STATE_PRIVATE_WAIT,
                                            hotImgUrl = course.icon,
                                            remark = course.remark,
                                            courseName = course.courseName,
                                            startTimestamp = 0L,
                                            permission = lesson.permission,
                                        )
                                    } else {
                                        waitLiveLesson.apply {
                                            hotImgUrl = course.icon
                                            remark = course.remark
                                            courseName = course.courseName
                                            state = Lesson.LIVE_STATE_PRIVATE_WAIT
                                            permission = lesson.permission
                                        }
                                    }
                                }
                        }
                    }
                }.filterApiError()
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .subscribeBy(
                    onError = {
                        mLessonDetailLiveData.postValue(createLiveCloseLesson())
                    },
                    onNext = {
                        mLessonDetailLiveData.postValue(it)
                    },
                )
        } else if (lessonId.isNullOrEmpty()) {
            // No course and no lesson id: the placeholder is posted at once and no request is
            // made.
            mLessonDetailLiveData.postValue(createLiveCloseLesson())
        } else {
            // Lesson-only lookup: no course flags are posted, so the follow, treasure-box and
            // lottery LiveData keep their earlier values.
            LiveWebservice.queryLessonDetail(lessonId)
                .filterApiError()
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .subscribeBy(
                    onError = {
                        mLessonDetailLiveData.postValue(createLiveCloseLesson())
                    },
                    onNext = {
                        mLessonDetailLiveData.postValue(it.info)
                    },
                )
        }
    }

    /**
     * Builds the list returned by getHistoryLessons from the course's ended or replayable lessons,
     * each given the course's icon, remark and name.
     */
    @SuppressLint("CheckResult")
    fun queryHistoryLessons(courseId: Int) {
        // zip waits for both the course and the lesson list and pairs their first emissions; a
        // failure in either only prints a stack trace and leaves the cached list as it was.
        Observable.zip(
            LiveWebservice.getLearningGroupServiceCourses("$courseId"),
            LiveWebservice.queryLessons(courseId),
            BiFunction<HttpResp<Course>, HttpListInfoResp<Lesson>, List<Lesson>>
            { t1: HttpResp<Course>, t2: HttpListInfoResp<Lesson> ->

                val filterData = t2.info.list.filter {
                    // A lesson is kept only when LiveTools.getLiveState reports LiveOver or
                    // LiveReplay.
                    val liveState = LiveTools.getLiveState(it)
                    liveState == LiveState.LiveOver || liveState == LiveState.LiveReplay
                }
                filterData.forEach {
                    val liveState = LiveTools.getLiveState(it)
                    // Repeats the filter's condition, so every kept lesson receives the course
                    // fields.
                    if (liveState == LiveState.LiveOver || liveState == LiveState.LiveReplay) {
                        it.hotImgUrl = t1.info.icon
                        it.remark = t1.info.remark
                        it.courseName = t1.info.courseName
                    }
                }
                filterData
            },
        )
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                },
                onNext = {
                    mHistoryLessons.clear()
                    mHistoryLessons.addAll(it)
                }
            )
    }

    /**
     * Returns the backing list itself, so callers see later replacements; it is empty before any
     * load finishes.
     */
    fun getHistoryLessons(): List<Lesson> = mHistoryLessons

    /**
     * Refreshes only courseIdFollowStateLiveData, from the course's subscribeStatus.
     */
    @SuppressLint("CheckResult")
    fun loadFollowState(courseId: Int) {
        LiveWebservice.getLearningGroupServiceCourses("$courseId")
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onNext = { resp: HttpResp<Course> ->
                    mCourseIdFollowStateLiveData.postValue(
                        Course.SUBSCRIBE_STATUS_SUBSCRIBED == resp.info.subscribeStatus
                    )
                },
            )
    }

    @SuppressLint("CheckResult")
    fun followCourse(courseId: String) {
        // While a follow or cancel request is in flight, a second call returns with no request and
        // no LiveData post.
        if (mRequestFollowCourse) return
        mRequestFollowCourse = true

        // subscribed carries the follow state after the request: false when following fails,
        // true when it succeeds.
        LiveWebservice.followCourse(courseId)
            .filterApiError()
            .subscribeBy(onError = {
                mRequestFollowCourse = false
                mSubscriptionLiveData.postValue(
                    SubscriptionLiveData(
                        isSuccessful = false,
                        subscribedOrUnsubscribed = true,
                        courseId = courseId,
                        subscribed = false
                    )
                )
            }, onNext = {
                mRequestFollowCourse = false
                mSubscriptionLiveData.postValue(
                    SubscriptionLiveData(
                        isSuccessful = true,
                        subscribedOrUnsubscribed = true,
                        courseId = courseId,
                        subscribed = true
                    )
                )
            })
    }

    @SuppressLint("CheckResult")
    fun cancelFollowCourse(courseId: String) {
        // Same guard as followCourse, so a follow and a cancel cannot overlap.
        if (mRequestFollowCourse) return
        mRequestFollowCourse = true
        // Mirror of followCourse: subscribed stays true when cancelling fails and becomes false
        // on success.
        LiveWebservice.cancelFollowCourse(courseId)
            .filterApiError()
            .subscribeBy(onError = {
                mRequestFollowCourse = false
                mSubscriptionLiveData.postValue(
                    SubscriptionLiveData(
                        isSuccessful = false,
                        subscribedOrUnsubscribed = false,
                        courseId = courseId,
                        subscribed = true
                    )
                )
            }, onNext = {
                mRequestFollowCourse = false
                mSubscriptionLiveData.postValue(
                    SubscriptionLiveData(
                        isSuccessful = true,
                        subscribedOrUnsubscribed = false,
                        courseId = courseId,
                        subscribed = false
                    )
                )
            })
    }


    /**
     * Picks the lesson to show for a course in priority order: live, then replay, then the first
     * in the list. E.g. [A waiting, B replay, C live] gives C; [A waiting, B replay] gives B.
     */
    private fun findLessonByCourse(courseId: String): Observable<Lesson> {
        return LiveWebservice.coursesLessons(courseId)
            .map { resp ->
                val lessonArrayList = resp.info?.list
                // A null info or an empty list gives the "live_close" placeholder rather than an
                // error.
                if (lessonArrayList.isNullOrEmpty()) {
                    createLiveCloseLesson()
                } else {
                    //优先级顺序：直播中，可回放，课程列表第一节
                    lessonArrayList.forEach {
                        if (it.isLiving()) {
                            // return@map leaves the map lambda with the first live lesson found.
                            return@map it
                        }
                    }
                    lessonArrayList.forEach {
                        // Matches on the raw state field, not on LiveTools.getLiveState.
                        if (Lesson.LIVE_STATE_REPLAY == it.state) {
                            return@map it
                        }
                    }
                    // Neither live nor replay lessons: falls back to the first element, which
                    // exists because the list is non-empty here.
                    lessonArrayList.first()
                }
            }
    }

    @SuppressLint("CheckResult")
    fun loadLottery(courseId: Int) {
        // The date filter is the current year-month from the device clock, formatted by
        // time2YearMonth.
        val yearMonth = System.currentTimeMillis().time2YearMonth()
        LiveWebservice.getCoursesLotteries(
            courseId = courseId,
            date = yearMonth
        ).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onError = {},
                onNext = { response: BaseInfoListResponse<CoursesLotteriesData> ->
                    response.info?.let {
                        // Only the first entry is used. Null or empty info posts nothing, so
                        // lotteryStatusLD keeps its earlier value; errors are ignored.
                        if (it.isNotEmpty()) {
                            val data = it[0]
                            mLotteryStatusLD.postValue(
                                LotteryOpenLiveData(
                                    true,
                                    data.id,
                                    data
                                )
                            )
                        }
                    }
                }
            )
    }


    /**
     * The shared placeholder posted by every failure path of queryLessonDetail and returned by
     * findLessonByCourse for an empty list.
     */
    private fun createLiveCloseLesson() = Lesson(state = "live_close")

}
