/*
 * Shows a paged list of adviser notices, fetching each page from the server with the id held by
 * the hosting AdviserOnlineActivity. initView wires the adapter, turns off pull-to-refresh and
 * registers the refresh layout with LoadSir for status pages. lazyload then requests page 1, and
 * each load-more gesture requests the next page. Results pile up in noticeList, which is handed
 * whole to the adapter, and each request is bound to the fragment's ON_DESTROY event.
 */
package com.zenvora.qmx.home

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.design.showEmpty
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.AdviserNotice
import com.zenvora.qmx.home.activity.AdviserOnlineActivity
import com.zenvora.qmx.home.adapter.AdviserNoticeAdapter
import kotlinx.android.synthetic.main.fragment_adviser_notice.*

class AdviserNoticeFragment : BaseFragment() {


    private val adviserNoticeAdapter: AdviserNoticeAdapter by lazy { AdviserNoticeAdapter() }
    // Holds every notice received so far across pages; the adapter always gets this whole list,
    // not just the latest page.
    private val noticeList = mutableListOf<AdviserNotice>()

    private var loadService: LoadService<Any>? = null

    // 1-based page index sent to the server.
    private var pageNum = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_adviser_notice
    }


    override fun initView() {
        rv_adviser_notice.layoutManager =
            LinearLayoutManager(
                rv_adviser_notice.context,
                LinearLayoutManager.VERTICAL,
                false
            )
        rv_adviser_notice.adapter = adviserNoticeAdapter

        //分页加载
        smart.setEnableRefresh(false)
        smart.setOnLoadMoreListener {
            getNoticeInfo(true)
        }

        /**
         * 状态页管理类
         */
        loadService = LoadSir.getDefault().register(smart)
    }

    override fun lazyload() {
        getNoticeInfo()
    }

    private fun getNoticeInfo(isLoadMore: Boolean = false){
        // A first load sets 1; two later load-more gestures then send 2 and 3.
        if (isLoadMore) pageNum++ else pageNum = 1
        // The cast throws if the fragment sits in any other host; the activity's data field
        // supplies the query id.
        val adviserActivity: AdviserOnlineActivity = context as AdviserOnlineActivity

        RetrofitManager.model
            .getWordLiveNotice(adviserActivity.data, pageNum)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribeBy {
            val list = it.info.list
            view_split.show()
                loadService?.showSuccess()
            // A page shorter than 20 items counts as the last one, so 15 items are appended and
            // further loading stops.
            if (list.size > 0) {
                if (isLoadMore) smart.finishLoadMore() else smart.finishRefresh()
                noticeList.addAll(list)
                adviserNoticeAdapter.setList(noticeList)
                //分页加载
                if (list.size < 20) smart.finishLoadMoreWithNoMoreData()
            } else {
                // An empty page ends paging during load-more; on a first load it shows the empty
                // status page and hides the divider instead.
                if (isLoadMore) smart.finishLoadMoreWithNoMoreData() else {
                    loadService?.showEmpty()
                    view_split.gone()
                }

            }
        }
    }

}
