/*
 * Lists the function entries returned by the server and closes itself when tool permissions
 * change. onCreate registers the activity with the default EventBus, sets a white status bar,
 * builds the views and then loads data. initView must come first so the LoadSir wrapper and
 * adapter exist before the response arrives. Errors that reach subscribeBy switch to the error
 * state, while a successful response passes its info straight to the adapter.
 */
package com.zenvora.qmx.home.activity

import android.os.Bundle
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.zenvora.base.BaseActivity
import com.zenvora.common.model.ToolPermissionChangeEvent
import com.zenvora.design.showError
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.home.R
import com.zenvora.qmx.home.adapter.AllFunctionAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AllFunctionActivity: BaseActivity() {
    /**
     * Null until initView registers the scroll view with LoadSir, so the callbacks use safe calls
     * on it.
     */
    private var loadService: LoadService<*>? = null
    private val mAdapter: AllFunctionAdapter by lazy {
        AllFunctionAdapter()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_function)
        EventBus.getDefault().register(this)
        setStatusBarColor(R.color.white)
        initView()
        loadData()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // The LoadSir states cover the whole scroll view, so the error view replaces the scrolling
        // content.
        loadService = LoadSir.getDefault().register(findViewById<NestedScrollView>(R.id.scroll_view))
        findViewById<RecyclerView>(R.id.rcv_view).apply {
            layoutManager = LinearLayoutManager(this@AllFunctionActivity)
            adapter = mAdapter
        }
    }

    private fun loadData() {
        // The request is bound to ON_DESTROY, so its result is ignored once the activity is
        // destroyed.
        RetrofitManager.model.queryAllFunction()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onError = {
                loadService?.showError()
            }, onNext = {
                loadService?.showSuccess()
                mAdapter.setList(it.info)
            })
    }

    /**
     * Runs on the main thread. Any ToolPermissionChangeEvent closes the screen, and the event's
     * contents are never read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserPermissionUpdate(event: ToolPermissionChangeEvent) {
        finish()
    }
}
