/*
 * Shows a stock's diagnosis news as a paged list that only grows by load-more, since
 * pull-to-refresh is turned off. initView asks for page 1 and wires the adapter and the load-more
 * listener. Each response is appended to newLists, and the whole list is handed to the adapter
 * again. An empty page or one shorter than 20 items tells the layout that there is no more data.
 */
package com.zenvora.qmx.quote.fragment

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zenvora.base.BaseFragment
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.DiagnoseNewData
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.DiagnoseNewsAdapter
import kotlinx.android.synthetic.main.fragment_diagnose_news.*

class DiagnoseNewsFragment : BaseFragment() {

    private var pageNum = 1
    private val adapter by lazy {
        DiagnoseNewsAdapter()
    }
    var newLists = arrayListOf<DiagnoseNewData>()
    private val stockId by lazy { arguments?.getString("data", "") ?: "" }

    override fun getLayoutId(): Int = R.layout.fragment_diagnose_news

    override fun initView() {
        getNewsInfo()
        rv_news.adapter = adapter
        rv_news.layoutManager = LinearLayoutManager(context)
        //加载更多监听
        smart.setEnableRefresh(false)
        smart.setOnLoadMoreListener { getNewsInfo(true) }

    }

    // A plain call resets to page 1, and a load-more call moves on by one, so after pages 1 and 2
    // the next load-more asks for page 3.
    private fun getNewsInfo(isLoadMore: Boolean = false) {


        if (isLoadMore) {
            pageNum += 1
        } else {
            pageNum = 1
        }

        RetrofitManager.model.getDiagnoseNewsInfo(stockId, pageNum)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onError = {
                // A failed load-more steps the page back, so the next one asks for it again.
                if (isLoadMore) {
                    pageNum -= 1
                    smart.finishLoadMore(false)
                }
            }) { resp ->
                val list = resp.info.list
                // An empty or null page only ends paging: newLists and the adapter keep what they
                // already show.
                if (!list.isNullOrEmpty()) {
                    if (isLoadMore) smart.finishLoadMore() else smart.finishRefresh()
                    // Only a first-page load starts the list over; load-more keeps earlier pages
                    // and adds the new ones after them.
                    if (!isLoadMore) newLists.clear()
                    newLists.addAll(list)
                    adapter.setList(newLists)
                    // A page of fewer than 20 items, say 7, is taken as the last one, so no
                    // further load-more is triggered.
                    if (list.size < 20) smart.finishLoadMoreWithNoMoreData()
                } else {
                    smart.finishLoadMoreWithNoMoreData()
                }
            }
    }


}
