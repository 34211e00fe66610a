/*
 * Extends the standard GSY player for a live room, where a stream can be shown either in live mode
 * or as a recording. setLivingVideoUrl switches the player to live mode, prepares the URL lazily,
 * wires both fullscreen buttons, hides the title, back button and progress views, and then starts
 * playback. currentPlayState is read when startWindowFullscreen builds the fullscreen copy, so
 * that copy shows the same live or record controls. The fullscreen and return-to-normal overrides
 * run the base handling first and then call the host's lambdas. A linked list-item audio player is
 * paused after each start click.
 */
package com.dornevan.live.living

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.blankj.utilcode.util.ToastUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import com.zenvora.mediaplayer.ListItemAudioPlayer
import com.zenvora.mediaplayer.R

class LivingVideoPlayer : StandardGSYVideoPlayer {

    /**
     * Set through setListItemAudioPlayer. When this is null, clicking start pauses nothing.
     */
    private var listItemAudioPlayer: ListItemAudioPlayer? = null

    /**
     * Defaults to "RECORD", and setLivingVideoUrl sets it to "LIVE". startWindowFullscreen checks
     * only for "LIVE", so any other value gives the fullscreen copy record controls.
     */
    var currentPlayState: String = "RECORD"

    /**
     * Host hooks that run after the base fullscreen or normal handling, and all of them do nothing
     * by default. resolveFullVideoShow runs only when both the context and the frame layout are
     * non-null.
     */
    var resolveFullVideoShow: (Context, FrameLayout) -> Unit = { _, _ -> }
    var resolveNormalVideoShow: () -> Unit = {}
    /**
     * Runs after the base click handling, and only for clicks on surface_container.
     */
    var onClickSurfaceContainerListener: () -> Unit = {}

    constructor(context: Context) : super(context) {
        setEnlargeImageRes(R.drawable.ic_video_living_fullscreen)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setEnlargeImageRes(R.drawable.ic_video_living_fullscreen)
    }

    constructor(context: Context, fullFlag: Boolean) : super(context, fullFlag) {
        setEnlargeImageRes(R.drawable.ic_video_living_fullscreen)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_video_liveing
    }

    /**
     * After the base init, the thumbnail is forced visible only in state -1, CURRENT_STATE_NORMAL
     * or 7. In any other state it keeps the visibility the base set.
     */
    override fun init(context: Context?) {
        super.init(context)
        if (mThumbImageViewLayout != null &&
            (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == 7)
        ) {
            mThumbImageViewLayout.visibility = View.VISIBLE
        }
    }

    override fun clickStartIcon() {
        // With no origin URL, a long toast is shown and the method returns before calling super.
        // In that case playback does not start and the audio player is not paused.
        if (mOriginUrl == null) {
            ToastUtils.showLong("播放失败，服务器未配置相关视频")
            return
        }
        super.clickStartIcon()
        listItemAudioPlayer?.pause()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == com.shuyu.gsyvideoplayer.R.id.surface_container) {
            onClickSurfaceContainerListener.invoke()
        }
    }

    fun setListItemAudioPlayer(listItemAudioPlayer: ListItemAudioPlayer?) {
        this.listItemAudioPlayer = listItemAudioPlayer
    }

    // Double taps are ignored.
    override fun touchDoubleUp(e: MotionEvent?) {
    }

    /**
     * INVISIBLE hides the progress bar and time labels but keeps their layout space.
     * showVideoRecordState reverses this.
     */
    fun showVideoLiveState() {
        setViewShowState(mProgressBar, View.INVISIBLE)
        setViewShowState(mCurrentTimeTextView, View.INVISIBLE)
        setViewShowState(mTotalTimeTextView, View.INVISIBLE)
    }

    fun showVideoRecordState() {
        setViewShowState(mProgressBar, View.VISIBLE)
        setViewShowState(mCurrentTimeTextView, View.VISIBLE)
        setViewShowState(mTotalTimeTextView, View.VISIBLE)
    }

    override fun startWindowFullscreen(
        context: Context?,
        actionBar: Boolean,
        statusBar: Boolean
    ): GSYBaseVideoPlayer {
        // The cast lets the live or record controls be applied to the new fullscreen player. They
        // are chosen from this instance's currentPlayState.
        val player = super.startWindowFullscreen(
            context,
            actionBar,
            statusBar
        ) as LivingVideoPlayer
        if (currentPlayState == "LIVE") {
            player.showVideoLiveState()
        } else {
            player.showVideoRecordState()
        }
        return player
    }

    override fun clearFullscreenLayout() {
        super.clearFullscreenLayout()
    }

    override fun resolveFullVideoShow(
        context: Context?,
        gsyVideoPlayer: GSYBaseVideoPlayer?,
        frameLayout: FrameLayout?
    ) {
        super.resolveFullVideoShow(context, gsyVideoPlayer, frameLayout)
        // In the fullscreen player, the bottom bar and the custom fullscreen button are removed
        // before the host hook runs.
        gsyVideoPlayer?.findViewById<View>(R.id.layout_bottom)?.setGone()
        gsyVideoPlayer?.findViewById<View>(R.id.my_fullscreen)?.setGone()
        if (context != null && frameLayout != null) {
            resolveFullVideoShow.invoke(context, frameLayout)
        }
    }

    override fun resolveNormalVideoShow(oldF: View?, vp: ViewGroup?, gsyVideoPlayer: GSYVideoPlayer?) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer)
        resolveNormalVideoShow.invoke()
    }

    fun setLivingVideoUrl(context: Context, videoUrl: String?) {
        // Set before setup so that any later fullscreen copy uses the live controls.
        currentPlayState = "LIVE"
        setUpLazy(
            videoUrl,
            true,
            null,
            null,
            ""
        )
        // Both fullscreen buttons open fullscreen with actionBar false and statusBar true.
        fullscreenButton?.setOnClickListener {
            startWindowFullscreen(context, false, true)
        }
        findViewById<View>(R.id.my_fullscreen)?.setOnClickListener {
            startWindowFullscreen(context, false, true)
        }
        playTag = "tag_living_tab"
        titleTextView?.gone()
        backButton?.gone()
        showVideoLiveState()
        isLockLand = true
        isReleaseWhenLossAudio = true
        isShowFullAnimation = false
        isTouchWiget = false
        // isTouchWigetFull is only set after playback has been started.
        startPlayLogic()
        isTouchWigetFull = false
    }

    override fun updateStartImage() {
        super.updateStartImage()
        // After the base updates the start image, the start button is shrunk to zero width and
        // height. The button still exists but takes no space.
        val layoutParams = startButton.layoutParams
        layoutParams.height=0
        layoutParams.width=0
        startButton.layoutParams=layoutParams
    }

    /**
     * The library's fullscreen button and the layout's my_fullscreen are always hidden or shown
     * together.
     */
    fun hideFullscreenButton() {
        fullscreenButton.setGone()
        findViewById<View>(R.id.my_fullscreen)?.setGone()
    }

    fun showFullscreenButton() {
        fullscreenButton.setVisible()
        findViewById<View>(R.id.my_fullscreen)?.setVisible()
    }
}
