/*
 * Shows a paged, sortable ranking of institutions under three tabs, each with its own default sort
 * key and heading order. Tab clicks and header clicks set the sort, then call loadData, which
 * fetches a page through RetrofitManager and gives the same rows to both adapters. The page
 * counter moves only when a response arrives, and the sort comes from currentRankType, falling
 * back to defalut.
 */
package com.zenvora.qmx.quote.fragment

import com.zenvora.base.listener.OnItemClickListener
import androidx.lifecycle.Lifecycle
import com.zenvora.base.BaseFragment
import com.zenvora.base.bean.ScrollTabEntity
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.BkRankTypeData
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.CategoryNameListAdapter
import com.zenvora.qmx.quote.adapter.OrgAdapter
import kotlinx.android.synthetic.main.fragment_organization.*

class OrganizationFragment: BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_organization

    // Headings for the profit tab; the other two lists reorder the same five headings.
    private val rankListProfit: ArrayList<String> by lazy {
        arrayListOf("持仓市值", "盈利金额", "累计净买额", "连续增持(天)", "持仓股(个)")
    }
    private val rankListFund: ArrayList<String> by lazy {
        arrayListOf("持仓市值", "累计净买额", "盈利金额", "连续增持(天)", "持仓股(个)")
    }
    private val rankListOrg: ArrayList<String> by lazy {
        arrayListOf("持仓市值", "连续增持(天)", "累计净买额", "盈利金额", "持仓股(个)")
    }
    private val mCategoryAdapter: CategoryNameListAdapter by lazy { CategoryNameListAdapter() }
    private val mAdapter: OrgAdapter by lazy { OrgAdapter() }
    private var currentRankType: BkRankTypeData? = null
    private val tabEntity: ArrayList<ScrollTabEntity> by lazy {
        ArrayList()
    }
    // Fallback sort key, starting at the ORG_PROFIT value and replaced by the selected tab's data
    // on each tab click.
    private var defalut = "profitValue"

    override fun initView() {
        initTab()
        rank_list_org.setTabRankData("机构名称", rankListProfit, true)
        rank_list_org.setAdapter(mAdapter, mCategoryAdapter)
        rank_list_org.setOnRankListListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
            when (which) {
                // 2 asks for the next page
                2 -> loadData(true)
                else -> if (obj is BkRankTypeData) { currentRankType = obj; loadData() }
            }
        }
        })
    }

    private fun initTab() {
        tabEntity.clear()
        tabEntity.add(ScrollTabEntity("盈利最强", ORG_PROFIT))
        tabEntity.add(ScrollTabEntity("资金最强", ORG_FUND))
        tabEntity.add(ScrollTabEntity("连续增仓", ORG_DAY))

        tab_org.setTabEntiy(tabEntity)
        tab_org.setOnItemClickListener { i, scrollTabEntity ->
            currentRankType = null
            // With currentRankType cleared above, the new tab's key becomes the sort, so a header
            // picked earlier does not carry over.
            defalut = scrollTabEntity.data
            mAdapter.type = scrollTabEntity.data
            // Indexes follow the order tabs were added in initTab, so 0, 1 and 2 pick the profit,
            // fund and day heading lists.
            when(i){
                0->rank_list_org.setTabRankData("机构名称", rankListProfit, true)
                1->rank_list_org.setTabRankData("机构名称",rankListFund,true)
                2->rank_list_org.setTabRankData("机构名称",rankListOrg,true)
            }
            rank_list_org.setRefreshState(6)
            loadData()
        }
        tab_org.setCurrentIndex(0)
    }

    private var page = 1
    private fun loadData(isLoadMore: Boolean = false) {
        val orderBy = currentRankType?.orderBy ?: defalut
        val rule = currentRankType?.rule ?: "desc"
        // E.g. after two pages page is 2, so a load-more asks for 3; other loads restart at 1.
        val requestPage = if (isLoadMore) page + 1 else 1
        // page changes only in onNext, so a failed load-more retries the same page, while an empty
        // one still advances it.
        RetrofitManager.model
            .getOrganizations(orderBy, rule, requestPage)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onError = {
                rank_list_org.showError()
            }, onNext = {
                page = requestPage
                rank_list_org.showSuccess()
                val data = it.info.list
                if (data.isNullOrEmpty()) {
                    if (isLoadMore) {
                        rank_list_org.setRefreshState(3)
                    } else {
                        rank_list_org.showEmpty()
                    }
                } else {
                    // Both adapters receive the same rows in the same order, so their positions
                    // stay matched.
                    if (isLoadMore) {
                        mAdapter.addData(data)
                        mCategoryAdapter.addData(data)
                        rank_list_org.setRefreshState(5)
                    } else {
                        mAdapter.setList(data)
                        mCategoryAdapter.setList(data)
                        rank_list_org.setRefreshState(4)
                    }

                    // a short page means there is nothing more to load
                    if (data.size < 20) {
                        // For a first page of 12 rows, state 4 is set above and then replaced here
                        // by 3.
                        rank_list_org.setRefreshState(3)
                    }
                }
            })
    }
}
