/*
 * Shows a full-screen video player for either a URL passed in directly or a URL looked up by slice
 * id. There are two companion starters: the URL starter always sets the release flag, while the
 * slice starter lets the caller choose, with false as the default. onCreate plays a passed URL at
 * once; otherwise it observes VideoReviewViewModel, starts the slice lookup, and plays whatever
 * URL gets posted. Playback is paused in onPause, and the player is released in onDestroy only
 * when the release flag is set.
 */
package com.dornevan.live.review

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.BarUtils
import com.githang.statusbar.StatusBarCompat
import com.dornevan.live.databinding.ActivityVideoReviewBinding
import com.zenvora.base.BaseActivity
import com.zenvora.base.utils.activityFullScreen
import com.zenvora.base.utils.dp

class VideoReviewActivity : BaseActivity() {
    companion object {

        private const val INTENT_KEYS_VIDEO_URL = "videoUrl"

        private const val INTENT_KEYS_SLICE_ID = "sliceId"

        private const val INTENT_KEYS_RELEASE_VIDEO = "isReleaseVideo"

        fun startVideoReviewActivity(context: Context, videoUrl: String) {
            val starter = Intent(context, VideoReviewActivity::class.java)
                .putExtra(INTENT_KEYS_VIDEO_URL, videoUrl)
                .putExtra(INTENT_KEYS_RELEASE_VIDEO, true)
            context.startActivity(starter)
        }

        fun startVideoReviewBySliceIdActivity(
            context: Context,
            sliceId: String,
            isReleaseVideoView: Boolean = false
        ) {
            val starter = Intent(context, VideoReviewActivity::class.java)
                .putExtra(INTENT_KEYS_SLICE_ID, sliceId)
                .putExtra(INTENT_KEYS_RELEASE_VIDEO, isReleaseVideoView)
            context.startActivity(starter)
        }
    }

    private lateinit var mBinding: ActivityVideoReviewBinding
    /**
     * Created lazily on first access through ViewModelProvider, so the instance is scoped to this
     * activity.
     */
    private val mVideoReviewViewModel by lazy { ViewModelProvider(this).get(VideoReviewViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityVideoReviewBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        activityFullScreen(this)

        StatusBarCompat.setLightStatusBar(window, false)


        mBinding.returnToTheLiveBroadcastRoom.setOnClickListener {
            finish()
        }

        val statusBarsHeight = BarUtils.getStatusBarHeight()
        // The title bar is sized to the status bar height plus 44.dp, so its content sits below
        // the status bar that full-screen mode draws over.
        mBinding.titleView.layoutParams =
            mBinding.titleView.layoutParams.apply {
                height = (statusBarsHeight + 44.dp).toInt()
            }



        val videoUrl = intent.getStringExtra(INTENT_KEYS_VIDEO_URL)


        // A non-empty URL extra takes priority, and the slice id is read only when the URL is null
        // or empty. If both are missing or empty, nothing plays.
        if (videoUrl.isNullOrEmpty()) {
            val sliceId = intent.getStringExtra(INTENT_KEYS_SLICE_ID)

            if (!sliceId.isNullOrEmpty()) {
                // The observer is registered before the load starts, so the URL posted by the
                // ViewModel reaches showVideo.
                mVideoReviewViewModel.videoUrlLD.observe(this) {
                    showVideo(it)
                }
                mVideoReviewViewModel.loadVideoUrlBySliceId(sliceId)
            }

        } else {
            showVideo(videoUrl)
        }

    }

    override fun onPause() {
        super.onPause()
        mBinding.video.onVideoPause()
    }


    override fun onDestroy() {
        super.onDestroy()

        // Without the release flag from the starter, the player is not released here.
        if (intent.getBooleanExtra(INTENT_KEYS_RELEASE_VIDEO, false)) {
            mBinding.video.release()
        }

    }

    private fun showVideo(videoUrl: String) {
        // Sets the URL and then triggers the start icon, so playback begins without a tap.
        mBinding.video.setCommonVideoUrl(this, videoUrl, "")
        mBinding.video.clickStartIcon()
    }


}
