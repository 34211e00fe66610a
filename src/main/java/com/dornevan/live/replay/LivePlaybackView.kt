/*
 * Inflates a portrait or landscape replay layout that holds a LiveReplayVideoPlayer and an
 * optional expandable course description. setVideo releases the current player, rebuilds the
 * layout and reapplies the cached see count, icon URL, follow state and follow listener. Because
 * of that, the setters work whether they are called before or after setVideo.
 */
package com.dornevan.live.replay

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.dornevan.live.R
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible

class LivePlaybackView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle) {

    /**
     * Cached player settings. setVideo re-inflates everything, so these copies carry earlier
     * values over to the new player.
     */
    private var mSeeNumber: Long = 0L
    private var mIconUrl: String? = null
    private var mFollowState: Boolean = false
    private var mCourseFollowClickListener: OnClickListener? = null


    fun setVideo(
        title: String,
        replayUrl: String?,
        coverUrl: String?,
        isVerticalScreen: Boolean,
        content: CharSequence?
    ) {
        // The old player is released before removeAllViews drops it; on the first call there is no
        // player and the null check skips this.
        findViewById<LiveReplayVideoPlayer>(R.id.video)?.release()
        removeAllViews()

        if (isVerticalScreen) {
            View.inflate(context, R.layout.view_live_playback_vertical_screen, this)
        } else {
            View.inflate(context, R.layout.view_live_playback, this)
        }

        // Relies on the inflated layout containing R.id.video; without it, the next call throws a
        // NullPointerException.
        val videoPlayer =
            findViewById<LiveReplayVideoPlayer>(R.id.video)
        videoPlayer.setCommonVideoUrl(context, replayUrl, coverUrl, title)
        videoPlayer.setSeeNumber(mSeeNumber)
        videoPlayer.setIconUrl(mIconUrl)
        videoPlayer.setCourseFollowState(mFollowState)

        mCourseFollowClickListener?.let {
            videoPlayer.setCourseFollowClickListener(it)
        }


        videoPlayer.hideTime()

        if (isVerticalScreen) {
            videoPlayer.hideFullscreenButton()
        } else {
            videoPlayer.showFullscreenButton()
        }

        //题目介绍
        initVerticalScreenView(content)

        // Playback starts last, after every setting has been applied to the new player.
        videoPlayer.clickStartIcon()
    }


    /**
     * Unlike the setters, pause and resume use the player without a null check, so setVideo must
     * have run first.
     */
    fun onVideoPause() {
        findViewById<LiveReplayVideoPlayer>(R.id.video).onVideoPause()
    }

    fun onVideoResume() {
        findViewById<LiveReplayVideoPlayer>(R.id.video).onVideoResume()
    }

    /**
     * Stored for the next setVideo and applied now if a player is already inflated; the other
     * three setters follow the same pattern.
     */
    fun setIconUrl(iconUrl: String?) {
        mIconUrl = iconUrl
        findViewById<LiveReplayVideoPlayer>(R.id.video)?.setIconUrl(iconUrl)
    }

    fun setSeeNumber(seeNumber: Long) {
        mSeeNumber = seeNumber
        findViewById<LiveReplayVideoPlayer>(R.id.video)?.setSeeNumber(mSeeNumber)
    }

    fun setCourseFollowState(followState: Boolean) {
        mFollowState = followState
        findViewById<LiveReplayVideoPlayer>(R.id.video)?.setCourseFollowState(mFollowState)
    }

    fun setCourseFollowClickListener(onClickListener: OnClickListener) {
        mCourseFollowClickListener = onClickListener
        findViewById<LiveReplayVideoPlayer>(R.id.video)?.setCourseFollowClickListener(onClickListener)
    }


    /**
     * 显示竖屏的介绍
     */
    private fun initVerticalScreenView(content: CharSequence?) {
        val group = findViewById<Group>(R.id.course_introduction_group)
        // A null or empty description hides the whole introduction group.
        if (content.isNullOrEmpty()) {
            group.setGone()
        } else {
            group.setVisible()
            val packUp = findViewById<TextView>(R.id.pack_up)
            val courseIntroductionValue =
                findViewById<TextView>(R.id.course_introduction_value)

            courseIntroductionValue.text = content

            packUp.setOnClickListener {
                // The expanded state is kept in the TextView's tag, and a missing tag counts as
                // collapsed. The first tap expands to unlimited lines and stores true; the next
                // tap returns to 2 lines and stores false.
                val isExpanded: Boolean = courseIntroductionValue.tag as? Boolean ?: false
                if (isExpanded) {
                    courseIntroductionValue.maxLines = 2
                    packUp.setText(R.string.launch)
                    packUp.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pack_up, 0)
                } else {
                    courseIntroductionValue.maxLines = Integer.MAX_VALUE
                    packUp.setText(R.string.pack_up)
                    packUp.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_launch, 0)
                }

                courseIntroductionValue.tag = !isExpanded
            }
        }

    }
}
