/*
 * Ties the activity's playback view to the host lifecycle and fills it from a Lesson. onPause and
 * onResume act on the player only while the view is visible. setViewVisible picks the vertical or
 * horizontal video URL and builds the view, then wires its follow button to the activity's
 * subscribe and cancel calls. The remaining setters forward the see count and follow state.
 */
package com.dornevan.live.replay

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.dornevan.live.LiveTools
import com.dornevan.live.LivingActivity
import com.dornevan.live.databinding.ActivityLivingBinding
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.utils.isVisible
import com.zenvora.base.utils.setVisible
import com.zenvora.http.bean.Lesson

/**
 * Drives viewLivePlayback. The lesson given to setViewVisible is kept so onResume knows playback
 * was set up.
 */
class LiveReplayHelper(
    private val livingActivity: LivingActivity,
    private val binding: ActivityLivingBinding
) : DefaultLifecycleObserver {

    private var mLesson: Lesson? = null


    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Only runs while playback is shown. Before setViewVisible, mLesson is null and nothing
        // happens. The player paused in onPause resumes where it stopped.
        if (binding.viewLivePlayback.isVisible()) {
            mLesson ?: return
            binding.viewLivePlayback.onVideoResume()
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Pausing checks only visibility, not mLesson.
        if (binding.viewLivePlayback.isVisible()) {
            binding.viewLivePlayback.onVideoPause()
        }
    }

    /**
     * Only hides the view, and mLesson stays set; both lifecycle callbacks skip the player while
     * it is hidden.
     */
    fun setViewGone() {
        binding.viewLivePlayback.gone()


    }


    fun setViewVisible(lesson: Lesson, titleViewHeight: Int) {

        mLesson = lesson

        binding.viewLivePlayback.setVisible()
        // A null screenModes, or a vertical flag that is not true, falls to the horizontal branch.
        // Both branches pad the top by titleViewHeight and pass a null cover URL and the lesson
        // description.
        if (lesson.screenModes?.vertical == true) {

            binding.viewLivePlayback.setPadding(0, titleViewHeight, 0, 0)


            val vertical = lesson.videos?.vertical?.defaultUrl
            val content = lesson.description


            // A null courseName reaches LiveTools.getShowTitle as an empty string.
            binding.viewLivePlayback.setVideo(
                LiveTools.getShowTitle(lesson.courseName ?: ""),
                vertical,
                null,
                true, content
            )

            binding.viewLivePlayback.setIconUrl(lesson.hotImgUrl)
        } else {

            binding.viewLivePlayback.setPadding(0, titleViewHeight, 0, 0)


            val horizontal = lesson.videos?.horizontal?.defaultUrl
            val content = lesson.description


            binding.viewLivePlayback.setVideo(
                LiveTools.getShowTitle(lesson.courseName ?: ""),
                horizontal,
                null,
                false, content
            )

            binding.viewLivePlayback.setIconUrl(lesson.hotImgUrl)
        }


        // Whether to subscribe or cancel is decided by the waiting view's liveWaitFollowStateView,
        // not by the playback view's own follow state.
        binding.viewLivePlayback.setCourseFollowClickListener(View.OnClickListener {
            //点击关注
            if (binding.viewLiveWait.liveWaitFollowStateView.isSubscribed()) {
                livingActivity.cancelSubscribedCourse()
            } else {
                livingActivity.subscribedCourse()
            }
        })
    }

    /**
     * Forwarded to the view, which keeps the value so it survives a later setVideo.
     */
    fun setSeeNumber(seeNumber: Long) {
        binding.viewLivePlayback.setSeeNumber(seeNumber)
    }

    fun setCourseFollowState(followState: Boolean) {
        //设置关注状态
        binding.viewLivePlayback.setCourseFollowState(followState)
    }

}
