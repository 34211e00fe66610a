/*
 * Shows a list of past opportunities, fetched once when the screen is created. A LoadSir wrapper
 * around the RecyclerView switches between the loading, error, empty and content states. The
 * request is bound to ON_DESTROY, so a result that arrives after the screen is gone is dropped.
 * Video playback through GSYVideoManager pauses with the activity and is released on destroy. A
 * back press first leaves full-screen video before it closes the screen.
 */
package com.zenvora.vip.activity

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.zenvora.base.BaseActivity
import com.zenvora.base.utils.activityFullScreen
import com.zenvora.base.widget.LongTitleView
import com.zenvora.design.showEmpty
import com.zenvora.design.showError
import com.zenvora.design.showLoading
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.vip.R
import com.zenvora.vip.adapter.PastChanceAdapter

/**
 * 往期机会主页
 */

class PastChanceActivity : BaseActivity() {

    private var loadService: LoadService<Any>? = null

    private val mAdapter by lazy {
        PastChanceAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_past_chance)
        activityFullScreen(this)

        findViewById<LongTitleView>(R.id.title_view).setOnBackClickListener {
            finish()
        }
        // Registering on the RecyclerView lets the state views stand in for the list. This happens
        // before the request starts, so showLoading has a target.
        loadService = LoadSir.getDefault().register(findViewById<RecyclerView>(R.id.rv_past_chance))

        findViewById<RecyclerView>(R.id.rv_past_chance).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }

        getMainLineChance()
    }

    private fun getMainLineChance() {
        loadService?.showLoading()
        RetrofitManager.model.getPastChance()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onError = {
                    loadService?.showError()
                },
                onNext = {
                    loadService?.showSuccess()
                    if (it.info.list.isNotEmpty()) {
                        mAdapter.setList(it.info.list)
                    } else {
                        // showSuccess was already called above, so an empty list switches straight
                        // on to the empty state without touching the adapter.
                        loadService?.showEmpty()
                    }
                }
            )

    }

    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
    }

    override fun onDestroy() {
        // Videos are released before super.onDestroy, while the activity is still fully alive.
        GSYVideoManager.releaseAllVideos()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // backFromWindowFull returns true when it used the press to leave full-screen playback, in
        // which case the activity stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }
}
