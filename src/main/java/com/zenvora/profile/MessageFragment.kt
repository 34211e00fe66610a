/*
 * Shows a paged list of messages of one type, fetched through RetrofitManager and bound to the
 * fragment until ON_DESTROY. initView wires LoadSir, the RecyclerView and the refresh layout, and
 * lazyload triggers the first load. Paging uses a cursor: the createTime of the last item received
 * is sent as the cursor for the next page, and an empty cursor requests the first page. LoadSir
 * empty and error states appear only for first-page loads; a failed load-more only stops the
 * footer.
 */
package com.zenvora.profile

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenvora.base.BaseFragment
import com.zenvora.design.modifyEmptyUI
import com.zenvora.design.showEmpty
import com.zenvora.design.showError
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.profile.adapter.MessageCenterAdapter
import kotlinx.android.synthetic.main.fragment_message.*

class MessageFragment : BaseFragment() {
    // The message type comes from the "data" argument and defaults to "kxyw" when absent; "xtxx"
    // switches the adapter to system-message mode.
    private val type: String by lazy { arguments?.getString("data") ?: "kxyw" }

    private val mAdapter: MessageCenterAdapter by lazy {
        MessageCenterAdapter()
    }
    private var loadService: LoadService<*>? = null
    private var lastTime: Long = 0

    override fun getLayoutId(): Int = R.layout.fragment_message

    override fun initView() {
        //注册加载服务
        loadService = LoadSir.getDefault().register(refresh_view) {
            loadData()
        }
        loadService?.modifyEmptyUI(
            emptyContent = context!!.getString(R.string.no_message),
            emptyRes = R.drawable.bg_no_msg
        )

        rcv_view.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        rcv_view.adapter = mAdapter
        mAdapter.isSystemMsg = type == "xtxx"

        refresh_view.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData(true)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Clears an earlier no-more-data state, so load-more works again after a refresh.
                refresh_view.resetNoMoreData()
                loadData()
            }
        })
    }

    override fun lazyload() {
        loadData()
    }

    private fun loadData(isLoadMore: Boolean = false) {
        RetrofitManager.model
            .getMessageList(type, if (isLoadMore) "$lastTime" else "")
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onNext = {
                loadService?.showSuccess()
                val list = it.info
                if (list.isNullOrEmpty()) {
                    if (isLoadMore) {
                        refresh_view.finishLoadMoreWithNoMoreData()
                    } else {
                        refresh_view.finishRefresh()
                        loadService?.showEmpty()
                    }
                } else {
                    // A null createTime becomes 0, which is then sent as the cursor "0".
                    lastTime = list.last().createTime ?: 0
                    if (isLoadMore) {
                        mAdapter.addData(list)
                        refresh_view.finishLoadMore()
                    } else {
                        mAdapter.setList(list)
                        refresh_view.finishRefresh()
                    }
                    // A page shorter than 20 items counts as the last page; for example, 12 items
                    // after a refresh show the list and disable further load-more.
                    if (list.size < 20) {
                        refresh_view.finishLoadMoreWithNoMoreData()
                    }
                }
            }, onError = {
                if (isLoadMore) {
                    refresh_view.finishLoadMore(false)
                } else {
                    refresh_view.finishRefresh(false)
                    loadService?.showError()
                }
            })
    }
}
