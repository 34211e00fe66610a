/*
 * Shows a paged list of banners fetched under the "hot_activity" key, with both pull-to-refresh
 * and load-more on refresh_view. initView wraps refresh_view in a LoadSir service whose retry
 * reloads the first page, and sends the refresh and load-more gestures to loadData. loadData keeps
 * a zero-based page, turns it into an item offset and replaces or extends the adapter data. If a
 * load-more fails, the page goes back one step. If a first load fails, the error layout is shown.
 */
package com.zenvora.profile.activity

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenvora.base.BaseActivity
import com.zenvora.design.showEmpty
import com.zenvora.design.showError
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.profile.R
import com.zenvora.profile.adapter.HotActivityAdapter
import kotlinx.android.synthetic.main.activity_hot.*

class HotActivityActivity : BaseActivity() {

    private val mAdapter: HotActivityAdapter by lazy {
        HotActivityAdapter()
    }

    private var loadService: LoadService<*>? = null
    // Zero-based page index. The request offset is page * 20, so page 0 asks from item 0 and page
    // 2 asks from item 40.
    private var page = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hot)
        title_view.setOnBackClickListener {
            finish()
        }

        initView()
        loadData()
    }

    private fun initView() {
        loadService = LoadSir.getDefault().register(refresh_view) { loadData() }

        refresh_view.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData(true)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Clears the no-more-data state left by a short or empty page, so load-more works
                // again after a refresh.
                refresh_view.resetNoMoreData()
                loadData()
            }
        })
        rcv_view.apply {
            layoutManager = LinearLayoutManager(this@HotActivityActivity, RecyclerView.VERTICAL, false)
            adapter = mAdapter

        }
    }

    private fun loadData(isLoadMore: Boolean = false) {
        // A load-more from page 1 moves to page 2 and offset 40. A refresh always returns to page
        // 0 and offset 0.
        page = if (isLoadMore) page + 1 else 0

        // The second argument is an item offset: page index times a page size of 20
        RetrofitManager.model.getBanner("hot_activity", page * 20)
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .filterApiError()
                .subscribeBy(
                        onError = {
                            if (isLoadMore) {
                                // Undoes the increment above, so the next load-more asks for the
                                // same offset again: a failed page 2 goes back to 1, and the retry
                                // asks from 40.
                                page--
                                refresh_view.finishLoadMore(false)
                            } else {
                                refresh_view.finishRefresh(false)
                                // On a failed first load the spinner is stopped and the content is
                                // swapped for the error layout, whose retry calls loadData()
                                // again.
                                loadService?.showError()
                            }
                        },
                        onNext = {
                            loadService?.showSuccess()
                            val banners = it.info.list
                            if (banners.isNullOrEmpty()) {
                                if (isLoadMore) {
                                    // An empty later page keeps what is already shown and only
                                    // turns off further load-more.
                                    refresh_view.finishLoadMoreWithNoMoreData()
                                } else {
                                    refresh_view.finishRefresh()
                                    // An empty first page stops the spinner and shows the empty
                                    // layout in place of the list.
                                    loadService?.showEmpty()
                                }
                            } else {
                                if (isLoadMore) {
                                    mAdapter.addData(banners)
                                    refresh_view.finishLoadMore()
                                } else {
                                    mAdapter.setList(banners)
                                    refresh_view.finishRefresh()
                                }
                                // A page shorter than 20 is taken as the last one. For example, 13
                                // items at offset 20 make 33 in all, and no further request
                                // follows.
                                if (banners.size < 20) {
                                    refresh_view.finishLoadMoreWithNoMoreData()
                                }
                            }
                        }
                )
    }
}
