/*
 * Extends the GSY standard player with its own layout for live or recorded video.
 * setCommonVideoUrl or setListVideoUrl sets the URL lazily, locks landscape, hides the title and
 * back button, loads a cover image and turns off touch gestures. clickStartIcon refuses a null
 * URL, tells an OnItemClickListener when the state becomes 1, and pauses a linked
 * ListItemAudioPlayer. currentPlayState decides which time controls the full-screen copy shows. A
 * separate flag records whether the full-screen button is hidden.
 */
package com.zenvora.mediaplayer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.setVideoImageUrl
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible

open class LiveVideoPlayer : StandardGSYVideoPlayer {

    private var listItemAudioPlayer: ListItemAudioPlayer? = null
    private var listener: OnItemClickListener? = null
    private var mHideFullscreenButton = false

    //当前的播放状态，LIVE表示当前正在直播
    var currentPlayState = "RECORD"

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, fullFlag: Boolean) : super(context, fullFlag)


    override fun init(context: Context) {
        // super.init builds the views first, so the thumbnail layout can exist by this point; it
        // is still null-checked.
        super.init(context)
        //初始、正常及错误状态下显示缩略图布局
        if (mThumbImageViewLayout != null && (mCurrentState == -1
                    || mCurrentState == 0 || mCurrentState == 7)
        ) {
            mThumbImageViewLayout.visibility = VISIBLE
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.layout_video_live
    }


    override fun clickStartIcon() {
        if (mOriginUrl == null) {
            // Stops here with a toast when no URL is set, so super, the listener and the audio
            // player are never reached.
            ToastUtils.showLong("播放失败，服务器未配置相关视频")
            return
        }
        super.clickStartIcon()
        if (mCurrentState == 1) {
            // The state is read after super.clickStartIcon has acted, so it is the state that the
            // click produced.
            listener?.click(0)
        }
        // Each click that gets past the URL check pauses the linked audio player, whether it
        // starts the video or not.
        listItemAudioPlayer?.pause()
    }


    fun setListItemAudioPlayer(listItemAudioPlayer: ListItemAudioPlayer?) {
        this.listItemAudioPlayer = listItemAudioPlayer
    }

    /**
     * 直播中，进度条和当前时间就不需要开发展示了
     */
    fun showVideoLiveState() {
        // INVISIBLE keeps the space of these views in the layout; showVideoRecordState makes them
        // visible again.
        setViewShowState(mProgressBar, INVISIBLE)
        setViewShowState(mCurrentTimeTextView, INVISIBLE)
        setViewShowState(mTotalTimeTextView, INVISIBLE)
    }

    fun showVideoRecordState() {
        setViewShowState(mProgressBar, VISIBLE)
        setViewShowState(mCurrentTimeTextView, VISIBLE)
        setViewShowState(mTotalTimeTextView, VISIBLE)
    }

    override fun startWindowFullscreen(
        context: Context?,
        actionBar: Boolean,
        statusBar: Boolean
    ): GSYBaseVideoPlayer? {
        // Full screen runs in a new player instance, so the control visibility and title are
        // copied onto it here. Any value other than "LIVE", including the default "RECORD", shows
        // the progress bar and times.
        val player = super.startWindowFullscreen(context, actionBar, statusBar) as LiveVideoPlayer
        //全屏后，进度条和 时间 是否显示
        if (currentPlayState == "LIVE") {
            player.showVideoLiveState()
        } else {
            player.showVideoRecordState()
        }
        player.findViewById<TextView>(R.id.title).setText(mTitle)

        return player
    }


    /**
     * 设置外部视频播放相关配置
     */
    @JvmOverloads
    fun setCommonVideoUrl(
        context: Context,
        videoUrl: String?,
        imgUrl: String?,
        title: String? = null
    ) {
        // A null title becomes an empty string.
        setUpLazy(videoUrl, true, null, null, title ?: "")
        //增加全屏点击事件
        fullscreenButton.setOnClickListener { startWindowFullscreen(context, false, true) }
        setPlayTag("tag_live_tab")
        titleTextView.gone()
        backButton.gone()
        //设置旋转
        setLockLand(true)
        //设置止轻播放暂停后释放播放器
        setReleaseWhenLossAudio(true)
        //关闭全屏动画
        setShowFullAnimation(false)
        //设置默认封面
        setVideoImageUrl(context, imgUrl.orEmpty()) { thumbImageView = it }
        //除去滑动等操作
        setIsTouchWiget(false)
    }


    fun setListVideoUrl(videoUrl: String?, imgUrl: String?, pos: Int) {
        setUpLazy(videoUrl, true, null, null, "")
        //增加全屏点击事件
        fullscreenButton.setOnClickListener { startWindowFullscreen(context, false, true) }
        // Uses a different tag from setCommonVideoUrl and also stores the list position.
        setPlayTag("tag_list_live_tab")
        setPlayPosition(pos)
        titleTextView.gone()
        backButton.gone()
        //设置旋转
        setLockLand(true)
        //设置止轻播放暂停后释放播放器
        setReleaseWhenLossAudio(true)
        //关闭全屏动画
        setShowFullAnimation(false)
        //设置默认封面
        setVideoImageUrl(mContext, imgUrl.orEmpty()) { thumbImageView = it }
        //除去滑动等操作
        setIsTouchWiget(false)
    }

    fun setOnItemClick(listener: OnItemClickListener) {
        this.listener = listener
    }


    /**
     *  隐藏全屏按钮
     */
    fun hideFullscreenButton() {
        // The flag records the choice for isHideFullscreenButton, separately from the button's
        // visibility.
        mHideFullscreenButton = true
        fullscreenButton.setGone()
    }

    /**
     *  显示全屏按钮
     */
    fun showFullscreenButton() {
        mHideFullscreenButton = false
        fullscreenButton.setVisible()
    }

    /**
     * 隐藏当前进度以及总进度显示时间
     */
    fun hideTime() {
        // Uses GONE, unlike showVideoLiveState's INVISIBLE, so these views also free their layout
        // space.
        findViewById<View>(R.id.current).setGone()
        findViewById<View>(R.id.total).setGone()
    }




    fun isHideFullscreenButton(): Boolean {
        return mHideFullscreenButton
    }



}
