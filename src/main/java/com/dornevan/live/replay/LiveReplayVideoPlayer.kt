/*
 * Extends LiveVideoPlayer for course replays by adding a round course icon, a follow toggle and a
 * viewer count. These three views stay hidden in the inline player and appear only on the
 * fullscreen player. Each setter stores its value in a field and also pushes it to the matching
 * view on whatever currentPlayer returns. That way a later startWindowFullscreen call can copy the
 * stored icon URL, follow state, click listener and count onto the fullscreen player it has just
 * created.
 */
package com.dornevan.live.replay

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dornevan.live.LiveTools
import com.dornevan.live.R
import com.dornevan.live.widget.SubscriptionStateView
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import com.zenvora.base.utils.GlideUtils
import com.zenvora.base.utils.NumberFormatUtils
import com.zenvora.base.utils.isVisible
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import com.zenvora.mediaplayer.LiveVideoPlayer
import java.io.File

class LiveReplayVideoPlayer : LiveVideoPlayer {

    /**
     * Each constructor sets the live-style enter and exit fullscreen icons after the base setup,
     * so the icons match however the view is created or inflated.
     */
    constructor(context: Context) : super(context) {
        enlargeImageRes = R.drawable.ic_video_living_fullscreen
        shrinkImageRes = R.drawable.ic_video_living_out_fullscreen
    }

    constructor(context: Context, fullFlag: Boolean) : super(context, fullFlag) {
        enlargeImageRes = R.drawable.ic_video_living_fullscreen
        shrinkImageRes = R.drawable.ic_video_living_out_fullscreen
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        enlargeImageRes = R.drawable.ic_video_living_fullscreen
        shrinkImageRes = R.drawable.ic_video_living_out_fullscreen
    }

    /**
     * Cached so startWindowFullscreen can apply it to a fullscreen player created after the setter
     * ran; when it is null, an empty URL is loaded with the default icon as placeholder.
     */
    private var mIconUrl: String? = null

    private var mSeeNumber: Long = 0

    private var mFollowState = false

    private var mCourseFollowClickListener: OnClickListener? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_video_live_replay
    }

    override fun setUpLazy(
        url: String,
        cacheWithPlay: Boolean,
        cachePath: File?,
        mapHeadData: MutableMap<String, String>?,
        title: String?
    ): Boolean {
        // The base setup runs first, then the three replay-only views are hidden so they never
        // appear inline; the base result is returned unchanged.
        val setUpLazy = super.setUpLazy(url, cacheWithPlay, cachePath, mapHeadData, title)
        findViewById<View?>(R.id.title_iv_living_icon)?.setGone()
        findViewById<View?>(R.id.live_replay_follow_state_view)?.setGone()
        findViewById<View?>(R.id.view_replay_see_number)?.setGone()
        return setUpLazy
    }

    override fun startWindowFullscreen(
        context: Context?,
        actionBar: Boolean,
        statusBar: Boolean
    ): GSYBaseVideoPlayer {
        val fullScreenPlayer = super.startWindowFullscreen(context, actionBar, statusBar)!!

        // Only the fullscreen copy gets the top bar and title, and its fullscreen button is hidden
        // because the player is already fullscreen.
        fullScreenPlayer.findViewById<View>(R.id.layout_top).setVisible()
        fullScreenPlayer.findViewById<TextView>(R.id.title).text =
            LiveTools.getShowTitle(mTitle ?: "")
        fullScreenPlayer.findViewById<View>(R.id.fullscreen).setGone()

        fullScreenPlayer.findViewById<View>(R.id.title_iv_living_icon).setVisible()
        GlideUtils.loadCircleImage(
            fullScreenPlayer.findViewById(R.id.title_iv_living_icon),
            mIconUrl ?: "",
            R.drawable.ic_live_default_icon
        )

        fullScreenPlayer.findViewById<SubscriptionStateView?>(R.id.live_replay_follow_state_view)
            ?.let {
                it.setVisible()
                it.setSubscribed(mFollowState)
                it.setOnClickListener(mCourseFollowClickListener)
            }

        val seeNumberView =
            fullScreenPlayer.findViewById<TextView>(R.id.view_replay_see_number)
        // A count of zero or below hides the label: 0 hides it, while a positive count shows the
        // formatted number followed by the 人看过 suffix.
        if (mSeeNumber <= 0) {
            seeNumberView.setGone()
        } else {
            seeNumberView.setVisible()
            seeNumberView.text = "${NumberFormatUtils.numberFormat(mSeeNumber)}人看过"
        }
        return fullScreenPlayer
    }

    /**
     * 设置课程图标
     */
    fun setIconUrl(iconUrl: String?) {
        mIconUrl = iconUrl
        currentPlayer?.findViewById<ImageView?>(R.id.title_iv_living_icon)?.let {
            GlideUtils.loadCircleImage(
                it,
                mIconUrl ?: "",
                R.drawable.ic_live_default_icon
            )
        }
    }

    /**
     * 设置观看数量
     */
    fun setSeeNumber(seeNumber: Long) {
        mSeeNumber = seeNumber
        // The label is shown only when the current player's title view is visible, which
        // startWindowFullscreen makes true; otherwise it is forced gone even for a positive count,
        // and the stored value is used again on the next fullscreen entry.
        currentPlayer.findViewById<TextView?>(R.id.view_replay_see_number)
            ?.let { seeNumberView ->
                if (currentPlayer.findViewById<View>(R.id.title).isVisible()) {
                    if (seeNumber <= 0) {
                        seeNumberView.setGone()
                    } else {
                        seeNumberView.setVisible()
                        seeNumberView.text = "${NumberFormatUtils.numberFormat(mSeeNumber)}人看过"
                    }
                } else {
                    seeNumberView.setGone()
                }
            }

    }

    /**
     * Stores the state for later fullscreen entries and updates the toggle on the current player
     * when that player has one.
     */
    fun setCourseFollowState(followState: Boolean) {
        mFollowState = followState
        currentPlayer?.findViewById<SubscriptionStateView?>(R.id.live_replay_follow_state_view)
            ?.setSubscribed(followState)
    }

    fun setCourseFollowClickListener(onClickListener: OnClickListener) {
        mCourseFollowClickListener = onClickListener
        currentPlayer?.findViewById<SubscriptionStateView?>(R.id.live_replay_follow_state_view)
            ?.setOnClickListener(onClickListener)
    }
}
