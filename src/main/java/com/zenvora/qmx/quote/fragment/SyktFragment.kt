/*
 * Shows one category's backtest summary above a paged list of records, both fetched for the
 * Category handed to refreshData. loadData sends two independent requests. getSyktDetail fills the
 * period, count, success-rate and profit text views. getRecordHistory fills contentAdapter one
 * page at a time, under a horizontal title row built from topTabName. Loads start from lazyload or
 * refreshData; pull-to-refresh is off, so later pages come only from the load-more listener. mType
 * reaches contentAdapter at setup and again through setType.
 */
package com.zenvora.qmx.quote.fragment

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.addPercentWitoutFlag
import com.zenvora.base.utils.time2Str
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.QuoteSYKTContentAdapter
import com.zenvora.qmx.quote.adapter.QuoteSYKTTopTitleAdapter
import kotlinx.android.synthetic.main.fragment_sykt.*

class SyktFragment : BaseFragment() {
    // Stays null until refreshData receives a Category; requests sent before then use an empty id.
    private var category: Category? = null
    var mType = 0

    private val topTabName by lazy {
        arrayListOf(
            "价格", "出场时间", "价格", "收益率"
        )
    }
    private val topTabData by lazy {
        arrayListOf<TabTopInfo>()
    }
    private val topTitleAdapter by lazy {
        QuoteSYKTTopTitleAdapter()
    }
    private val contentAdapter by lazy {
        QuoteSYKTContentAdapter()
    }
    // One-based page number for getRecordHistory, and only that method changes it.
    private var page = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_sykt
    }

    // Ignores anything that is not a Category, so a null or foreign object triggers no reload.
    override fun refreshData(obj: Any?) {
        (obj as? Category)?.let {
            category = it
            loadData()
        }
    }

    override fun initView() {
        initTabTopInfo()
        initRv()
    }

    override fun lazyload() {
        loadData()
    }

    private fun loadData(){
        getSyktDetail()
        getRecordHistory()
    }

    private fun initRv() {
        smart.setEnableRefresh(false)
        smart.setOnLoadMoreListener {
            getRecordHistory(true)
        }


        rv_title.adapter = topTitleAdapter
        rv_title.layoutManager = LinearLayoutManager(rv_title.context, LinearLayoutManager.HORIZONTAL, false)

        rv_content.adapter = contentAdapter
        rv_content.layoutManager = LinearLayoutManager(rv_content.context)

        // The content rows scroll together with the title row
        contentAdapter.initRecyclerView(rv_title)

        contentAdapter.setType(mType)

        rv_content.overScrollMode = View.OVER_SCROLL_NEVER
    }


    private fun initTabTopInfo() {
        // Clears first so that running initView again does not append a second set of titles.
        topTabData.clear()
        topTabName.forEach {
            topTabData.add(TabTopInfo(it))
        }
        topTitleAdapter.setList(topTabData)
    }


    private fun getSyktDetail() {
        RetrofitManager.model.stockJxDetailData(category?.id ?: "")
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy { resp ->
                resp.info.let { info ->
                    tv_time.text = StringBuilder().apply {
                        // Each end of the period falls back to "--" on its own when null.
                        append(info.syktBackPeriodStart?.time2Str("yyyy-MM-dd") ?: "--")
                        append("至")
                        append(info.syktBackPeriodEnd?.time2Str("yyyy-MM-dd") ?: "--")
                    }.toString()
                    tv_num.text = StringBuilder().apply {
                        append(info.totalRange ?: "--")
                        append("次")
                    }.toString()
                    // Treats the value as a ratio, so 0.625 becomes 62.5 before
                    // addPercentWitoutFlag formats it.
                    tv_success.text = info.successRate?.let { (it * 100).addPercentWitoutFlag() } ?: "--"
                    tv_profit.text = info.totalProfitRate?.let { (it * 100).addPercentWitoutFlag() } ?: "--"
                }
            }
    }

    // Changes the row type after setup; notifyDataSetChanged redraws rows already bound with the
    // old type.
    fun setType(type: Int) {
        mType = type
        contentAdapter.setType(type)
        contentAdapter.notifyDataSetChanged()
    }

    // Loads the next page when loading more, otherwise restarts from the first page
    private fun getRecordHistory(isLoadMore: Boolean = false) {
        if (isLoadMore) {
            page += 1
        } else {
            page = 1
        }
        RetrofitManager.model.stockRangeZDF(category?.id ?: "", "sykt", pageNum = page)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy { resp ->
                if (resp.info.list.size > 0) {
                    ll_empty.gone()
                    rv_content.show()
                    if (isLoadMore) {
                        smart.finishLoadMore()
                        contentAdapter.addData(resp.info.list)
                    } else {
                        smart.finishRefresh()
                        contentAdapter.setList(resp.info.list)
                    }
                    // A page with fewer than 20 rows is taken as the last one: 20 rows leave
                    // load-more enabled, 13 rows disable it.
                    if (resp.info.list.size < 20) {
                        smart.finishLoadMoreWithNoMoreData()
                    }
                } else {
                    // An empty load-more page keeps the rows already shown and only disables
                    // further loading, while an empty first page swaps the list for the empty
                    // view.
                    if (!isLoadMore) {
                        ll_empty.show()
                        rv_content.gone()
                    }
                    smart.finishLoadMoreWithNoMoreData()
                }
            }
    }
}
