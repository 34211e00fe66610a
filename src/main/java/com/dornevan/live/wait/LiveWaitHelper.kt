/*
 * Fills the live-wait screen for a Lesson: header icon, title, follow button and introduction,
 * then either a single-session countdown or a list of hosts. showLiveWaitView is the entry point
 * and picks the branch by fragmentMode; the single branch starts a countdown through
 * LiveWaitCountDownHelper and calls onNeedPolling, while the multiple branch builds a RecyclerView
 * from a title adapter and a host adapter joined by MergeAdapter. As a lifecycle observer it
 * cancels the countdown in onDestroy, which only happens if it is added to the owner's lifecycle.
 */
package com.dornevan.live.wait

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.MergeAdapter
import com.dornevan.base.BottomSpaceDecoration
import com.dornevan.live.LivingActivity
import com.dornevan.live.R
import com.dornevan.live.databinding.ViewLiveWaitBinding
import com.zenvora.base.utils.DateTools
import com.zenvora.base.utils.GlideUtils
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import com.zenvora.http.bean.Lesson

class LiveWaitHelper(
    private val livingActivity: LivingActivity,
    private val binding: ViewLiveWaitBinding,
    private val onCountDownFinish: () -> Unit,
    private val onNeedPolling: () -> Unit,
) : DefaultLifecycleObserver {

    private val mLiveWaitCountDownHelper = LiveWaitCountDownHelper()

    private var mLesson: Lesson? = null


    /**
     * Stops the countdown so its ticks no longer write into views after the owner is destroyed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        mLiveWaitCountDownHelper.destroyTimer()
    }

    fun setViewGone() {
        binding.root.setGone()
    }

    fun setViewVisible() {
        binding.root.setVisible()
    }

    fun initData() {

    }

    fun showLiveWaitView(lesson: Lesson) {
        mLesson = lesson
        binding.root.setVisible()
        GlideUtils.loadCircleImage(binding.liveWaitIvLiveIcon,lesson.hotImgUrl, R.drawable.ic_live_default_icon)
        binding.liveWaitTvLiveTitle.text = lesson.courseName ?: ""
        // The follow view's current state decides the request: subscribed cancels, otherwise
        // subscribes; the view's own state changes only through setCourseSubscribed.
        binding.liveWaitFollowStateView.setOnClickListener {
            if (binding.liveWaitFollowStateView.isSubscribed()) {
                livingActivity.cancelSubscribedCourse()
            } else {
                livingActivity.subscribedCourse()
            }
        }
        if (lesson.remark.isNullOrEmpty()) {
            binding.liveWaitTvIntroductionRoom.setGone()
        } else {
            binding.liveWaitTvIntroductionRoom.setVisible()
            val rawText = lesson.remark ?: ""
            // Wrapping waits for layout, because the TextView has no width before it.
            AutoSplitText.setText(binding.liveWaitTvIntroductionRoom, rawText)
        }

        // Any other mode, including null, uses the single-session layout.
        if (lesson.fragmentMode == LiveWaitConstants.FRAGMENT_MODE_MULTIPLE) {
            showMultipleLiveWaitView(lesson)
        } else {
            showSingleLiveWaitView(lesson)
        }
    }

    fun setCourseSubscribed(subscribed: Boolean) {
        binding.liveWaitFollowStateView.setSubscribed(subscribed)
    }

    private fun showSingleLiveWaitView(lesson: Lesson) {
        binding.liveWaitSingleLivingGroup.setVisible()
        binding.liveWaitRecyclerViewGroup.setGone()
        binding.liveWaitSingleLivieTitle.text = buildString {
            if (DateTools.isSameDay(System.currentTimeMillis(), lesson.startTimestamp)) {
                append("今天")
                append(DateTools.toHHmmDateFormat(lesson.startTimestamp))
            } else {
                append(DateTools.toMM_dd_HH_mm(lesson.startTimestamp))
            }
            append(" - ").append(lesson.lessonName ?: "")
        }

        // The countdown targets the lesson start; onCountDownFinish fires when it reaches zero and
        // is not called if the start has already passed.
        mLiveWaitCountDownHelper.setCountDownTime(
            lesson.startTimestamp,
            binding.liveWaitSbDayValue,
            binding.liveWaitSbHourValue,
            binding.liveWaitSbMinValue,
            binding.liveWaitSbSecondValue,
            onCountDownFinish
        )

        onNeedPolling()

    }

    private fun showMultipleLiveWaitView(lesson: Lesson) {
        binding.liveWaitSingleLivingGroup.setGone()
        binding.liveWaitRecyclerViewGroup.setVisible()

        // fragments without a host are skipped
        val pairs = lesson.fragments?.mapNotNull {
            val left = it.host ?: return@mapNotNull null
            return@mapNotNull Pair(left, it.scheduledStartTime)
        }

        val mergeAdapter = binding.liveWaitRecyclerView.run {
            val anchorTitleAdapter = LiveWaitMultipleAnchorTitleAdapter(lesson)

            // A null or empty host list shows one placeholder row instead of host rows.
            val anchorAdapter = if (pairs.isNullOrEmpty()) {
                LiveWaitMultipleNoAnchorAdapter()
            } else {
                LiveWaitMultipleAnchorAdapter(pairs)
            }
            addItemDecoration(
                BottomSpaceDecoration(
                    livingActivity,
                    20
                )
            )
            layoutManager = LinearLayoutManager(livingActivity)

            // The title row comes first, followed by the host rows or the placeholder.
            MergeAdapter(anchorTitleAdapter, anchorAdapter).also {
                adapter = it
            }
        }
    }
}
