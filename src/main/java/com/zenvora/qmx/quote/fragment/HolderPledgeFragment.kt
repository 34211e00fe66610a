/*
 * Shows a stock's share pledge and release records as a table: a horizontal row of fixed column
 * titles over a vertical list of records. The content adapter is given the title RecyclerView, and
 * the records are requested once during view setup. The request is bound to the fragment until
 * ON_DESTROY, and the rows are filled in only when the filtered response arrives.
 */
package com.zenvora.qmx.quote.fragment

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvora.base.BaseFragment
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.HolderContentAdapter
import com.zenvora.qmx.quote.adapter.HolderTopTitleAdapter
import kotlinx.android.synthetic.main.fragment_holder_pledge.*

class HolderPledgeFragment : BaseFragment() {

    // An empty id is used when the "data" argument is missing.
    private val stockId by lazy { arguments?.getString("data", "") ?: "" }
    // Seven fixed column titles in display order, used as the table header.
    private val topTabData by lazy {
        listOf("状态", "质/解押股份数量", "累计质/解押占所持股份比例",
            "累计质/解押占总股本比例", "质/解押机构", "质/解押日收盘价", "公告日期")
    }
    private val topTabAdapter by lazy { HolderTopTitleAdapter() }
    private val holderContentAdapter by lazy { HolderContentAdapter() }

    override fun getLayoutId(): Int = R.layout.fragment_holder_pledge

    override fun initView() {
        rv_top_title.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = topTabAdapter
        }
        topTabAdapter.setList(topTabData)
        rv_content.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = holderContentAdapter
        }
        // The title RecyclerView already has its layout manager, adapter and titles when it is
        // passed in here.
        holderContentAdapter.initRecyclerView(rv_top_title)
        // The fetch starts during view setup, not in a lazy-load hook, so it runs once each time
        // the view is built.
        getHolderPledgeInfo()
    }

    private fun getHolderPledgeInfo() {
        RetrofitManager.model.getHolderPledgeInfo(stockId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                // Table rows come straight from the response's info list, in the order the server
                // returns them.
                holderContentAdapter.setList(it.info)
            }
    }

}
