/*
 * Shows a course detail screen. It reads a course id from the launching intent and asks the view
 * model for the course, its replay lessons and its subscription state, then renders each stream as
 * it arrives. The course stream picks one of three layouts for the current lesson: live, waiting
 * or empty. For waiting and other non-live states it starts a coroutine loop that reloads the
 * course every ten minutes, and a live lesson cancels that loop. The subscribe button chooses
 * follow or cancel-follow from mSubscribed, which setSubscribed keeps in step with each status or
 * result emission.
 */
package com.norroro.classroom.classroom.details

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.dornevan.alert.NewAlertDialog
import com.dornevan.flow.collectWithActivity
import com.dornevan.tools.dp2pxInt
import com.norroro.classroom.ClassroomRouterImpl
import com.norroro.classroom.ClassroomTools
import com.norroro.classroom.R
import com.norroro.classroom.databinding.ClassroomActivityClassroomDetailsBinding
import com.norroro.classroom.previousperiod.PreviousPeriodAdapter
import com.norroro.classroom.webservice.LessonData
import com.zenvora.base.NewBaseFullStatusBindingActivity
import com.zenvora.base.utils.GlideUtils
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * @Description:学堂详情页
 */
class ClassroomDetailsActivity :
    NewBaseFullStatusBindingActivity<ClassroomActivityClassroomDetailsBinding>() {

    companion object {
        private const val INTENT_KEYS_COURSE_ID = "courseId"
        private const val DEFAULT_COURSE_ID = -1L
        /**
         * 10 * 60 * 1000 = 600,000 ms, so ten minutes pass between reloads in startWhile.
         */
        private const val TIME_MILLIS = 10 * 60 * 1000L

        /**
         * Puts courseId under the same key that mCourseId reads back, then starts the screen from
         * the given context.
         */
        fun toClassroomDetailsActivity(context: Context, courseId: Long) {
            Intent(context, ClassroomDetailsActivity::class.java).apply {
                putExtra(INTENT_KEYS_COURSE_ID, courseId)
            }.also {
                context.startActivity(it)
            }
        }
    }
    /** 订阅，取消订阅 viewModel */
    private val mViewModel: ClassroomDetailsViewModel by viewModels()

    /** 课程 id */
    private val mCourseId: Long by lazy {
        // A missing extra yields -1, which loadData and onCreate treat as no course, so no load
        // request is sent.
        intent.getLongExtra(INTENT_KEYS_COURSE_ID, DEFAULT_COURSE_ID)
    }
    /**
     * Starts as true, so a click before any status arrives calls cancelFollowCourse; setSubscribed
     * overwrites it once the view model reports.
     */
    private var mSubscribed = true
    /**
     * Holds the periodic reload coroutine; it stays null until startWhile first runs.
     */
    private var mWhileJob: Job? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The header background image is given a height of 220dp.
        setFullStatusImageResource(R.drawable.classroom_bg_details_top, 220.dp2pxInt(this))
        binding.subscription.setOnClickListener {
            // A click only sends the opposite request; the button's look changes later, when
            // subscriptionData emits and setSubscribed runs.
            if (mSubscribed) {
                mViewModel.cancelFollowCourse(mCourseId)
            } else {
                mViewModel.followCourse(mCourseId)
            }
        }
        //课程详情解析
        mViewModel.courses.collectWithActivity(this) {
            binding.title.text = it.courseName
            val remark = it.remark
            if (remark.isNullOrEmpty()) {
                binding.describe.setGone()
            } else {
                binding.describe.setVisible()
                binding.describe.text = remark
            }
            val curriculum = it.lesson
            // A null lesson shows the empty layout but, unlike the final branch, does not start
            // the reload loop.
            if (curriculum == null) {
                showEmptyView()
            } else if ("live_being" == curriculum.state) {
                // Stops polling while a lesson is live; a later non-live emission restarts it
                // because the cancelled job is no longer active.
                mWhileJob?.cancel()
                showLivingView(curriculum)
            } else if ("live_wait" == curriculum.state) {
                showWaitLivingView(curriculum)
                // Each reload emits courses again and reaches this call, but startWhile returns
                // early while its job is active, so loops never stack.
                startWhile()
            } else {
                //如果即没有正在直播的课程，也没有预约的课程，就显示空视图
                showEmptyView()
                startWhile()
            }
        }

        //回放列表
        mViewModel.replayCoursesLessons.collectWithActivity(this) {
            // An empty replay list swaps in a single-column placeholder adapter and hides the tips
            // text.
            if (it.isEmpty()) {
                binding.recyclerView.layoutManager = LinearLayoutManager(this)
                binding.recyclerView.adapter = DetailsEmptyAdapter()
                binding.recyclerViewTips.setGone()
            } else {
                binding.recyclerViewTips.setVisible()
                // One lesson shows the "no more" text; two or more show "only the latest 2
                // lessons". Both cases use a two-column grid.
                if (it.size < 2) {
                    binding.recyclerViewTips.text = "没有更多了"
                } else {
                    binding.recyclerViewTips.text = "仅显示最近2节课程"
                }
                binding.recyclerView.layoutManager = GridLayoutManager(this, 2)
                binding.recyclerView.adapter = PreviousPeriodAdapter(it).apply {
                    // Each tapped replay opens the live room with that item's own course id and
                    // lesson id.
                    setOnItemClickListener { _, previousPeriodData ->
                        ClassroomRouterImpl.gotoLiveRoom(
                            "ClassroomDetails",
                            previousPeriodData.courseId,
                            previousPeriodData.id
                        )
                    }
                }
            }
        }

        //订阅状态
        mViewModel.coursesSubscribeStatus.collectWithActivity(this) { isSubscription ->
            binding.subscription.isEnabled = true
            // Clicks are allowed again, and the button's look and the click flag are synced to the
            // reported state.
            setSubscribed(isSubscription)
            // Every false status shows a dialog that cannot be cancelled; only its right button
            // sends followCourse.
            if (!isSubscription) {
                NewAlertDialog.Builder(this)
                    .setTitle("课程订阅提示")
                    .setMessage("是否订阅本课程，订阅后课程开播时将提醒您观看")
                    .setLeftButton("稍后再说")
                    .setRightButton("立即订阅") {
                        it.dismiss()
                        mViewModel.followCourse(mCourseId)
                    }
                    .setCancelable(false)
                    .show()
            }

        }

        //订阅结果
        mViewModel.subscriptionData.collectWithActivity(this) {
            setSubscribed(it.subscribed)
            // The same result object that updated the button is passed to the helper.
            SubscribedCourseHelper.showSubscribedCourse(this, it)
        }

        // The first load passes true; the periodic reloads from startWhile pass false.
        loadData(true)
        if (mCourseId != DEFAULT_COURSE_ID) {
            mViewModel.loadReplayCoursesLessons(mCourseId)
        }
    }

    private fun loadData(isInit: Boolean) {
        if (mCourseId == DEFAULT_COURSE_ID) {
            return
        }
        mViewModel.loadCourses(mCourseId, isInit)
    }

    /** 每隔 TIME_MILLIS 刷新一次课程详情 */
    private fun startWhile() {
        // This guard makes repeated calls a no-op while a loop is running.
        if (mWhileJob?.isActive == true) {
            return
        }
        // lifecycleScope ends the loop when the activity is destroyed. Each pass loads first and
        // then waits, so the first reload is immediate.
        mWhileJob = lifecycleScope.launch {
            while (true) {
                loadData(false)
                delay(TIME_MILLIS)
            }
        }
    }

    /**
     * This live layout shows the live GIF and the class-entry view, and hides the preview.
     */
    private fun showLivingView(curriculum: LessonData) {
        //预览图
        binding.livePreview.setGone()

        //课程
        binding.curriculumTitle.setVisible()
        binding.playTime.setVisible()
        binding.playTimeLine.setVisible()
        binding.curriculumRootBottomSpace.setVisible()
        binding.remainingTime.setVisible()
        binding.livingState.setVisible()
        binding.classState.setVisible()
        // In ConstraintLayout, a height of 0 means match-constraint, so the card stretches down to
        // the bottom spacer. showEmptyView undoes this.
        binding.curriculumRoot.updateLayoutParams<ConstraintLayout.LayoutParams> {
            bottomToBottom = R.id.curriculum_root_bottom_space
            height = 0
        }

        //空视图
        binding.emptyTips.setGone()

        //数据
        binding.curriculumTitle.text = curriculum.lessonName
        setTextAndVisibility(binding.remark, curriculum.remark)
        setTextAndVisibility(binding.curriculumDescribe, curriculum.description)
        binding.playTime.text =
            ClassroomTools.buildPlayTime(curriculum.startTimestamp) + "开播"
        binding.remainingTime.typeface = Typeface.DEFAULT_BOLD
        binding.remainingTime.setTextColor(ContextCompat.getColor(this,R.color._FFE6353A))
        binding.remainingTime.text = "课程直播中"
        // showWaitLivingView clears this GIF so it does not linger after the lesson stops being
        // live.
        GlideUtils.loadGif(binding.livingState, R.drawable.ic_home_coures_living_gif)

        // The listener captures this lesson's id; each live render replaces it with the current
        // lesson.
        binding.classState.setOnClickListener {
            ClassroomRouterImpl.gotoLiveRoom("ClassroomDetails",mCourseId, curriculum.id)
        }
    }

    /**
     * This waiting layout shows the preview and the countdown, and hides the live indicator and
     * the class-entry view.
     */
    private fun showWaitLivingView(curriculum: LessonData) {
        //预览图
        binding.livePreview.setVisible()

        //课程
        binding.curriculumTitle.setVisible()
        binding.playTime.setVisible()
        binding.playTimeLine.setVisible()
        binding.curriculumRootBottomSpace.setVisible()
        binding.remainingTime.setVisible()
        binding.livingState.setGone()
        binding.classState.setGone()

        binding.curriculumRoot.updateLayoutParams<ConstraintLayout.LayoutParams> {
            bottomToBottom = R.id.curriculum_root_bottom_space
            height = 0
        }

        //空视图
        binding.emptyTips.setGone()

        //数据
        binding.curriculumTitle.text = curriculum.lessonName
        GlideUtils.clear(binding.livingState)
        setTextAndVisibility(binding.remark, curriculum.remark)
        setTextAndVisibility(binding.curriculumDescribe, curriculum.description)
        binding.playTime.text =
            ClassroomTools.buildPlayTime(curriculum.startTimestamp) + "开播"
        binding.remainingTime.typeface = Typeface.DEFAULT
        binding.remainingTime.setTextColor(ContextCompat.getColor(this,R.color._FFFFA426))
        // The remaining time is computed once per render, so it only refreshes when the course
        // reloads, at most every ten minutes.
        binding.remainingTime.text = ClassroomTools.buildRemainingTime(curriculum.startTimestamp)
    }

    /**
     * This layout hides every lesson field and shows the empty tips inside a short card.
     */
    private fun showEmptyView() {
        //预览图
        binding.livePreview.setGone()

        //课程
        binding.curriculumTitle.setGone()
        binding.remark.setGone()
        binding.curriculumDescribe.setGone()
        binding.playTime.setGone()
        binding.playTimeLine.setGone()
        binding.curriculumRootBottomSpace.setGone()
        binding.remainingTime.setGone()
        binding.livingState.setGone()
        binding.classState.setGone()

        // Drops the bottom constraint and fixes the height at 116dp, reversing the stretch that
        // the live and waiting layouts set.
        binding.curriculumRoot.updateLayoutParams<ConstraintLayout.LayoutParams> {
            bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            height = 116.dp2pxInt(this@ClassroomDetailsActivity)
        }

        //空视图
        binding.emptyTips.setVisible()
    }

    /**
     * The stored flag decides what the next click does: true sends cancelFollowCourse and false
     * sends followCourse.
     */
    private fun setSubscribed(subscribed: Boolean) {
        mSubscribed = subscribed
        if (mSubscribed) {
            binding.subscription.setBackgroundResource(R.drawable.classroom_bg_subscription)
            binding.subscription.setTextColor(ContextCompat.getColor(this,R.color._80FFFFFF))
            binding.subscription.text = "已订阅"
        } else {
            binding.subscription.setBackgroundResource(R.drawable.classroom_bg_unsubscription)
            binding.subscription.setTextColor(ContextCompat.getColor(this,R.color._FFE6353A))
            binding.subscription.text = "订阅"
        }
    }

    /**
     * Null or empty text hides the view entirely, so no blank row is left behind.
     */
    private fun setTextAndVisibility(textView: TextView, charSequence: CharSequence?) {
        if (charSequence.isNullOrEmpty()) {
            textView.setGone()
        } else {
            textView.setVisible()
            textView.text = charSequence
        }
    }
}
