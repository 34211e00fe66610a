/*
 * Shows the history of northbound fund flows as a table that can be switched between three
 * markets. The full history is fetched once when the screen opens and kept in mTotalData. Each
 * market tap, and the end of the first load, rebuilds mData from that cache without another
 * request. Both table adapters then receive mData.
 */
package com.zenvora.qmx.quote.activity

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.zenvora.base.BaseActivity
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.replace
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.bean.FundFlowHistoryBean
import com.zenvora.http.bean.FundsFlowHistory
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.CategoryNameListAdapter
import com.zenvora.qmx.quote.adapter.FundHistoryAdapter
import kotlinx.android.synthetic.main.activity_bxzj_fundin_history.*

/**
 * 北向资金历史页
 */
class BxzjHistoryFundinActivity : BaseActivity() {

    // The order matters: a tab's index from group_market selects the matching field in
    // getFundDataByType (0, 1 or 2).
    private val markets: ArrayList<String> by lazy { arrayListOf("北向", "沪股通", "深股通") }
    private val rankList: ArrayList<String> by lazy { arrayListOf("净买入额", "买入金额", "卖出金额", "可用额度") }
    private val mData: ArrayList<FundFlowHistoryBean> by lazy { arrayListOf() }
    private val mTotalData: ArrayList<FundsFlowHistory> by lazy { arrayListOf() }

    private val mAdapter: FundHistoryAdapter by lazy { FundHistoryAdapter() }
    private val mCategoryAdapter: CategoryNameListAdapter by lazy { CategoryNameListAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bxzj_fundin_history)
        initView()
        // Index 0 picks the first entry in markets, so the first table shows that market.
        loadData(0)
    }

    private fun initView() {
        title_view.setOnBackClickListener { onBackPressed() }
        group_market.setData(markets)
        group_market.setOnItemClickListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                getFundDataByType(which)
            }
        })
        rank_list.setTabRankData(
            "日期", rankList
        )
        rank_list.setAdapter(mAdapter, mCategoryAdapter)
    }

    private fun loadData(type: Int) {
        // The request is disposed on ON_DESTROY, so a late response cannot touch a destroyed view.
        RetrofitManager.model.getFundsFlowHistory()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                // The cache is swapped wholesale; a later tab change reads from it.
                mTotalData.replace(it.info.list)
                getFundDataByType(type)
            }
    }

    // Maps every cached day to one market's record, keeping mTotalData's order. An unknown index
    // falls back to the index-0 field. If this runs before the first response arrives, mTotalData
    // is empty and both adapters get an empty list.
    private fun getFundDataByType(type: Int) {
        mData.clear()
        mTotalData.forEach {
            val info = when (type) {
                0 -> it.BXFlowHistory
                1 -> it.SHFlowHistory
                2 -> it.SZFlowHistory
                else -> it.BXFlowHistory
            }
            mData.add(info)
        }
        // Both adapters are handed the same mData list, which the next call clears and refills.
        mAdapter.setList(mData)
        mCategoryAdapter.setList(mData)
    }
}
