/*
 * Shows a sortable ranking table of holders for one stock, filled by one of two server queries
 * chosen by the "type" argument: "large" uses the large-holder query and adapters, and any other
 * value uses the hold-detail query with that type passed through. The host pushes a date string
 * through refreshData, which is kept in currentDate and loaded. Tapping a rank header stores the
 * chosen BkRankTypeData and reloads the same date with its sort column and direction. Each
 * response fills the body adapter and its paired name adapter from one list, and is dropped if the
 * view is already gone.
 */
package com.zenvora.qmx.quote.fragment

import androidx.lifecycle.Lifecycle
import com.zenvora.base.BaseFragment
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.bean.BkRankTypeData
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.CategoryNameListAdapter
import com.zenvora.qmx.quote.adapter.HoldDetailAdapter
import com.zenvora.qmx.quote.adapter.LargeHoldDetailAdapter
import kotlinx.android.synthetic.main.fragment_main_hold_detail.*

class MainHoldDetailFragment : BaseFragment() {

    // A missing argument yields an empty id, which is still sent to the server as it is.
    private val stockId: String by lazy { arguments?.getString("stockId") ?: "" }

    // Defaults to "fund"; any value other than "large" is also forwarded as the query's type
    // parameter and to the name adapter.
    private val type: String by lazy { arguments?.getString("type") ?: "fund" }
    private fun isLarge(): Boolean = type == "large"

    private val mAdapter: HoldDetailAdapter by lazy { HoldDetailAdapter() }
    private val mLargeAdapter: LargeHoldDetailAdapter by lazy { LargeHoldDetailAdapter() }
    private val mOrganAdapter: CategoryNameListAdapter by lazy { CategoryNameListAdapter() }
    private val mNameAdapter: CategoryNameListAdapter by lazy { CategoryNameListAdapter() }

    // Null until the user picks a header; until then both loaders order by "holdVol" descending.
    private var rankType: BkRankTypeData? = null

    // Column headers for the non-large table; the large table drops the market-value column, so it
    // has three headers instead of four.
    private val rankList: ArrayList<String> by lazy { arrayListOf("持有数量(股)", "持股市值(元)", "占流通股比例", "变动情况(股)") }
    private val largeRankList: ArrayList<String> by lazy { arrayListOf("持有数量(股)", "占流通股比例", "变动情况(股)") }

    override fun getLayoutId(): Int = R.layout.fragment_main_hold_detail

    override fun initView() {
        isBindViewPager = true
        if (isLarge()) {
            rank_list.setTabRankData("牛散名称", largeRankList, true)
            rank_list.setAdapter(mLargeAdapter, mNameAdapter)
        } else {
            rank_list.setTabRankData("机构名称", rankList, true)
            rank_list.setAdapter(mAdapter, mOrganAdapter)
        }
        // Header taps must deliver a BkRankTypeData; the cast throws on any other object.
        rank_list.setOnRankListListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                rankType = obj as BkRankTypeData
                rank_list.setRefreshState(6)
                // Reuses the last date from refreshData; before any refresh it is empty and that
                // empty date is sent.
                loadData(currentDate)
            }
        })
    }

    // Holds the latest date pushed by the host so a sort change can reload the same period.
    private var currentDate = ""
    override fun refreshData(obj: Any?) {
        // Non-string payloads are ignored, leaving the date and the shown data unchanged.
        if (obj is String) {
            currentDate = obj
            loadData(currentDate)
        }
    }

    private fun loadData(endDate: String) {
        if (isLarge()) {
            loadLargeHoldDetail(endDate)
        } else {
            loadHoldDetail(endDate)
        }
    }

    private fun loadLargeHoldDetail(endDate: String) {
        val orderBy = rankType?.orderBy ?: "holdVol"
        val rule = rankType?.rule ?: "desc"

        RetrofitManager.model
            .queryLargeDetailData(stockId, endDate, orderBy, rule)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onError = {
                    if (view == null) return@subscribeBy
                    rank_list.showError()
                },
                onNext = {
                    if (view == null) return@subscribeBy
                    rank_list.showSuccess()
                    val list = it.info.list
                    if (list.isEmpty()) {
                        // The empty state is shown without clearing the adapters, so they still
                        // hold the previous rows.
                        rank_list.showEmpty()
                    } else {
                        // Both adapters get the same list so the name column and the data columns
                        // line up row by row.
                        mLargeAdapter.setList(list)
                        mNameAdapter.setList(list)
                        rank_list.setRefreshState(3)
                    }
                }
            )
    }

    private fun loadHoldDetail(endDate: String) {
        val orderBy = rankType?.orderBy ?: "holdVol"
        val rule = rankType?.rule ?: "desc"

        RetrofitManager.model
            .queryHoldDetailData(stockId, endDate, type, orderBy, rule)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onError = {
                    if (view == null) return@subscribeBy
                    rank_list.showError()
                },
                onNext = {
                    if (view == null) return@subscribeBy
                    rank_list.showSuccess()
                    val list = it.info.list
                    if (list.isEmpty()) {
                        rank_list.showEmpty()
                    } else {
                        mAdapter.setList(list)
                        mOrganAdapter.setList(list)
                        // Set after the list on every non-empty load, so the name adapter always
                        // carries the current type.
                        mOrganAdapter.setFundType(type)
                        rank_list.setRefreshState(3)
                    }
                }
            )
    }
}
