/*
 * Shows a paged list of discount tickets that match a status and a type, and loads more pages as
 * the user scrolls. onCreate wraps the layout in a LoadSir service whose retry reloads the first
 * page, turns off pull-to-refresh, and sends load-more to getTicketList(true). getTicketList
 * shares pageNum across calls: a first load resets it to 1 and each load-more raises it before the
 * request. The response then replaces or extends the adapter data.
 */
package com.zenvora.profile.activity

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zenvora.base.BaseActivity
import com.zenvora.design.modifyEmptyUI
import com.zenvora.design.showEmpty
import com.zenvora.design.showError
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.TicketsSummary
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.profile.R
import com.zenvora.profile.adapter.DiscountTicketAdapter
import kotlinx.android.synthetic.main.activity_discount_ticket.*

class DiscountTicketActivity : BaseActivity() {
    private var loadService: LoadService<*>? = null
    // validType and discountType are passed unchanged as the status and type of each request, so a
    // first-page load after changing them uses the new filter.
    var validType: String = "usable"
    var discountType: String = ""

    // One-based page index: the first load sends 1, and two load-mores after it send 2 and 3.
    private var pageNum: Int = 1
    var ticketsSummary: TicketsSummary? = null

    private val mAdapter: DiscountTicketAdapter by lazy {
        DiscountTicketAdapter("1")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_discount_ticket)

        // The retry callback reloads the first page, because getTicketList() defaults to
        // isLoadMore = false.
        loadService =
            LoadSir.getDefault().register(this.findViewById<SmartRefreshLayout>(R.id.smart)) { getTicketList() }
        loadService?.modifyEmptyUI("一张优惠券也没有~",R.drawable.bg_no_discount)
        // With refresh turned off, the only gesture on this layout is load-more, so finishRefresh
        // below just closes the first load.
        smart.setEnableRefresh(false)
        smart.setOnLoadMoreListener { getTicketList(true) }
        title_view.setOnBackClickListener { finish() }
        title_view.setOnRightClickListener {
            ARouter.getInstance().build("/me/instruction").navigation()
        }

        initRv()

        getTicketList()
    }

    private fun initRv() {
        rv_discount_ticket.adapter = mAdapter
        rv_discount_ticket.layoutManager = LinearLayoutManager(this)
    }

    // Chooses the page before the request: isLoadMore true moves pageNum from 2 to 3, while false
    // always goes back to 1.
    fun getTicketList(isLoadMore: Boolean = false) {
        if (isLoadMore) {
            pageNum++
        } else {
            pageNum = 1
        }

        RetrofitManager.model.getDiscountTicketList(
            pageNo = pageNum,
            status = validType,
            type = discountType
        )
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy({ loadService?.showError() }) {
                loadService?.showSuccess()
                val list = it.info.list

                // The summary is stored and the usable-count view updated before the empty check,
                // so both change even when a page has no items.
                ticketsSummary = it.info.summary
                view_discount_ticket.setUsableNum()
                // An empty first page shows the empty layout. An empty later page keeps the loaded
                // items and only stops further load-more.
                if (list == null || list.isEmpty()) {
                    if (isLoadMore) smart.finishLoadMoreWithNoMoreData() else loadService?.showEmpty()
                    return@subscribeBy
                }
                if (isLoadMore) {
                    mAdapter.addData(it.info.list)
                    smart.finishLoadMore()
                } else {
                    mAdapter.setList(it.info.list)
                    smart.finishRefresh()
                }
                // A page shorter than 20 items is the last one
                if (list.size < 20) smart.finishLoadMoreWithNoMoreData()
            }
    }
}
