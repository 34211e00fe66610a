/*
 * Shows a help screen with a video and a list of term explanations fetched from the server.
 * onCreate wires the list to its adapter and starts the request; the response's "info" object
 * supplies the video URL and preview image for the player, and its "name-explanation" array fills
 * the adapter. The video manager is paused in onPause and released in onDestroy.
 */
package com.zenvora.qmx.quote.activity

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.zenvora.base.BaseActivity
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.Explanation
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.NounExplainAdapter
import kotlinx.android.synthetic.main.activity_explain_help.*

class HelpExplainActivity : BaseActivity() {
    private val nounExplainAdapter by lazy { NounExplainAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_explain_help)

        title_view.setOnBackClickListener { finish() }

        rcv_view.layoutManager = LinearLayoutManager(context)
        rcv_view.adapter = nounExplainAdapter

        getHelpInfo()
    }

    private fun initVideoPlayer(videoUrl: String, imgUrl: String){
        video_player.setCommonVideoUrl(this, videoUrl, imgUrl)
    }

    @SuppressLint("CheckResult")
    private fun getHelpInfo() {
        // The request is bound to ON_DESTROY, tying the subscription to this activity's lifetime.
        RetrofitManager.model.getHelpInfo().bindUntilEvent(this@HelpExplainActivity, Lifecycle.Event.ON_DESTROY).filterApiError().subscribeBy {
            val explainArray = mutableListOf<Explanation>()
            val infoObject = it.optJSONObject("info")
            val videoObject = infoObject.optJSONObject("video")
            val videoTitle = videoObject.optString("name")
            val videoUrl = videoObject.optString("url")
            val videoImg = videoObject.optString("preview-image")
            val explanationArray = infoObject.optJSONArray("name-explanation")

            initVideoPlayer(videoUrl, videoImg)

            // Each element is turned back into a JSON string and parsed by Gson into an
            // Explanation, keeping server order; three entries give a three-item list.
            for (i in 0 until explanationArray.length()) {
                val explainObject = explanationArray.getJSONObject(i)
                explainArray.add(Gson().fromJson(explainObject.toString(), Explanation::class.java))
            }

            nounExplainAdapter.setList(explainArray)
        }

    }

    override fun onBackPressed() {
        // A back press while the player is in full-window mode only leaves that mode; otherwise
        // the activity handles back as usual.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases every player the shared manager holds once this screen is gone.
        GSYVideoManager.releaseAllVideos()
    }
}
