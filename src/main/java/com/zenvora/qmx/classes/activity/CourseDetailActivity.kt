/*
 * Plays one course's lessons in a video player, with a tappable lesson list underneath, and
 * reports viewing progress to the server. loadData fetches the course package, picks the lesson
 * whose id matches lessonId, and fills the list. initData fills the header, marks the current
 * lesson and seeks to the saved position. initVideo then tracks progress in seconds. These methods
 * share curPosition, lessonId, currentPosition, mCurrentPlayDuration, mPlayPosition and viewState
 * with postCurrentProgress. It sends a view record on a lesson switch, on finishing, on each
 * 60-second change and on destroy.
 */
package com.zenvora.qmx.classes.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.MergeAdapter
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.githang.statusbar.StatusBarCompat
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.zenvora.base.BaseActivity
import com.zenvora.base.NewBaseQuickAdapter
import com.zenvora.base.utils.setGone
import com.zenvora.common.BuryService
import com.zenvora.http.bean.Lesson
import com.zenvora.http.bean.LessonBury
import com.zenvora.http.bean.ShareContent
import com.zenvora.http.bean.User
import com.zenvora.http.bean.ViewRecord
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.mediaplayer.LiveVideoPlayer
import com.zenvora.qmx.classes.adapter.CourseNumberAdapter
import com.zenvora.qmx.user.ShareDialog
import com.zenvora.qmx.user.getCurrentUser
import kotlin.math.abs

/**
 * 课程详情界面
 */
class CourseDetailActivity : BaseActivity() {

    /**
     * Filled from the "courseId" extra when inject runs; stays -1 if the extra is missing.
     */
    @JvmField
    var courseId = -1

    /**
     * Starts as the lesson to open; initData later overwrites it with the shown lesson's id, or
     * -1, so posted records name the lesson now playing.
     */
    @JvmField
    var lessonId = -1

    /**
     * Null until the response arrives; holds the lessons of the first package returned.
     */
    private var lessonList: ArrayList<Lesson>? = null

    /**
     * 当前课程记录进度
     */
    private var currentPosition = 0L

    /**
     * 当前播放的课程是第多少个
     */
    private var curPosition: Int = -1

    /**
     * 当前播放时长
     */
    private var mCurrentPlayDuration: Long = 0

    /**
     * 上次上报的播放进度，单位秒
     */
    private var mPlayPosition: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, com.zenvora.qmx.classes.R.color.white))
        setContentView(com.zenvora.qmx.classes.R.layout.activity_course_detail)
        // Must run before the bury call and loadData, since both read courseId and lessonId, which
        // are -1 until injected.
        ARouter.getInstance().inject(this)

        //课程埋点
        BuryService.bury("live_course", LessonBury(courseId.toString(), lessonId.toString()))

        findViewById<ImageView>(com.zenvora.qmx.classes.R.id.iv_back).setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }

        findViewById<ImageView>(com.zenvora.qmx.classes.R.id.iv_share).setOnClickListener {
            // getOrNull gives null while the list is unloaded or curPosition is -1; apply still
            // runs, so the dialog opens with null remark and name.
            lessonList?.getOrNull(curPosition).apply {
                ShareDialog(
                    this@CourseDetailActivity,
                    ShareContent(null, null, this?.remark, this?.lessonName, null, courseId.toString(), lessonId)
                ).show()
            }

        }

        initView()
        loadData()
    }

    private val adapter: CourseNumberAdapter by lazy { CourseNumberAdapter() }

    private fun initView() {
        // postCurrentProgress reads lessonId and currentPosition, not curPosition, so it still
        // reports the lesson being left. The counters are then zeroed so the new lesson's duration
        // is captured again.
        adapter.setOnItemClickListener { position, data ->
            curPosition = position
            postCurrentProgress()
            mPlayPosition = 0
            mCurrentPlayDuration = 0
            GSYVideoManager.releaseAllVideos()
            findViewById<LiveVideoPlayer>(com.zenvora.qmx.classes.R.id.video)
                .setCommonVideoUrl(this, data.lessonUrl?.defaultUrl, data.coverUrl)
            initData(position)
            adapter.notifyDataSetChanged()
        }

        // Appends a single-item footer after the lesson rows.
        val mergeAdapter = MergeAdapter()
        mergeAdapter.addAdapter(adapter)
        mergeAdapter.addAdapter(object : NewBaseQuickAdapter<Any>(
            com.zenvora.qmx.classes.R.layout.class_view_holder_winning_list_bottom,
            listOf(Any())
        ) {})
        findViewById<RecyclerView>(com.zenvora.qmx.classes.R.id.rv).adapter = mergeAdapter
    }

    private fun loadData() {
        RetrofitManager.model.inquireChildCoursePackage(intArrayOf(courseId)).bindUntilEvent(
            this,
            Lifecycle.Event.ON_DESTROY
        ).filterApiError().subscribeBy { list ->
            lessonList = (list.info.list.firstOrNull() ?: return@subscribeBy).lessons
            lessonList?.apply {
                // If several lessons match, the last one wins. If none match, curPosition keeps
                // its value, and initData(-1) clears every current flag and sets lessonId to -1.
                forEachIndexed { index, lesson ->
                    if (lesson.id != null) {
                        if (lessonId == lesson.id) {
                            curPosition = index
                        }
                    }
                }
            }
            adapter.setData(lessonList ?: emptyList())
            // initData must run before initVideo so the seek position is set before playback
            // starts.
            initData(curPosition)
            initVideo(curPosition)
        }
    }


    /**
     * 初始化头部数据
     */
    private fun initData(position: Int) {
        // Out-of-range positions give null, leaving the name empty and the intro hidden.
        val lesson = lessonList?.getOrNull(position)
        findViewById<TextView>(com.zenvora.qmx.classes.R.id.tv_lesson_name).text = lesson?.lessonName
        if (lesson?.remark.isNullOrEmpty()) {
            findViewById<View>(com.zenvora.qmx.classes.R.id.tv_lesson_name_line).setGone()
            findViewById<TextView>(com.zenvora.qmx.classes.R.id.tv_intro_title).setGone()
            findViewById<TextView>(com.zenvora.qmx.classes.R.id.tv_intro).setGone()
        } else {
            findViewById<View>(com.zenvora.qmx.classes.R.id.tv_lesson_name_line).visibility = View.VISIBLE
            findViewById<TextView>(com.zenvora.qmx.classes.R.id.tv_intro_title).visibility = View.VISIBLE
            findViewById<TextView>(com.zenvora.qmx.classes.R.id.tv_intro).visibility = View.VISIBLE
            findViewById<TextView>(com.zenvora.qmx.classes.R.id.tv_intro).text = lesson?.remark
        }
        findViewById<LiveVideoPlayer>(com.zenvora.qmx.classes.R.id.video)
            .setCommonVideoUrl(this, lesson?.lessonUrl?.defaultUrl, lesson?.coverUrl)
        // Exactly one entry, the one at position, ends up flagged as current, which the adapter's
        // redraw relies on.
        lessonList.apply {
            if (lessonList.isNullOrEmpty())
                return@apply
            for (i in 0 until lessonList!!.size) {
                lessonList?.get(i)?.isCurrentLiving = false
                if (i == position) {
                    lessonList?.get(i)?.isCurrentLiving = true
                    lessonId = lessonList?.get(i)?.id ?: -1
                }
            }
        }

        // "undone" unless the server record says otherwise; "finish" makes postCurrentProgress
        // send 0 seconds.
        viewState = lesson?.viewRecord?.viewState ?: "undone"
        lessonId = lesson?.id ?: -1

        // A position kept from this session wins over the server record. Seconds become
        // milliseconds here, for example 90 becomes 90000.
        if (lesson?.currentPosition != null) {
            //找到上次学习的位置
            findViewById<LiveVideoPlayer>(com.zenvora.qmx.classes.R.id.video)
                .setSeekOnStart((lesson.currentPosition ?: 0L) * 1000)
            currentPosition = lesson.currentPosition ?: 0L
        } else {
            //找到上次学习的位置
            findViewById<LiveVideoPlayer>(com.zenvora.qmx.classes.R.id.video)
                .setSeekOnStart((lesson?.viewRecord?.second ?: 0L) * 1000)
            //如果重来就是0
            currentPosition = lesson?.viewRecord?.second ?: 0L
        }
    }

    /**
     * 观察进度
     */
    private fun initVideo(position: Int) {
        // The player reports position and duration in milliseconds; both are turned into seconds
        // below.
        findViewById<LiveVideoPlayer>(com.zenvora.qmx.classes.R.id.video).setGSYVideoProgressListener { _, _, currentPosition, duration ->
            val lesson = lessonList?.getOrNull(curPosition)
            //记录视频总时长，单位秒
            if (mCurrentPlayDuration <= 0) {
                // Captured once per lesson; the click handler resets it to 0 so the next lesson's
                // length is read.
                mCurrentPlayDuration = duration / 1000
            }
            val mCurrentPlayPosition = currentPosition / 1000
            this.currentPosition = mCurrentPlayPosition
            lesson?.currentPosition = mCurrentPlayPosition

            //播放完毕
            if ((currentPosition.toFloat() / duration) > 0.999) {
                this.viewState = "finish"
                lesson?.currentPosition = 0
                this.currentPosition = 0L
                //重置
                postCurrentProgress()
            }

            //仅仅需要传递进度给服务器
            if (abs(mPlayPosition - mCurrentPlayPosition) >= 60) {
                mPlayPosition = mCurrentPlayPosition
                postCurrentProgress()
            }
        }
    }


    /**
     * Stays "finish" until initData loads a lesson's own state.
     */
    private var viewState = "undone"

    /**
     * 设置当前进度给服务器
     */
    private fun postCurrentProgress() {
        // Fire-and-forget: the response is only checked for API errors, and the subscription ends
        // with the activity.
        val viewPackageBackup = ViewRecord()
        viewPackageBackup.viewState = viewState
        viewPackageBackup.lessonId = lessonId.toLong()
        viewPackageBackup.userId = User.getCurrentUser()?.userId
        //记录的进度变成0秒
        if (viewPackageBackup.viewState == "finish") {
            viewPackageBackup.second = 0L
        } else {
            //播放进度，单位秒
            viewPackageBackup.second = currentPosition
        }
        //整个video总时间
        viewPackageBackup.totalSecond = mCurrentPlayDuration
        RetrofitManager.model.postCourseViewRecord(viewPackageBackup).bindUntilEvent(
            this,
            Lifecycle.Event.ON_DESTROY
        ).filterApiError().subscribeBy()
    }

    override fun onBackPressed() {
        // While fullscreen, the first back press only leaves fullscreen.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
    }

    override fun onDestroy() {
        // Posts the final progress before the player is released.
        postCurrentProgress()
        GSYVideoManager.releaseAllVideos()
        super.onDestroy()

    }
}
