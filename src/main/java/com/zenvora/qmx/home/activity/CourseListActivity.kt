/*
 * Shows a single, unpaged list of the week's courses fetched from the server, with pull-to-refresh
 * re-running the same request. onCreate builds the views, then initView registers a LoadSir
 * wrapper around the refresh layout and wires the list, and loadData fills the adapter. The
 * wrapper switches the layout between content, empty and error pages. Each successful response
 * replaces the whole list.
 */
package com.zenvora.qmx.home.activity

import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zenvora.base.BaseActivity
import com.zenvora.design.showEmpty
import com.zenvora.design.showError
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.home.R
import com.zenvora.qmx.home.adapter.CourseListAdapter

class CourseListActivity : BaseActivity() {
    private var loadService: LoadService<*>? = null
    private val mAdapter by lazy { CourseListAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor(R.color.white)
        setContentView(R.layout.activity_course_list)

        findViewById<ImageView>(R.id.iv_back).let {
            it.setOnClickListener {
                onBackPressed()
            }
        }
        initView()
        loadData()
    }

    private fun initView() {
        // LoadSir wraps the refresh layout so status pages can cover it; this runs before
        // loadData, so the callbacks below find a non-null service.
        loadService = LoadSir.getDefault().register(findViewById<SmartRefreshLayout>(R.id.refresh_view))
        findViewById<RecyclerView>(R.id.rcv_view).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = mAdapter
            findViewById<SmartRefreshLayout>(R.id.refresh_view).setOnRefreshListener {
                loadData()
            }
        }
    }

    private fun loadData() {
        RetrofitManager.model.getWeekCourse()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onNext = {
                findViewById<SmartRefreshLayout>(R.id.refresh_view).finishRefresh()
                loadService?.showSuccess()
                if (it.info.isNullOrEmpty()) {
                    // A null or empty info list shows the empty page, and the adapter keeps
                    // whatever rows it already had underneath it.
                    loadService?.showEmpty()
                } else {
                    mAdapter.setList(it.info)
                    // One response holds the whole list, so load-more is closed off after every
                    // successful load, and the first load ends the same way as a refresh.
                    findViewById<SmartRefreshLayout>(R.id.refresh_view).finishLoadMoreWithNoMoreData()
                }
            }, onError = {
                findViewById<SmartRefreshLayout>(R.id.refresh_view).finishRefresh()
                loadService?.showError()
            })
    }
}
