/*
 * Shows an about page: a single about() request, bound to ON_DESTROY and passed through
 * filterApiError, supplies an image URL for iv_img and a list for AboutUsAdapter in a vertical
 * RecyclerView. The adapter is attached in onCreate before the request starts, so the response
 * handler only has to hand it data.
 */
package com.zenvora.profile.activity

import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.widget.TitleView
import com.zenvora.http.HttpResp
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.About
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.profile.R
import com.zenvora.profile.adapter.AboutUsAdapter
import android.os.Bundle

class AboutQmxActivity : BaseActivity() {

    private val mAdapter by lazy {
        AboutUsAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_qmx)

        findViewById<TitleView>(R.id.title_view)
            .setOnBackClickListener {
                finish()
            }
        findViewById<RecyclerView>(R.id.rcv_view)
            .let {
                // A LinearLayoutManager built from just a context lays items out vertically, not
                // reversed.
                it.layoutManager = LinearLayoutManager(this)
                it.adapter = mAdapter
            }
        // The request runs once per onCreate, and nothing in this class retries it.
        loadData()
    }

    private fun loadData() {
        RetrofitManager.model.about()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onNext = { resp: HttpResp<About> ->
                findViewById<ImageView>(R.id.iv_img).setImageUrl(resp.info.img)
                mAdapter.setList(resp.info.about)
            })
    }
}
