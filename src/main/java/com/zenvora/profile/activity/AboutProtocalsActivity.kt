/*
 * Lists protocals in a vertical RecyclerView using two chained requests: aboutProtocal() returns a
 * list of codes, which are joined with listToString and passed to queryProtocals(), whose result
 * fills ProtocalAdapter. Both requests are bound to ON_DESTROY and pass through filterApiError. An
 * error in either one puts the LoadSir wrapper around fl_content into its error state, and its
 * retry callback starts again from the first request.
 */
package com.zenvora.profile.activity

import android.os.Bundle
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.zenvora.base.BaseActivity
import com.zenvora.base.utils.listToString
import com.zenvora.base.widget.TitleView
import com.zenvora.design.showError
import com.zenvora.http.HttpListResp
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.Protocal
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.profile.R
import com.zenvora.profile.adapter.ProtocalAdapter

class AboutProtocalsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_protocals)

        findViewById<TitleView>(R.id.title_view)
            .setOnBackClickListener {
                finish()
            }
        // initView must run before loadData so that loadService and the adapter exist when
        // responses are handled; the loadService calls are null-safe.
        initView()
        loadData()
    }

    private fun initView() {
        loadService = LoadSir.getDefault()
            .register(findViewById<FrameLayout>(R.id.fl_content)
            ) {
                // Retry refetches the codes rather than only repeating the second request.
                loadData()
            }
        findViewById<RecyclerView>(R.id.rcv_view)
            .let {
                it.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                it.adapter = mAdapter
            }
    }

    private var loadService: LoadService<Any>? = null
    private val mAdapter by lazy {
        ProtocalAdapter()
    }

    private fun loadData() {
        RetrofitManager.model.aboutProtocal()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onError = {
                loadService?.showError()
            }, onNext = { resp: HttpListResp<String> ->
                /**
                 * 协议code
                 */
                resp.info.takeIf { it.isNotEmpty() }?.let {
                    // This runs only for a non-empty code list; an empty list starts no second
                    // request and leaves the LoadSir state as it was.
                    queryProtocals(it.listToString())
                }
            })
    }

    private fun queryProtocals(protocalCode: String) {
        // Success is shown only here, after the second request, and setList replaces the adapter
        // contents with resp.info.
        RetrofitManager.model.queryProtocals(protocalCode)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onError = {
                loadService?.showError()
            }, onNext = { resp: HttpListResp<Protocal> ->
                loadService?.showSuccess()
                mAdapter.setList(resp.info)
            })
    }
}
